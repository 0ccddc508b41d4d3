/*
 * Static helpers that draw a WifiDevice's state into list views. Socket, bell and curtain icons
 * come from one of three sources, tried in order: a bundled resource when the device has no image
 * name, then FileStorage's cached drawable, then a Picasso download of
 * ApiService.UPLOADED_FILE_URL plus the image name, which is written back to FileStorage for next
 * time. setOnlineState greys and half-fades the icon of an offline device and resets both for an
 * online one. Light devices get a state label from setLightControl and a type-and-state icon from
 * setLightSensorIcon. All downloads share sPendingTargets, which holds each Target from creation
 * until Picasso reports success or failure.
 */
package com.pelralia.hdg.linkhome.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.network.api.ApiService;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class DeviceIconLoader {

    // Picasso holds targets weakly, so pending ones are kept here until they finish.
    private static final Set<Target> sPendingTargets = new HashSet<>();

    private static final String TAG = DeviceIconLoader.class.getSimpleName();

    /**
     * Returns without touching the view for a null device, a light, or a device without socket
     * states.
     */
    public static void setDeviceIcon(ImageView imageView, WifiDevice device) {
        if (device == null || device.isLight() || device.getSocketStates() == null)
            return;
        // Once isInit is true, the live isOnline flag decides the grey-out; before that, the
        // stored getLastOnline value does.
        setOnlineState(imageView, device.isInit() ? device.isOnline() : device.getLastOnline());
        if (TextUtils.isEmpty(device.getImageName())) {
            // Picks a bundled icon by device type; a type not listed leaves the view's current
            // image.
            switch (device.getDeviceType()) {
                case -47: //Socket
                    imageView.setImageResource(R.mipmap.socket_default_picture);
                    break;
                case -46: //outdoor socket
                    imageView.setImageResource(R.mipmap.outdoor_socket_on_icon);
                    break;
                case -15: //inner wall switch
                    imageView.setImageResource(R.mipmap.inner_wall_switch_icon);
                    break;
                case -79:
                    imageView.setImageResource(R.mipmap.add_instructions_img);
                    break;
            }
        } else {
            // A cached file wins; the network is used only when FileStorage has no drawable for
            // this name.
            Drawable drawable = FileStorage.getInstance().getIconDrawable(device.getImageName());
            if (drawable == null) {
                // icon is the placeholder shown while Picasso loads; unlisted types use the socket
                // picture.
                int icon;
                switch (device.getDeviceType()) {
                    case -47: //socket
                        icon = R.mipmap.socket_default_picture;
                        break;
                    case -46: //outdoor socket
                        icon = R.mipmap.outdoor_socket_on_icon;
                        break;
                    case -79:
                        imageView.setImageResource(R.mipmap.add_instructions_img);
                    default: //socket
                        icon = R.mipmap.socket_default_picture;
                        break;
                }
                //load and create file
                Picasso.with(BaseApplication.getInstance().getContext())
                        .load(ApiService.UPLOADED_FILE_URL + device.getImageName())
                        .placeholder(icon)
                        .into(new Target() {
                            {
                                // Added in the instance initializer, before into() is even called,
                                // so a remove from a callback that fires during into() still comes
                                // after the add.
                                sPendingTargets.add(this);
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                sPendingTargets.remove(this);
                                imageView.setImageBitmap(bitmap);
                                // Saving the bitmap lets the next call find it in FileStorage and
                                // skip the download.
                                FileStorage.getInstance().createIconFile(bitmap, device.getImageName());
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                // On failure the target is only released; the view keeps the
                                // placeholder shown by onPrepareLoad.
                                sPendingTargets.remove(this);
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                                imageView.setImageDrawable(drawable);
                            }
                        });
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Unlike setDeviceIcon, this greys by isTcpOnline and shows the cached drawable or the default
     * at once. It then downloads anyway, so a finished download replaces what was shown and
     * rewrites the cached file. The device must not be null.
     */
    private static void setDeviceIconWithDefault(ImageView imageView, WifiDevice device, int defaultIcon) {
        setOnlineState(imageView, device.isInit() ? device.isTcpOnline() : device.getLastOnline());
        String imageName = device.getImageName();
        if (TextUtils.isEmpty(imageName)) {
            imageView.setImageResource(defaultIcon);
        } else {
            Drawable drawable = FileStorage.getInstance().getIconDrawable(imageName);

            if (drawable == null) {
                imageView.setImageResource(defaultIcon);
            } else {
                imageView.setImageDrawable(drawable);
            }

            //load and create file
            Picasso.with(BaseApplication.getInstance().getContext())
                    .load(ApiService.UPLOADED_FILE_URL + device.getImageName())
                    .placeholder(defaultIcon)
                    .into(new Target() {
                        {
                            sPendingTargets.add(this);
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            sPendingTargets.remove(this);
                            imageView.setImageBitmap(bitmap);
                            FileStorage.getInstance().createIconFile(bitmap, device.getImageName());
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            sPendingTargets.remove(this);
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }
    }

    /**
     * Saturation 0 turns the icon grey and alpha 128 of 255 makes it about half opaque; the online
     * branch clears both so a view that was grey before is restored.
     */
    private static void setOnlineState(ImageView imageView, boolean status) {
        if (!status) {

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(grayColorFilter);
            imageView.setImageAlpha(128);
        } else {
            imageView.setColorFilter(null);
            imageView.setImageAlpha(255);
        }
    }

    /**
     * Only lights with light states are handled. A device that is not TCP-online shows Offline on
     * the off background. Otherwise state 0 shows Auto, 1 shows On and 2 shows Off, and any other
     * state leaves the label as it was. A null view makes the call change nothing.
     */
    public static void setLightControl(TextView view, WifiDevice device, Resources resources) {
        if (device == null || !device.isLight() || device.getLightStates() == null) {
            return;
        }
        if (!device.isTcpOnline() && view != null) {
            view.setText(resources.getString(R.string.Offline));
            view.setBackgroundResource(R.drawable.member_state_off_bg);
        } else {

            Log.d(TAG, "setLightControl light state:" + device.getLightStates().getState());
            switch (device.getLightStates().getState()) {
                case 2:
                    if (view != null) {
                        view.setText(resources.getString(R.string.Off));
                        view.setBackgroundResource(R.drawable.member_state_off_bg);
                    }
                    break;
                case 0:
                    if (view != null) {
                        view.setText(resources.getString(R.string.Auto));
                        view.setBackgroundResource(R.drawable.member_state_on_auto_bg);
                    }
                    break;
                case 1:
                    if (view != null) {
                        view.setText(resources.getString(R.string.On));
                        view.setBackgroundResource(R.drawable.member_state_on_auto_bg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For the three lamp types, states 1 and 2 pick fixed icons, and in state 0
     * getLightStates().isLight() chooses between the lit and unlit sensor-on icon; for example, a
     * ceiling lamp in state 0 with isLight false shows ceiling_lamp_off_sensor_on. Type -29 always
     * gets the garden icon, and other types or states leave the view unchanged.
     */
    public static void setLightSensorIcon(ImageView iconImageView, WifiDevice device) {
        if (device == null || !device.isLight() || device.getLightStates() == null || iconImageView == null) {
            return;
        }

        switch (device.getDeviceType()) {

            case -28: //ceiling lamp
                switch (device.getLightStates().getState()) {

                    case 2:
                        iconImageView.setImageResource(R.mipmap.ceiling_lamp_sensor_off);
                        break;
                    case 0:
                        if (iconImageView != null) {
                            if (device.getLightStates().isLight()) {
                                iconImageView.setImageResource(R.mipmap.ceiling_lamp_sensor_on);
                            } else {
                                iconImageView.setImageResource(R.mipmap.ceiling_lamp_off_sensor_on);

                            }
                        }
                        break;
                    case 1:
                        iconImageView.setImageResource(R.mipmap.ceiling_lamp_on_sensor_off);
                        break;
                }
                break;

            case -30: //wall lamp
                switch (device.getLightStates().getState()) {
                    case 2:
                        iconImageView.setImageResource(R.mipmap.wall_lamp_sensor_off);
                        break;
                    case 0:
                        if (iconImageView != null) {
                            if (device.getLightStates().isLight()) {
                                iconImageView.setImageResource(R.mipmap.wall_lamp_sensor_on);
                            } else {
                                iconImageView.setImageResource(R.mipmap.wall_lamp_off_sensor_on);

                            }
                        }
                        break;
                    case 1:
                        iconImageView.setImageResource(R.mipmap.wall_lamp_on_sensor_off);
                        break;
                }
                break;

            case -29: //garden light
                iconImageView.setImageResource(R.mipmap.garden_light_icon);
                break;

            case -31: //light
                switch (device.getLightStates().getState()) {


                    case 2:
                        iconImageView.setImageResource(R.mipmap.light_sensor_off);
                        break;
                    case 0:
                        if (iconImageView != null) {
                            if (device.getLightStates().isLight()) {
                                iconImageView.setImageResource(R.mipmap.light_sensor_on);
                            } else {
                                iconImageView.setImageResource(R.mipmap.light_off_sensor_on);
                            }
                        }
                        break;
                    case 1:
                        iconImageView.setImageResource(R.mipmap.light_on_sensor_off);
                        break;
                }
                break;

        }

    }

    /**
     * Only bell devices get an icon, with the door chime image as default; the device must not be
     * null.
     */
    public static void setBellIcon(ImageView doorChimeIcon, WifiDevice device) {
        if (device.isBell()) {
            setDeviceIconWithDefault(doorChimeIcon, device, R.mipmap.door_chime_img);
        }
    }

    /**
     * Same pattern for curtain devices, with sun_blind_switch_icon as default; the device must not
     * be null.
     */
    public static void setCurtainIcon(ImageView imageView, WifiDevice device) {
        if (device.isCurtain()) {
            setDeviceIconWithDefault(imageView, device, R.mipmap.sun_blind_switch_icon);
        }
    }

}
