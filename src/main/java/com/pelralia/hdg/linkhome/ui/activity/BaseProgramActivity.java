package com.pelralia.hdg.linkhome.ui.activity;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

/**
 * Program timer screen. The repeat row is always shown and both actions start as clock times near
 * the current time.
 */
public abstract class BaseProgramActivity<T extends BasePresenter> extends BaseTimerSettingActivity<T> {

    @Override
    protected int getTitleResId() {
        // For language 3 this also calls setTitleSize(13). The returned id is R.string.setting
        // either way.
        if(UserModel.getInstance().getLanguage()== 3){
            this.setTitleSize(13);
        }
        return R.string.setting;
    }

    @Override
    public void initData() {
        super.initData();
        // Acts only when timerTask is set. Otherwise the defaults from initParams stay on screen.
        this.applyTimerTasks();
    }

    @Override
    protected void initParams() {
        super.initParams();
        long now = System.currentTimeMillis();
        // Example: at 23:58 the on time is 23:58 and the off time is 00:03.
        int[] hourMinute = TimeFormatUtil.parseHourMinute(now);
        // the off time defaults to five minutes after the on time
        int[] hourMinuteLate = TimeFormatUtil.parseHourMinute(now + 300000L);

        onType = 1;
        offType = 1;
        onHour = hourMinute[0];
        onMinute = hourMinute[1];
        offHour = hourMinuteLate[0];
        offMinute = hourMinuteLate[1];
    }

    @Override
    protected void onTimerOnClicked() {
        this.showOnTimerDialog();
    }

    @Override
    protected void onTimerOffClicked() {
        this.showOffTimerDialog();
    }

    @Override
    protected boolean isRepeatVisible() {
        return true;
    }
}
