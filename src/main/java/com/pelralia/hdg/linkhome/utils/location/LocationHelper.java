/*
 * Each fix is stored in fields and in LocationInfo on the thread it arrives on. The Geocoder
 * lookup runs on a new thread for each fix, and its result is posted back through mainHandler. The
 * single instance keeps the application's context and one listener that setLocationListener
 * replaces. Provider updates are requested on the main looper, so live fixes arrive there, while
 * the stored fix taken at the start comes on the caller's thread.
 */
package com.pelralia.hdg.linkhome.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's position from Android's LocationManager (network and GPS). Every fix is written to
 * LocationInfo (coordinates, time zone, city) and handed to the listener, followed by the region
 * the Geocoder finds for it.
 */
public class LocationHelper implements android.location.LocationListener {

    private static final String TAG = LocationHelper.class.getSimpleName();
    /**
     * Network comes first, so its stored fix wins over GPS in takeLastKnownLocation.
     */
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    public interface LocationListener {
        void onRegionSelected(String country, String province, String city);

        void onLocationChanged(Location location);
    }

    private static LocationHelper instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    /**
     * Last fix seen; 0.0 until one arrives.
     */
    private double latitude;
    private double longitude;

    private LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper(BaseApplication.getInstance().getContext());
        }
        return instance;
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a location source (network or GPS) is switched on in the system settings.
     */
    public boolean isLocationEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the position: the last known fix now, then a fix every minute or 100 m.
     */
    public void startLocation() {
        takeLastKnownLocation();
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                // Each enabled source is registered with a 60000 ms minimum interval and a 100 m
                // minimum distance, so with both switched on, fixes arrive from each of them.
                locationManager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
            }
        }
    }

    /**
     * One fix: the last known one now and a fresh one from each source switched on.
     */
    public void requestLocation() {
        try {
            takeLastKnownLocation();
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    // Each enabled source answers once, so up to two fresh fixes follow the stored
                    // one.
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A missing permission is only logged; fixes already taken stay.
            Log.w(TAG, "no location permission", e);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Feeds the first stored fix through onLocationChanged like a live one, so the listener hears
     * it at once.
     */
    private void takeLastKnownLocation() {
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                return;
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LocationInfo info = LocationInfo.getInstance();
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        // The zone is the phone's default, not one derived from the coordinates.
        info.setZoneId(TimeZone.getDefault().getID());
        info.setGmt(NetworkUtil.getTimeZoneOffsetMinutes());
        // The listener hears of the fix before the region lookup starts, so onRegionSelected
        // follows onLocationChanged.
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        // The Geocoder may ask the network, so the region is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                findRegion(location);
            }
        }).start();
    }

    private void findRegion(Location location) {
        // Without a Geocoder backend no region is reported.
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            final Address address = addresses.get(0);
            // Posted back so that LocationInfo's city and the listener are touched on the main
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null locality keeps the city from an earlier fix.
                    if (address.getLocality() != null) {
                        LocationInfo.getInstance().setCityId(address.getLocality());
                    }
                    if (listener != null) {
                        // Any of the three names may be null.
                        listener.onRegionSelected(address.getCountryName(), address.getAdminArea(), address.getLocality());
                    }
                }
            });
        } catch (IOException e) {
            // A failed lookup only logs; no region is reported for this fix.
            Log.w(TAG, "no region for the location", e);
        }
    }

    /**
     * Status changes and provider switches are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
