/*
 * Base activity with the same onCreate hook chain, toolbar setup and ActivityStack bookkeeping as
 * BaseActivity, but built on AppCompatActivity and with no initPresenter hook. It hides the
 * keyboard through touch listeners placed on the inflated views rather than in dispatchTouchEvent.
 * It has no location or language handling and leaves the BaseView and DialogCallback methods to
 * subclasses.
 */
package com.pelralia.hdg.linkhome.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.dialog.DialogCallback;
import com.pelralia.hdg.linkhome.dialog.DialogHelper;
import com.pelralia.hdg.linkhome.dialog.DialogHelperImpl;

public abstract class BaseSplash<T extends BasePresenter> extends AppCompatActivity
        implements BaseView, DialogCallback {

    private Unbinder unbinder;

    protected T presenter;

    protected boolean started;
    protected long timeoutMillis = 5000;
    protected String className = getClass().getSimpleName();

    protected DialogHelper commonPresenter;

    protected int getLayoutId() {
        return -1;
    }

    protected void initParams() {}
    protected void initWidgets() {}
    protected void initViews() {}
    public void initData() {}
    protected void initListeners() {}

    /**
     * Hides the keyboard only when some view holds focus, whose window token is needed for the
     * call.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void setupTouchToHideKeyboard(View view, final Activity activity) {

        // Walks the view tree depth first. Every view except an EditText gets a listener that
        // hides the keyboard and returns false, so the touch still reaches the view's own
        // handling. A view holds a single OnTouchListener, so this replaces an earlier one, and
        // one set later replaces this.
        if (view != null && shouldHideKeyboard()) {
            // Set up touch listener for non-text box views to hide keyboard.
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideKeyboard(activity);
                        return false;
                    }
                });
            }

            // If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setupTouchToHideKeyboard(innerView, activity);
                }
            }
        }
    }

    /**
     * Checked for each view while the listeners are installed; returning false installs none.
     */
    protected boolean shouldHideKeyboard() {
        return true;
    }

    protected boolean hasToolbar() {
        return null != findViewById(R.id.common_tool_bar);
    }

    /**
     * Same toolbar setup as BaseActivity: title text from getTitleResId and a back arrow that
     * calls onBackPressed. The layout needs common_tool_title whenever a title is set.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_tool_bar);
        TextView titleView = (TextView) findViewById(R.id.common_tool_title);
        if (getTitleResId() != -1) {
            titleView.setText(getTitleResId());
        }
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

    protected int getTitleResId(){
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed before any hook runs and removed again in onDestroy.
        ActivityStack.getInstance().push(this);
        initParams();
        commonPresenter = new DialogHelperImpl(this);
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            View contentView = findViewById(android.R.id.content);
            // Listeners go only on views in the layout at this point; views added later get none.
            setupTouchToHideKeyboard(contentView, this);
            unbinder = ButterKnife.bind(this);
        }
        initViews();
        // With no initPresenter hook, presenter must be set in initParams or initViews to be
        // attached here.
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
            presenter.detachView();
        }
        if(null != unbinder)
            unbinder.unbind();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    }

}
