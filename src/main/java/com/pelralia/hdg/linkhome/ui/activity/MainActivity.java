package com.pelralia.hdg.linkhome.ui.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.contract.PhotoContract;
import com.pelralia.hdg.linkhome.presenter.OrderPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.WifiCollection;
import com.pelralia.hdg.linkhome.ui.MainTab;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;
import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends CommunicationActivity<OrderPresenter> implements FragmentTabHost.OnTabChangeListener, PhotoContract.View2 {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.main_content)
    FrameLayout mMainContent;
    @BindView(R.id.main_tab_host)
    FragmentTabHost mMainTabHost;
    private long lastBackPressTime;
    private boolean exitPending;
    private String devicesTitle;
    private String groupsTitle;
    private String moreTitle;

    @Override
    protected void detachView() {
        presenter = new OrderPresenter();
    }

    @Override
    public void showSelectedItem(MainTab tab, int position) {
        TabHost.TabSpec tabSpec = mMainTabHost.newTabSpec(getString(tab.getTitleResId()));
        View view = View.inflate(this, R.layout.tab_indicator, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_title);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_user_flow_icon);
        iconView.setImageResource(tab.getIconResId());
        titleView.setText(getString(tab.getTitleResId()));
        tabSpec.setIndicator(view);
        mMainTabHost.addTab(tabSpec, tab.getFragmentClass(), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        super.initData();
        presenter.updateItemsInOrder(MainTab.values());
        UserModel.getInstance().registerJPushWithUserID();
        // 切换语言后，跳转到更多的设置页
        if (SupportFactory.getInstance().isChangeLanguage) {
            mMainTabHost.setCurrentTab(3);
            SupportFactory.getInstance().isChangeLanguage = false;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mMainTabHost.setOnTabChangedListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // 加载本地的Wifi账号
        WifiCollection.getInstance().initWifiAccounts();
        devicesTitle = getResources().getString(R.string.devices);
        groupsTitle = getResources().getString(R.string.groups);
        moreTitle = getResources().getString(R.string.more);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "令牌：" + FirebaseInstanceId.getInstance().getToken() + "\n其它：" + FirebaseInstanceId.getInstance().getId());
            }
        });
    }

    @Override
    protected void initWidgets() {
        mMainTabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
        if (Build.VERSION.SDK_INT > 10) {
            mMainTabHost.getTabWidget().setShowDividers(0);
        }
        initCommunication();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshCommunication();
                    }
                });
            }
        }, 5000);
    }

    @Override
    public void onBackPressed() {
        long newBackPress = System.currentTimeMillis();
        exitPending = newBackPress - lastBackPressTime <= 2000;
        lastBackPressTime = newBackPress;
        if (exitPending) {
            DeviceCollection.getInstance().storageDeviceState();
            // 保存设备状态后延迟退出应用
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.getInstance().exitApp();
                }
            }, 1000);
        } else {
            Resources resources = LocaleManager.getInstance().getLocalizedResources(this);
            showToast(resources.getString(R.string.press_again_to_exit_app));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceCollection.getInstance().storageDeviceState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d(TAG, "onUserLeaveHint");
    }
}
