/*
 * Shows a dialog warning that a timer clashes with an existing device or group timer, showing the
 * conflicting timer's one or two switch points and its weekly repeat days. Callers set the data
 * and flags through the setters before showing it. onActivityCreated runs after onCreateView has
 * bound the views, and it reads that state to fill them. Save notifies the optional SaveListener
 * and closes the dialog, Cancel only closes it, and read-only mode hides Save.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.ui.widget.timer.ItemRepeatAdapter;
import com.pelralia.hdg.linkhome.ui.widget.timer.SimpleTimerView;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class TimerConflictDialog extends DialogFragment {

    @BindView(R.id.timer_conflict_content)
    TextView mTimerConflictContent;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.first_timer)
    SimpleTimerView mFirstTimer;
    @BindView(R.id.second_timer)
    SimpleTimerView mSecondTimer;
    @BindView(R.id.repeat_week)
    RecyclerView mRepeatWeek;
    @BindView(R.id.timer_view)
    RelativeLayout mTimerView;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.timer_cancel)
    TextView mTimerCancel;
    @BindView(R.id.timer_save)
    TextView mTimerSave;

    /**
     * Holds the conflicting timer. It must be set through setTimerData before the dialog is shown,
     * because onActivityCreated reads it directly.
     */
    private SocketTimerTask timerTask;
    /**
     * True when the conflict is with a group timer, which selects the group wording of the
     * message.
     */
    private boolean isGroup;
    private long startTime;
    private long endTime;
    private int slot;
    private String deviceMac;
    Unbinder unbinder;
    private SaveListener saveListener;

    private boolean curtain;
    private boolean readOnly;

    /**
     * Copies the conflict result and the server time window into fields. Nothing is drawn until
     * onActivityCreated runs.
     */
    public void setTimerData(TimerResult timerResult, long serverStartTime, long serverEndTime, int deviceType, String deviceId){

        timerTask = timerResult.getTimerTask();
        isGroup = timerResult.getApplied();
        startTime = serverStartTime;
        endTime = serverEndTime;
        slot = deviceType;
        deviceMac = deviceId;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources localizedResources = LocaleManager.getInstance().getLocalizedResources(getContext());
        String groupStr = localizedResources.getString(R.string.group);
        // Languages 3 and 4 use hard-coded text. Every other language code formats a resource
        // string with the group label, or with an empty argument for a device timer. In read-only
        // mode the question asking whether to continue is left off, and the default branch picks
        // the shorter resource.
        switch (UserModel.getInstance().getLanguage()){
            // German
            case 3:
                if (!isGroup){
                    mTimerConflictContent.setText("Diese Zeitschaltung steht im Konflikt zu einer bereits vorhandenen Zeitschaltung".concat(readOnly ? "" : ", wollen Sie fortfahren?"));
                }else {
                    mTimerConflictContent.setText("Die Zeitschaltung steht im Konflikt mit einer Gruppenzeitschaltung".concat(readOnly ? "" : ", wollen Sie fortfahren?"));
                }

                break;
            // French
            case 4:
                if (!isGroup){
                    mTimerConflictContent.setText("Le temporisateur entre en conflit avec le temporisateur existant ".concat(readOnly ? "" : "de l'appareil,voulez-vous continuer?"));
                }else {
                    mTimerConflictContent.setText("Le temporisateur entre en conflit avec le temporisateur existant dans le groupe".concat(readOnly ? "" : ",voulez-vous continuer?"));
                }
                break;

            default:
                mTimerConflictContent.setText(localizedResources.getString(readOnly ? R.string.the_timer_is_conflict_with_existing_program_light : R.string.the_timer_is_conflict_with_existing_program,!isGroup?"":groupStr));
                break;
        }

        // The flag is set before updateTimer, so both views already carry it when they render the
        // timer.
        mFirstTimer.setCurtain(curtain);
        mSecondTimer.setCurtain(curtain);

        mFirstTimer.updateTimer(timerTask.getType1(), timerTask.isTurnOn1(),timerTask.getHour1(),timerTask.getMinute1(),startTime,endTime,slot,deviceMac);
        // When type2 is 0 the second view is removed from the layout. Otherwise it shows the
        // second hour, minute and on/off state.
        if (timerTask.getType2()!=0){
            mSecondTimer.setVisibility(View.VISIBLE);
            mSecondTimer.updateTimer(timerTask.getType2(), timerTask.isTurnOn2(),timerTask.getHour2(),timerTask.getMinute2(),startTime,endTime,slot,deviceMac);
        }else {
            mSecondTimer.setVisibility(View.GONE);
        }

        // Seven columns lay the repeat days out as one week per row. The grid is disabled because
        // it only displays the conflicting timer's days.
        mRepeatWeek.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        mRepeatWeek.setAdapter(new ItemRepeatAdapter(timerTask.isValid1(),TimerRepeatUtil.intToBits(timerTask.getRepeatDays1())));
        mRepeatWeek.setEnabled(false);

        // With Save hidden, Cancel is the only button that closes the dialog.
        if (readOnly){
            mTimerSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog window exists, for the no-title
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so that only the layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_timer_conflict, null);
        // Binding here means the fields are ready when onActivityCreated runs. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references. The binding throws if this runs twice for one bind.
        unbinder.unbind();
    }

    @OnClick({R.id.timer_cancel, R.id.timer_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.timer_cancel:
                dismiss();
                break;
            case R.id.timer_save:
                // The listener is optional, and Save still dismisses the dialog when none was set.
                if (saveListener != null) {
                    saveListener.onSave();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface SaveListener {
        void onSave();
    }
}
