/*
 * Shows a consent prompt whose text highlights the word "hier", and reports the user's choice
 * through SplashActionListener. Tapping the text calls onContentClicked and leaves the dialog
 * open. Cancel calls onDecline and ok calls onTimeout, each followed by dismissal. Touches outside
 * the dialog do not close it.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;

public class SplashDialog extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.content)
    TextView mContent;

    public interface SplashActionListener {
        void onContentClicked();
        void onDecline();
        void onTimeout();
    }

    private SplashActionListener listener;
    public void setListener(SplashActionListener l){
        this.listener = l;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String content = "Ich stimme der Datenverarbeitung laut der hier beschriebenen Datenschutzerklärung zu.";
        Spannable s = buildHighlightedText(content);
        mContent.setText(s);

        // Touches outside the window are ignored, so the prompt does not close on a stray tap.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_splash, null);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cancel, R.id.ok, R.id.content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // With no listener set, cancel and ok do nothing at all, not even dismiss, so the
                // caller must set a listener before showing.
                if (listener != null) {
                    listener.onDecline();
                    dismiss();
                }
                break;
            case R.id.ok:
                if (listener != null) {
                    // The ok button reports through onTimeout; the interface has no separate
                    // accept callback.
                    listener.onTimeout();
                    dismiss();
                }
                break;
            case R.id.content:
                if(listener!=null){
                    // Content taps only notify the listener; the dialog stays open.
                    listener.onContentClicked();
                }
                break;
        }
    }

    /**
     * Returns the text with the first occurrence of "hier" colored with main_theme_color,
     * underlined and bold. Each span covers start to start + 4, the word's length. Empty text, or
     * text without the word, is returned with no spans, since indexOf then gives -1.
     */
    private Spannable buildHighlightedText(String text) {
        int count = text.length();
        int start = text.indexOf("hier");
        Log.d("SplashDialog", "hier start :"+start);
        Spannable sequence = new SpannableString(text);
        // Example: in "x hier", start is 2, so the spans cover indices 2 to 6. They are exclusive
        // at both ends, so text typed next to the word does not extend them.
        if (count != 0 && start != -1) {
            sequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_theme_color)),
                    start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sequence.setSpan(new UnderlineSpan(), start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sequence.setSpan(new StyleSpan(Typeface.BOLD), start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sequence;
    }
}
