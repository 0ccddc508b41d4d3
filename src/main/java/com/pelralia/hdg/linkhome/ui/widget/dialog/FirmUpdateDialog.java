/*
 * Shows an update dialog that cannot be cancelled, with a circular progress that advances with
 * elapsed time rather than any reported update state. onActivityCreated sets the progress maximum,
 * the label and the hidden seconds view, then starts a 361-second CountDownTimer. When the timer
 * finishes, the dialog dismisses itself and notifies the UpdateTimeoutListener. onDismiss cancels
 * the timer on any dismissal.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;

public class FirmUpdateDialog extends DialogFragment {
    private static final String TAG = FirmUpdateDialog.class.getSimpleName();
    private Unbinder unbinder;

    public interface UpdateTimeoutListener{
        void onTimeout();
    }

    @BindView(R.id.progress_circle)
    ProgressBar mProgressCircle;
    @BindView(R.id.connecting_tag)
    TextView mConnectingTag;
    @BindView(R.id.connecting_second)
    TextView mConnectingSecond;   //Hidden in this dialog.

    private UpdateTimeoutListener listener;
    private CountDownTimer timer;

    public void setListener(UpdateTimeoutListener listener){
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 5000 is the progress scale onto which the tick formula maps elapsed time.
        mProgressCircle.setMax(5000);
        mConnectingTag.setText(R.string.updating);
        // The seconds view from the layout is made invisible rather than removed, so it still
        // takes up its space.
        mConnectingSecond.setVisibility(View.INVISIBLE);
        // 361000 ms with 1000 ms ticks. With 180,500 ms left, 5000 - 5000*180500/361000 = 2500,
        // the halfway mark.
        timer = new CountDownTimer(361000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //Elapsed share of the countdown, scaled to the progress maximum.
                int progress = 5000 - (int) (5000L * millisUntilFinished / 361000L);
                Log.d(TAG, "progress:"+progress+" mills:"+millisUntilFinished);
                mProgressCircle.setProgress(progress);
            }

            @Override
            public void onFinish() {
                cancel();
                // A failure to dismiss is printed and swallowed, so the listener is still told
                // about the timeout.
                try {
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(null != listener){
                    listener.onTimeout();
                }
            }
        };
        timer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Back presses and outside touches cannot close the dialog while the timer runs.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //make the window background transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_firm, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops the ticks after any dismissal, including one made by the caller
        // before the countdown ends.
        timer.cancel();
    }
}
