/*
 * Checks and requests the location and storage runtime permissions for an Activity or a support
 * Fragment. Each request method checks one permission of its pair and, if it is not granted, asks
 * for both. Results come back to the caller's onRequestPermissionsResult with request code 1 for
 * location and 2 for storage.
 */
package com.pelralia.hdg.linkhome.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    private static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static void requestLocationPermission(Activity activity){
        if (
                 ContextCompat.checkSelfPermission
                         (activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                 ActivityCompat.requestPermissions(
                         activity, locationPermissions, 1);
        }
    }

    /**
     * The fragment must be attached, since its activity is used for the check; requesting through
     * the fragment delivers the result to the fragment rather than to the activity.
     */
    public static void requestLocationPermission(Fragment fragment){
        if ( ContextCompat.checkSelfPermission
                (fragment.getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            fragment.requestPermissions(locationPermissions, 1);
        }
    }

    public static void requestStoragePermission(Activity activity){
        if (
                ActivityCompat.checkSelfPermission
                        (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    activity, storagePermissions, 2);
        }
    }

    /**
     * Only coarse location is checked, which is the same test the request methods use to decide
     * whether to ask.
     */
    public static boolean hasLocationPermission(Activity activity){
        return (ContextCompat.checkSelfPermission
                (activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks write access only, the same test requestStoragePermission uses.
     */
    public static boolean hasStoragePermission(Activity activity){
        return (ActivityCompat.checkSelfPermission
                (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }
}
