package com.pelralia.hdg.linkhome.ui.activity.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.helper.MusicProvider;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceNetController;
import com.pelralia.hdg.linkhome.model.netbean.ErrorMac;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;
import com.pelralia.hdg.linkhome.stub.WorkServerStandIn;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.activity.bell.AddInstructionActivity;
import com.pelralia.hdg.linkhome.ui.activity.bell.BellDetailActivity;
import com.pelralia.hdg.linkhome.ui.activity.bell.ComponentsActivity;
import com.pelralia.hdg.linkhome.ui.activity.group.GroupEditDeviceActivity;
import com.pelralia.hdg.linkhome.ui.fragment.DeviceFragment;
import com.pelralia.hdg.linkhome.ui.fragment.PanicFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.LightTimerFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.RandomFragment;
import com.pelralia.hdg.linkhome.ui.fragment.light.SensorFragment;
import com.pelralia.hdg.linkhome.ui.widget.RangeSeekBar;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import io.reactivex.subscribers.ResourceSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The inherited helpers waitFor, click, next, startLoggedIn and the server field are used as they
 * are shown here: waitFor hands back the non-null or true result of its lambda, which is why steps
 * that depend on async replies sit inside it.
 */
public class LightBellPanicJobsTest extends AppTestCase {

    private DeviceStandIn light, hall, garden, bell;
    private WorkServerStandIn workServer;

    @Before
    public void startStandIns() throws Exception {
        light = new DeviceStandIn(InetAddress.getByName("127.0.14.1"), new byte[]{2, 0, 0, 0, 0x14, 1}, (byte) 0xE1, 0x1234);
        hall = new DeviceStandIn(InetAddress.getByName("127.0.14.4"), new byte[]{2, 0, 0, 0, 0x14, 4}, (byte) 0xE2, 0x1234);
        garden = new DeviceStandIn(InetAddress.getByName("127.0.14.2"), new byte[]{2, 0, 0, 0, 0x14, 2}, (byte) 0xE3, 0x1234);
        bell = new DeviceStandIn(InetAddress.getByName("127.0.14.3"), new byte[]{2, 0, 0, 0, 0x14, 3}, (byte) 0xB1, 0x1234);
        workServer = new WorkServerStandIn(InetAddress.getByName("127.0.0.1"), 0, light, hall, garden, bell);
        System.setProperty("linkhome.workserver.host", "127.0.0.1");
        System.setProperty("linkhome.workserver.port", String.valueOf(workServer.getPort()));
        // The shared LocationInfo singleton gets a city and time zone before any screen reads
        // them.
        LocationInfo.getInstance().setCityId("Berlin");
        LocationInfo.getInstance().setZoneId("Europe/Berlin");
    }

    @After
    public void stopStandIns() throws Exception {
        // The properties are cleared so a later test class does not connect to a server that is
        // already closed.
        System.clearProperty("linkhome.workserver.host");
        System.clearProperty("linkhome.workserver.port");
        workServer.close();
        light.close();
        hall.close();
        garden.close();
        bell.close();
    }

    /** Logged in, with the work server joined. */
    private MainActivity start(String email) throws Exception {
        // Waiting for a work server address ensures the app has joined the server before any
        // device request is sent.
        MainActivity main = startLoggedIn(email, "Secret123");
        waitFor(() -> WorkServerManager.getInstance().getWorkServerAddress());
        return main;
    }

    /**
     * The device joins the account through the app's upload and rename requests; a pull on the
     * device list brings it in.
     */
    private WifiDevice addDevice(MainActivity main, byte[] mac, byte type, String name) throws Exception {
        // The MAC is stored as a long, and that long keys the rename request and the
        // DeviceCollection lookup below; the image name is the lower-cased name, so "Porch"
        // becomes "porch.png".
        WifiDevice device = new WifiDevice();
        device.setMacAddressLong(NetUtil.macBytesToLong(mac));
        device.setCompanyCode((byte) 2);
        device.setDeviceType(type);
        device.setAuthCode(0x1234);
        device.setImageName(name.toLowerCase() + ".png");
        AtomicReference<ResultBean<ErrorMac>> result = new AtomicReference<>();
        // Errors are swallowed here, so only a successful result lets the assertion below pass.
        DeviceNetController.getInstance().uploadDevice(device, new ResourceSubscriber<ResultBean<ErrorMac>>() {
            @Override public void onNext(ResultBean<ErrorMac> r) { result.set(r); }
            @Override public void onError(Throwable t) { }
            @Override public void onComplete() { }
        });
        assertTrue(waitFor(result::get).isSuccess());
        AtomicBoolean named = new AtomicBoolean();
        // The rename runs only after the upload has succeeded, because it addresses the device by
        // the MAC the upload registered.
        DeviceNetController.getInstance().setDeviceName(device.getMacAddressLong(), name, new OnWebOperationListener() {
            @Override public void error(int code) { }
            @Override public void onSuccess() { named.set(true); }
        });
        waitFor(named::get);
        ((DeviceFragment) main.getSupportFragmentManager().findFragmentByTag("Devices")).onRefresh();
        // The devices fragment is refreshed by hand, and the device object returned is the app's
        // own copy from DeviceCollection, whose state the tests then watch.
        return waitFor(() -> DeviceCollection.getInstance().getDevice(device.getMacAddressLong()));
    }

    /** Taps the device's detail arrow in the device list. */
    private static <A extends Activity> A openDetail(MainActivity main, String name, Class<A> detail) throws Exception {
        // Rows are bound only after a layout pass, so the list is measured and laid out on each
        // attempt until a row with the wanted name appears.
        RecyclerView list = main.findViewById(R.id.member_recycler_view);
        View item = waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.member_name);
                if (text != null && name.equals(text.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        // Only the row's detail arrow opens the detail screen, and next returns the activity of
        // the given class that it started.
        item.findViewById(R.id.member_detail).performClick();
        return next(main, detail);
    }

    /** The first view with this id in the list once it is laid out. */
    private static View laidOut(RecyclerView list, int id) throws Exception {
        // The list's findViewById searches the rows in order, so this returns the first row's view
        // with that id once layout has bound at least one row.
        return waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return (View) list.findViewById(id);
        });
    }

    /** Picks an entry of the screen's "more" menu. */
    private static void menu(Activity activity, int titleRes) throws Exception {
        // Pressing the options item opens a popup, which menuItem then searches.
        shadowOf(activity).clickMenuItem(R.id.more);
        menuItem(activity, titleRes);
    }

    /** Picks an entry of the menu popup just shown. */
    private static void menuItem(Activity activity, int titleRes) throws Exception {
        // The newest popup is read from the application shadow, so the caller must have just
        // opened the wanted menu; rows are matched by the text of the given string resource.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.more_popup_rv);
        String title = activity.getString(titleRes);
        View item = waitFor(() -> {
            items.measure(0, 0);
            items.layout(0, 0, 1000, 2000);
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView text = items.getChildAt(i).findViewById(R.id.more_operation);
                if (title.equals(text.getText().toString())) {
                    return items.getChildAt(i);
                }
            }
            return null;
        });
        item.findViewById(R.id.root_view).performClick();
    }

    @Test
    public void light() throws Exception {
        MainActivity main = start("lia@example.com");
        WifiDevice device = addDevice(main, light.getMac(), (byte) 0xE1, "Porch");
        waitFor(device::isTcpOnline);
        LightDetailActivity detail = openDetail(main, "Porch", LightDetailActivity.class);

        // The light is switched to its timer mode at the light itself and reports its status.
        light.changeAtLight(0x55, 3);
        waitFor(() -> panel(detail) instanceof LightTimerFragment);

        // Mode and panic set on the dial: timer -> random, panic on; the light answers each.
        click(detail, R.id.light_btn);
        // The mode button steps the panel from timer to random.
        waitFor(() -> panel(detail) instanceof RandomFragment);
        click(detail, R.id.light_model_panic);
        waitFor(() -> device.getLightStates().isPanicOn());
        // The panic byte the light recorded is read from setting 0x5C, the same code panicTab
        // checks after All on.
        assertEquals(1, light.lightSetting(0x5C)[0]);

        // Back to the sensor (random -> sensor), high sensitivity, its notes in French.
        UserModel.getInstance().saveLanguage(4);
        // The language is saved before the press, ahead of the sensor panel appearing, and the
        // French note asserted below depends on that order.
        click(detail, R.id.light_btn);
        SensorFragment sensor = waitFor(() -> panel(detail) instanceof SensorFragment ? (SensorFragment) panel(detail) : null);
        sensor.getView().findViewById(R.id.sensor_high_sensitivity).performClick();
        waitFor(() -> device.getLightStates().getSensorState() == 2);
        assertEquals(0, light.lightSetting(0x55)[0]);
        assertEquals("Gradation après le crépuscule (heures): 4 h",
                ((TextView) sensor.getView().findViewById(R.id.tv_bottom)).getText().toString());

        // Basic settings: alarm through the server, brightness, warm colour temperature.
        menu(detail, R.string.Basic_setting);
        // Each sub-screen opened from the menu is finished before the next one, so the detail
        // screen stays the one that next is checked against.
        LightBasicSettingActivity settings = next(detail, LightBasicSettingActivity.class);
        click(settings, R.id.basic_setting_alarm_mode);
        waitFor(() -> device.getLightStates().isAlarmModelOn());
        SeekBar brightness = settings.findViewById(R.id.basic_setting_lux_dimming_seek_bar);
        brightness.setProgress(50);
        // setProgress does not end a drag, so the listener's stop callback is invoked directly to
        // send the value; progress 50 is expected to give brightness 120, also read unsigned from
        // setting 0x49.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        waitFor(() -> device.getLightStates().getBrightness() == 120);
        click(settings, R.id.temperature_warm);
        waitFor(() -> device.getLightStates().getCtt() == 2);
        assertEquals(120, light.lightSetting(0x49)[0] & 0xff);
        settings.finish();

        // Test mode.
        menu(detail, R.string.Test_function);
        LightTestActivity test = next(detail, LightTestActivity.class);
        click(test, R.id.light_text_function);
        waitFor(() -> light.lightSetting(0x59) != null && light.lightSetting(0x59)[0] == 1);
        test.finish();

        // A light timer in timer mode, saved to the server and listed.
        click(detail, R.id.light_btn);
        // Two presses from the sensor panel are needed to land back on the timer panel.
        click(detail, R.id.light_btn);
        LightTimerFragment timers = waitFor(() -> panel(detail) instanceof LightTimerFragment ? (LightTimerFragment) panel(detail) : null);
        laidOut(timers.getView().findViewById(R.id.light_timer_list), R.id.add_timer).performClick();
        LightTimerActivity timer = next(detail, LightTimerActivity.class);
        // Not on the first weekday.
        laidOut(timer.findViewById(R.id.tv_repeat_day), R.id.repeat_day).performClick();
        // Saving closes the timer editor, and the test waits for that before reloading the list.
        click(timer, R.id.btn_save);
        waitFor(timer::isFinishing);
        // onResume is called by hand so the timer fragment reloads its tasks after the editor has
        // closed.
        timers.onResume();
        waitFor(() -> device.getLightStates().getTimerTasks().size() == 1);
        TextView on = timer.findViewById(R.id.timer_on_time);
        SocketTimerTask task = device.getLightStates().getTimerTasks().get(0);
        // The stored task's first on-time must match the time the editor showed, and 0x3F sets the
        // low six day bits, which is one day fewer than seven.
        assertEquals(on.getText().toString(), TimeFormatUtil.formatClockTime(task.getHour1(), task.getMinute1()));
        assertEquals(0x3F, task.getRepeatDays1());

        // A light with a back light (0xE2): back light on shows the colour picker; red is picked.
        addDevice(main, hall.getMac(), (byte) 0xE2, "Hall");
        // A second light type shows the colour picker once its back light is on, and that is
        // confirmed by setting 0x5E reading 1.
        LightDetailActivity hallDetail = openDetail(main, "Hall", LightDetailActivity.class);
        menu(hallDetail, R.string.Basic_setting);
        LightBasicSettingActivity hallSettings = next(hallDetail, LightBasicSettingActivity.class);
        click(hallSettings, R.id.basic_setting_black_light);
        waitFor(() -> hall.lightSetting(0x5E) != null && hall.lightSetting(0x5E)[0] == 1);
        View picker = hallSettings.findViewById(R.id.light_color_picker);
        assertEquals(View.VISIBLE, hallSettings.findViewById(R.id.color_layout).getVisibility());
        // The picker is laid out at 200 by 200 with its centre at (100, 100), so a touch at (200,
        // 100) lands on the right edge at mid height; the first byte of setting 0x48 is then
        // expected to be 0xFF.
        picker.layout(0, 0, 200, 200);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        waitFor(() -> hall.lightSetting(0x48) != null);
        assertEquals(0xFF, hall.lightSetting(0x48)[0] & 0xff);
    }

    @Test
    public void gardenLight() throws Exception {
        MainActivity main = start("gil@example.com");
        WifiDevice device = addDevice(main, garden.getMac(), (byte) 0xE3, "Garden");
        waitFor(device::isTcpOnline);
        GardenLightDetailActivity detail = openDetail(main, "Garden", GardenLightDetailActivity.class);

        // Lux at half the bar, dusk on its second step: 500 lux, 4 minutes.
        View sensor = waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.light_set_view)).getView();
        // Half the lux bar is expected to be sent as 500 in setting 0x52, read as a big-endian
        // two-byte value: 0x01 << 8 | 0xF4 = 500.
        SeekBar lux = sensor.findViewById(R.id.sensor_manual_first_seek_bar);
        lux.setProgress(lux.getMax() / 2);
        shadowOf(lux).getOnSeekBarChangeListener().onStopTrackingTouch(lux);
        RangeSeekBar dusk = sensor.findViewById(R.id.sensor_manual_second_seekbar);
        dusk.measure(0, 0);
        dusk.layout(0, 0, 700, 100);
        // The formula treats the bar as inset by 10 dp at each end and split into six equal steps,
        // so x is the second stop; at a density of 1 that is 10 + 680 / 6, about 123.3 px, and it
        // is expected to give 4 in setting 0x50.
        float x = 10 * dusk.getResources().getDisplayMetrics().density + (700 - 20 * dusk.getResources().getDisplayMetrics().density) / 6;
        dusk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        dusk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        // Both settings are awaited together because the lux and dusk values arrive as separate
        // writes.
        waitFor(() -> garden.lightSetting(0x50) != null && garden.lightSetting(0x52) != null);
        assertEquals(4, garden.lightSetting(0x50)[0]);
        assertEquals(500, (garden.lightSetting(0x52)[0] & 0xff) << 8 | garden.lightSetting(0x52)[1] & 0xff);

        // Basic settings: RGB shows the colour picker (red at the wheel's right edge), pure white
        // the brightness bar.
        menu(detail, R.string.Basic_setting);
        GardenBasicSettingActivity settings = next(detail, GardenBasicSettingActivity.class);
        click(settings, R.id.temperature_warm);
        // Here the warm option is awaited as a 0 in setting 0x47 and shows the colour layout,
        // which is the same picker touch as on the hall light.
        waitFor(() -> garden.lightSetting(0x47) != null && garden.lightSetting(0x47)[0] == 0);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.color_layout).getVisibility());
        View picker = settings.findViewById(R.id.light_color_picker);
        picker.layout(0, 0, 200, 200);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
        waitFor(() -> garden.lightSetting(0x48) != null);
        assertEquals(0xFF, garden.lightSetting(0x48)[0] & 0xff);
        // The pure option switches the app to colour temperature 1 and shows the dimming bar,
        // where progress 0 is expected to give brightness 40.
        click(settings, R.id.temperature_pure);
        waitFor(() -> device.getLightStates().getCtt() == 1);
        SeekBar brightness = settings.findViewById(R.id.basic_setting_lux_dimming_seek_bar);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.dimming_layout).getVisibility());
        brightness.setProgress(0);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        waitFor(() -> device.getLightStates().getBrightness() == 40);
    }

    @Test
    public void bell() throws Exception {
        MainActivity main = start("bea@example.com");
        bell.pairUnit(1);
        bell.pairUnit(2);
        WifiDevice device = addDevice(main, bell.getMac(), (byte) 0xB1, "Bell");
        server.pairBellUnit(NetUtil.formatMac(device.getMacAddressLong()), 1);
        server.pairBellUnit(NetUtil.formatMac(device.getMacAddressLong()), 2);
        BellDetailActivity detail = openDetail(main, "Bell", BellDetailActivity.class);
        TextView volume = detail.findViewById(R.id.device_volume_value);
        waitFor(() -> "60%".equals(volume.getText().toString()));

        // Name and icon.
        click(detail, R.id.bell_name);
        ((EditText) dialogField(detail, "ChangeName", R.id.set_name)).setText("Front door");
        // The name is typed into the dialog fragment tagged "ChangeName" and then confirmed, and
        // the test waits for the app's device record to carry the new name.
        dialogField(detail, "ChangeName", R.id.dialog_confirm).performClick();
        waitFor(() -> "Front door".equals(device.getDeviceName()));
        click(detail, R.id.bell_icon);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((DeviceFragment) main.getSupportFragmentManager().findFragmentByTag("Devices")).onRefresh();
        // After the third icon entry is picked, a refresh of the device list is what brings the
        // stored image name back to the app, and here it becomes empty.
        waitFor(() -> "".equals(device.getImageName()));

        // Volume one step down, the next ringtone of MusicProvider's list.
        click(detail, R.id.add_volume);
        // A single press moves the volume from 60% to 40%, a step of 20.
        waitFor(() -> "40%".equals(volume.getText().toString()));
        click(detail, R.id.bell_next_btn);
        TextView ringtone = detail.findViewById(R.id.bell_music_name);
        // The ringtone shown must be entry 1 of MusicProvider's list, the one after entry 0.
        waitFor(() -> MusicProvider.getInstance(detail).getMusicList().get(1).getMusicName().equals(ringtone.getText().toString()));

        // The bell's units from the server: rename the second, delete the first.
        click(detail, R.id.bell_child_icon);
        ComponentsActivity components = next(detail, ComponentsActivity.class);
        RecyclerView units = components.findViewById(R.id.components_rv);
        // The unit list is filled from the server asynchronously, so its count is awaited before
        // any row is touched.
        waitFor(() -> units.getAdapter().getItemCount() == 2);
        laidOut(units, R.id.root_view);
        // Row index 1 is the second unit; the rows are child views, and the 2000 px layout height
        // leaves room for both rows.
        units.getChildAt(1).findViewById(R.id.root_view).performClick();
        ((EditText) dialogField(components, "ChangeBell", R.id.set_name)).setText("Garage");
        dialogField(components, "ChangeBell", R.id.icon_vertical).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop pass
        dialogField(components, "ChangeBell", R.id.dialog_confirm).performClick();
        // Once the dialog confirms, the row is expected to show the new name.
        waitFor(() -> "Garage".equals(unitName(units, 1)));
        components.onRefresh();
        // A refresh reloads the units from the server; still having two rows with the new name
        // shows that the rename was stored, not only drawn.
        waitFor(() -> units.getAdapter().getItemCount() == 2 && "Garage".equals(unitName(units, 1)));
        // Swiped open, the first unit's delete item.
        SwipeMenuLayout first = (SwipeMenuLayout) units.getChildAt(0);
        ((SwipeMenuRecyclerView) units).smoothOpenRightMenu(0);
        // Because the swipe menu opens by a scroller, computeScroll is called on each poll to
        // advance it until the menu reports open.
        waitFor(() -> {
            first.computeScroll();
            return first.isMenuOpen();
        });
        ((ViewGroup) first.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // Deleting asks for confirmation, and the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> bell.getUnits().size() == 1);
        assertEquals(2, (int) bell.getUnits().iterator().next());
        components.finish();

        // The bell's menu also opens the instructions screen, which is checked only for being
        // started.
        menu(detail, R.string.Add_instructions);
        next(detail, AddInstructionActivity.class);
    }

    @Test
    public void panicTab() throws Exception {
        MainActivity main = start("pia@example.com");
        addDevice(main, light.getMac(), (byte) 0xE1, "Porch");
        FragmentTabHost tabs = main.findViewById(R.id.main_tab_host);
        // Tab index 2 holds the fragment tagged "Panic".
        tabs.setCurrentTab(2);
        PanicFragment panic = waitFor(() -> (PanicFragment) main.getSupportFragmentManager().findFragmentByTag("Panic"));
        RecyclerView list = panic.getView().findViewById(R.id.data_layout);

        // Mode 3: the light joins the panic devices on the server.
        waitFor(() -> panic.getView().findViewById(R.id.layout_add_member).getVisibility() == View.VISIBLE);
        // The add entry is pressed only after it shows, which needs a device in the account.
        panic.getView().findViewById(R.id.layout_add_member).performClick();
        GroupEditDeviceActivity add = next(main, GroupEditDeviceActivity.class);
        laidOut(add.findViewById(R.id.rv_choose_device), R.id.choose_device_cb).performClick();
        // Idling the main looper lets the work queued by the tick run before the save button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.btn_edit_group);
        waitFor(add::isFinishing);
        // The panic list is reloaded by hand; one row means the server now lists the light as a
        // panic device.
        panic.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // All on: the panic frame goes to the light.
        click(main, R.id.all_panic_on);
        waitFor(() -> light.lightSetting(0x5C) != null && light.lightSetting(0x5C)[0] == 1);

        // Mode 4: it leaves them again.
        click(main, R.id.more_function);
        // This menu is opened by a view click, not the options item, so menuItem is used on its
        // own.
        menuItem(main, R.string.delete_device);
        GroupEditDeviceActivity remove = next(main, GroupEditDeviceActivity.class);
        laidOut(remove.findViewById(R.id.rv_choose_device), R.id.choose_device_cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(remove, R.id.btn_edit_group);
        waitFor(remove::isFinishing);
        panic.onRefresh();
        // Zero rows after the reload means the server has dropped the light again.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aSilentLightTimesOutAndAnOfflineBellSaysSo() throws Exception {
        MainActivity main = start("eve@example.com");
        WifiDevice device = addDevice(main, light.getMac(), (byte) 0xE1, "Porch");
        WifiDevice offline = addDevice(main, new byte[]{2, 0, 0, 0, 0x14, 9}, (byte) 0xB1, "Shed bell");
        waitFor(() -> device.isTcpOnline() && !offline.isOnline());

        LightDetailActivity detail = openDetail(main, "Porch", LightDetailActivity.class);
        light.close();
        ShadowToast.reset();
        click(detail, R.id.light_btn);
        waitFor(() -> detail.getString(R.string.Failed).equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();

        BellDetailActivity bellDetail = openDetail(main, "Shed bell", BellDetailActivity.class);
        click(bellDetail, R.id.add_volume);
        // The offline dialog is checked without waiting, so it must already be up when the click
        // returns.
        assertEquals(bellDetail.getString(R.string.device_offline),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static String unitName(RecyclerView units, int row) throws Exception {
        // The rows are laid out first so the child at the given index is bound before its name is
        // read.
        laidOut(units, R.id.root_view);
        return ((TextView) units.getChildAt(row).findViewById(R.id.door_bell_name)).getText().toString();
    }

    /** A view of a dialog fragment shown by the activity. */
    private static View dialogField(Activity activity, String tag, int id) throws Exception {
        // The dialog's views exist only once the fragment with this tag has created its dialog, so
        // a missing fragment or dialog counts as not ready yet; the activity must be a
        // FragmentActivity.
        return waitFor(() -> {
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                    ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            return dialog == null || dialog.getDialog() == null ? null : (View) dialog.getDialog().findViewById(id);
        });
    }

    private static android.support.v4.app.Fragment panel(LightDetailActivity detail) {
        // This returns whichever fragment the light detail currently shows in its mode panel.
        return detail.getSupportFragmentManager().findFragmentById(R.id.light_set_view);
    }
}
