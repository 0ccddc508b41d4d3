/*
 * The presenter loads messages and deletes a given MsgBean list; its view takes a MsgBean list to
 * show through showMessages or to add through appendMessages.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;

import java.util.List;

/**
 * 消息列表的Contract
 *
 */
public interface MessageContract {

    interface Presenter extends BasePresenter<View2> {
        void loadMessages();

        void deleteMessages(List<MsgBean> list);
    }

    interface View2 extends BaseView {
        void showMessages(List<MsgBean> oldModels);

        void appendMessages(List<MsgBean> newModels);
    }
}
