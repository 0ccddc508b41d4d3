/*
 * Base for the app's localized screens. onCreate drives a fixed chain of overridable init hooks
 * around layout binding and presenter attachment; onDestroy undoes the binding, detaches the
 * presenter and drops the activity from ActivityStack. The BaseView callbacks are implemented with
 * a non-cancelable progress dialog, toasts and a forced return to login on code 612. The class
 * also hides the soft keyboard on taps outside a focused EditText, starts location updates on
 * resume when the stored location is invalid, and finishes itself on stop when a language change
 * is pending.
 */
package com.pelralia.hdg.linkhome.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.ui.activity.LoginActivity;
import com.pelralia.hdg.linkhome.utils.PermissionUtil;
import com.pelralia.hdg.linkhome.utils.location.LocationHelper;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;
import com.pelralia.hdg.linkhome.utils.language.ui.LocalizationActivity;

public abstract class BaseActivity<T extends BasePresenter> extends LocalizationActivity
        implements BaseView, DialogCallback {

    private Unbinder unbinder;
    private TextView titleView;
    private Toolbar toolbar;

    protected T presenter;

    protected boolean started;
    protected long timeoutMillis = 5000;
    protected String className = getClass().getSimpleName();

    protected DialogHelper commonPresenter;

    /**
     * -1 means no layout, so onCreate skips setContentView and view binding.
     */
    protected int getLayoutId() {
        return -1;
    }

    /**
     * -1 means no text is set on the toolbar's title view.
     */
    protected int getTitleResId(){
        return -1;
    }

    /**
     * Empty hooks for subclasses, called by onCreate in the order its comment gives. initData is
     * public, unlike the others.
     */
    protected void initParams() {}
    protected void initPresenter() {}
    protected void initWidgets() {}
    protected void initViews() {}
    public void initData() {}
    protected void initListeners() {}

    // hide softKeyboard when touch the view out the editText
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // True only when v is an EditText and the touch lies outside its bounds in window
        // coordinates. The strict comparisons make a touch exactly on an edge count as outside.
        // Example: an EditText at (100, 200) sized 300x50 spans x 100 to 400 and y 200 to 250, so
        // a tap at (50, 220) returns true.
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            ret = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return ret;
    }

    /**
     * Return false to let touches through with no keyboard handling at all.
     */
    protected boolean shouldHideKeyboard() {
        return true;
    }

    protected boolean hasToolbar() {
        // The toolbar is set up only when the layout contains common_tool_bar.
        return null != findViewById(R.id.common_tool_bar);
    }

    private void initToolbar() {
        // When getTitleResId is not -1, the layout also needs common_tool_title, because setText
        // is called on the view found here.
        toolbar = (Toolbar) findViewById(R.id.common_tool_bar);
        titleView = (TextView) findViewById(R.id.common_tool_title);
        if (getTitleResId() != -1) {
            titleView.setText(getTitleResId());
        }
        // Clears the toolbar's own title so only the custom title view shows text. The up arrow
        // calls onBackPressed.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.page_back_to_icon);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected final void setTitleSize(int size){
        // Does nothing until initToolbar has found the title view.
        if(titleView != null){
            titleView.setTextSize(size);
        }
    }

    protected void setWindowAlpha(float alpha){
        // Sets the opacity of this activity's whole window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.alpha = alpha;
        getWindow().setAttributes(lps);
    }

    private AlertDialog progressDialog;
    protected final void showProgressDialog(String hintStr) {
        // Only one progress dialog exists at a time; a call while one is showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new AlertDialog.Builder(this)
                .create();
        // The user can't dismiss the dialog with back or an outside tap, so hideLoading is what
        // closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Window window = progressDialog.getWindow();
        // After show(), the window content is replaced with dialog_progress, with no dim and a
        // transparent background, so only the layout's own content is visible.
        window.setContentView(R.layout.dialog_progress);
        window.setDimAmount(0f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        boolean ret;
        // When hiding is disabled, every event goes through normal dispatch untouched.
        if(!shouldHideKeyboard()) {
            ret = super.dispatchTouchEvent(event);
        }else {
            // Only ACTION_DOWN checks the focused view; the keyboard is hidden before the event is
            // dispatched normally.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isOutsideEditText(v, event)) {
                    // hideKeyboard
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(manager != null){
                        manager.hideSoftInputFromWindow(v.
                                getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(event);
            }
        // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            // Reached only for events other than ACTION_DOWN that no view in the window consumed.
            ret = onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order: push to the stack, initParams, bind views, initPresenter, initViews, attach the
        // presenter, set up the toolbar, initWidgets, initData, initListeners. The presenter is
        // attached only if initPresenter, initParams or initViews has assigned it.
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        initParams();
        commonPresenter = new DialogHelperImpl(this);
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            View contentView = findViewById(android.R.id.content);
            unbinder = ButterKnife.bind(this);
        }
        initPresenter();
        initViews();
        if (null != presenter) {
            presenter.attachView(this);
        }
        if (hasToolbar()) {
            initToolbar();
        }
        initWidgets();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // The activity is only removed from ActivityStack here, not finished again, since it
            // is already being destroyed.
            presenter.detachView();
        }
        if(null != unbinder) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is started only when the shared LocationInfo is invalid and permission is
        // already granted. Without permission the case is only logged; no request is made.
        if (!LocationInfo.getInstance().isLocationInfoValid()) {
            if (!PermissionUtil.hasLocationPermission(BaseActivity.this)) {
                Log.d("location", "don't has location permission");
            } else {
                LocationHelper.getInstance().startLocation();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started is true between onStart and onStop.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        // A pending language change makes each of these activities finish once it stops being
        // visible.
        if (SupportFactory.getInstance().isChangeLanguage) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("");
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError() {
        showToast(LocaleManager.getInstance().getLocalizedResources(this).getString(R.string.Failed));
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showToast(int code) {
        // Code 612 clears stored account info, finishes every activity in ActivityStack and then
        // opens LoginActivity. Any other code does nothing.
        if(code == 612){
            UserModel.getInstance().deleteAccountInfo();
            ActivityStack.getInstance().finishAllActivities();
            navigateTo(LoginActivity.class);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    protected void navigateTo(Class<?> cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    protected void navigateForResult(Class<?> cls, int resultCode) {
        // The int is passed as the request code, which onActivityResult receives back.
        Intent i = new Intent(this, cls);
        startActivityForResult(i, resultCode);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositiveClick(int whichCallback) {

    }

    @Override
    public void onNegativeClick(int whichCallback) {

    }
}
