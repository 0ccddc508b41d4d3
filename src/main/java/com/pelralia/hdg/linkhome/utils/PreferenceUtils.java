/*
 * Reads and writes single values in the private shared preferences file MyTs, opening it by name
 * on each call. Writers use commit, so the value is on disk before the method returns. When a key
 * is absent, readers fall back to an empty string for strings, false for booleans and -1 for ints.
 */
package com.pelralia.hdg.linkhome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtils {

    public static String getString(Context context, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        if(mySharedPreferences != null){
            // A key stored under a different type makes getString throw ClassCastException rather
            // than return the default.
            return mySharedPreferences.getString(key, "");
        }else{
            return "";
        }
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        Log.d("PreferenceUtils", "save key:" + key + ", value:" + value);
        if(preferences != null){
            Log.d("PreferenceUtils", "save key:" + key + ", value:" + value);
            // commit writes synchronously on the calling thread, and its success result is
            // discarded.
            preferences.edit().putInt(key, value).commit();
        }

    }

    public static void putBoolean2(Context context, String key, Boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        if(preferences != null){
            preferences.edit().putBoolean(key, value).commit();
        }

    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        if(preferences != null){
            // Passing a null value through the editor removes the key, so a later getString
            // returns the empty default.
            preferences.edit().putString(key, value).commit();
        }
    }

    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences perferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        if(perferences != null){
            return perferences.getBoolean(key, false);
        }else{
            return false;
        }
    }
    public static int getInt(Context context, String key) {
        SharedPreferences perferences = context.getSharedPreferences("MyTs",
                Activity.MODE_PRIVATE);
        // -1 is also the missing-key result, so a stored -1 can't be told apart from no entry.
        int value = -1;
        if(perferences != null){
            value = perferences.getInt(key, value);
            Log.d("PreferenceUtils", "get key:" + key + ", value:" + value);
        }

        return value;
    }

}
