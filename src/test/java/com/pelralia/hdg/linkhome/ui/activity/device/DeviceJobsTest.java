package com.pelralia.hdg.linkhome.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckBox;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetBean;
import com.pelralia.hdg.linkhome.ui.widget.dialog.DeviceNameDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.countdown.CountDownDialog;
import com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn.MaxOnDialog;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerSqlController;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment;
import com.pelralia.hdg.linkhome.ui.widget.dialog.program.TimerConflictDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;
import com.pelralia.hdg.linkhome.stub.WorkServerStandIn;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.activity.UserReportActivity;
import com.pelralia.hdg.linkhome.ui.fragment.DeviceFragment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device jobs, run from the splash screen against the stand-in vendor server and
 * a stand-in device on 127.0.0.2 (the LAN search is pointed at it).
 */
public class DeviceJobsTest extends AppTestCase {

    private static final String MAC_A = "020000000001", MAC_B = "020000000002";
    private DeviceStandIn device;
    /**
     * Made by workServer and closed after each test.
     */
    private WorkServerStandIn work;
    /**
     * Set by detailOf(MainActivity) so backToDetail can drive the same activity's lifecycle.
     */
    private ActivityController<DeviceDetailActivity> detailScreen;

    @Before
    public void lanOnLoopback() {
        System.setProperty("linkhome.lan.broadcast", "127.0.0.2");
    }

    @After
    public void closeDevice() throws Exception {
        if (device != null) device.close();
        if (work != null) work.close();
        System.setProperty("linkhome.lan.broadcast", "127.0.0.1");
        System.clearProperty("linkhome.workserver.host");
        System.clearProperty("linkhome.workserver.port");
    }

    /** The work server stand-in, relaying to the given devices, is the app's work server. */
    private void workServer(DeviceStandIn... devices) throws Exception {
        work = new WorkServerStandIn(InetAddress.getByName("127.0.0.1"), 0, devices);
        System.setProperty("linkhome.workserver.host", "127.0.0.1");
        System.setProperty("linkhome.workserver.port", String.valueOf(work.getPort()));
    }

    /** Drops a process-wide singleton that an earlier test's application made. */
    private static void fresh(Class<?> singleton) throws Exception {
        // The static field must be named instance exactly, or getDeclaredField throws
        // NoSuchFieldException.
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        // Static field, so null is set with a null target.
        f.set(null, null);
    }

    /**
     * The phone has its storage mounted and is on Wi-Fi (the connectivity broadcast the app
     * listens to), then a new user logs in.
     */
    private MainActivity loggedIn(String email) throws Exception {
        // Storage is marked mounted before the FileStorage singleton is dropped, so an instance
        // made afterwards is made with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fresh(FileStorage.class);
        Application app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast so receivers reading it see Wi-Fi; this
        // plain broadcast reaches only receivers registered now.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return startLoggedIn(email, "Secret123");
    }

    /** A device stand-in on the LAN, and the device in the user's list through the add-device request. */
    private void add(String mac, int type, String name, boolean onLan) throws Exception {
        if (onLan) {
            byte[] bytes = new byte[6];
            // Each pair of hex digits becomes one byte: "020000000001" gives {0x02, 0, 0, 0, 0,
            // 0x01}.
            for (int i = 0; i < 6; i++) bytes[i] = (byte) Integer.parseInt(mac.substring(2 * i, 2 * i + 2), 16);
            device = new DeviceStandIn(InetAddress.getByName("127.0.0.2"), bytes, (byte) type, 0x1234);
        }
        Map<String, String> p = new HashMap<>();
        // The token comes from UserModel, so add must run after a login.
        p.put("token", UserModel.getInstance().getToken());
        p.put("macAddress", mac);
        p.put("authCode", String.valueOf(0x1234));
        p.put("imageName", "");
        p.put("deviceName", name);
        p.put("companyCode", "02");
        // Two upper-case hex digits: 0xD1 is sent as D1 and 0xF2 as F2.
        p.put("deviceType", String.format("%02X", type));
        p.put("lastOperation", "0");
        p.put("cityId", "2950159");
        p.put("zoneId", "UTC");
        p.put("gmtOffset", "0");
        p.put("latitude", "52.52");
        p.put("longtitude", "13.40");
        // The request adds the device to this user's list; the test stops here unless the server
        // reports success.
        assertTrue(ApiRepository.getInstance().editDeviceReset(Signer.signParams(p)).blockingFirst().isSuccess());
    }

    private static Map<String, String> token() {
        // A signed map with only the token, the form the list, order and device queries below
        // take.
        Map<String, String> p = new HashMap<>();
        p.put("token", UserModel.getInstance().getToken());
        return Signer.signParams(p);
    }

    private static DeviceFragment devices(MainActivity main) {
        return (DeviceFragment) main.getSupportFragmentManager().findFragmentByTag("Devices");
    }

    private static RecyclerView rows(DeviceFragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.member_recycler_view);
        // Exact 1080 by 1920 specs and a layout pass bind the rows; since each call lays out
        // again, later adapter changes show up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static List<String> shown(DeviceFragment list) {
        RecyclerView rv = rows(list);
        List<String> names = new ArrayList<>();
        // Only laid-out children count, in screen order, each as name and state joined by one
        // space, so a lamp that is off reads "Lamp Off".
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.member_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.member_state)).getText());
        }
        return names;
    }

    private static View row(DeviceFragment list, String name) {
        RecyclerView rv = rows(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.member_name)).getText().toString().equals(name)) {
                return rv.getChildAt(i);
            }
        }
        // No child with exactly that name; callers either wait for a non-null row or use the null
        // in their conditions.
        return null;
    }

    /**
     * A tap, then the main thread runs. ButterKnife takes one click per main-loop turn; a view that
     * leaves its window on the click (a popup entry) keeps the re-enabling post until it is shown
     * again, so the turn is completed here.
     */
    private static void tap(View view) throws Exception {
        // performClick returns false for a view with no click listener, so tapping a dead view
        // fails the test here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // enabled is a static field shared by every DebouncingOnClickListener, so setting it true
        // frees the next tap on any view.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Opens the list's overflow menu and taps the entry with the given id. */
    private static void menu(View more, int position) throws Exception {
        // position is an index among the popup's laid-out rows, passed straight to tapPopupEntry.
        tap(more);
        tapPopupEntry(position);
    }

    /** Taps the entry at this position of the overflow menu on screen. */
    private static void tapPopupEntry(int position) throws Exception {
        // The popup most recently shown by the application; menu and detailMenu open it just
        // before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.more_popup_rv);
        // measure(0, 0) is UNSPECIFIED both ways; the fixed layout that follows creates the item
        // rows getChildAt reads.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        tap(items.getChildAt(position).findViewById(R.id.root_view));
    }

    @Test
    public void deviceListMergesTheCloudListWithTheLanAndKeepsTheManualOrder() throws Exception {
        MainActivity main = loggedIn("list@example.com");
        add(MAC_A, 0xD1, "Lamp", true);
        add(MAC_B, 0xD1, "Heater", false);
        // A newer D1 version on the server; the lamp must first report its own 1.0 before the
        // update button can show.
        server.publishFirmware("D1", "2.0", "http://127.0.0.1/fw.bin");
        DeviceFragment list = devices(main);
        list.onRefresh();
        waitFor(() -> shown(list).equals(Arrays.asList("Lamp Off", "Heater Offline")));
        // Kept to compare with the object the restarted app loads.
        WifiDevice lamp = DeviceCollection.getInstance().getDevices().get(0);
        waitFor(() -> "1.0".equals(lamp.getSoftwareVersion()));
        list.onRefresh();
        waitFor(() -> list.getView().findViewById(R.id.firm_update).getVisibility() == View.VISIBLE);

        // manual order: drag the lamp below the heater, done; read back after a restart
        menu(list.getView().findViewById(R.id.more_function), 2);
        ((com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter) rows(list).getAdapter()).onItemMove(0, 1);
        // sort_complete ends sorting; the wait polls the server until the custom order it stored
        // is non-empty.
        tap(list.getView().findViewById(R.id.sort_complete));
        waitFor(() -> !ApiRepository.getInstance().getDeviceCustomOrder(token()).blockingFirst().getData().isEmpty());
        // Detaching the DAO's cached entities makes the rebuilt activity load new WifiDevice
        // objects, which the check below confirms by identity.
        BaseApplication.getInstance().getDaoSession().getWifiDeviceDao().detachAll(); // the app starts again
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity restarted = app.get();
        DeviceFragment again = devices(restarted);
        // The restarted list follows the server's custom order, heater first.
        waitFor(() -> shown(again).equals(Arrays.asList("Heater Offline", "Lamp Off")));
        assertTrue(DeviceCollection.getInstance().getDevice(lamp.getMacAddressLong()) != lamp);

        // auto sort restored
        menu(again.getView().findViewById(R.id.more_function), 1);
        // A refresh after choosing auto order brings the lamp back to the top.
        again.onRefresh();
        waitFor(() -> shown(again).equals(Arrays.asList("Lamp Off", "Heater Offline")));

        // back from the background and sorting, a row swiped sideways stays in the list
        app.pause().stop().restart().start().resume();
        menu(again.getView().findViewById(R.id.more_function), 2);
        RecyclerView rows = rows(again);
        // The vertical middle of the first row.
        float y = rows.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A horizontal drag from x 20 to 1020: ten moves 100 px apart timed t+12 to t+102 ms, then
        // the lift at t+110 ms.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 120; x <= 1020; x += 100) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 1020, y, 0));
        // 2 s lets any swipe or removal animation end before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aSocketAndACurtainAreSwitchedAndShowWhatTheDeviceReports() throws Exception {
        MainActivity main = loggedIn("switch@example.com");
        add(MAC_A, 0xD1, "Socket", true);
        DeviceFragment list = devices(main);
        list.onRefresh();
        waitFor(() -> shown(list).equals(Arrays.asList("Socket Off")));
        // A tap on an online socket's row sends on/off and shows a waiting dialog.
        tap(row(list, "Socket").findViewById(R.id.root_view));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the app waits for the device
        waitFor(() -> heard()); // the on/off frame as the code builds it
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast())); // no answer to the hidden on/off payload
        // With no reply the row keeps the last state the device reported.
        assertEquals(Arrays.asList("Socket Off"), shown(list));
        device.setPowerOn(1, true); // switched at the socket itself, which reports it
        waitFor(() -> shown(list).equals(Arrays.asList("Socket On")));

        // a curtain away from this LAN, reached through the work server
        try (DeviceStandIn curtain = new DeviceStandIn(InetAddress.getByName("127.0.0.3"), new byte[]{2, 0, 0, 0, 0, 3}, (byte) 0xF2, 0x1234)) {
            workServer(curtain);
            add("020000000003", 0xF2, "Curtain", false);
            list.onRefresh();
            // A non-null work server address shows the app has found the work server; the row
            // shows after the refresh.
            waitFor(() -> WorkServerManager.getInstance().getWorkServerAddress() != null && row(list, "Curtain") != null);
            tap(row(list, "Curtain").findViewById(R.id.member_curtain_stop));
            // The stop button turns to its pressed image.
            waitFor(() -> shadowOf(((ImageView) row(list, "Curtain").findViewById(R.id.member_curtain_stop)).getDrawable())
                    .getCreatedFromResId() == R.mipmap.blind_move_stop_pre);
            // Cleared so the earlier "Failed" toast cannot satisfy the next wait.
            ShadowToast.reset();
            tap(row(list, "Curtain").findViewById(R.id.member_curtain_up));
            waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The user's devices as the server lists them (the app's own request). */
    private static DeviceNetBean onServer(String mac) {
        // Each call asks the server again and searches the list in order; null means it no longer
        // lists that MAC.
        for (DeviceNetBean d : ApiRepository.getInstance().getDevices(token()).blockingFirst().getData()) {
            if (d.getMacAddress().equals(mac)) return d;
        }
        return null;
    }

    /** Taps an entry of the detail screen's overflow menu. */
    private static void detailMenu(BaseActivity detail, int position) throws Exception {
        // The toolbar's more item opens the same kind of popup as the list, so tapPopupEntry
        // reaches its rows.
        shadowOf(detail).clickMenuItem(R.id.more);
        tapPopupEntry(position);
    }

    @Test
    public void theDetailScreenRenamesSetsIconsCountdownMaxOnAndDeletes() throws Exception {
        MainActivity main = loggedIn("detail@example.com");
        add(MAC_A, 0xD1, "Lamp", true);
        workServer(device);
        DeviceFragment list = devices(main);
        list.onRefresh();
        // Two refreshes: after the first the work server address is known, after the second the
        // lamp is listed with TCP online too.
        waitFor(() -> WorkServerManager.getInstance().getWorkServerAddress() != null);
        list.onRefresh();
        waitFor(() -> shown(list).equals(Arrays.asList("Lamp Off")) && lampOnDevice().isTcpOnline());
        tap(row(list, "Lamp").findViewById(R.id.member_detail));
        DeviceDetailActivity detail = next(main, DeviceDetailActivity.class);

        // rename
        tap(detail.findViewById(R.id.detail_name));
        // The rename dialog is a fragment found by its tag.
        DeviceNameDialog name = (DeviceNameDialog) detail.getSupportFragmentManager().findFragmentByTag("ChangeName");
        ((EditText) name.getDialog().findViewById(R.id.set_name)).setText("Desk lamp");
        tap(name.getDialog().findViewById(R.id.dialog_confirm));
        // The new name is checked on the server, then on screen.
        waitFor(() -> "Desk lamp".equals(onServer(MAC_A).getDeviceName()));
        assertEquals("Desk lamp", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());

        // an icon from the built-in list: it is uploaded and set on the server
        tap(detail.findViewById(R.id.detail_icon));
        // Item 2 of the icon choice opens the built-in icon screen for a result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Robolectric does not run started activities, so the icon screen is built from the
        // captured intent, and its result is handed back with receiveResult.
        DeviceIconActivity icons = Robolectric.buildActivity(DeviceIconActivity.class, pick).setup().get();
        RecyclerView grid = icons.findViewById(R.id.icon_recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        shadowOf(icons).clickMenuItem(R.id.save);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        waitFor(() -> !TextUtils.isEmpty(onServer(MAC_A).getImageName()));
        // Kept so the gallery step can show the name changed.
        String builtIn = onServer(MAC_A).getImageName();

        // a picture from the gallery, cropped (the crop app writes its output) and uploaded
        tap(detail.findViewById(R.id.detail_icon));
        // Item 1 opens the gallery; after its result the app asks for a crop.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The app names the crop output in EXTRA_OUTPUT; a 250 by 250 PNG written there plays the
        // crop app's part.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        // Done once the server holds a name other than the built-in icon's.
        waitFor(() -> !builtIn.equals(onServer(MAC_A).getImageName()));
        String picture = onServer(MAC_A).getImageName();
        // on a phone without the file, the icon loader fetches it from the server
        FileStorage.getInstance().deleteIconFile(picture);
        list.onRefresh();
        waitFor(() -> rows(list) != null && FileStorage.getInstance().getIconFile(picture) != null);

        // countdown: the hidden countdown payload goes out and gets no answer, so nothing is saved
        ShadowToast.reset();
        tap(detail.findViewById(R.id.detail_countdown_info));
        CountDownDialog countdown = (CountDownDialog) detail.getSupportFragmentManager().findFragmentByTag("countdown");
        ((WheelPicker) countdown.getDialog().findViewById(R.id.countdown_wheel_minute)).setSelectedItemPosition(30, false);
        // Confirms the countdown with the minute wheel at position 30.
        tap(countdown.getDialog().findViewById(R.id.dialog_confirm));
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));

        // max-on 15 min, then off
        tap(detail.findViewById(R.id.detail_max_on_time));
        MaxOnDialog maxOn = (MaxOnDialog) detail.getSupportFragmentManager().findFragmentByTag("maxOn");
        ((WheelPicker) maxOn.getDialog().findViewById(R.id.max_on_wheel)).setSelectedItemPosition(3, false);
        // Wheel position 3 is expected to give 900 s, the 15 minutes checked below, with the
        // switch shown as on.
        tap(maxOn.getDialog().findViewById(R.id.dialog_confirm));
        waitFor(() -> lampOnDevice().getSocketStates().getMaxOnSeconds() == 900
                && shadowOf(((ImageButton) detail.findViewById(R.id.detail_max_on_switch)).getDrawable())
                        .getCreatedFromResId() == R.mipmap.switch_on);
        // The switch turns max-on off again, down to 0 s.
        tap(detail.findViewById(R.id.detail_max_on_switch));
        waitFor(() -> lampOnDevice().getSocketStates().getMaxOnSeconds() == 0);

        // delete
        detailMenu(detail, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Entry 3 of the detail menu asks to delete; the confirmed delete finishes the screen.
        waitFor(() -> detail.isFinishing());
        // The server no longer lists the MAC.
        assertEquals(null, onServer(MAC_A));
    }

    /** The device heard a frame with this body after the header (the on/off frame's is empty: its payload is hidden). */
    private boolean heard(byte... body) {
        // Frames are compared after a 16-byte header, so an empty body matches a frame of exactly
        // 16 bytes; a heard frame shorter than 16 bytes makes copyOfRange throw.
        for (byte[] f : device.heard()) {
            if (Arrays.equals(Arrays.copyOfRange(f, 16, f.length), body)) return true;
        }
        return false;
    }

    private static WifiDevice lampOnDevice() {
        // Looked up by MAC_A as a long, the collection's key.
        return DeviceCollection.getInstance().getDevice(NetUtil.macToLong(MAC_A));
    }

    /** The detail screen of a socket that is on the LAN and on the work server. */
    private DeviceDetailActivity detailOf(String email, int type) throws Exception {
        // The list is built first, so the lamp is online on the LAN and the work server before its
        // detail screen opens.
        return detailOf(listWith(email, type));
    }

    private DeviceDetailActivity detailOf(MainActivity main) throws Exception {
        // The started intent is checked, then the screen is built through a controller kept in
        // detailScreen so backToDetail drives this same activity.
        tap(row(devices(main), "Lamp").findViewById(R.id.member_detail));
        Intent intent = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        detailScreen = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        return detailScreen.get();
    }

    /** The device list with a socket "Lamp" that is on the LAN and on the work server. */
    private MainActivity listWith(String email, int type) throws Exception {
        MainActivity main = loggedIn(email);
        add(MAC_A, type, "Lamp", true);
        DeviceFragment list = devices(main);
        list.onRefresh();
        // found on the LAN first: once the work server reports it online, its LAN search stops
        waitFor(() -> row(list, "Lamp") != null && lampOnDevice().isUdpOnline());
        workServer(device);
        list.onRefresh();
        // Refreshed once to learn the work server address, then again until the lamp is online
        // over TCP and UDP.
        waitFor(() -> WorkServerManager.getInstance().getWorkServerAddress() != null);
        list.onRefresh();
        waitFor(() -> row(list, "Lamp") != null && lampOnDevice().isTcpOnline() && lampOnDevice().isUdpOnline());
        return main;
    }

    /** The user comes back to the detail screen from the one it opened. */
    private void backToDetail() {
        // Pause and resume only; the tests rely on the resume to show timer changes, and
        // detailScreen must be set by detailOf first.
        detailScreen.pause().resume();
    }

    /** A row of the detail screen's timer list (laid out first), or null. */
    private static View timerRow(RecyclerView timers, int position) {
        // AT_MOST height lets the list size to its rows; a holder whose view lacks root_view, such
        // as a footer, counts as null like a missing one.
        timers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        timers.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = timers.findViewHolderForAdapterPosition(position);
        return holder == null || holder.itemView.findViewById(R.id.root_view) == null ? null : holder.itemView;
    }

    /** The timers the server keeps for the socket's pin (the app's own request). */
    private static List<SocketTimerTask> timersOnServer(int pin) {
        // Pin 1 is the only pin of a plain socket; the outdoor test uses 1 and 2 for its A and B
        // sides.
        Map<String, String> p = new HashMap<>();
        p.put("token", UserModel.getInstance().getToken());
        p.put("macAddress", MAC_A);
        p.put("pin", String.valueOf(pin));
        return ApiRepository.getInstance().getIcloudDevice(Signer.signParams(p)).blockingFirst().getData().getTimer();
    }

    /** Turns a wheel to a position, as a finger does: it settles there and reports it. */
    private static void spin(WheelPicker wheel, int position) {
        // An animated move, as a fling would make.
        wheel.setSelectedItemPosition(position, true);
        // 400 ms of looper time for the animation to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // No frames are drawn here, so computeScroll is driven by hand, twice, to bring the
        // scroller to the target.
        wheel.computeScroll();
        wheel.computeScroll();
    }

    /** Sets a time in the timer screen's dialog (24-hour wheels): page 0 clock, 1 sunrise, 2 sunset. */
    private static void pickTime(DeviceTimerActivity timer, int rowId, String tag, int page, int sign, int third, int fourth) throws Exception {
        // The row opens a dialog found by tag; the four wheels take page, sign, hour and minute in
        // that order, so (0, 1, 8, 0) is clock 08:00 and (2, 1, 0, 0) picks sunset.
        tap(timer.findViewById(rowId));
        BaseDialogFragment dialog = (BaseDialogFragment) timer.getSupportFragmentManager().findFragmentByTag(tag);
        spin(dialog.getDialog().findViewById(R.id.program_timer_first), page);
        spin(dialog.getDialog().findViewById(R.id.program_timer_second), sign);
        spin(dialog.getDialog().findViewById(R.id.program_timer_third), third);
        spin(dialog.getDialog().findViewById(R.id.program_timer_forth), fourth);
        tap(dialog.getDialog().findViewById(R.id.dialog_confirm));
    }

    @Test
    public void timersAreAddedEditedSwitchedAndDeletedOnTheServerAndInTheDatabase() throws Exception {
        // 24-hour format before the screens open, so the hour wheel takes 0 to 23 as pickTime
        // passes it.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        DeviceDetailActivity detail = detailOf("timer@example.com", 0xD1);
        // Sunset must be known before a timer can use it.
        waitFor(() -> lampOnDevice().getLocationInfo() != null && lampOnDevice().getLocationInfo().getSunset() != 0);

        // on at 08:00, off at sunset, Mondays
        detailMenu(detail, 0);
        // Entry 0 of the detail menu opens a new timer.
        DeviceTimerActivity timer = next(detail, DeviceTimerActivity.class);
        assertTrue(timer.findViewById(R.id.rg_repeat_rg).isShown()); // the Once and Everyday boxes
        pickTime(timer, R.id.timer_on, "on", 0, 1, 8, 0);
        pickTime(timer, R.id.timer_off, "off", 2, 1, 0, 0);
        // The off time shows sunset formatted in UTC.
        assertEquals(TimeFormatUtil.formatTimeOfDay(lampOnDevice().getLocationInfo().getSunset(), "UTC"),
                ((TextView) timer.findViewById(R.id.timer_off_time)).getText().toString());
        RecyclerView days = timer.findViewById(R.id.tv_repeat_day);
        // The day row is laid out so its boxes exist as children.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 200);
        for (int day = 1; day < 7; day++) { // every day is ticked at first; Mondays only
            ((CheckBox) days.getChildAt(day).findViewById(R.id.repeat_day)).setChecked(false);
        }
        // Saving finishes the screen once the server accepts.
        tap(timer.findViewById(R.id.btn_save));
        waitFor(() -> timer.isFinishing());
        // Index 0 is the only timer so far.
        SocketTimerTask saved = timersOnServer(1).get(0);
        // On at clock 08:00 (type1 1), off at sunset (type2 3) and only the first day box kept
        // (0x40).
        assertEquals(Arrays.asList(1, 8, 0, 3, 0x40), Arrays.asList(saved.getType1(), saved.getHour1(), saved.getMinute1(),
                saved.getType2(), saved.getRepeatDays1()));
        // The local database stores the timers as JSON text.
        assertTrue(TimerSqlController.getInstance().querySingleTimer(NetUtil.macToLong(MAC_A)).getTimers().contains("\"type2\":3"));

        // edit: on at 07:30
        backToDetail();
        // Back on the detail screen, its timer list shows the saved timer.
        RecyclerView timers = detail.findViewById(R.id.detail_timer_list);
        waitFor(() -> timerRow(timers, 0) != null);
        tap(timerRow(timers, 0).findViewById(R.id.root_view));
        DeviceTimerActivity edit = next(detail, DeviceTimerActivity.class);
        pickTime(edit, R.id.timer_on, "on", 0, 1, 7, 30);
        tap(edit.findViewById(R.id.btn_save));
        // Editing replaces rather than adds: the server still holds one timer, now at hour 7.
        waitFor(() -> timersOnServer(1).get(0).getHour1() == 7);
        assertEquals(1, timersOnServer(1).size());
        backToDetail();

        // a second timer inside the first one's window: the conflict is shown, then saved on request
        detailMenu(detail, 0);
        // 09:00 to 10:00 overlaps the first timer.
        DeviceTimerActivity second = next(detail, DeviceTimerActivity.class);
        pickTime(second, R.id.timer_on, "on", 0, 1, 9, 0);
        pickTime(second, R.id.timer_off, "off", 0, 1, 10, 0);
        tap(second.findViewById(R.id.btn_save));
        // Saving an overlap first shows the conflict dialog, found by tag Conflict; timer_save
        // saves anyway.
        TimerConflictDialog conflict = (TimerConflictDialog) second.getSupportFragmentManager().findFragmentByTag("Conflict");
        tap(conflict.getDialog().findViewById(R.id.timer_save));
        waitFor(() -> timersOnServer(1).size() == 2);
        backToDetail();

        // switched off
        waitFor(() -> timerRow(timers, 1) != null);
        // Row 0's checkbox disables that timer on the server.
        tap(timerRow(timers, 0).findViewById(R.id.cb_timer_enable));
        waitFor(() -> !timersOnServer(1).get(0).isEnabled());

        // deleted from the list's swipe menu
        ((SwipeMenuRecyclerView) timers).smoothOpenRightMenu(1);
        // Row 1 is the 09:00 timer; its swipe menu is left 1 s to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        timerRow(timers, 1).computeScroll(); // the swipe settles open
        tap(((ViewGroup) timerRow(timers, 1).findViewById(R.id.swipe_right)).getChildAt(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete leaves one timer on the server, the 07:00 one.
        waitFor(() -> timersOnServer(1).size() == 1);
        assertTrue(timersOnServer(1).get(0).getHour1() == 7);

        // A one-time timer saved on Tuesday 07:00 in UTC+8 (23:00 UTC the day before) to end on
        // Wednesday 06:00 ends at that local time.
        SocketTimerTask once = new SocketTimerTask();
        // 1704232800000 - 1704150000000 = 82,800,000 ms, 23 hours, the gap from 07:00 one day to
        // 06:00 the next.
        once.setValid1(true);
        once.setType2(1);
        once.setHour2(6);
        once.setRepeatDays2(16);
        assertEquals(1704232800000L, TimerScheduler.getInstance().computeCloseTime(1704150000000L, once, "Asia/Shanghai", 0, 0));
    }

    @Test
    public void theOutdoorSocketKeepsEachPinApart() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // Type 0xD2 lists the lamp as an outdoor socket, so its detail is OutdoorDetailActivity.
        MainActivity main = listWith("outdoor@example.com", 0xD2);
        waitFor(() -> lampOnDevice().getLocationInfo() != null && lampOnDevice().getLocationInfo().getSunset() != 0);
        tap(row(devices(main), "Lamp").findViewById(R.id.member_detail));
        OutdoorDetailActivity outdoor = next(main, OutdoorDetailActivity.class);
        // Pin 1 shows the device name with A added.
        assertEquals("Lamp A", ((TextView) outdoor.findViewById(R.id.socket_name1)).getText().toString());
        // Tapping the second socket's layout brings up pin 2's fragment; both are found by tag.
        tap(outdoor.findViewById(R.id.socket_layout2));
        View pinA = outdoor.getSupportFragmentManager().findFragmentByTag("pin1").getView();
        View pinB = outdoor.getSupportFragmentManager().findFragmentByTag("pin2").getView();

        // B switched: the hidden on/off frame goes out; the switch follows what the device reports for B
        tap(pinB.findViewById(R.id.detail_socket_switch));
        waitFor(() -> heard());
        device.setPowerOn(2, true);
        waitFor(() -> shadowOf(((ImageButton) pinB.findViewById(R.id.detail_socket_switch)).getDrawable())
                .getCreatedFromResId() == R.mipmap.switch_on);
        // Pin A's switch stays off.
        assertEquals(R.mipmap.switch_off, shadowOf(((ImageButton) pinA.findViewById(R.id.detail_socket_switch)).getDrawable())
                .getCreatedFromResId());

        // max-on 15 min on B only
        tap(pinB.findViewById(R.id.detail_max_on_switch));
        // The switch alone sets 900 s on pin 2, read through getSocketState2, and shows it
        // formatted; pin 1 stays at 0.
        waitFor(() -> lampOnDevice().getSocketState2().getMaxOnSeconds() == 900
                && ((TextView) pinB.findViewById(R.id.detail_max_on_time)).getText().toString().equals(TimeFormatUtil.formatHourMinute(900L)));
        assertEquals(0, lampOnDevice().getSocketStates().getMaxOnSeconds());

        // a timer on B: on the server and in the database under pin 2, none on A
        timerRow(pinB.findViewById(R.id.detail_timer_list), 0); // laid out with its footer
        // The add button opens the timer screen for pin B.
        tap(pinB.findViewById(R.id.add_timer));
        DeviceTimerActivity timer = next(outdoor, DeviceTimerActivity.class);
        pickTime(timer, R.id.timer_on, "on", 0, 1, 6, 0);
        pickTime(timer, R.id.timer_off, "off", 0, 1, 7, 0);
        tap(timer.findViewById(R.id.btn_save));
        waitFor(() -> timer.isFinishing());
        // The server lists the timer under pin 2 and none under pin 1; the database keeps it in
        // the second timer list.
        assertEquals(6, timersOnServer(2).get(0).getHour1());
        assertTrue(timersOnServer(1).isEmpty());
        assertTrue(TimerSqlController.getInstance().querySingleTimer(NetUtil.macToLong(MAC_A)).getTimers2().contains("\"hour1\":6"));
    }

    @Test
    public void firmwareIsUpdatedFromTheListAndFromTheDetailScreen() throws Exception {
        MainActivity main = listWith("firmware@example.com", 0xD1);
        server.publishFirmware("D1", "2.0", "http://127.0.0.1:1/fw/socket-2.0.bin");
        DeviceFragment list = devices(main);
        waitFor(() -> "1.0".equals(lampOnDevice().getSoftwareVersion()));
        list.onRefresh();
        View updateAll = list.getView().findViewById(R.id.firm_update);
        waitFor(() -> updateAll.getVisibility() == View.VISIBLE);

        // from the list: the device takes the download path (hidden payload) and reports a failure
        FirmUpdateListActivity batch = updateFromTheList(main, updateAll);
        byte[] path = "\u0024http://127.0.0.1:1/fw/socket-2.0.bin".getBytes(StandardCharsets.UTF_8);
        waitFor(() -> heard(path)); // the download path after its length, as the code builds it
        device.firmwareInstalled("2.0", false);
        waitFor(() -> batch.getString(R.string.update_firmware_failed).equals(
                shadowOf(ShadowDialog.getLatestDialog()).getTitle() == null ? null : shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString()));
        batch.finish();

        // The server's newest is still 2.0 here, as updateFromTheDetailScreen expects.
        updateFromTheDetailScreen(main);

        // from the list again, left while the success animation runs: no dialog opens on it
        server.publishFirmware("D1", "3.0", "http://127.0.0.1:1/fw/socket-3.0.bin");
        // With 3.0 published, the list offers an update again.
        list.onRefresh();
        waitFor(() -> updateAll.getVisibility() == View.VISIBLE);
        FirmUpdateListActivity left = updateFromTheList(main, updateAll);
        // true reports success this time; the screen is finished while its progress bar runs.
        device.firmwareInstalled("3.0", true);
        ProgressBar animation = left.findViewById(R.id.update_progress_bar);
        waitFor(() -> animation.getVisibility() == View.VISIBLE);
        left.finish();
        // Even after the bar reaches 100 on the finished screen, the latest dialog must not carry
        // the success title; String.valueOf turns a null title into the text null, which differs
        // too.
        waitFor(() -> animation.getProgress() == 100);
        assertNotEquals(left.getString(R.string.device_firmware_has_been_updated_successfully),
                String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
    }

    @Test
    public void firmwareOfASocketAwayFromTheLanIsUpdatedThroughTheWorkServer() throws Exception {
        MainActivity main = loggedIn("away@example.com");
        server.publishFirmware("D1", "2.0", "http://127.0.0.1:1/fw/socket-2.0.bin");
        device = new DeviceStandIn(InetAddress.getByName("127.0.0.3"), new byte[]{2, 0, 0, 0, 0, 1}, (byte) 0xD1, 0x1234);
        workServer(device);
        add(MAC_A, 0xD1, "Lamp", false);
        DeviceFragment list = devices(main);
        list.onRefresh();
        waitFor(() -> WorkServerManager.getInstance().getWorkServerAddress() != null && row(list, "Lamp") != null);
        list.onRefresh();
        // Reachable only over TCP through the work server.
        waitFor(() -> lampOnDevice().isTcpOnline());
        updateFromTheDetailScreen(main);
    }

    /** From the detail screen: the version the device reports (0x62), the server's newer one, update, result. */
    /** The list's "update all": the first device chosen, the update confirmed and under way. */
    private static FirmUpdateListActivity updateFromTheList(MainActivity main, View updateAll) throws Exception {
        // The update-all button opens the batch update screen.
        tap(updateAll);
        FirmUpdateListActivity batch = next(main, FirmUpdateListActivity.class);
        RecyclerView choices = batch.findViewById(R.id.rv_update);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        // The first row's checkbox chooses that device; confirming starts the update and shows the
        // FirmUpdate fragment.
        tap(choices.getChildAt(0).findViewById(R.id.choose_device_cb));
        tap(batch.findViewById(R.id.btn_update));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> batch.getSupportFragmentManager().findFragmentByTag("FirmUpdate") != null);
        return batch;
    }

    /**
     * Opens the detail screen through detailOf, so detailScreen is set; menu entry 1 leads to the
     * firmware screen, which must show the device's 1.0, offer 2.0 and, after a successful
     * install, show 2.0 as current with a success dialog.
     */
    private void updateFromTheDetailScreen(MainActivity main) throws Exception {
        DeviceDetailActivity detail = detailOf(main);
        detailMenu(detail, 1);
        FirmwareUpdateActivity firmware = next(detail, FirmwareUpdateActivity.class);
        TextView version = firmware.findViewById(R.id.firmware_version_name);
        waitFor(() -> "1.0".equals(version.getText().toString()) && firmware.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE
                && firmware.getString(R.string.new_firmware_is_available_to_download, "2.0")
                        .equals(((TextView) firmware.findViewById(R.id.firmware_device_des)).getText().toString()));
        tap(firmware.findViewById(R.id.btn_update));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> firmware.getSupportFragmentManager().findFragmentByTag("FirmUpdate") != null);
        device.firmwareInstalled("2.0", true);
        waitFor(() -> "2.0".equals(version.getText().toString()) && firmware.getString(R.string.your_current_firmware_is_lastest_version)
                .equals(((TextView) firmware.findViewById(R.id.firmware_device_des)).getText().toString()));
        assertEquals(firmware.getString(R.string.device_firmware_has_been_updated_successfully),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aReportGoesToTheServersReportAddressThroughAnEmailApp() throws Exception {
        // A resolver for mailto SENDTO lets the app find an email app to hand the report to.
        Intent mail = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp());
        // The server's report address is set before the screen asks for it.
        server.reportEmail = "reports@localhost";
        DeviceDetailActivity detail = detailOf("report@example.com", 0xD1);
        // Entry 2 of the detail menu opens the report screen.
        detailMenu(detail, 2);
        UserReportActivity report = next(detail, UserReportActivity.class);
        ((EditText) report.findViewById(R.id.message)).setText("It clicks twice");
        tap(report.findViewById(R.id.submit));
        // Checked at once: the report intent is started straight from submit.
        Intent sent = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(Arrays.asList("reports@localhost"), Arrays.asList(sent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("It clicks twice"));
        // The text starts with the user's words and also carries the device MAC.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(MAC_A));
    }

    private static android.content.pm.ResolveInfo mailApp() {
        // Only the package and activity names are set, enough for the resolve entry.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "mail.app";
        info.activityInfo.name = "mail.app.Compose";
        return info;
    }

    @Test
    public void anOfflineDeviceAMissingReplyAndAServerRefusalAreShown() throws Exception {
        MainActivity main = listWith("errors@example.com", 0xD1);
        DeviceFragment list = devices(main);
        add(MAC_B, 0xD1, "Heater", false);
        list.onRefresh();
        waitFor(() -> row(list, "Heater") != null);

        // offline (the work server says so too): a tap offers to move it to this Wi-Fi, and the
        // detail screen refuses max-on
        waitFor(() -> DeviceCollection.getInstance().getDevice(NetUtil.macToLong(MAC_B)).isInit());
        // The server's view of the heater is offline as well.
        assertTrue(shown(list).contains("Heater Offline"));
        tap(row(list, "Heater").findViewById(R.id.root_view));
        // Tapping an offline row offers to move it to this Wi-Fi.
        assertEquals(main.getString(R.string.are_you_suer_to_switch_other_wifi),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        tap(row(list, "Heater").findViewById(R.id.member_detail));
        DeviceDetailActivity heater = next(main, DeviceDetailActivity.class);
        tap(heater.findViewById(R.id.detail_max_on_switch));
        // Max-on is refused on an offline device, by dialog.
        assertEquals(heater.getString(R.string.you_cannot_set_max_on_when_the_device_is_offline),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        heater.finish();

        // a server refusal: no report address (613); its message is shown and no report opens
        DeviceDetailActivity lamp = detailOf(main);
        // Cleared after the lamp's screen is open, so only the report request meets the refusal.
        server.reportEmail = null;
        detailMenu(lamp, 2);
        // The refusal shows as a toast and no report screen starts.
        waitFor(() -> lamp.getString(R.string.feedback_email_address_get_unsuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(lamp).getNextStartedActivity());

        // a reply that never comes: the socket stops answering while max-on is set
        // (on loopback its address must stay taken, or the app would hear its own frames)
        device.close();
        try (DatagramSocket silent = new DatagramSocket(null)) {
            silent.setReuseAddress(true);
            silent.bind(new InetSocketAddress("127.0.0.2", NetUtil.getLanPort()));
            // Cleared so only a new "Failed" toast ends the wait.
            ShadowToast.reset();
            tap(lamp.findViewById(R.id.detail_max_on_switch));
            waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
            // With no reply, max-on stays at 0 in the app's state.
            assertEquals(0, lampOnDevice().getSocketStates().getMaxOnSeconds());
        }
    }
}
