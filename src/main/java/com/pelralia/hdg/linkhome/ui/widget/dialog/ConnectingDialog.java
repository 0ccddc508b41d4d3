/*
 * Shows a connecting dialog that cannot be cancelled and counts down the seconds.
 * onActivityCreated starts a CountDownTimer that updates the seconds label once a second. When the
 * timer finishes, the dialog dismisses itself and calls the TimeoutListener. Every dismissal
 * passes through onDismiss, which cancels the timer so that no later tick touches the views after
 * they are unbound.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelralia.hdg.linkhome.R;

/**
 * Dialog to display while connecting.
 * Counts down the remaining seconds and notifies the listener on timeout.
 */
public class ConnectingDialog extends DialogFragment {
    private Unbinder unbinder;

    public interface TimeoutListener{
        void onTimeout();
    }

    @BindView(R.id.connecting_second)
    TextView mConnectingSecond;

    private TimeoutListener listener;
    private CountDownTimer timer;

    public void setListener(TimeoutListener listener){
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The timer runs 61000 ms with 1000 ms ticks. onTick divides by 1000 and truncates, so
        // 59,800 ms remaining shows as 59s.
        timer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mConnectingSecond.setText(millisUntilFinished/1000 + "s");
            }

            @Override
            public void onFinish() {
                cancel();
                // Dismissing with state loss allowed avoids an exception if the timer finishes
                // after the host has saved its state. The listener is called only after the
                // dismiss.
                dismissAllowingStateLoss();
                if(null != listener){
                    listener.onTimeout();
                }
            }
        };
        timer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Back presses and outside touches cannot close the dialog; only the timeout or the caller
        // dismisses it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //make the window background transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_connecting, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        timer.cancel();
    }
}
