/*
 * Screen for sending new feedback. The page layout and input handling come from
 * BaseMessageActivity; this class only supplies the title, tips, hint and button texts, hands the
 * submitted text to FeedbackPresenter, and reacts when sending succeeds.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.content.DialogInterface;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseMessageActivity;
import com.pelralia.hdg.linkhome.contract.ModifyContract;
import com.pelralia.hdg.linkhome.presenter.FeedbackPresenter;

/**
 * 意见反馈页面
 */

public class FeedbackActivity extends BaseMessageActivity<FeedbackPresenter> implements ModifyContract.View2 {

    @Override
    protected int getTitleResId() {
        return R.string.feedback;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new FeedbackPresenter();
    }

    @Override
    protected int getTipsResId() {
        return R.string.feedback_tips;
    }

    @Override
    protected int getHintResId() {
        return R.string.fill_in_your_feedback;
    }

    @Override
    protected int getButtonTextResId() {
        return R.string.send;
    }

    @Override
    protected void onSubmit(String content) {
        // The content is passed on exactly as the base class collected it; nothing is checked
        // here.
        presenter.submitFeedback(content);
    }

    @Override
    public void showModifySuccess() {
        // The page stays open until the user confirms the one-button dialog, and its OK button
        // closes the page.
        commonPresenter.showOneButtonDialog(this, R.string.sended_successfully, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
