/*
 * Shows one feedback entry and its reply. The entry id comes in as the "feedback" intent extra, is
 * kept in feedbackId, and is used for both the detail load and the delete request. Results come
 * back through the ForgetContract.View2 methods, whose names are kept as they stand:
 * showVerifyResult fills the feedback part, showSubmitResult fills the reply part, showCountdown
 * shows or hides the reply block, and showStepTwo closes the page.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.ForgetContract;
import com.pelralia.hdg.linkhome.presenter.FeedbackDetailPresenter;

/**
 * 意见反馈详情页面
 */

public class FeedbackDetailActivity extends BaseActivity<FeedbackDetailPresenter> implements ForgetContract.View2{


    @BindView(R.id.feedback_time)
    TextView mFeedbackTime;
    @BindView(R.id.feedback_content)
    TextView mFeedbackContent;
    @BindView(R.id.feedback_state)
    TextView mFeedbackState;
    @BindView(R.id.layout_feedback)
    LinearLayout mLayoutFeedback;
    @BindView(R.id.reply_content)
    TextView mReplyContent;
    @BindView(R.id.reply_time)
    TextView mReplyTime;
    @BindView(R.id.reply_person)
    TextView mReplyPerson;
    @BindView(R.id.feedback_delete)
    Button mFeedbackDelete;
    @BindView(R.id.layout_reply)
    LinearLayout mLayoutReply;
    /**
     * Null or empty when the extra is missing; in that case neither the load nor the delete is
     * requested.
     */
    private String feedbackId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // The key must match the one FeedbackListActivity.onItemClick uses when it starts this
        // page.
        feedbackId = intent.getStringExtra("feedback");
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(feedbackId)) {
            presenter.loadFeedbackDetail(feedbackId);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new FeedbackDetailPresenter();
    }

    @Override
    protected int getTitleResId() {
        return R.string.view_feedback;
    }

    @OnClick(R.id.feedback_delete)
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_delete:
                // Same guard as in initData: with no id, the tap does nothing.
                if (!TextUtils.isEmpty(feedbackId)) {
                    presenter.deleteFeedback(feedbackId);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showStepTwo() {
        finish();
    }

    @Override
    public void showVerifyResult(String time, String content, String state) {
        mFeedbackTime.setText(time);
        mFeedbackContent.setText(content);
        mFeedbackState.setText(state);
    }

    @Override
    public void showSubmitResult(String time, String content, String state) {
        mReplyTime.setText(time);
        mReplyContent.setText(content);
        // The third argument fills the reply person view, even though the parameter is named
        // state.
        mReplyPerson.setText(state);
    }

    @Override
    public void showCountdown(int visibility) {
        // visibility is passed straight to setVisibility, so it must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        mLayoutReply.setVisibility(visibility);
    }
}
