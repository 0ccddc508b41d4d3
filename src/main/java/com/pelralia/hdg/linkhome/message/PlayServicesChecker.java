/*
 * Reports whether the device can use Google Play services, through a lazily created singleton.
 * isGoogleServiceAvailable asks GoogleApiAvailability, using the application context, and accepts
 * only ConnectionResult.SUCCESS. It then forces the answer to true when BaseApplication.brand
 * equals "samsung", and logs the final value.
 */
package com.pelralia.hdg.linkhome.message;

import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    private static final String TAG = PlayServicesChecker.class.getSimpleName();

    private static PlayServicesChecker instance;

    /**
     * Double-checked locking: the unlocked test skips the monitor after the first call, and the
     * locked test stops two threads from both constructing an instance.
     */
    public static PlayServicesChecker getInstance() {
        if (null == instance) {
            synchronized (PlayServicesChecker.class) {
                if (null == instance) {
                    instance = new PlayServicesChecker();
                }
            }
        }

        return instance;
    }

    public boolean isGoogleServiceAvailable() {
        boolean hasGoogleServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getInstance()) == ConnectionResult.SUCCESS;

        // Samsung devices are always treated as having the services
        if (BaseApplication.brand.equals("samsung")) {
            hasGoogleServices = true;
        }
        Log.d(TAG, "has google service:" + hasGoogleServices);

        return hasGoogleServices;
    }

}
