/*
 * Shows the about page: after the page data is set up it asks its presenter for a link. The
 * presenter answers through showText, which puts that link, as a tappable anchor, inside a
 * localized sentence. Two underlined labels open the privacy policy page and the terms of service
 * page.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.graphics.Paint;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.contract.TextContract;
import com.pelralia.hdg.linkhome.presenter.AboutPresenter;
import com.pelralia.hdg.linkhome.ui.activity.TermsOfServiceActivity;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

/**
 * 关于页面
 */
public class AboutActivity extends CommunicationActivity<AboutPresenter> implements TextContract.View2 {

    @BindView(R.id.about_url)
    TextView mAboutUrl;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.tv_terms)
    TextView mTvTerms;
    @BindView(R.id.for_more_info)
    TextView mForMoreInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about_link2home;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new AboutPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        presenter.loadAboutLink();
    }

    @Override
    public void showText(String text) {
        // The same text serves as both href and label; for text "x" this gives <a href="x">x</a>,
        // which is then passed as the format argument of the localized string.
        String format = "<a href=\"" + text + "\">" + text + "</a>";
        // Reads the string through the LocaleManager's resources so the sentence follows the
        // language chosen in the app.
        String completeText = LocaleManager.getInstance().getLocalizedResources(this)
                .getString(R.string.about_link2home_url, format);
        mForMoreInfo.setText(Html.fromHtml(completeText));
        // Without LinkMovementMethod the anchor would be drawn as a link, but tapping it would not
        // open it.
        mForMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setFlags replaces the paint's whole flag set, so after these two calls only the
        // underline flag is set on both labels.
        mTvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.tv_privacy, R.id.tv_terms})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy:
                navigateTo(PrivacyPolicyActivity.class);
                break;
            case R.id.tv_terms:
                navigateTo(TermsOfServiceActivity.class);
                break;
            default:
                break;
        }
    }
}
