/*
 * Startup screen that applies the saved or detected language, then chooses the next screen. If an
 * intent extra matches the app's package string, it opens the message center when a user is
 * stored. Otherwise, on a German default locale before the first_install flag is set, it shows a
 * SplashDialog whose callbacks finish, open the privacy policy or continue. Continuing checks
 * storage permission, then location permission, then runs the token check. Permission results
 * chain storage to location and then to goNextAfterDelay. Every path that leaves for the login or
 * main screen sets first_install to true.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.contract.RefreshContract;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.presenter.TokenCheckPresenter;
import com.pelralia.hdg.linkhome.ui.activity.more.MsgCenterActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.PrivacyPolicyActivity;
import com.pelralia.hdg.linkhome.ui.widget.dialog.SplashDialog;
import com.pelralia.hdg.linkhome.utils.PermissionUtil;
import com.pelralia.hdg.linkhome.utils.PreferenceUtils;

import java.util.Locale;

public class SplashActivity extends BaseActivity<TokenCheckPresenter> implements
        RefreshContract.View2, SplashDialog.SplashActionListener {

    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Acts only when a username is stored; otherwise it returns without navigating or finishing.
     */
    private void navigateToNotificationCenter(Context context) {
        if (!TextUtils.isEmpty(UserModel.getInstance().getUsername())) {
            Intent intent = new Intent(context, MsgCenterActivity.class);
            intent.putExtra("is_notification", true);
            // Starts the message center as a new task, with an extra that marks it as opened from
            // a notification.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        }
    }

    private void goNextAfterDelay() {
        Log.d(TAG, "isFirstInstall enter app");
        // Setting first_install here keeps the German consent dialog from showing on later
        // launches, since initData checks this flag.
        PreferenceUtils.putBoolean2(this, "first_install", true);
        String user = UserModel.getInstance().getUsername();
        String pwd = UserModel.getInstance().getPassword();
        // With both a username and a password stored, the main screen opens after 1000 ms;
        // otherwise the login screen opens after 1000 ms and splash finishes.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateTo(MainActivity.class);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateTo(LoginActivity.class);
                    finish();
                }
            }, 1000);
        }
    }

    private void setupLocale() {
        Locale locale = getResources().getConfiguration().locale;
        Log.d(TAG, "locale:" + locale + ", user language:" + UserModel.getInstance().getLanguage()
            + ",locale language:" + locale.getLanguage());

        // The saved language code -1 means no choice yet. The code is then derived from the system
        // locale and saved, while this launch keeps the system locale unchanged. Codes 3, 4 and 5
        // select Germany, France and US locales. Example: with a device locale of de_AT,
        // getLanguage() is "de", so 3 is saved. Any other code leaves the locale as it is.
        switch (UserModel.getInstance().getLanguage()) {
            case -1:
                // Matching on the language code as well catches regional variants that equal
                // neither Locale.GERMANY nor Locale.GERMAN.
                if (locale.equals(Locale.GERMANY) || locale.equals(Locale.GERMAN) || locale.getLanguage().toLowerCase().equals("de")) {
                    UserModel.getInstance().saveLanguage(3); // de
                } else if (locale.equals(Locale.FRANCE) || locale.equals(Locale.FRENCH) || locale.getLanguage().toLowerCase().equals("fr")) {
                    UserModel.getInstance().saveLanguage(4); // fr
                } else {
                    UserModel.getInstance().saveLanguage(5); // en
                }
                break;
            case 3:
                locale = Locale.GERMANY;
                break;
            case 4:
                locale = Locale.FRANCE;
                break;
            case 5:
                locale = Locale.US;
                break;
            default:
                break;
        }
        Log.d(TAG, "locale:" + locale);
        // Applied on every path, including when the system locale is kept as it is.
        changeLanguage(locale);
    }

    private void checkPermissionsAndProceed() {
        // Checks run in order: storage, then location. Each missing permission starts a request
        // and returns, and the flow continues in onRequestPermissionsResult. Only when both are
        // already granted does it reach the token check.
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return;
        }
        if (!PermissionUtil.hasLocationPermission(this)) {
            PermissionUtil.requestLocationPermission(this);
            return;
        }
        // The token check reports back through showRefreshComplete, which goes to login, or
        // stopRefresh, which goes to main.
        presenter.checkToken();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new TokenCheckPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showRefreshComplete() {
        // Marks the app as entered before leaving for the login screen.
        PreferenceUtils.putBoolean2(this, "first_install", true);
        Log.d(TAG, "isFirstInstall enter app");
        navigateTo(LoginActivity.class);
        finish();
    }

    @Override
    public void stopRefresh() {
        // Marks the app as entered before leaving for the main screen.
        PreferenceUtils.putBoolean2(this, "first_install", true);
        Log.d(TAG, "isFirstInstall enter app");
        navigateTo(MainActivity.class);
        finish();
    }

    @Override
    public void initData() {
        setupLocale();

        if (getIntent().getExtras() != null) {
            // Any extra whose value equals the app package string sends the user to the message
            // center and skips the rest of startup.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
                // launched from a push notification of this app
                if (value.equals("com.pelralia.hdg.linkhome")) {
                    navigateToNotificationCenter(this);
                    return;
                }
            }
        }
        // Until some path has stored true under first_install, this reads as not yet entered.
        boolean isFirstInstall = PreferenceUtils.getBoolean(this, "first_install");
        Log.d(TAG, "isFirstInstall:" + isFirstInstall);
        // The consent dialog appears only when the default locale equals Germany or German. Every
        // other locale goes straight to the permission checks.
        if (!isFirstInstall &&
                (Locale.getDefault().equals(Locale.GERMANY) || Locale.getDefault().equals(Locale.GERMAN))) {
            SplashDialog dialog = new SplashDialog();
            dialog.show(getSupportFragmentManager(), "splash");
            // The listener routes the dialog's decline, content and timeout callbacks to
            // onDecline, onContentClicked and onTimeout.
            dialog.setListener(this);
        } else {
            checkPermissionsAndProceed();
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected boolean shouldHideKeyboard() {
        return false;
    }

    @Override
    public void onDecline() {
        finish();
    }

    @Override
    public void onContentClicked() {
        navigateTo(PrivacyPolicyActivity.class);
    }

    @Override
    public void onTimeout() {
        // The dialog's timeout continues startup the same way as the non-dialog path.
        checkPermissionsAndProceed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back on the splash screen exits the whole app rather than returning to an earlier
        // screen.
        ActivityStack.getInstance().exitApp();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Stops the activity from finishing when a touch lands outside its window.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
        // Request code 2 is handled as the storage step and code 1 as the location step.
        switch (requestCode) {
            case 2: {
                boolean permissionGranted = true;
                // An empty grantResults array leaves permissionGranted true, so an interrupted
                // request is treated as granted.
                for (int grant : grantResults)
                    permissionGranted = permissionGranted && (grant == PackageManager.PERMISSION_GRANTED);

                // A denied storage permission does not stop startup: after the dialog's button,
                // the location request still runs.
                if (!permissionGranted) {
                    commonPresenter.showCallbackDialog(this, R.string.Photograph, R.string.photograph_permission, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Proceed to location check
                            PermissionUtil.requestLocationPermission(SplashActivity.this);
                        }
                    });
                } else {
                    // Storage granted, now request location
                    PermissionUtil.requestLocationPermission(this);
                }
                break;
            }
            case 1: {
                boolean permissionGranted = true;
                for (int grant : grantResults)
                    permissionGranted = permissionGranted && (grant == PackageManager.PERMISSION_GRANTED);

                if (!permissionGranted) {
                    commonPresenter.showCallbackDialog(this, R.string.Location, R.string.location_permission, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goNextAfterDelay();
                        }
                    });
                } else {
                    // Whether location is granted or denied, startup continues through
                    // goNextAfterDelay, not the token check.
                    goNextAfterDelay();
                }
                break;
            }
            default:
                break;
        }
    }
}
