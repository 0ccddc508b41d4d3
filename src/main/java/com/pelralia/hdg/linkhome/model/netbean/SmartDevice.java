/*
 * Keeps a list of MAC strings in memory behind a lazily created shared instance, with methods to
 * add one and log it, clear the list, and test whether a MAC is present.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SmartDevice {

    private static final String TAG = SmartDevice.class.getSimpleName();

    private static SmartDevice instance;

    /**
     * The constructor is public, so other instances with separate lists can exist beside the one
     * getInstance returns.
     */
    public SmartDevice() {
        smartMacs = new ArrayList<>();
    }

    public static SmartDevice getInstance() {
        if (instance == null) {
            instance = new SmartDevice();
        }
        return instance;
    }

    /**
     * Duplicates are kept; contain matches a MAC by string equality.
     */
    private List<String> smartMacs;

    public void addMac(String mac) {
        smartMacs.add(mac);
        Log.d(TAG, "add " + mac);
    }

    public void clearMac() {
        if (smartMacs.size() > 0)
            smartMacs.clear();
    }

    public boolean contain(String mac) {
        boolean result = false;
        if (smartMacs.size() > 0)
            result = smartMacs.contains(mac);
        return result;
    }

}
