package com.pelralia.hdg.linkhome.ui.activity.more;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.contract.ToggleView;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.presenter.NoticePresenter;

/**
 * Notification setting view: notices via the app and via the registered e-mail.
 * Pressing the SAVE menu item stores the options.
 *
 */
public class NotificationActivity extends CommunicationActivity<NoticePresenter>
        implements ToggleView.ToggleCallback {

    @BindView(R.id.cb_link_home_app)
    CheckBox mCbLinkHomeApp;
    @BindView(R.id.cb_link_register_email)
    CheckBox mCbLinkRegisterEmail;

    /**
     * Init mvp pattern: presenter part
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new NoticePresenter();
    }

    /**
     * When loading the notice mode settings, callback from presenter
     */
    @Override
    public void setToggleState(boolean modeApp, boolean modeEmail) {
        // Overwrites anything the user toggled before loading finished.
        mCbLinkHomeApp.setChecked(modeApp);
        mCbLinkRegisterEmail.setChecked(modeEmail);
    }

    /**
     * When notice mode saved, callback from presenter
     */
    @Override
    public void refresh() {
        // The screen closes only after the presenter confirms the save.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected int getTitleResId() {
        return R.string.notification_setting;
    }


    /**
     * Load the user's notice mode settings
     */
    @Override
    public void initData() {
        super.initData();

        presenter.loadNoticeMode();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        int language = UserModel.getInstance().getLanguage();
        // Language 4, which LanguageActivity maps to French, gets a smaller title size of 14.
        if(language == 4){
            setTitleSize(14);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        // Returns true directly and skips the superclass menu handling.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Sends the current state of both boxes. The screen stays open until
                // refresh is called.
                presenter.setNoticeMode(mCbLinkHomeApp.isChecked(),
                        mCbLinkRegisterEmail.isChecked());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
