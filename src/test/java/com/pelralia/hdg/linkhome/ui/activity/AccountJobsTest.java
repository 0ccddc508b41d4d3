package com.pelralia.hdg.linkhome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.dao.AccountSqlController;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.more.AboutActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.ChangePwdActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.LanguageActivity;
import com.pelralia.hdg.linkhome.ui.activity.more.PersonalInfoActivity;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.SplashDialog;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each followed from the app's start against the stand-in vendor server. */
public class AccountJobsTest extends AppTestCase {

    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    @Config(qualifiers = "de-rDE")
    public void startAsksConsentAndPermissionsThenOpensLoginOrWithAValidTokenMain() throws Exception {
        // First run on a German phone: the consent dialog, then storage and location asked in turn.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ALL);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashDialog consent = (SplashDialog) splash.getSupportFragmentManager().findFragmentByTag("splash");
        consent.getView().findViewById(R.id.ok).performClick();
        answerPermissions(splash, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(splash, 1, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = next(splash, LoginActivity.class);
        assertEquals(3, UserModel.getInstance().getLanguage());

        // Logged in once, the next start checks the token and opens the four tabs, in the saved language.
        signUp("ann@example.com", "Secret123");
        logIn(login, "ann@example.com", "Secret123");
        UserModel.getInstance().saveLanguage(4);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        assertEquals(Locale.FRANCE, Locale.getDefault());
        assertEquals(Locale.FRANCE, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        FragmentTabHost tabs = main.findViewById(R.id.main_tab_host);
        String[] tags = new String[4];
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            tags[i] = tabs.getCurrentTabTag();
        }
        assertEquals(Arrays.asList("Devices", "Groups", "Panic", "More"), Arrays.asList(tags));

        // A token the server rejects (612) sends the next start to the login screen.
        UserModel.getInstance().saveUserInfo("ann@example.com", "Secret123", "no-longer-valid");
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordThenOpensMain() throws Exception {
        signUp("ann@example.com", "Secret123");
        LoginActivity login = startToLogin();
        View button = login.findViewById(R.id.login_btn);
        tap(button);
        assertFalse(button.isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_username, "ann@example.com");
        type(login, R.id.login_password, "Wrong1234");
        tap(button);
        AlertDialog refused = dialog(login, R.string.sign_in_failed);
        assertEquals(login.getString(R.string.account_or_password_incorrect), shadowOf(refused).getMessage().toString());

        logIn(login, "ann@example.com", "Secret123");
        assertEquals("ann@example.com", UserModel.getInstance().getUsername());
        assertFalse(UserModel.getInstance().getToken().isEmpty());
    }

    @Test
    public void signUpChecksTheFormRefusesAKnownEmailAndOpensMain() throws Exception {
        signUp("ann@example.com", "Secret123");
        LoginActivity login = startToLogin();
        click(login, R.id.sign_up_skip_btn);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.term_of_service);
        TermsOfServiceActivity terms = next(register, TermsOfServiceActivity.class);
        assertNotNull(shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Terms agreed first, then the form filled top to bottom.
        ((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
        fillRegister(register, "ann@", "short", "other", "bob@example.com");
        assertEquals(message(623), errorOf(register, R.id.register_user_email));
        assertEquals(message(624), errorOf(register, R.id.register_user_pwd));
        assertEquals(message(625), errorOf(register, R.id.register_user_re_pwd));
        assertEquals(message(802), errorOf(register, R.id.register_confirm_user_email));
        assertNull(shadowOf(register).getNextStartedActivity());

        fillRegister(register, "ann@example.com", "Secret123", "Secret123", "ann@example.com");
        assertEquals(message(610), waitFor(ShadowToast::getTextOfLatestToast));

        fillRegister(register, "bob@example.com", "Secret123", "Secret123", "bob@example.com");
        next(register, MainActivity.class);
        assertEquals("bob@example.com", UserModel.getInstance().getUsername());
        assertFalse(UserModel.getInstance().getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        signUp("ann@example.com", "Secret123");
        LoginActivity login = startToLogin();
        click(login, R.id.forget_pwd_btn);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_pwd_email, "ann@example.com");
        tap(forget.findViewById(R.id.forget_pwd_send_code_btn));
        ok(dialog(forget, R.string.account_confirmation));
        ResetPwdActivity reset = next(forget, ResetPwdActivity.class);

        String code = server.mailCode("ann@example.com");
        String wrong = code.equals("123456") ? "654321" : "123456";
        type(reset, R.id.reset_auth_code_et, wrong);
        type(reset, R.id.reset_user_pwd, "Renewed123");
        type(reset, R.id.reset_user_re_pwd, "Renewed123");
        tap(reset.findViewById(R.id.reset_pwd_btn));
        assertEquals(message(606), waitFor(ShadowToast::getTextOfLatestToast));

        type(reset, R.id.reset_auth_code_et, code);
        tap(reset.findViewById(R.id.reset_pwd_btn));
        ok(dialog(reset, R.string.password_reset_successfully));
        assertTrue(reset.isFinishing());
        assertTrue(forget.isFinishing());
        logIn(login, "ann@example.com", "Renewed123");
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() throws Exception {
        MainActivity main = startLoggedIn("ann@example.com", "Secret123");
        PersonalInfoActivity info = openMore(main, 0, PersonalInfoActivity.class);
        click(info, R.id.btn_change_pwd);
        ChangePwdActivity change = next(info, ChangePwdActivity.class);
        type(change, R.id.change_pwd_origin_pwd, "Wrong1234");
        type(change, R.id.change_pwd_new_pwd, "Renewed123");
        type(change, R.id.change_pwd_confirm_pwd, "Renewed123");
        tap(change.findViewById(R.id.save_new_pwd));
        assertEquals(message(603), errorOf(change, R.id.change_pwd_origin_pwd));
        assertFalse(change.isFinishing());

        type(change, R.id.change_pwd_origin_pwd, "Secret123");
        tap(change.findViewById(R.id.save_new_pwd));
        waitFor(change::isFinishing);
        assertEquals("Renewed123", UserModel.getInstance().getPassword());
        assertTrue(login("ann@example.com", "Renewed123"));
    }

    @Test
    public void signOutAndDeleteAccountClearTheAccountAndReturnToLogin() throws Exception {
        MainActivity main = startLoggedIn("ann@example.com", "Secret123");
        openMore(main, 7, null);
        ok(dialog(main, R.string.sign_out_account));
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("", UserModel.getInstance().getPassword());
        assertEquals("", UserModel.getInstance().getToken());

        // The signed-out account waits in the login's drop list, can be picked and removed.
        RecyclerView accounts = dropList(login);
        assertEquals(1, accounts.getAdapter().getItemCount());
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drop_list_account).performClick();
        assertEquals("ann@example.com", ((CustomEditText) login.findViewById(R.id.login_username)).getText());
        dropList(login).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.drop_list_delete).performClick();
        assertTrue(AccountSqlController.getInstance().loadAccounts().isEmpty());

        // Logged in again, the account is deleted with its password; its local rows go with it.
        main = logIn(login, "ann@example.com", "Secret123");
        WifiDevice device = new WifiDevice();
        device.setMacAddressLong(0x112233445566L);
        device.setUsername("ann@example.com");
        DeviceSqlController.getInstance().refreshDevice(device, true);
        PersonalInfoActivity info = openMore(main, 0, PersonalInfoActivity.class);
        click(info, R.id.btn_delete_account);
        ok(dialog(info, R.string.do_you_confirm_to_delete_your_account));
        DeviceNameDialog password = waitFor(() -> (DeviceNameDialog) info.getSupportFragmentManager().findFragmentByTag("DeviceName"));
        ((EditText) password.getDialog().findViewById(R.id.set_name)).setText("Secret123");
        password.getDialog().findViewById(R.id.dialog_confirm).performClick();
        ok(dialog(info, R.string.acount_delete_successfully));
        next(info, LoginActivity.class);
        assertTrue(info.isFinishing() && main.isFinishing());
        assertEquals("", UserModel.getInstance().getUsername());
        assertTrue(AccountSqlController.getInstance().loadAccounts().isEmpty());
        UserModel.getInstance().saveUserInfo("ann@example.com", "", ""); // rows are read per user
        assertTrue(DeviceSqlController.getInstance().queryDeviceList().isEmpty());
        assertFalse(login("ann@example.com", "Secret123"));
    }

    @Test
    public void languageIsAppliedAndSentToTheServer() throws Exception {
        MainActivity main = startLoggedIn("ann@example.com", "Secret123");
        LanguageActivity language = openMore(main, 2, LanguageActivity.class);
        RecyclerView rows = language.findViewById(R.id.rv_language);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // Deutsch
        shadowOf(language).clickMenuItem(R.id.save);
        ok(dialog(language, R.string.tips));
        waitFor(() -> "GE".equals(server.locale("ann@example.com")));
        assertEquals(3, UserModel.getInstance().getLanguage());
        assertEquals(Locale.GERMANY, Locale.getDefault());
        assertEquals(Locale.GERMANY, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        assertTrue(language.isFinishing());
        assertTrue(main.isFinishing());

        // The app opens anew on More, in the new language.
        MainActivity again = next(language, MainActivity.class);
        assertEquals(3, ((FragmentTabHost) again.findViewById(R.id.main_tab_host)).getCurrentTab());
        assertFalse(SupportFactory.getInstance().isChangeLanguage);
    }

    @Test
    public void aRejectedTokenOnAScreenOrATabClearsTheAccountAndOpensLogin() throws Exception {
        MainActivity main = startLoggedIn("ann@example.com", "Secret123");
        UserModel.getInstance().saveUserInfo("ann@example.com", "Secret123", "no-longer-valid");
        Activity about = openMore(main, 6, AboutActivity.class);
        LoginActivity login = next(about, LoginActivity.class);
        assertEquals("", UserModel.getInstance().getUsername());

        main = logIn(login, "ann@example.com", "Secret123");
        UserModel.getInstance().saveUserInfo("ann@example.com", "Secret123", "no-longer-valid");
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(1); // Groups
        next(main, LoginActivity.class);
        assertEquals("", UserModel.getInstance().getUsername());
    }

    // --- helpers

    private static String message(int code) {
        return ErrorMessages.getInstance().getMessage(code);
    }

    /** Whether the server takes the password, asked with the app's own login request. */
    private static boolean login(String email, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("password", StringUtil.md5Hex(password));
        return ApiRepository.getInstance().login(Signer.signParams(params)).blockingFirst().isSuccess();
    }

    private static void fillRegister(RegisterActivity register, String email, String password, String repeat, String confirm) {
        type(register, R.id.register_user_email, email);
        type(register, R.id.register_user_pwd, password);
        type(register, R.id.register_user_re_pwd, repeat);
        type(register, R.id.register_confirm_user_email, confirm);
        tap(register.findViewById(R.id.register_btn));
    }

    /** The showing dialog with that title, once it is up. */
    private static AlertDialog dialog(Activity activity, int titleRes) throws Exception {
        String title = activity.getString(titleRes);
        return waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
        });
    }

    /** Presses the dialog's positive button; the press is handled on the main looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The error line under a CustomEditText. */
    private static String errorOf(Activity activity, int customEditTextId) {
        ViewGroup field = activity.findViewById(customEditTextId);
        return ((TextView) field.getChildAt(1)).getText().toString();
    }

    /** Opens the More tab and taps its row; the screen the row opens, if any. */
    private static <A extends Activity> A openMore(MainActivity main, int row, Class<A> screen) throws Exception {
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("More").getView().findViewById(R.id.more_rv);
        rows.scrollToPosition(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root_view).performClick();
        return screen == null ? null : next(main, screen);
    }

    /** Opens the saved accounts under the login name with its arrow. */
    private static RecyclerView dropList(LoginActivity login) {
        ViewGroup row = (ViewGroup) ((ViewGroup) login.findViewById(R.id.login_username)).getChildAt(0);
        View arrow = row.getChildAt(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            arrow.performClick();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return popup.getContentView().findViewById(R.id.account_popup_rv);
    }

    /** An account on the server, made with the app's own sign-up request. */
    private static void signUp(String email, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("password", StringUtil.md5Hex(password));
        ApiRepository.getInstance().signUp(Signer.signParams(params)).blockingFirst();
    }

    private static MainActivity logIn(LoginActivity login, String email, String password) throws Exception {
        type(login, R.id.login_username, email);
        type(login, R.id.login_password, password);
        tap(login.findViewById(R.id.login_btn));
        return next(login, MainActivity.class);
    }

    /** Checks the prompt the screen raised and answers it with a grant. */
    private static void answerPermissions(Activity activity, int requestCode, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(permission));
        shadowOf(activity).getNextStartedActivity(); // the system's prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Delivered as the system does, which also ends the pending request.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, result);
    }

    /** A finger tap: a view that is not clickable ignores it, as on a phone. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
