/*
 * Abstract screen for editing a timer made of an "on" and an "off" action, each held as a type,
 * hour and minute in fields and shown as a row with an icon and a time text. Taps on the rows open
 * a 12- or 24-hour timer dialog whose callbacks update the icon while editing and write the fields
 * when the user confirms. Weekday choices arrive from WeekRepeatLayout into repeatDays. Saving, by
 * button or menu, first rejects equal on and off times, then packs the weekdays into a bitmask and
 * passes everything to the subclass's saveTimer. Subclasses can route a TimerResult through
 * saveWithConflictCheck, which reaches onTimerSaved directly or only after the user accepts a
 * TimerConflictDialog.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseTimerDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DialogResultListener;
import com.pelralia.hdg.linkhome.ui.widget.dialog.program.Program24TimerDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.program.ProgramTimerDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.program.TimerConflictDialog;
import com.pelralia.hdg.linkhome.ui.widget.timer.WeekRepeatLayout;
import com.pelralia.hdg.linkhome.ui.widget.timer.WeekdayChangeListener;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

import java.util.List;

public abstract class BaseTimerSettingActivity<T extends BasePresenter> extends CommunicationActivity<T> implements DialogResultListener, WeekdayChangeListener {

    private static final String TAG = BaseTimerSettingActivity.class.getSimpleName();

    @BindView(R.id.timer_on_icon)
    protected ImageView mTimerOnIcon;
    @BindView(R.id.timer_on_time)
    protected TextView mTimerOnTime;
    @BindView(R.id.timer_off_icon)
    protected ImageView mTimerOffIcon;
    @BindView(R.id.timer_off_time)
    protected TextView mTimerOffTime;
    @BindView(R.id.repeat_layout)
    protected WeekRepeatLayout mRepeatLayout;
    @BindView(R.id.tag_on)
    protected TextView mTagOn;
    @BindView(R.id.tag_off)
    protected TextView mTagOff;

    /**
     * Read once when the activity is constructed. initParams reads LocationInfo again through
     * setSunInfo.
     */
    protected long sunrise = LocationInfo.getInstance().getSunrise();
    protected long sunset = LocationInfo.getInstance().getSunset();
    /**
     * Stored by setSunInfo and passed only to the conflict dialog.
     */
    private int gmt;
    /**
     * Null until setSunInfo runs; used to format sun-based times and as the subtitle of both timer
     * dialogs.
     */
    private String zoneId;
    /**
     * Replaced by the array reference given to onWeekdayChanged, not copied into.
     */
    private byte[] repeatDays = new byte[7];

    // timer types: 1 = clock time, 2 = offset from sunrise, 3 = offset from sunset
    protected int onType = 1;
    /**
     * These six fields are exactly what both save paths send to saveTimer.
     */
    protected int onHour;
    protected int onMinute;
    protected int offType = 1;
    protected int offHour;
    protected int offMinute;
    /**
     * Left for subclasses to set; applyTimerTasks reads it only when it is non-null.
     */
    protected SocketTimerTask timerTask;

    private void logState() {
        StringBuilder log = new StringBuilder();
        log.append("\nrepeatDay=" + StringUtil.bytesToHex(repeatDays))
                .append("\ntype1=" + onType)
                .append("\nhour1=" + onHour)
                .append("\nminute1=" + onMinute)
                .append("\ntype2=" + offType)
                .append("\nhour2=" + offHour)
                .append("\nminute2=" + offMinute);
        Log.d(TAG, log.toString());
    }

    private boolean isOnOffTimeEqual() {
        // Both sides go through toMinuteOfDay with the same sunrise and sunset, so the comparison
        // is on resolved minutes, not on the raw fields.
        int onInt = TimerScheduler.getInstance().toMinuteOfDay(onType, onHour, onMinute, sunrise, sunset);
        int offInt = TimerScheduler.getInstance().toMinuteOfDay(offType, offHour, offMinute, sunrise, sunset);
        return onInt == offInt;
    }

    private void showTimeText(int type, int hour, int minute, ImageView icon, TextView time) {
        if (type == 1) {
            icon.setImageResource(R.mipmap.time_icon);
            time.setText(TimeFormatUtil.formatClockTime(hour, minute));
        } else {
            // for sun based types hour and minute are an offset from sunrise or sunset
            long offset = (hour * 60 + minute) * 60 * 1000L;
            // A type other than 2 or 3 leaves both the icon and the text unchanged.
            switch (type) {
                case 2:
                    icon.setImageResource(R.mipmap.set_sunrise_icon);
                    Log.d(TAG,"sunrise time format:"+TimeFormatUtil.formatTime12h(sunrise+offset));
                    time.setText(TimeFormatUtil.formatTimeOfDay(sunrise + offset, zoneId));
                    break;
                case 3:
                    icon.setImageResource(R.mipmap.set_sunset_icon);
                    time.setText(TimeFormatUtil.formatTimeOfDay(sunset + offset, zoneId));
                    break;
            }
        }
    }

    /**
     * Changes only the icon, leaving the time text until the dialog is confirmed; types outside 1
     * to 3 change nothing.
     */
    private void setTypeIcon(int type, ImageView icon) {
        switch (type) {
            case 1:
                icon.setImageResource(R.mipmap.time_icon);
                break;
            case 2:
                icon.setImageResource(R.mipmap.set_sunrise_icon);
                break;
            case 3:
                icon.setImageResource(R.mipmap.set_sunset_icon);
                break;
        }
    }

    @OnClick({R.id.timer_on, R.id.timer_off, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.timer_on:
                this.onTimerOnClicked();
                break;
            case R.id.timer_off:
                this.onTimerOffClicked();
                break;
            case R.id.btn_save:
                this.logState();
                // On equal times the user sees a dialog and nothing is saved.
                if (isOnOffTimeEqual()) {
                    commonPresenter.showTitleDialog(this, R.string.device_on_time_should_not_equal_device_off_time, R.string.ok);
                    return;
                }

                // A result of 0 means no weekday picked, which is passed as noRepeat; the mask
                // keeps the low seven bits, e.g. 0x85 & 0x7f = 0x05.
                int week = TimerRepeatUtil.bitsToInt(repeatDays);
                this.saveTimer(week == 0, week & 0x7f, onType, onHour, onMinute, offType, offHour, offMinute);
                break;
        }
    }

    protected abstract void onTimerOffClicked();

    protected abstract boolean isRepeatVisible();

    /**
     * The on and off dialogs differ only in title, the fields loaded, the progress value (0 for
     * on, 1 for off) and the tag; their results come back through this activity's onDialogChanged
     * and onDialogConfirmed.
     */
    protected final void showOnTimerDialog() {
        BaseTimerDialog dialog;
        if (TimeFormatUtil.is24HourFormat()) {
            dialog = new Program24TimerDialog();
            dialog.setSubtitle(zoneId);
        } else {
            dialog = new ProgramTimerDialog();
            dialog.setSubtitle(zoneId);
        }
        dialog.setListener(this);
        dialog.setTitle(this.isBlindMode() ? this.getResources().getString(R.string.blind_up) : this.getResources().getString(R.string.Device_ON));
        dialog.updateTime(onType, onHour, onMinute);
        dialog.updateCountdown(sunrise, sunset);
        dialog.updateProgress(0);
        dialog.show(getSupportFragmentManager(), "on");
    }

    protected final void showOffTimerDialog() {
        BaseTimerDialog dialog;
        if (TimeFormatUtil.is24HourFormat()) {
            dialog = new Program24TimerDialog();
            dialog.setSubtitle(zoneId);
        } else {
            dialog = new ProgramTimerDialog();
            dialog.setSubtitle(zoneId);
        }
        dialog.setTitle(this.isBlindMode() ? this.getResources().getString(R.string.blind_down) : this.getResources().getString(R.string.Device_Off));
        dialog.updateTime(offType, offHour, offMinute);
        dialog.updateCountdown(sunrise, sunset);
        dialog.setListener(this);
        dialog.updateProgress(1);
        dialog.show(getSupportFragmentManager(), "off");
    }

    // Returns the lowest timer index not yet taken, or -1 when all slots are used.
    protected final byte getFreeTimerIndex(List<SocketTimerTask> timerTasks) {
        // Example: an empty list gives 1 without calling the helper; 10 or more tasks give -1
        // without scanning; otherwise the used indices, cast to byte, are searched up to 10.
        byte timerIndex = -1;
        if (timerTasks.size() < 10) {
            if (timerTasks.size() == 0) {
                timerIndex = 1;
            } else {
                byte[] occupiedArray = new byte[timerTasks.size()];
                for (int i = 0; i < timerTasks.size(); i++) {
                    occupiedArray[i] = (byte) timerTasks.get(i).getIndex();
                }
                timerIndex = TimerRepeatUtil.findSmallestMissing(occupiedArray, 10);
            }
        }
        return timerIndex;
    }

    @Deprecated
    protected final byte getAvailableTimerIndex(WifiDevice device, boolean isGroup) {
        List<SocketTimerTask> availableList = null;
        if (device.isLight()) {
            availableList = device.getLightStates().getTimerTasks();
        } else if (device.isSocket()) {
            availableList = device.getSocketStates().getTimerTasks();
        }
        List<SocketTimerTask> occupiedList = device.getSocketStates().getGroupTimerTasks();
        if (availableList.size() + occupiedList.size() > 10) {
            return -1;
        }
        if (isGroup) {
            availableList = occupiedList;
        }
        if (availableList.size() == 0) {
            return 1;
        }
        byte[] occupiedArray = new byte[availableList.size()];
        for (int i = 0; i < availableList.size(); i++) {
            occupiedArray[i] = (byte) availableList.get(i).getIndex();
        }
        return TimerRepeatUtil.findSmallestMissing(occupiedArray, 15);
    }

    /**
     * Stores onType, onHour and onMinute that save uses and redraws the row.
     */
    protected final void setOnTimer(byte type, byte hour, byte minute) {
        this.onType = type;
        this.onHour = hour;
        this.onMinute = minute;
        this.showTimeText(type, hour, minute, mTimerOnIcon, mTimerOnTime);
    }

    /**
     * Same as setOnTimer but for the off fields and the off row.
     */
    protected final void setOffTimer(byte type, byte hour, byte minute) {
        this.offType = type;
        this.offHour = hour;
        this.offMinute = minute;
        this.showTimeText(type, hour, minute, mTimerOffIcon, mTimerOffTime);
    }

    /**
     * Only stores the values; rows already on screen are not redrawn, so this has to run before
     * showTimeText to affect sun-based texts.
     */
    protected final void setSunInfo(long sunrise, long sunset, int gmt, String zoneId) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.gmt = gmt;
        this.zoneId = zoneId;
    }

    protected abstract void onTimerOnClicked();

    protected final void setWeekdayChecked(boolean isRepeat, int days) {
        mRepeatLayout.setRepeatMode(isRepeat, days);
    }

    /**
     * Used only by the menu save path; the save button shows its own fixed message.
     */
    protected int getEqualTimeErrorRes() {
        return R.string.device_on_time_should_not_equal_device_off_time;
    }

    protected void saveWithConflictCheck(TimerResult result, final boolean noRepeat) {
        // A null result ends here with no callback.
        if (result == null) {
            return;
        }

        // An unchanged result is saved at once with the on and off minutes the result computed.
        if (!result.getChanged()) {
            this.onTimerSaved(noRepeat, onType, onHour, onMinute, offType, offHour, offMinute, result.getOnMinute(), result.getOffMinute(), result.getTurnOn());
            return;
        }

        // A changed result without a task produces no dialog and no callback.
        if (result.getTimerTask() == null) {
            return;
        }

        // the user has to confirm before a conflicting timer is saved
        TimerConflictDialog dialog = new TimerConflictDialog();
        dialog.setCurtain(this.isBlindMode());
        dialog.setTimerData(result, sunrise, sunset, gmt, zoneId);
        // The conflict dialog is read-only when the subclass reports sun mode.
        dialog.setReadOnly(this.isSunMode());
        // The lambda reads the fields when the user confirms, so edits made while the dialog is
        // open are what gets saved.
        dialog.setSaveListener(() -> onTimerSaved(noRepeat, onType, onHour, onMinute, offType, offHour, offMinute, result.getOnMinute(), result.getOffMinute(), result.getTurnOn()));
        dialog.show(getSupportFragmentManager(), "Conflict");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_timer_setting;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        // The save item is added before the superclass adds its own items.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:
                // Unlike the button path, this uses a confirm dialog with an empty title and the
                // overridable message; break still falls through to the superclass call.
                if (isOnOffTimeEqual()) {
                    commonPresenter.showConfirmDialog(this, R.string.empty, this.getEqualTimeErrorRes(), R.string.ok);
                    break;
                }

                int week = TimerRepeatUtil.bitsToInt(repeatDays);
                this.saveTimer(week == 0, week & 0x7f, onType, onHour, onMinute, offType, offHour, offMinute);
                break;
        }
        // The superclass's return value is used for every item, save included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        super.initData();
        // Label texts follow isBlindMode, as do the dialog titles.
        mTagOn.setText(isBlindMode() ? getResources().getString(R.string.blind_up) : getResources().getString(R.string.Device_ON));
        mTagOff.setText(isBlindMode() ? getResources().getString(R.string.blind_down) : getResources().getString(R.string.Device_Off));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRepeatLayout.setWeekdayChangeListener(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Reads LocationInfo again, overwriting the sunrise and sunset captured when the activity
        // was constructed, and sets the gmt and zone.
        this.setSunInfo(LocationInfo.getInstance().getSunrise(), LocationInfo.getInstance().getSunset(),
                LocationInfo.getInstance().getGmt(), LocationInfo.getInstance().getZoneId());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both rows are drawn from the current fields, so defaults set earlier by initParams show
        // until a task or dialog changes them.
        mRepeatLayout.setRepeatShow(this.isRepeatVisible());
        this.showTimeText(onType, onHour, onMinute, mTimerOnIcon, mTimerOnTime);
        this.showTimeText(offType, offHour, offMinute, mTimerOffIcon, mTimerOffTime);
    }

    protected void applyTimerTasks() {
        if (timerTask != null) {
            this.setWeekdayChecked(timerTask.isValid1(), timerTask.getRepeatDays1());

            // a task with only one action gets a default time for the other one
            if (timerTask.getType2() == 0) {
                if (!timerTask.isTurnOn1()) {
                    this.setOnTimer((byte) 1, (byte) 8, (byte) 30);
                    this.setOffTimer((byte) timerTask.getType1(), (byte) timerTask.getHour1(), (byte) timerTask.getMinute1());
                } else {
                    this.setOnTimer((byte) timerTask.getType1(), (byte) timerTask.getHour1(), (byte) timerTask.getMinute1());
                    this.setOffTimer((byte) 1, (byte) 18, (byte) 30);
                }
            } else {
                this.setOnTimer((byte) timerTask.getType1(), (byte) timerTask.getHour1(), (byte) timerTask.getMinute1());
                this.setOffTimer((byte) timerTask.getType2(), (byte) timerTask.getHour2(), (byte) timerTask.getMinute2());
            }
        }
    }

    @Override
    public void onWeekdayChanged(byte[] repeatDays, boolean isRepeat) {
        // isRepeat is ignored; only the array reference is kept for save.
        this.repeatDays = repeatDays;
    }

    @Override
    public void onDialogChanged(boolean isOn, int type) {
        if (isOn) {
            this.setTypeIcon(type, mTimerOnIcon);
        } else {
            this.setTypeIcon(type, mTimerOffIcon);
        }
    }

    @Override
    public void onDialogConfirmed(boolean isOn, int type, int hour, int minute) {
        // These fields are what save sends, so a confirmed dialog changes the stored times here.
        if (isOn) {
            this.onType = type;
            this.onHour = hour;
            this.onMinute = minute;
            this.showTimeText(onType, onHour, onMinute, mTimerOnIcon, mTimerOnTime);
        } else {
            this.offType = type;
            this.offHour = hour;
            this.offMinute = minute;
            this.showTimeText(offType, offHour, offMinute, mTimerOffIcon, mTimerOffTime);
        }
    }

    /**
     * Defaults to false; subclasses override to switch labels and titles to blind up and down and
     * to mark the conflict dialog as a curtain.
     */
    protected boolean isBlindMode() {
        return false;
    }

    protected boolean isSunMode() {
        return false;
    }

    /**
     * Empty hook called by saveWithConflictCheck; subclasses override it to act on a saved timer.
     */
    protected void onTimerSaved(boolean noRepeat, int type1, int hour1, int minute1,
                                int type2, int hour2, int minute2,
                                int onMinute, int offMinute, boolean turnOnFirst) {

    }

    /**
     * Receives noRepeat true when no weekday is picked and the seven-bit weekday mask in repeat.
     */
    public abstract void saveTimer(boolean noRepeat, int repeat, int type1, int hour1, int minute1, int type2, int hour2, int minute2);

}
