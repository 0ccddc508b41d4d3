package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;

/**
 * Base dialog with a title and a cancel and a confirm button.
 * Subclasses supply the layout and the confirm behaviour.
 */

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Bound in onCreateView and nulled in onDestroyView, so these views are only usable between
     * those two calls.
     */
    @BindView(R.id.dialog_title)
    TextView mDialogTitle;
    @BindView(R.id.dialog_cancel)
    TextView mDialogCancel;
    @BindView(R.id.dialog_confirm)
    protected TextView mDialogConfirm;

    private String title = null;

    /**
     * Unbinder for resource release
     */
    private Unbinder unbinder;

    /**
     * Provide the layout id for initialization with Butterknife injection
     * @return layout id
     */
    public abstract int getLayoutId();

    /**
     * Customize the behavior when confirm.
     */
    protected abstract void onConfirmed();

    /**
     * Customize the behavior when cancel.
     */
    @SuppressWarnings("WeakerAccess")
    protected void onCancelled(){
        //Default as NOP.
    }

    /**
     * Called right after the views are bound.
     */
    @SuppressWarnings("EmptyMethod")
    protected void onViewBound(){
    }

    /**
     * Performs all the other initialization
     * that should happen before the dialog is displayed.
     */
    @SuppressWarnings("EmptyMethod")
    protected void onContentReady(){
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is applied only when setTitle gave a non-empty string. Otherwise the layout's
        // own title text stays.
        if(!TextUtils.isEmpty(title)){
            mDialogTitle.setText(title);
        }

        // This runs after the title is set, so subclasses see the final title here.
        onContentReady();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called from
        // onCreate.
        applyDialogStyle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //make the window background transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false because the fragment attaches the returned view itself.
        View bodyContent = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, bodyContent);
        onViewBound();

        return bodyContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view. A second call throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Configure DialogFragment style: no frame.
     * Should call this method before dialog appears.
     */
    protected void applyDialogStyle(){
        //Remove the frame and title.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so this size and gravity are the ones
        // that stay.
        applyWindowLayout();
    }

    @OnClick({R.id.dialog_cancel, R.id.dialog_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel dismisses first and then notifies. Confirm notifies first, while the dialog
            // is still showing, so onConfirmed can read its input views.
            case R.id.dialog_cancel:
                dismiss();
                onCancelled();
                break;

            case R.id.dialog_confirm:
                onConfirmed();
                dismiss();
                break;
        }
    }

    /**
     * Places the dialog at the bottom, full width.
     */
    protected void applyWindowLayout(){
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // setAttributes below is what pushes this gravity change back to the window.
        lp.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public void setTitle(String s) {
        title = s;
    }

    protected void setConfirmText(@StringRes int id){
        mDialogConfirm.setText(getResources().getString(id));
        // Only the delete string gets the warning colour; any other id keeps the layout colour.
        // Call this only after the views are bound.
        if(id == R.string.delete){
            mDialogConfirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.dialog_delete_color));
        }
    }
}
