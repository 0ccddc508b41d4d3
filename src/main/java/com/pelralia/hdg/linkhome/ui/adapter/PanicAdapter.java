/*
 * Shows a list of WifiDevice rows, each with a name, an icon, a panic on/off image and a
 * background that reflects online and light state, and reports an overall panic mode to a
 * PanicListener. Each bind registers one property callback on the device and on its light states.
 * That callback is stored in the holder so the next bind of that holder can unregister it first,
 * and its work is posted to a main-looper handler before it touches views. The mode is recomputed
 * from the whole list on every bind and on every panic-property change, and icon taps reach the
 * listener through the holder's adapter position.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.databinding.Observable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.image.DeviceIconLoader;

import java.util.List;

public class PanicAdapter extends RecyclerView.Adapter<PanicAdapter.PanicHolder> {

    /**
     * ALL_ON and ALL_OFF mean every online device agrees; NORMAL covers mixed states and the case
     * of no online devices.
     */
    public enum PanicMode {
        ALL_ON, ALL_OFF, NORMAL
    }

    private List<WifiDevice> devices;
    private PanicListener listener;
    /**
     * Bound to the main looper so Runnables posted from property callbacks run on the UI thread.
     */
    protected Handler handler;

    public PanicAdapter(List<WifiDevice> devices) {
        this.devices = devices;
        handler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public PanicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the row's root element are
        // not turned into layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panic, null);
        return new PanicHolder(itemView);
    }

    /**
     * Looks only at online devices, because offline ones are skipped before they can affect either
     * flag. For example, with two online devices that have panic on and one offline device that
     * has panic off, num is 2, isAllOn stays true and the result is ALL_ON. An empty list or an
     * all-offline list gives num 0 and NORMAL.
     */
    public PanicMode computePanicMode() {
        boolean isAllOn = true;
        boolean isAllOff = true;
        int num = 0;
        for (WifiDevice device : devices) {
            if (device.isTcpOnline()) {
                ++num;
            } else {
                continue;
            }
            isAllOn = isAllOn && device.getLightStates().isPanicOn();
            isAllOff = isAllOff && !device.getLightStates().isPanicOn();
        }
        PanicMode mode;
        // Needed because both flags start true. With no online device they never change, and
        // without this branch the result would be ALL_OFF.
        if (num == 0) {
            mode = PanicMode.NORMAL;
        } else if (isAllOff) {
            Log.d("PanicAdapter", "全关");
            mode = PanicMode.ALL_OFF;
        } else if (isAllOn) {
            Log.d("PanicAdapter", "全开");
            mode = PanicMode.ALL_ON;
        } else {
            Log.d("PanicAdapter", "即非全开也非全关");
            mode = PanicMode.NORMAL;
        }
        return mode;
    }

    @Override
    public void onBindViewHolder(@NonNull final PanicHolder holder, int position) {
        // A recycled holder still carries the previous device and callback. Unregistering from
        // both observables keeps the old device from updating this row after it shows another
        // item.
        WifiDevice oldDevice = holder.getDevice();
        if (oldDevice != null && holder.getPropertyCallback() != null) {
            oldDevice.removeOnPropertyChangedCallback(holder.getPropertyCallback());
            oldDevice.getLightStates().removeOnPropertyChangedCallback(holder.getPropertyCallback());
        }

        //update Panic Mode
        PanicMode mode = computePanicMode();
        if (listener != null) {
            listener.onPanicModeChanged(mode);
        }

        //Device 数据是可观察的
        final WifiDevice item = devices.get(position);
        holder.mMemberName.setText(item.getDeviceName());
        DeviceIconLoader.setDeviceIcon(holder.mMemberIcon, item);
        holder.mLightPanicIv.setImageResource(item.getLightStates().isPanicOn() ?
                R.mipmap.panic_on : R.mipmap.panic_off);
        holder.updateBackground(item.getLightStates().getState(), item.isTcpOnline());
        // One callback serves both the device and its light states and dispatches on propertyId
        // alone; ids other than 17, 16 and 22 are ignored.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                switch (propertyId) {
                    // Refreshes this row's panic image, then recomputes the mode across all
                    // devices, since one change can flip the overall result.
                    case 17:
                        //此处是为了解决回调线程问题
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.mLightPanicIv.setImageResource(item.getLightStates().isPanicOn() ?
                                        R.mipmap.panic_on : R.mipmap.panic_off);
                                PanicMode mode = computePanicMode();
                                if (listener != null) {
                                    listener.onPanicModeChanged(mode);
                                }
                            }
                        });
                        break;
                    // Both ids refresh the background and the icon, which depend on light state
                    // and online status.
                    case 16:
                    case 22:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateBackground(item.getLightStates().getState(), item.isTcpOnline());
                                DeviceIconLoader.setDeviceIcon(holder.mMemberIcon, item);
                            }
                        });
                        break;
                }
            }
        };
        // Registered on two observables, so a later rebind must remove it from both, as the code
        // above does.
        item.addOnPropertyChangedCallback(callback);
        item.getLightStates().addOnPropertyChangedCallback(callback);
        // Stored last so the next bind of this holder can find what to unregister.
        holder.setDevice(item);
        holder.setPropertyCallback(callback);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setListener(PanicListener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so click handling can read the adapter's devices list and listener.
     */
    public class PanicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.member_icon)
        ImageView mMemberIcon;
        @BindView(R.id.member_name)
        TextView mMemberName;
        @BindView(R.id.light_panic_iv)
        ImageView mLightPanicIv;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;

        /**
         * Device and callback from the most recent bind; both are null until the first bind.
         */
        private WifiDevice device;
        private Observable.OnPropertyChangedCallback propertyCallback;

        public PanicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public WifiDevice getDevice() {
            return device;
        }

        public void setDevice(WifiDevice device) {
            this.device = device;
        }

        public Observable.OnPropertyChangedCallback getPropertyCallback() {
            return propertyCallback;
        }

        public void setPropertyCallback(Observable.OnPropertyChangedCallback propertyCallback) {
            this.propertyCallback = propertyCallback;
        }

        @OnClick(R.id.light_panic_iv)
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.light_panic_iv:
                    // NO_POSITION occurs while the row is being removed or before layout catches
                    // up, so the click is dropped rather than indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) break;
                    WifiDevice device = devices.get(position);
                    if (device != null && listener != null) {
                        listener.onDeviceClicked(device);
                    }
                    break;
            }
        }

        /**
         * Offline status takes priority: an offline device gets the offline background whatever
         * its state. An online device with state 0 or 1 gets the "on" background, and any other
         * state value gets the "off" one. The null check keeps the current background if no
         * drawable is returned.
         */
        public void updateBackground(int state, boolean tcpOnline) {
            Drawable bg = null;
            if (!tcpOnline) {
                bg = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_offline_bg);
            } else if (state == 1 || state == 0) {
                bg = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_on_bg);
            } else {
                bg = ContextCompat.getDrawable(BaseApplication.getInstance().getContext(), R.drawable.member_online_off_bg);
            }
            if (bg != null) mRootView.setBackground(bg);
        }
    }

    public interface PanicListener {
        void onDeviceClicked(WifiDevice position);

        void onPanicModeChanged(PanicMode panicMode);
    }
}
