/*
 * Drives the app's group screens end to end under Robolectric and checks what the screens, the
 * server, the in-memory collections and the SQL tables hold afterwards. Each test first calls
 * loggedInWith for a fresh user, which uploads and names DeviceStandIn devices through
 * DeviceNetController and reloads the device list. Most tests then call findOnLan so the app
 * reaches those devices over UDP before any screen opens. Helpers either walk the UI (startGroup,
 * openDetail, pickIcon, tick, menu) or change the account directly through ApiRepository as
 * another phone would (groupOnServer, serverGroups). Main-looper tasks and layout run only when
 * asked, so the helpers idle the looper after clicks and poll with waitFor until rows, dialogs or
 * states appear.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.AppTestCase;
import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceNetController;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.controller.timer.GroupTimerSqlController;
import com.pelralia.hdg.linkhome.model.netbean.ErrorMac;
import com.pelralia.hdg.linkhome.model.netbean.GroupNetBean;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.storage.collection.DGMapController;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.CurtainState;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.fragment.DeviceFragment;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.subscribers.ResourceSubscriber;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The group jobs from the Groups tab, logged in, with stand-in devices in the account (uploaded
 * as the add-device flow does) that the LAN search finds on loopback addresses 127.0.13.x.
 */
public class GroupJobsTest extends AppTestCase {

    /** A new user and new device MACs per test: the app's singletons outlive a test. */
    private static int users;
    /**
     * Filled by loggedInWith in the order of its type arguments, so devices.get(i) is the device
     * named "Device i+1". The tests index it that way, and closeDevices closes every entry after
     * each test.
     */
    private final List<DeviceStandIn> devices = new ArrayList<>();

    /**
     * Before the app's service starts: the phone is on Wi-Fi (the LAN channel opens only then) and
     * its storage is mounted (icon files).
     */
    @Rule
    public final TestRule phone = (base, description) -> new Statement() {
        // Because it is a field rule, it wraps the @Before methods as well as the test. The Wi-Fi
        // network and mounted storage are therefore set before any setup in AppTestCase runs.
        @Override
        public void evaluate() throws Throwable {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The network info reports Wi-Fi, connected and available. The app sees this through
            // ConnectivityManager.getActiveNetworkInfo.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Runs the rest of the chain (befores, the test, afters) with the phone state already
            // set.
            base.evaluate();
        }
    };

    /**
     * Field initialisers run when JUnit builds the test instance, before rules and befores. These
     * values are read before loggedInWith overwrites the city and zone on the shared LocationInfo
     * singleton.
     */
    private final String cityBefore = LocationInfo.getInstance().getCityId(), zoneBefore = LocationInfo.getInstance().getZoneId();

    @After
    public void closeDevices() {
        // Each device is closed so it does not carry over into the next test, which uses fresh
        // MACs and the same loopback addresses.
        for (DeviceStandIn d : devices) d.close();
        System.setProperty("linkhome.lan.broadcast", "127.0.0.1");
        // LocationInfo is a singleton that outlives the test, so the values captured at
        // construction are put back.
        LocationInfo.getInstance().setCityId(cityBefore);
        LocationInfo.getInstance().setZoneId(zoneBefore);
    }

    /**
     * A user whose account holds a stand-in device of each type, uploaded and named through the
     * app's own requests; a pull on the device list has loaded them.
     */
    private MainActivity loggedInWith(int... types) throws Exception {
        MainActivity main = startLoggedIn("gina" + ++users + "@example.com", "Secret123");
        // the phone's region, as the platform geocoder names it (Robolectric's names none)
        LocationInfo.getInstance().setCityId("Berlin");
        LocationInfo.getInstance().setZoneId("Europe/Berlin");
        for (int i = 0; i < types.length; i++) {
            DeviceStandIn d = new DeviceStandIn(InetAddress.getByName("127.0.13." + (2 + i)),
                    new byte[]{0x02, 0, 0, 0x13, (byte) users, (byte) (i + 1)}, (byte) types[i], 0x1234);
            devices.add(d);
            // The upload record repeats the device's MAC, type and auth code, so the server
            // account holds the same identity that the device answers with on the LAN.
            WifiDevice w = new WifiDevice();
            w.setMacAddressLong(NetUtil.macBytesToLong(d.getMac()));
            w.setDeviceType((byte) types[i]);
            w.setCompanyCode((byte) 2);
            w.setAuthCode(0x1234);
            w.setImageName("");
            // The subscriber only records the answer. waitFor on the reference returns the
            // ResultBean once one has arrived, and the upload must succeed before the device is
            // named.
            AtomicReference<ResultBean<ErrorMac>> answer = new AtomicReference<>();
            DeviceNetController.getInstance().uploadDevice(w, new ResourceSubscriber<ResultBean<ErrorMac>>() {
                public void onNext(ResultBean<ErrorMac> r) { answer.set(r); }
                public void onError(Throwable t) { }
                public void onComplete() { }
            });
            assertTrue(waitFor(answer::get).isSuccess());
            AtomicBoolean named = new AtomicBoolean();
            // Names are "Device 1", "Device 2", … in argument order. tick finds rows by these
            // names.
            DeviceNetController.getInstance().setDeviceName(w.getMacAddressLong(), "Device " + (i + 1), new OnWebOperationListener() {
                public void error(int code) { }
                public void onSuccess() { named.set(true); }
            });
            waitFor(named::get);
        }
        ((DeviceFragment) main.getSupportFragmentManager().findFragmentByTag("Devices")).onRefresh();
        // Waits until the collection holds exactly one entry per uploaded device, which shows the
        // pull has finished.
        waitFor(() -> DeviceCollection.getInstance().getDevices().size() == types.length);
        return main;
    }

    /** The LAN search finds the stand-ins, one loopback address at a time (the phone's broadcast address). */
    private void findOnLan(DeviceStandIn... found) throws Exception {
        // Each device is searched for on its own address in turn, and the loop waits until it is
        // UDP-online before moving the property on. A device left out of the arguments stays
        // offline; the list test relies on this.
        for (DeviceStandIn d : found) {
            System.setProperty("linkhome.lan.broadcast", d.getIp().getHostAddress());
            waitFor(() -> DeviceCollection.getInstance().getDevice(NetUtil.macBytesToLong(d.getMac())).isUdpOnline());
        }
    }

    /** The account's groups as the server lists them. */
    private static List<GroupNetBean> serverGroups() {
        // Goes straight to the server with the logged-in token, bypassing the app's screens and
        // caches. blockingFirst makes the call synchronous.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        return ApiRepository.getInstance().getGroups(params).blockingFirst().getData();
    }

    /** Another phone of the same user makes a group on the server. */
    private static String groupOnServer(String name, DeviceStandIn... members) {
        // Joins the formatted MACs with commas and no leading comma: one member gives "mac1", two
        // give "mac1,mac2".
        StringBuilder macs = new StringBuilder();
        for (DeviceStandIn d : members) macs.append(macs.length() == 0 ? "" : ",").append(NetUtil.formatMac(d.getMac()));
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("name", name);
        params.put("imageName", "");
        params.put("macAddress", macs.toString());
        // Returns the new group's server id. Tests use it to query the SQL tables and
        // DGMapController.
        return ApiRepository.getInstance().addGroup(params).blockingFirst().getData().getId();
    }

    /**
     * Runs the tasks queued on the paused main looper, such as click handlers and posted UI
     * updates, up to the current clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' requests in flight come back. */
    private static void settle() throws InterruptedException {
        // About ten rounds of 20 ms (roughly 200 ms). Each idle lets callbacks that background
        // requests posted in the meantime run on the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The row view at this position of a list on screen, once laid out. */
    private static View item(Activity activity, int recyclerId, int position) throws Exception {
        // Robolectric does not lay out views by itself. Without measure and layout,
        // findViewHolderForAdapterPosition finds no holder.
        RecyclerView list = activity.findViewById(recyclerId);
        // The layout is redone on every poll so rows added by late adapter updates are bound. A
        // null return means the row is not there yet, so waitFor keeps trying.
        return waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        });
    }

    /**
     * Counts adapter items rather than laid-out rows, so it also covers positions off screen.
     */
    private static int count(Activity activity, int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** Ticks the named device's row once its box can be ticked (online, free where the screen asks so). */
    private static void tick(Activity activity, String name) throws Exception {
        // The first row with a matching name decides the result. If its box is not clickable yet
        // (device offline or already taken) the poll returns null and retries. If no row matches,
        // it also returns null.
        View box = waitFor(() -> {
            for (int i = 0; i < count(activity, R.id.rv_choose_device); i++) {
                View row = item(activity, R.id.rv_choose_device, i);
                if (name.equals(text(row, R.id.choose_device_name))) {
                    View b = row.findViewById(R.id.choose_device_cb);
                    return b.isClickable() ? b : null;
                }
            }
            return null;
        });
        // The click changes the tick state, and idle runs whatever the adapter posts in reply.
        box.performClick();
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares by the resource id the drawable was created from, as the shadow records it. Callers
     * match it against R.mipmap constants to read which state image a button shows.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Picks an entry of the screen's "more" menu. */
    private static void menu(Activity activity, int position) {
        // The options menu is set up through the looper, so it is idled before the more item is
        // clicked.
        idle();
        shadowOf(activity).clickMenuItem(R.id.more);
        idle();
        // The more item opens a popup window, and the newest popup's list is taken as that menu.
        // The positions used in the tests are 0 for timers, 1 for members and 2 for delete.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_popup_rv);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The next alert dialog with a button that the screen shows after the given one (not its loading view). */
    private static AlertDialog dialogAfter(AlertDialog before) throws Exception {
        // Loading dialogs have no positive button or an empty one, so they are skipped. Comparing
        // by identity with before ignores a dialog that was already showing when the step began.
        return waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != before && latest.getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && latest.getButton(AlertDialog.BUTTON_POSITIVE).getText().length() > 0 ? latest : null;
        });
    }

    /**
     * Idles after the click so the dialog's listener and anything it posts, such as finishing the
     * screen, run before the caller checks.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The icon dialog's "built-in icons" entry, an icon picked and saved: the result comes back to the screen and is uploaded. */
    private static void pickIcon(Activity screen, int iconView) throws Exception {
        // Idled first so the screen's click listeners are in place before the icon view is
        // clicked.
        idle();
        click(screen, iconView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        GroupIconActivity icons = next(screen, GroupIconActivity.class);
        idle();
        // Position 3 of the icon list is the icon chosen. item waits until the grid has laid that
        // row out.
        item(icons, R.id.icon_recycler, 3).performClick();
        shadowOf(icons).clickMenuItem(R.id.save);
        // Robolectric does not hand a result from one activity back to another. The intent the
        // screen started for a result is paired with GroupIconActivity's result intent and
        // delivered by hand, which triggers the screen's onActivityResult and its upload.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        idle();
    }

    private static void groupsTab(MainActivity main) {
        FragmentTabHost tabs = main.findViewById(R.id.main_tab_host);
        // Tab index 1 is the Groups tab, whose fragment carries the tag "Groups".
        tabs.setCurrentTab(1);
        idle();
    }

    /** Back on the Groups tab, which loads the list from the server again. */
    private static void backOnGroups(MainActivity main) {
        // Calls the fragment's onResume directly instead of cycling the activity. Callers then
        // wait for the reloaded list or stored data, since nothing is idled here.
        main.getSupportFragmentManager().findFragmentByTag("Groups").onResume();
    }

    private static View row(MainActivity main, int position) throws Exception {
        // Rows of the Groups tab's list, in the order the screen shows them.
        return item(main, R.id.member_recycler_view, position);
    }

    /** Groups tab -> AddNewGroup (name, icon) -> ChooseGroupType (socket) -> GroupEditDevice (first two ticked) -> GroupColor (a colour picked). */
    private static GroupColorActivity startGroup(MainActivity main, String name) throws Exception {
        groupsTab(main);
        main.getSupportFragmentManager().findFragmentByTag("Groups").getView().findViewById(R.id.layout_add_member).performClick();
        AddNewGroupActivity add = next(main, AddNewGroupActivity.class);
        type(add, R.id.set_group_name, name);
        pickIcon(add, R.id.iv_group_icon);
        click(add, R.id.choose_device);
        ChooseGroupTypeActivity types = next(add, ChooseGroupTypeActivity.class);
        // The first entry in the type list is taken. The overview above this method calls it
        // socket, which matches the 0xD1 devices the callers pass.
        item(types, R.id.data_layout, 0).findViewById(R.id.root_view).performClick();
        GroupEditDeviceActivity pick = next(types, GroupEditDeviceActivity.class);
        // Both devices must be online for their boxes to be clickable, so callers run findOnLan
        // before this step.
        tick(pick, "Device 1");
        tick(pick, "Device 2");
        shadowOf(pick).clickMenuItem(R.id.next);
        GroupColorActivity colour = next(pick, GroupColorActivity.class);
        // Colour index 1 is picked. Nothing is saved here: the caller chooses when to press save,
        // so a test can change server state in between.
        item(colour, R.id.rv_colors, 1).findViewById(R.id.root_view).performClick();
        return colour;
    }

    private static GroupDetailActivity openDetail(MainActivity main, int position) throws Exception {
        groupsTab(main);
        // The detail button inside the row is clicked, not the row itself; a row click sends a
        // group command (see the command test).
        row(main, position).findViewById(R.id.member_detail).performClick();
        return next(main, GroupDetailActivity.class);
    }

    /**
     * Only frames heard from index from onward count. Callers take the size of heard() just before
     * an action, so older frames such as status queries are ignored. A frame matches by its length
     * alone.
     */
    private static boolean heardFrameAsBuilt(DeviceStandIn device, int from, int length) {
        List<byte[]> heard = device.heard();
        for (byte[] f : heard.subList(from, heard.size())) if (f.length == length) return true;
        return false;
    }

    @Test
    public void aNewGroupIsStoredUnderTheServersIdAndListed() throws Exception {
        // Two 0xD1 devices, found on the LAN so both can be ticked in startGroup.
        MainActivity main = loggedInWith(0xD1, 0xD1);
        findOnLan(devices.get(0), devices.get(1));
        GroupColorActivity colour = startGroup(main, "Kitchen");
        shadowOf(colour).clickMenuItem(R.id.save);
        // The latest dialog at save time is the baseline, so the loading dialog and older dialogs
        // are passed over until the result dialog appears.
        AlertDialog done = dialogAfter(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.added_successfully), shadowOf(done).getTitle());

        // The fresh user has no other group, so the first server group is the one just saved. Its
        // non-empty image name shows the picked icon was uploaded.
        GroupNetBean onServer = serverGroups().get(0);
        assertEquals("Kitchen", onServer.getName());
        assertFalse(onServer.getImageName().isEmpty());

        ok(done);
        // The OK button closes the colour screen, which is the last screen of the creation flow.
        assertTrue(colour.isFinishing());
        backOnGroups(main);
        assertEquals("Kitchen", text(row(main, 0), R.id.member_name));
        // The local row is looked up by the server's id. This is how the test checks the group is
        // stored under that id and not under a local one.
        WifiGroup stored = GroupSqlController.getInstance().querySingleGroup(onServer.getId());
        assertEquals("Kitchen", stored.getGroupName());
        assertEquals(onServer.getImageName(), stored.getImageName());
        assertEquals(2, DGMapController.getInstance().getDevices(onServer.getId()).size());
    }

    @Test
    public void aDeviceAlreadyInAnotherGroupIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = loggedInWith(0xD1, 0xD1);
        findOnLan(devices.get(0), devices.get(1));
        // The screens have built the group, but nothing has been sent yet when the server state is
        // changed below.
        GroupColorActivity colour = startGroup(main, "Kitchen");
        // meanwhile the second device went into a group from another phone
        groupOnServer("Hall", devices.get(1));
        shadowOf(colour).clickMenuItem(R.id.save);

        // The server refuses the group because a member is already taken. The message shown is the
        // app's string for that case.
        AlertDialog refused = dialogAfter(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.device_has_been_added_by_another_group), shadowOf(refused).getMessage().toString());
        // Only "Hall", the group made directly on the server, exists. Neither the collection nor
        // the SQL table gained a group.
        assertEquals(1, serverGroups().size());
        assertTrue(GroupCollection.getInstance().getGroups().isEmpty());
        assertTrue(GroupSqlController.getInstance().queryGroupList().isEmpty());
    }

    @Test
    public void theListShowsTheServersGroupsInItsOrderWithTheStateOfTheirMembers() throws Exception {
        // Three devices, but only the first two are found on the LAN. Porch's single member stays
        // offline.
        MainActivity main = loggedInWith(0xD1, 0xD1, 0xD1);
        // the third device is not on this network
        findOnLan(devices.get(0), devices.get(1));
        String hall = groupOnServer("Hall", devices.get(0), devices.get(1));
        String porch = groupOnServer("Porch", devices.get(2));
        // the user's order, saved from another phone: Porch first
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        // orderNumber 0 goes to Porch and 1 to Hall, so the list must show Porch above Hall
        // although Hall was made first.
        params.put("orders", "[{\"Id\":\"" + porch + "\",\"orderNumber\":0},{\"Id\":\"" + hall + "\",\"orderNumber\":1}]");
        assertTrue(ApiRepository.getInstance().saveGroupCustomOrder(params).blockingFirst().isSuccess());

        groupsTab(main);
        // Waiting for Hall at position 1 shows the reloaded, ordered list has arrived before the
        // other rows are read.
        waitFor(() -> "Hall".equals(text(row(main, 1), R.id.member_name)));
        assertEquals("Porch", text(row(main, 0), R.id.member_name));
        // Porch's only member is offline, so the row reads "Offline". Hall's members are online
        // and off, so it reads "Off".
        assertEquals("Offline", text(row(main, 0), R.id.member_state));
        assertEquals("Off", text(row(main, 1), R.id.member_state));
        assertEquals(2, GroupSqlController.getInstance().queryGroupList().size());
        // DGMapController maps a group id to its member devices, here both Hall members.
        assertEquals(2, DGMapController.getInstance().getDevices(hall).size());

        // another phone deletes Porch and takes a device out of Hall: the list and the stored groups follow
        params.put("id", porch);
        assertTrue(ApiRepository.getInstance().removeGroup(params).blockingFirst().isSuccess());
        params.put("id", hall);
        // delMacs names the member to take out of Hall, the second device.
        params.put("delMacs", NetUtil.formatMac(devices.get(1).getMac()));
        assertTrue(ApiRepository.getInstance().connectGroupDevice(params).blockingFirst().isSuccess());
        backOnGroups(main);
        // One row left, Hall. The SQL table keeps one group and Hall's device map drops to one
        // member.
        waitFor(() -> count(main, R.id.member_recycler_view) == 1 && "Hall".equals(text(row(main, 0), R.id.member_name)));
        assertEquals(1, GroupSqlController.getInstance().queryGroupList().size());
        assertEquals(1, DGMapController.getInstance().getDevices(hall).size());
    }

    @Test
    public void aGroupCommandGoesToEveryMemberAndTheRowShowsTheirCombinedState() throws Exception {
        // 0xD1 devices form the socket group and 0xF2 devices the curtain group. All four are
        // found on the LAN.
        MainActivity main = loggedInWith(0xD1, 0xD1, 0xF2, 0xF2);
        findOnLan(devices.toArray(new DeviceStandIn[0]));
        groupOnServer("Hall", devices.get(0), devices.get(1));
        groupOnServer("Blinds", devices.get(2), devices.get(3));
        groupsTab(main);

        // sockets: both members report off; a tap sends each the on/off frame as the code builds it
        View sockets = row(main, 0);
        // The row view is captured once. Later checks read the same view after the adapter rebinds
        // it.
        waitFor(() -> "Off".equals(text(sockets, R.id.member_state)));
        // Frame counts before the tap. heardFrameAsBuilt then looks only at frames sent after it.
        int a = devices.get(0).heard().size(), b = devices.get(1).heard().size();
        sockets.performClick();
        // Every member must receive a frame of the given length. A command reaching only one
        // device would leave this wait unfinished.
        waitFor(() -> heardFrameAsBuilt(devices.get(0), a, 16) && heardFrameAsBuilt(devices.get(1), b, 16));

        // curtains: both report down; stop goes to each, both stop, the row shows stop
        View blinds = row(main, 1);
        WifiDevice c = DeviceCollection.getInstance().getDevice(NetUtil.macBytesToLong(devices.get(2).getMac()));
        WifiDevice d = DeviceCollection.getInstance().getDevice(NetUtil.macBytesToLong(devices.get(3).getMac()));
        // Curtain state is read from the app's device objects, which follow what the devices
        // report. Both must report DOWN before stop is pressed.
        waitFor(() -> c.getCurtainState() == CurtainState.DOWN && d.getCurtainState() == CurtainState.DOWN);
        idle();
        blinds.findViewById(R.id.member_curtain_stop).performClick();
        // Each curtain device must report STOP after the one group button, and the row's stop
        // image must switch to its pressed variant.
        waitFor(() -> c.getCurtainState() == CurtainState.STOP && d.getCurtainState() == CurtainState.STOP);
        waitFor(() -> image(blinds, R.id.member_curtain_stop) == R.mipmap.blind_move_stop_pre);
        idle();
        // Fresh baselines for the up command, so frames from the stop command don't count.
        int up = devices.get(2).heard().size(), up2 = devices.get(3).heard().size();
        blinds.findViewById(R.id.member_curtain_up).performClick();
        waitFor(() -> heardFrameAsBuilt(devices.get(2), up, 16) && heardFrameAsBuilt(devices.get(3), up2, 16));
        // the commands' reply waits run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void theDetailScreenRenamesAndSetsIconCountdownMaxOnAndTimersOnTheServer() throws Exception {
        // The group is made on the server before the LAN search, so the detail screen opens on an
        // account that already holds it.
        MainActivity main = loggedInWith(0xD1, 0xD1);
        String id = groupOnServer("Hall", devices.get(0), devices.get(1));
        findOnLan(devices.get(0), devices.get(1));
        GroupDetailActivity detail = openDetail(main, 0);
        assertEquals("Hall", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());

        click(detail, R.id.detail_name);
        idle();
        // The rename dialog is a DialogFragment tagged "ChangeName". The new name is typed into
        // its field and confirmed.
        DialogFragment name = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ChangeName");
        ((TextView) name.getDialog().findViewById(R.id.set_name)).setText("Hallway");
        name.getDialog().findViewById(R.id.dialog_confirm).performClick();
        // The rename must reach both the server and the local SQL row.
        waitFor(() -> "Hallway".equals(serverGroups().get(0).getName()));
        waitFor(() -> "Hallway".equals(GroupSqlController.getInstance().querySingleGroup(id).getGroupName()));

        pickIcon(detail, R.id.detail_icon);
        // Waits for a non-empty image name on the server and keeps it. The local row must then
        // carry the same name.
        String icon = waitFor(() -> serverGroups().get(0).getImageName().isEmpty() ? null : serverGroups().get(0).getImageName());
        waitFor(() -> icon.equals(GroupSqlController.getInstance().querySingleGroup(id).getImageName()));

        // countdown of one hour: the group is off, so it switches on then
        click(detail, R.id.detail_countdown_info);
        idle();
        DialogFragment countdown = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("countdown");
        ((WheelPicker) countdown.getDialog().findViewById(R.id.countdown_wheel_hour)).setSelectedItemPosition(1, false);
        countdown.getDialog().findViewById(R.id.dialog_confirm).performClick();
        TextView left = detail.findViewById(R.id.detail_countdown_time);
        waitFor(() -> left.getText().toString().startsWith("On in 59:"));

        idle();
        click(detail, R.id.detail_max_on_switch);
        // The switch's image tells when the app has applied the change. The server is then asked
        // directly and must hold 900 as the group's max-on value.
        waitFor(() -> image(detail.getWindow().getDecorView(), R.id.detail_max_on_switch) == R.mipmap.switch_on);
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("groupId", id);
        assertEquals(900, ApiRepository.getInstance().getGroupMaxOn(params).blockingFirst().getData().getMaxOn());

        // Menu entry 0 opens the group timer screen.
        menu(detail, 0);
        GroupTimerActivity timer = next(detail, GroupTimerActivity.class);
        idle();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(timer, R.id.btn_save);
        AlertDialog saved = dialogAfter(before);
        // Saving a new timer shows the all_success title. OK closes the timer screen, and the
        // server then lists exactly one timer for the group.
        assertEquals(main.getString(R.string.all_success), shadowOf(saved).getTitle());
        ok(saved);
        assertTrue(timer.isFinishing());
        assertEquals(1, ApiRepository.getInstance().getIcloudGroup(params).blockingFirst().getData().getTimer().size());

        // An edit that the server does not take keeps the saved timer.
        detail.onRefresh(); // pulled down
        // The refresh reloads the timer list. The first timer row is then opened to edit that
        // timer.
        waitFor(() -> (View) item(detail, R.id.detail_timer_list, 0).findViewById(R.id.root_view)).performClick();
        GroupTimerActivity edit = next(detail, GroupTimerActivity.class);
        idle();
        // server comes from AppTestCase. With it stopped, the save request fails and the screen
        // shows save_timer_failed.
        server.stop();
        AlertDialog beforeFailure = ShadowAlertDialog.getLatestAlertDialog();
        click(edit, R.id.btn_save);
        assertEquals(main.getString(R.string.save_timer_failed), shadowOf(dialogAfter(beforeFailure)).getTitle());
        // After the failed save the group in memory still holds the one timer saved before.
        assertEquals(1, GroupCollection.getInstance().getGroup(id).getTimerTasks().size());

        // An icon that can't be uploaded leaves the screen usable.
        pickIcon(detail, R.id.detail_icon);
        // With the server still stopped, the icon upload fails. The latest dialog is the loading
        // view, and the test waits until the screen dismisses it.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void membersAreAddedAndRemovedOnTheServerAndKept() throws Exception {
        // Three devices on the LAN, two of them in Hall. Device 3 is free to be added.
        MainActivity main = loggedInWith(0xD1, 0xD1, 0xD1);
        String id = groupOnServer("Hall", devices.get(0), devices.get(1));
        findOnLan(devices.toArray(new DeviceStandIn[0]));
        GroupDetailActivity detail = openDetail(main, 0);
        // Menu entry 1 opens the member list, which first shows Hall's two members.
        menu(detail, 1);
        GroupEditDeviceActivity members = next(detail, GroupEditDeviceActivity.class);
        waitFor(() -> count(members, R.id.rv_choose_device) == 2);

        // The add item opens a second GroupEditDeviceActivity listing devices that can be added.
        // Device 3's box is clickable once it is online and free.
        shadowOf(members).clickMenuItem(R.id.add);
        GroupEditDeviceActivity add = next(members, GroupEditDeviceActivity.class);
        tick(add, "Device 3");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(add, R.id.btn_edit_group);
        // The confirmation dialog is found relative to the one showing before the click. OK sends
        // the change and closes the add screen.
        ok(dialogAfter(before));
        assertTrue(add.isFinishing());
        assertEquals(3, serverGroups().get(0).getDevices().size());
        backOnGroups(main);
        // The server lists three members at once. The local device map catches up only after the
        // Groups tab reloads.
        waitFor(() -> DGMapController.getInstance().getDevices(id).size() == 3);

        // back on the member list, the first device is taken out
        members.onResume();
        waitFor(() -> count(members, R.id.rv_choose_device) == 3);
        // On the member list a ticked device is one to take out. Here that is Device 1.
        tick(members, "Device 1");
        click(members, R.id.btn_edit_group);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> count(members, R.id.rv_choose_device) == 2);
        // The server keeps the remaining members in this order, second then third device, as
        // formatted MACs.
        assertEquals(Arrays.asList(NetUtil.formatMac(devices.get(1).getMac()), NetUtil.formatMac(devices.get(2).getMac())),
                serverGroups().get(0).getDevices());
        backOnGroups(main);
        waitFor(() -> DGMapController.getInstance().getDevices(id).size() == 2);
        // After the reload both the device map and the group object in memory hold the two
        // remaining members.
        assertEquals(2, GroupCollection.getInstance().getGroup(id).getWifiDevices().size());
    }

    @Test
    public void deletingAGroupWithTimersRemovesItWithItsTimers() throws Exception {
        MainActivity main = loggedInWith(0xD1, 0xD1);
        String id = groupOnServer("Hall", devices.get(0), devices.get(1));
        // a timer set from another phone
        Map<String, String> params = new HashMap<>();
        params.put("token", UserModel.getInstance().getToken());
        params.put("groupId", id);
        // A timer written straight to the server for Hall. It must show on the detail screen and
        // be stored locally before the delete.
        params.put("timer", "[{\"index\":1,\"enabled\":true,\"valid1\":true,\"valid2\":true,\"turnOn1\":true,\"type1\":1,\"type2\":1,"
                + "\"hour1\":7,\"minute1\":0,\"hour2\":8,\"minute2\":0,\"repeatDays1\":127,\"repeatDays2\":127}]");
        assertTrue(ApiRepository.getInstance().addIcloudGroup(params).blockingFirst().isSuccess());
        findOnLan(devices.get(0), devices.get(1));
        GroupDetailActivity detail = openDetail(main, 0);
        // The "no timer" view is gone once the server's timer has loaded.
        waitFor(() -> detail.findViewById(R.id.detail_no_timer).getVisibility() == View.GONE);
        // Lets the remaining requests of the detail screen finish, so the local timer row is
        // written before it is checked.
        settle();
        assertTrue(GroupTimerSqlController.getInstance().querySingleTimer(id) != null);

        // Menu entry 2 asks to delete the group, and OK on its dialog confirms.
        menu(detail, 2);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(detail::isFinishing);
        // The group is gone from the server, the collection and the SQL group table.
        assertTrue(serverGroups().isEmpty());
        assertNull(GroupCollection.getInstance().getGroup(id));
        assertNull(GroupSqlController.getInstance().querySingleGroup(id));
        backOnGroups(main);
        // After the Groups tab reloads, the device map for the id is empty and the timer stored
        // for the group is gone as well.
        waitFor(() -> DGMapController.getInstance().getDevices(id).isEmpty());
        assertNull(GroupTimerSqlController.getInstance().querySingleTimer(id));
    }
}
