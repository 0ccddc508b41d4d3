/*
 * Builds the "more" menu as a RecyclerView list from MoreListFactory, shows the app version, and
 * maps each tapped position to an activity. Position 7 shows a sign-out confirmation instead. Its
 * positive answer arrives in onPositiveClick, which keeps the stored username but blanks the other
 * two user fields, finishes the host activity, updates push topics and opens the login screen.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseFragment;
import com.pelralia.hdg.linkhome.message.PushTopicManager;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.MoreListFactory;
import com.pelralia.hdg.linkhome.model.more.OnMoreChooseListener;
import com.pelralia.hdg.linkhome.contract.HomeView;
import com.pelralia.hdg.linkhome.presenter.PlaceholderPresenter;
import com.pelralia.hdg.linkhome.ui.activity.LoginActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.AboutActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.FAQActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.FeedbackListActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.LanguageActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.MsgCenterActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.NotificationActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.PersonalInfoActivity;
import com.pelralia.hdg.linkhome.ui.adapter.more.MainMoreAdapter;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

public class MoreFragment extends BaseFragment<PlaceholderPresenter> implements HomeView, OnMoreChooseListener {

    @BindView(R.id.version_tv)
    TextView mVersionTv;
    @BindView(R.id.more_rv)
    RecyclerView mMoreRv;

    /**
     * requestCode is ignored, so any positive answer to a dialog raised by this fragment signs
     * out; the sign-out confirmation in onItemChoose is the only dialog it shows.
     */
    @Override
    public void onPositiveClick(int requestCode) {
        UserModel.getInstance().saveUserInfo(UserModel.getInstance().getUsername(),"","");
        getActivity().finish();
        // Push topics are updated with true after the user info is blanked.
        PushTopicManager.getInstance().updateTopics(true);
        navigateTo(LoginActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        mMoreRv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Adapter positions follow the factory list, so the indices in onItemChoose must match
        // that list's order.
        MainMoreAdapter mainMoreAdapter = new MainMoreAdapter(MoreListFactory.getInstance().getMoreList());
        mainMoreAdapter.setChooseListener(this);
        mMoreRv.setAdapter(mainMoreAdapter);
        // The version name is formatted into the app_version string resource.
        mVersionTv.setText(getResources().getString(R.string.app_version, NetworkUtil.getAppVersionName()));
    }

    @Override
    protected void initViews() {
        presenter = new PlaceholderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Positions 0 to 6 each open one activity. Position 7 only shows the confirmation, and any
     * other value does nothing.
     */
    @Override
    public void onItemChoose(int which) {
        switch (which){
            case 0:
                navigateTo(PersonalInfoActivity.class);
                break;
            case 1:
                navigateTo(MsgCenterActivity.class);
                break;
            case 2:
                navigateTo(LanguageActivity.class);
                break;
            case 3:
                navigateTo(NotificationActivity.class);
                break;
            case 4:
                navigateTo(FeedbackListActivity.class);
                break;
            case 5:
                navigateTo(FAQActivity.class);
                break;
            case 6:
                navigateTo(AboutActivity.class);
                break;
            case 7:
                commonPresenter.showConfirmDialogWithColors(activity,
                        R.string.sign_out_account,
                        R.string.are_you_sure_to_sign_out,
                        R.string.sign_out,
                        R.string.cancel);
        }
    }
}
