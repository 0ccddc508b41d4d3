/*
 * Collects a new group's name and icon, then hands both to the group-type picker. Readiness is a
 * single condition: a non-empty name plus either a saved icon name or an earlier icon request. It
 * is recomputed whenever the name, the shown icon, the saved icon or the timeout changes, and is
 * passed to presenter.showLoading. updateState applies an enabled flag and a color resource to the
 * Choose device button. Tapping that button starts ChooseGroupTypeActivity with the name and icon
 * name as extras, which that screen forwards on.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.contract.StatusView;
import com.pelralia.hdg.linkhome.presenter.SettingsPresenter;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;
import com.pelralia.hdg.linkhome.ui.widget.icon.ChooseIconActivity;
import com.pelralia.hdg.linkhome.ui.widget.icon.IconView;

public class AddNewGroupActivity extends ChooseIconActivity<SettingsPresenter>
        implements StatusView, SensorSettingsView, ViewFocusListener,
        IconView {

    private static final String TAG = AddNewGroupActivity.class.getSimpleName();
    @BindView(R.id.iv_group_icon)
    ImageView mIvGroupIcon;
    @BindView(R.id.common_tool_bar)
    Toolbar mCommonToolBar;
    @BindView(R.id.set_group_name)
    CustomEditText mSetGroupName;
    @BindView(R.id.choose_device)
    Button mChooseDevice;
    /**
     * Set only by onTimeout; once true, the icon half of the readiness condition stays satisfied
     * even while iconName is empty.
     */
    private boolean iconRequested;
    /**
     * Starts empty, so readiness needs an icon until onIconSaved stores a name; it is sent on as
     * the imageName extra.
     */
    private String iconName = "";

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new SettingsPresenter();
    }

    @Override
    public void showIcon(Bitmap icon, String name) {
        mIvGroupIcon.setImageBitmap(icon);
        // Uses the name passed in rather than the iconName field, so a displayed icon counts
        // before onIconSaved has stored anything.
        presenter.showLoading(!mSetGroupName.isEmpty() && (!TextUtils.isEmpty(name) || iconRequested));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reached through the has-text listener set in initListeners, so editing the name
        // re-evaluates readiness.
        presenter.showLoading(!mSetGroupName.isEmpty() && (!TextUtils.isEmpty(iconName) || iconRequested));
    }

    @Override
    public void updateState(boolean enabled, int color) {
        mChooseDevice.setClickable(enabled);
        mChooseDevice.setTextColor(ContextCompat.getColor(this, color));
    }

    public void onFinishRequested(int resultCode) {
        // resultCode is ignored; every call just finishes the screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_group;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Add_new_group;
    }

    @Override
    public int getDialogItems() {
        return R.array.group_icon_items;
    }

    @Override
    public void onIconSaved(String name) {
        iconName = name;
        presenter.showLoading(!mSetGroupName.isEmpty() && (!TextUtils.isEmpty(iconName) || iconRequested));
    }

    @Override
    public void initData() {
        super.initData();
        presenter.showLoading(!mSetGroupName.isEmpty() && (!TextUtils.isEmpty(iconName) || iconRequested));
    }

    @Override
    protected void onTimeout() {
        // Setting iconRequested while clearing iconName makes readiness depend on the name alone:
        // a name of "Kitchen" gives true, and an empty name gives false.
        iconRequested = true;
        iconName = "";
        presenter.showLoading(!mSetGroupName.isEmpty() && (!TextUtils.isEmpty(iconName) || iconRequested));
        navigateForResult(GroupIconActivity.class, 4);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registering this activity as the has-text listener is what makes onFocusChange fire for
        // the name field.
        mSetGroupName.setOnHasTextListener(this);
    }

    @OnClick({R.id.iv_group_icon, R.id.choose_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_group_icon:
                chooseIcon();
                break;
            case R.id.choose_device:
                Intent intent = new Intent(this, ChooseGroupTypeActivity.class);
                // These extra keys must match the ones ChooseGroupTypeActivity.initParams reads;
                // that screen also sends group_edit 0 on to the editor.
                intent.putExtra("group_edit", 0);
                intent.putExtra("groupName", mSetGroupName.getText());
                intent.putExtra("imageName", iconName);
                startActivity(intent);
                break;
        }
    }

}
