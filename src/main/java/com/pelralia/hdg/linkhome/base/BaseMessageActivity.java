/*
 * Base for a screen with one message field and a submit button. Submitting passes the trimmed text
 * to the subclass's onSubmit, and each text change tells the presenter whether the trimmed text is
 * non-empty. updateState sets the button's clickability and text colour. Subclasses supply the
 * hint, the button text and an optional tip through the three resource getters.
 */
package com.pelralia.hdg.linkhome.base;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public abstract class BaseMessageActivity<T extends LoadingView>
        extends CommunicationActivity<T> implements TextWatcher, SensorSettingsView {

    @BindView(R.id.message)
    EditText mMessage;
    @BindView(R.id.submit)
    Button mButton;
    @BindView(R.id.message_tips)
    TextView mMessageTips;

    @OnClick(R.id.submit)
    public void onClick() {
        onSubmit(mMessage.getText().toString().trim());
    }

    protected abstract void onSubmit(String message);

    @Override
    public void initData() {
        super.initData();
        // Runs after the superclass initData, once the views are bound, and reports the field's
        // initial empty-or-not state to the presenter.
        mMessage.setHint(getHintResId());
        mButton.setText(getButtonTextResId());
        // -1 from getTipsResId leaves the tips view unchanged.
        if(getTipsResId() != -1) {
            mMessageTips.setText(getTipsResId());
        }
        if(null != presenter) {
            presenter.showLoading(!TextUtils.isEmpty(mMessage.getText().toString().trim()));
        }
    }

    protected abstract int getButtonTextResId();

    protected abstract int getTipsResId();

    protected abstract int getHintResId();

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != presenter) {
            // Reads the field rather than s and trims it, so whitespace-only text such as "   "
            // counts as empty.
            presenter.showLoading(!TextUtils.isEmpty(mMessage.getText().toString().trim()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void updateState(boolean showLoading, int resId) {
        // showLoading true makes the button clickable; resId is a colour resource used for its
        // text.
        mButton.setClickable(showLoading);
        mButton.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The watcher is added in initListeners, after initData has already sent the initial
        // state.
        mMessage.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_message;
    }
}
