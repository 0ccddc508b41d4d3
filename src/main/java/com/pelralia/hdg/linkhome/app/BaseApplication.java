/*
 * Runs once per process start. onCreate publishes the instance, records the device brand and
 * model, and fills the static screen fields. It then opens the local database, whose DaoSession
 * the rest of the app reads through getDaoSession. getInstance returns null until onCreate has
 * run.
 */
package com.pelralia.hdg.linkhome.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelralia.hdg.linkhome.message.PlayServicesChecker;
import com.pelralia.hdg.linkhome.storage.dao.DaoMaster;
import com.pelralia.hdg.linkhome.storage.dao.DaoSession;
import com.pelralia.hdg.linkhome.storage.dao.HdgOpenHelper;

import java.util.Locale;

public class BaseApplication extends Application {

    private static final String TAG = BaseApplication.class.getSimpleName();
    public static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static String brand = "";
    public static String model = "";
    /**
     * The screen fields stay -1 until initDisplayMetrics runs. After that, screenWidth holds the
     * shorter side and screenHeight the longer.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static float screenDensity = -1;
    public static int screenDensityDpi = -1;

    public DaoSession daoSession;
    public SQLiteDatabase database;
    public HdgOpenHelper openHelper;
    public DaoMaster daoMaster;

    /**
     * Opens hengdago.db for writing through HdgOpenHelper and builds one DaoMaster and one session
     * over it. This runs on the main thread as part of onCreate.
     */
    private void initDatabase() {
        openHelper = new HdgOpenHelper(this, "hengdago.db", null);
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    private void initDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.density / 1.0f;
        screenDensityDpi = displayMetrics.densityDpi;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Swaps the values so width is the shorter side whatever the current orientation. For
        // example, a landscape 2340x1080 display is stored as width 1080 and height 2340.
        if (screenWidth > screenHeight) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        Log.d(TAG, "width:" + screenWidth + " height:" + screenHeight);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "create");
        // Assigned first so that code reached from the later setup steps can already use
        // getInstance.
        instance = this;

        // init base env
        brand = Build.BRAND;
        model = Build.MODEL;
        Log.d(TAG, "brand:" + brand + "---model:" + model + "---language:" + Locale.getDefault().getCountry());
        initDisplayMetrics();
        initDatabase();
        boolean result = PlayServicesChecker.getInstance().isGoogleServiceAvailable();
        if (!result) {

        }
    }
}
