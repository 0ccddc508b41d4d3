/*
 * Holds one process-wide list of WifiDevice objects, reached through getInstance; getDevices
 * returns the held list itself and setDevices replaces it.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.ArrayList;
import java.util.List;

public class PanicCollection {

    private static PanicCollection instance;
    private List<WifiDevice> devices = new ArrayList<>();
    private PanicCollection() {

    }

    public static synchronized PanicCollection getInstance() {
        if (instance == null) {
            instance = new PanicCollection();
        }
        return instance;
    }

    public List<WifiDevice> getDevices() {
        return devices;
    }

    /**
     * Keeps the caller's reference as given, so later changes to that list show here, and null
     * makes getDevices return null.
     */
    public void setDevices(List<WifiDevice> devices) {
        this.devices = devices;
    }
}
