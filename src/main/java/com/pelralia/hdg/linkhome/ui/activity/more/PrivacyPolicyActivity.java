/*
 * Web page screen titled with the privacy-policy string, whose onTimeout override returns a fixed
 * page address to BaseWebActivity.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseWebActivity;

/**
 * 类说明: 隐私协议界面
 */

public class PrivacyPolicyActivity extends BaseWebActivity {

    @Override
    protected int getTitleResId() {
        return R.string.privacy_policy;
    }

    @Override
    protected String onTimeout() {
        return "https://userdata.homeapp.example/privacyPolicy.jsp";

    }
}
