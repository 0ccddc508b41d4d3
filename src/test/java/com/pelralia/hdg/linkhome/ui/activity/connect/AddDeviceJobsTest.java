package com.pelralia.hdg.linkhome.ui.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.netbean.SmartDevice;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.widget.edit.CustomEditText;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Adding a device from the device list: the Wi-Fi account, the SmartLink search against the device
 * stand-in on 127.0.0.2, and moving an offline device to the current Wi-Fi. SmartLink goes to a free
 * loopback port of this run.
 */
public class AddDeviceJobsTest extends AppTestCase {

    /**
     * Handed to the shadow WifiInfo in joinWifi; no test here reads it back.
     */
    private static final String BSSID = "a4:2b:b0:11:22:33";

    private DeviceStandIn device;
    /**
     * Read when JUnit builds the instance, which it does once per test, so each test restores the
     * broadcast address that was set before it ran; null when the property was unset.
     */
    private final String broadcast = System.getProperty("linkhome.lan.broadcast");

    @BeforeClass
    public static void freeSmartLinkPort() throws Exception {
        // Binding to port 0 lets the system choose an unused loopback port; try-with-resources
        // closes the socket at once, so the number is free for SmartLink rather than held.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Set once for the whole class, before any test starts the app.
            System.setProperty("linkhome.smartlink.port", String.valueOf(free.getLocalPort()));
        }
    }

    @AfterClass
    public static void defaultSmartLinkPort() {
        // Without the property, later test classes use whatever port the app picks on its own.
        System.clearProperty("linkhome.smartlink.port");
    }

    @After
    public void deviceOff() {
        // Tests that never call deviceOn, such as the timeout search, leave device null.
        if (device != null) {
            device.close();
        }
        // Restored only when a value existed before the test; deviceOn overwrites it with
        // 127.0.0.2.
        if (broadcast != null) {
            System.setProperty("linkhome.lan.broadcast", broadcast);
        }
    }

    /** A device stand-in with this last MAC byte on 127.0.0.2, where the LAN broadcasts go. */
    private void deviceOn(int macByte) throws Exception {
        System.setProperty("linkhome.lan.broadcast", "127.0.0.2");
        // The six bytes form the MAC: 0x02, four zeros, then macByte, so 0x07 gives 020000000007
        // as the search test expects; 0x1234 is the 4660 authCode the re-connect test registers.
        device = new DeviceStandIn(InetAddress.getByName("127.0.0.2"),
                new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, (byte) macByte}, (byte) 0xD1, 0x1234);
    }

    /** The phone is on the Wi-Fi HomeNet; the system announces the connection. */
    private static void joinWifi() {
        // Both the WifiManager info (the SSID source) and the active network are set before the
        // broadcast, so anything reacting to it finds them in place.
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID(BSSID);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Sent sticky, so a receiver registered after this call, such as one in an activity
        // started later, still gets the last connectivity intent.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void tap(Activity activity, int viewId) {
        click(activity, viewId);
        // idle runs every task already due without moving the looper clock, so work posted by the
        // click is done before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass for the app's timers and for the stand-ins' answers. */
    private static <T> T after(int seconds, Callable<T> condition) throws Exception {
        // Two tries per second: after(10, ...) makes 20 tries, moving the looper 10 s in all with
        // about 0.8 s of real sleep between them.
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(40);
            T value = condition.call();
            // Null and Boolean.FALSE both mean not yet; any other value, including TRUE, ends the
            // wait and is returned, so a condition can yield either a flag or the object it found.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("not within " + seconds + " s");
    }

    /** The dialog with this title, once it shows. */
    private static Callable<AlertDialog> shown(int titleId) {
        // The title is resolved once; only the latest dialog is checked, so a newer dialog with
        // another title hides an older matching one.
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        return () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // contentEquals compares the shadow's CharSequence title by its characters.
            return dialog != null && dialog.isShowing() && title.contentEquals(shadowOf(dialog).getTitle()) ? dialog : null;
        };
    }

    private static void ok(AlertDialog dialog) {
        // The positive button is clicked directly on the dialog; the idle that follows runs
        // whatever the listener posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Exact specs give the list a fixed 1000 by 2000 area, and the layout pass makes the
        // layout manager bind rows; without it findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Null for a position with no bound row.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The user taps the offline socket and agrees to switch its Wi-Fi. */
    private ReConnectActivity openReConnect(MainActivity main, RecyclerView list) throws Exception {
        // Only an offline device's row asks the Switch_Wifi question; confirming it starts the
        // re-connect screen that next returns.
        row(list, 0).findViewById(R.id.root_view).performClick();
        ok(waitFor(shown(R.string.Switch_Wifi)));
        return next(main, ReConnectActivity.class);
    }

    private AddWifiAccountActivity openAddDevice(MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(0);
        // Tab fragments arrive through posted transactions, so the Devices fragment must exist
        // before its add button can be tapped.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Devices"));
        tap(main, R.id.layout_add_member);
        return next(main, AddWifiAccountActivity.class);
    }

    private ConnectNewActivity openSearch(String email) throws Exception {
        // Wi-Fi is joined before the account screen opens because that screen fills the SSID from
        // the current connection.
        joinWifi();
        AddWifiAccountActivity account = openAddDevice(startLoggedIn(email, "Secret123"));
        type(account, R.id.connect_wifi_pwd, "wifi-pass");
        tap(account, R.id.save);
        ConnectNewActivity search = next(account, ConnectNewActivity.class);
        // Tapped last, so callers get a search that is already running.
        tap(search, R.id.search_btn);
        return search;
    }

    @Test
    public void wifiAccountTakesTheCurrentNetworkAndNeedsAPassword() throws Exception {
        joinWifi();
        AddWifiAccountActivity account = openAddDevice(startLoggedIn("ann@example.com", "Secret123"));
        View next = account.findViewById(R.id.save);
        // The SSID comes from joinWifi; the password starts empty, so Next is not clickable yet.
        assertEquals("HomeNet", ((CustomEditText) account.findViewById(R.id.connect_wifi_sid)).getText());
        assertFalse(next.isClickable());
        // The trailing space is deliberate: the extras below show the password passes on
        // unchanged.
        type(account, R.id.connect_wifi_pwd, "wifi pass ");
        assertTrue(next.isClickable());

        tap(account, R.id.save);
        // Waited for, as the start may be posted after the click.
        Intent search = waitFor(() -> shadowOf(account).getNextStartedActivity());
        assertEquals(ConnectNewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("HomeNet", search.getStringExtra("wifi_account"));
        assertEquals("wifi pass ", search.getStringExtra("wifi_password"));
    }

    @Test
    public void searchListsTheAnsweringDeviceAndAnUnansweredLockFailsTheAdd() throws Exception {
        // Last MAC byte 0x07, so the search must list 020000000007.
        deviceOn(0x07);
        ConnectNewActivity search = openSearch("bob@example.com");
        RecyclerView list = search.findViewById(R.id.rv_connect_data);
        // Up to 10 s of looper time until exactly one row shows.
        after(10, () -> list.getAdapter().getItemCount() == 1);
        assertTrue(SmartDevice.getInstance().contain("020000000007"));
        assertEquals("Socket", ((TextView) row(list, 0).findViewById(R.id.choose_device_name)).getText().toString());

        // The user ends the search and connects the device found.
        tap(search, R.id.search_delete);
        // The latest dialog is the end-search confirmation that the delete button opened.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Ticking the row's checkbox chooses the device; only then does the connect button become
        // clickable.
        row(list, 0).findViewById(R.id.choose_device_cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.findViewById(R.id.connect_btn).isClickable());
        tap(search, R.id.connect_btn);

        // The lock frame is one of the app's hidden payloads: no device answers it, so after its
        // three tries the add fails and nothing is stored.
        AlertDialog failed = after(40, shown(R.string.add_failed));
        assertNull(DeviceCollection.getInstance().getDevice(NetUtil.macBytesToLong(device.getMac())));
        ok(failed);
        tap(search, R.id.cancel_btn);
        // Cancel after the failure closes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchWithNoDeviceAnsweringEndsInTheTimeout() throws Exception {
        ConnectNewActivity search = openSearch("cid@example.com");
        // The search lasts 46 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // No dialog may show at 45 s; with the 2 s below, the failure must appear between 45 and
        // 47 s.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog failed = waitFor(shown(R.string.adding_device_faild));
        // The list stays empty, and confirming the dialog finishes the screen.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_connect_data)).getAdapter().getItemCount());
        ok(failed);
        assertTrue(search.isFinishing());
    }

    @Test
    public void reConnectMovesAnOfflineDeviceToTheCurrentWifi() throws Exception {
        // The account already holds a socket, which starts on the LAN.
        Map<String, String> params = new HashMap<>();
        // The server gets the MD5 hex of the password, in a map signed by Signer; blockingFirst
        // waits for the reply.
        params.put("username", "dan@example.com");
        params.put("password", StringUtil.md5Hex("Secret123"));
        String token = ApiRepository.getInstance().signUp(Signer.signParams(params)).blockingFirst().getData().getToken();
        // The same map carries the device request, so the sign-up fields are cleared first.
        params.clear();
        params.put("token", token);
        params.put("macAddress", "020000000009");
        params.put("deviceType", "D1");
        params.put("companyCode", "02");
        params.put("authCode", String.valueOf(0x1234));
        params.put("deviceName", "Lamp");
        params.put("imageName", "");
        params.put("reset", "true");
        ApiRepository.getInstance().editDeviceReset(Signer.signParams(params)).blockingFirst();
        // 0x09 matches the registered MAC 020000000009.
        deviceOn(0x09);
        long mac = NetUtil.macBytesToLong(device.getMac());
        joinWifi();
        MainActivity main = startLoggedIn("dan@example.com", "Secret123");
        // Up to 20 s for the LAN search to mark the socket online.
        WifiDevice socket = after(20, () -> {
            WifiDevice d = DeviceCollection.getInstance().getDevice(mac);
            return d != null && d.isUdpOnline() ? d : null;
        });

        // The socket leaves for another Wi-Fi: its heartbeats go unanswered (its address keeps them,
        // as a LAN would, instead of looping them back to the app). Moving it fails while it is away.
        device.close();
        // Nulled so the @After hook does not close it again.
        device = null;
        RecyclerView list = main.findViewById(R.id.member_recycler_view);
        // Created unbound so address reuse can be switched on before bind, which Java needs for it
        // to take effect.
        try (DatagramSocket away = new DatagramSocket(null)) {
            away.setReuseAddress(true);
            // The LAN port comes from the linkhome.lan.port property.
            away.bind(new InetSocketAddress("127.0.0.2", Integer.getInteger("linkhome.lan.port")));
            // Up to 60 s of unanswered heartbeats before the socket counts as offline.
            after(60, () -> !socket.isOnline());
            ReConnectActivity reConnect = openReConnect(main, list);
            // The SSID is filled from joinWifi; the password is empty on this first attempt.
            assertEquals("HomeNet", ((CustomEditText) reConnect.findViewById(R.id.connect_wifi_sid)).getText());
            assertTrue(((CustomEditText) reConnect.findViewById(R.id.connect_wifi_pwd)).isEmpty());
            type(reConnect, R.id.connect_wifi_pwd, "wifi-pass");
            tap(reConnect, R.id.save);
            // The user leaves the app while it connects, and comes back after the minute is up.
            Instrumentation system = new Instrumentation();
            // Paused, saved and stopped as the system would when the user leaves.
            system.callActivityOnPause(reConnect);
            system.callActivityOnSaveInstanceState(reConnect, new Bundle());
            system.callActivityOnStop(reConnect);
            // 62 s passes on the looper while the screen is stopped, just past the minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
            system.callActivityOnRestart(reConnect);
            system.callActivityOnStart(reConnect);
            system.callActivityOnResume(reConnect);
            // The failure dialog is expected once the screen is back in front.
            ok(waitFor(shown(R.string.switch_wifi_failed)));
            reConnect.onBackPressed();
        }

        // Once it is in HomeNet's reach, SmartLink moves it there (with the password kept for
        // HomeNet) and the LAN search finds it again.
        deviceOn(0x09);
        ReConnectActivity reConnect = openReConnect(main, list);
        // The password typed in the failed attempt is offered again.
        assertEquals("wifi-pass", ((CustomEditText) reConnect.findViewById(R.id.connect_wifi_pwd)).getText());
        tap(reConnect, R.id.save);
        // Up to 20 s for SmartLink and the LAN search to report success.
        AlertDialog done = after(20, shown(R.string.swich_wifi_successfully));
        assertTrue(socket.isUdpOnline());
        ok(done);
        assertTrue(reConnect.isFinishing());
    }
}
