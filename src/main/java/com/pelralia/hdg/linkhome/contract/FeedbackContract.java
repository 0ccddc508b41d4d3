package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;

import java.util.List;

/**
 * 反馈列表的Contract
 *
 */

public interface FeedbackContract {

    /**
     * The presenter is typed on this contract's View2, so attachView takes that view.
     */
    interface Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {
        void showFeedbacks(List<FeedbackBean> feedbacks);

        /**
         * Takes the same list type as showFeedbacks, through a separate hook.
         */
        void appendFeedbacks(List<FeedbackBean> feedbacks);
    }

}
