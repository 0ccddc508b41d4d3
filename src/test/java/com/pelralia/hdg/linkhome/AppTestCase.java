/*
 * Base for Robolectric tests that drive the app's screens end to end. Each test starts with the
 * app's singletons cleared, permissions granted and a CommunicationService created and registered
 * for binding. It ends with the main looper drained and both the service and the server stopped.
 * Tests move between screens with next, which waits for the activity the last one started, act
 * through type and click, and use startToLogin or startLoggedIn to reach the usual first screens.
 */
package com.pelralia.hdg.linkhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.errormsg.ErrorMessages;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerSqlController;
import com.pelralia.hdg.linkhome.model.controller.wifi.WifiSqlController;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.storage.collection.DGMapController;
import com.pelralia.hdg.linkhome.storage.dao.AccountSqlController;
import com.pelralia.hdg.linkhome.communication.service.CommunicationService;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.stub.VendorServer;
import com.pelralia.hdg.linkhome.ui.activity.LoginActivity;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.activity.SplashActivity;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app from SplashActivity against the stand-in vendor server on the free loopback port that
 * pom.xml gives linkhome.api.url. Screens are followed the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected VendorServer server;
    protected CommunicationService service;

    @Before
    public void startServer() throws Exception {
        // The app's singletons keep the context and database of the application they were made in.
        UserModel.instance = null;
        AccountSqlController.instance = null;
        DeviceSqlController.instance = null;
        GroupSqlController.instance = null;
        TimerSqlController.instance = null;
        WifiSqlController.instance = null;
        DGMapController.instance = null;
        ErrorMessages.instance = null;
        SupportFactory.instance = null;
        ActivityStack.getInstance();
        // Drops activities left on the stack by an earlier test.
        ActivityStack.getActivityStack().clear();
        server = new VendorServer(URI.create(System.getProperty("linkhome.api.url")).getPort());
        server.start();
        // Granted up front so storage and location code runs without permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric, the host, hands the created service to the activities that bind it.
        service = Robolectric.setupService(CommunicationService.class);
        // Binding CommunicationService then yields this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CommunicationService.class), service.onBind(null));
    }

    @After
    public void stopServer() {
        // Lets ButterKnife's click debouncer re-arm before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        service.onDestroy();
        server.stop();
    }

    /** Runs the main looper (and its delayed posts) until the condition gives a non-null, non-false value. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        // Fifteen seconds of real time. Each round moves the looper clock 100 ms, so delayed posts
        // fall due much sooner than that.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            // A Callable<Boolean> must return true: false and null keep it waiting, while any
            // other value ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A short real sleep lets background threads, such as network replies, post their
            // results.
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity that {@code from} starts, checks its class and opens it. */
    protected static <A extends Activity> A next(Activity from, Class<A> expected) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start;
        // null means none yet.
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the started intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int customEditTextId, String text) {
        CustomEditText field = activity.findViewById(customEditTextId);
        // Fails with an assertion when the id is not on this screen.
        assertNotNull(field);
        field.setText(text);
    }

    protected static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        assertNotNull(view);
        view.performClick();
    }

    protected static LoginActivity startToLogin() throws Exception {
        // Fails unless the splash screen goes on to Login.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    /** A new user signs up through the app's sign-up request, logs in on the login screen and lands on Main. */
    protected MainActivity startLoggedIn(String email, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", email);
        // The sign-up request sends the password's MD5 hex, while the login screen is given the
        // plain text.
        params.put("password", StringUtil.md5Hex(password));
        // blockingFirst waits for the server's reply, so the account exists before the login
        // screen is used.
        ApiRepository.getInstance().signUp(Signer.signParams(params)).blockingFirst();
        LoginActivity login = startToLogin();
        type(login, R.id.login_username, email);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        // Succeeds only when login starts MainActivity.
        return next(login, MainActivity.class);
    }
}
