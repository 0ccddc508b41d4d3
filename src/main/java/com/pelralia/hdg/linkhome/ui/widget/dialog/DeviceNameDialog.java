/*
 * Asks for a single line of text: a device name, or a password when the title matches the
 * delete-account password prompt. Callers set the title, initial text, filter flag and confirm
 * text before showing, and onActivityCreated applies them after the base class has run. Confirm
 * hands the raw, untrimmed field text to NameSaveListener. With live filtering on, a TextWatcher
 * rolls back any insertion that StringUtil.isSlashAndSpaceFree rejects. It uses originalText and
 * ignoreChange to skip the change event fired by its own rollback.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.StringUtil;

public class DeviceNameDialog extends BaseDialogFragment {
    @BindView(R.id.set_name)
    EditText mSetName;
    @BindView(R.id.dialog_title)
    TextView mTitle;
    @BindView(R.id.dialog_confirm)
    TextView mDialogConfirm;

    private NameSaveListener listener;
    private String title2;
    /**
     * Used to control live filtering of user input.
     */
    private boolean liveFilterEnabled = false;
    /**
     * Text before the latest change, restored when the inserted text is rejected.
     */
    private String originalText;
    /**
     * Set while the text is being restored, so the resulting change event is skipped.
     */
    private boolean ignoreChange;
    /**
     * Used to create affordance of customizing this confirm button's text.
     */
    private int confirmTextRes = -1;
    /**
     * Text shown in the input field when the dialog opens.
     */
    private String initialText;

    public void setListener(NameSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the title into title2 instead of the base title. The base class therefore leaves the
     * title view alone, and this class sets it itself.
     */
    @Override
    public void setTitle(String s) {
        title2 = s;
    }

    public void setLiveFilterEnabled(boolean b) {
        liveFilterEnabled = b;
    }

    public void setConfirmTextRes(int id) {
        confirmTextRes = id;
    }

    @Override
    protected void applyWindowLayout() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_device_name;
    }

    @Override
    protected void onConfirmed() {
        if (null != listener) {
            listener.onNameSaved(mSetName.getText().toString());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(initialText)) {
            mSetName.setText(initialText);
            mSetName.setSelection(initialText.length());
        }
        // Without a title, none of the password mode, the save label or the filter is applied.
        if (!TextUtils.isEmpty(title2)) {
            if(title2.equals(getResources().getString(R.string.enter_the_passowrd_to_delete_the_account))){
                mSetName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance().getContext(), R.color.dialog_delete_color));
            }else {
                mDialogConfirm.setText(R.string.save);
                if (this.liveFilterEnabled) {
                    mSetName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (!DeviceNameDialog.this.ignoreChange) {
                                // Skipped during a rollback, so the snapshot is not overwritten by
                                // the rejected text that is still in the field.
                                originalText = s.toString();
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!DeviceNameDialog.this.ignoreChange) {
                                // Deletions (count 0) and accepted insertions pass through
                                // unchanged. Example: typing one character at position 7 gives
                                // start 7 and count 1, so only s.subSequence(7, 8) is checked; a
                                // paste checks the whole pasted run.
                                if (count < 1 || StringUtil.isSlashAndSpaceFree(s.subSequence(start, start + count).toString())) {
                                    return;
                                }
                                DeviceNameDialog.this.ignoreChange = true;
                                // setText re-enters this watcher with ignoreChange true; that call
                                // takes the lower branch and resets the flag. The cursor is then
                                // moved to the end of the restored text.
                                DeviceNameDialog.this.mSetName.setText(DeviceNameDialog.this.originalText);
                                Editable e = DeviceNameDialog.this.mSetName.getText();
                                if (e instanceof Spannable) {
                                    Spannable spanText = e;
                                    Selection.setSelection(spanText, e.length());
                                    return;
                                }
                                return;
                            }
                            DeviceNameDialog.this.ignoreChange = false;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }

            mTitle.setText(title2);
        }

        // Runs after the save label is set, so a custom confirm text replaces it. If the custom
        // text is R.string.delete, its color also changes to the delete color.
        if(confirmTextRes != -1){
            setConfirmText(confirmTextRes);
        }
    }

    public interface NameSaveListener {
        void onNameSaved(String name);
    }

    public void setInitialText(String s) {
        initialText = s;
    }
}
