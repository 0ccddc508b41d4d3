/*
 * Web screen that shows the terms of service; it gives its base web activity a title resource and
 * a page URL through two overrides.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseWebActivity;

public class TermsOfServiceActivity extends BaseWebActivity {

    @Override
    protected int getTitleResId() {
        return R.string.terms_of_services;
    }

    @Override
    protected String onTimeout() {
        return "https://userdata.homeapp.example/termService.jsp";
    }

}
