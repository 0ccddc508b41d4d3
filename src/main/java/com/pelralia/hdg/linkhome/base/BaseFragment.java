/*
 * Base for fragments that spreads setup over the fragment lifecycle. onCreate captures the host
 * activity and runs initParams. onCreateView inflates and binds the layout, sets the toolbar
 * title, runs initViews and attaches the presenter. onActivityCreated then runs initData,
 * initListeners and onViewReady. onDestroyView unbinds and detaches, so the presenter is attached
 * again each time the view is recreated, and the BaseView callbacks use the captured activity for
 * the dialog, toasts and navigation.
 */
package com.pelralia.hdg.linkhome.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.dialog.DialogCallback;
import com.pelralia.hdg.linkhome.dialog.DialogHelper;
import com.pelralia.hdg.linkhome.dialog.DialogHelperImpl;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.ui.activity.LoginActivity;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment
        implements BaseView, DialogCallback{

    protected String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    private AlertDialog progressDialog;

    protected Activity activity;
    protected View rootView;

    protected T presenter;

    protected DialogHelper commonPresenter;

    /**
     * -1 means nothing is inflated or bound, and onCreateView returns rootView as the subclass
     * left it.
     */
    protected int getLayoutId() {
        return -1;
    }
    protected int getTitleResId(){
        return -1;
    }

    protected boolean hasToolbar() {
        return null != findView(R.id.common_tool_bar);
    }
    protected void initParams() {}
    protected void initViews() {}
    protected void initListeners() {}
    protected void initData() {}
    protected void onViewReady() {};

    /**
     * Searches only inside rootView, so it must not be called before onCreateView has set one;
     * hasToolbar depends on this too.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    private void initToolbar() {
        // Only the title text is handled here. Unlike the activities, the toolbar is not made the
        // action bar and gets no back arrow.
        Toolbar toolbar = (Toolbar) findView(R.id.common_tool_bar);
        TextView titleView = (TextView) findView(R.id.common_tool_title);
        if (getTitleResId() != -1) {
            titleView.setText(getTitleResId());
        }
        toolbar.setTitle("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(tag, "onActivityCreated");
        initData();
        initListeners();
        onViewReady();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        initParams();
        commonPresenter = new DialogHelperImpl(this);
        Log.d(tag, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(tag, "onCreateView");
        if (getLayoutId() != -1) {
            // Inflated with a null parent, so container is unused and the root's XML layout params
            // are not applied.
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        }
        if (hasToolbar()) {
            initToolbar();
        }
        initViews();
        // Attached after initViews, so initParams or initViews must assign presenter for it to be
        // attached.
        if(null != presenter) {
            presenter.attachView(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != unbinder) {
            unbinder.unbind();
        }
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
    }

    @Override
    public void showLoading() {
        // Any dialog already showing is dismissed first, so repeated calls leave exactly one
        // dialog. BaseActivity instead keeps the existing one.
        hideLoading();
        progressDialog = new AlertDialog.Builder(activity)
                .create();
        // The user can't cancel the dialog; hideLoading closes it and clears the field.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Window window = progressDialog.getWindow();
        window.setContentView(R.layout.dialog_progress);
        window.setDimAmount(0f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {
        // Shows the Success string, localized through LocaleManager for the host activity.
        showToast(LocaleManager.getInstance().getLocalizedResources(activity).getString(R.string.Success));
    }

    @Override
    public void showError() {
        // Shows the Failed string, localized for the host activity.
        showToast(LocaleManager.getInstance().getLocalizedResources(activity).getString(R.string.Failed));
    }

    @Override
    public void showToast(int code) {
        // Code 612 clears the stored account info, closes every tracked activity and opens
        // LoginActivity, as BaseActivity does. Any other code is ignored.
        if(code == 612){
            UserModel.getInstance().deleteAccountInfo();
            ActivityStack.getInstance().finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    protected void navigateTo(Class<?> cls) {
        Intent i = new Intent(activity, cls);
        startActivity(i);
    }

    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog button callbacks do nothing; subclasses override them.
     */
    @Override
    public void onPositiveClick(int whichCallback) {

    }

    @Override
    public void onNegativeClick(int whichCallback) {

    }
}
