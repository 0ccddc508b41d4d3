/*
 * Shows a WebView in a fixed layout and, after the base setup in initData, loads the URL that a
 * subclass returns from onTimeout, skipping the load when the URL is null or empty.
 */
package com.pelralia.hdg.linkhome.base;

import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;

public abstract class BaseWebActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    protected  int getLayoutId() {
        return R.layout.activity_terms_of_service;
    }

    @Override
    public void initData() {
        super.initData();
        // onTimeout() is called twice, once for the check and once for the load, so a subclass
        // should return the same URL on each call.
        if (!TextUtils.isEmpty(onTimeout())) {
            mWebView.loadUrl(onTimeout());
        }

    }

    /**
     * 返回要加载的URL,为空时不加载
     */
    protected abstract String onTimeout();
}
