package com.pelralia.hdg.linkhome.storage.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerSqlController;
import com.pelralia.hdg.linkhome.model.controller.wifi.WifiSqlController;
import com.pelralia.hdg.linkhome.storage.dao.DeviceGroupMap;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiAccount;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Devices, a group with its members, timers of both pins of a two-way socket and a saved Wi-Fi
 * network are stored in the app's database and read back the way the screens load them, and only
 * for the user who saved them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataStorageTest {

    private static final long SOCKET_MAC = 0x112233445566L;
    private static final long CURTAIN_MAC = 0x112233445577L;

    @Before
    public void setUp() {
        // The singletons hold the DAOs of the application they were first made in.
        UserModel.instance = null;
        DeviceSqlController.instance = null;
        GroupSqlController.instance = null;
        TimerSqlController.instance = null;
        WifiSqlController.instance = null;
        DGMapController.instance = null;
    }

    @Test
    public void storedDataIsReadBackOnlyForTheUserWhoSavedIt() {
        UserModel.getInstance().saveUserInfo("anna", "secret", "token-a");

        // As DeviceCollection.addDeviceNew stores a device the server accepted.
        WifiDevice socket = device(SOCKET_MAC, (byte) -46, "Two-way socket");
        WifiDevice curtain = device(CURTAIN_MAC, (byte) -14, "Curtain");
        DeviceSqlController.getInstance().refreshDevice(socket, true);
        DeviceSqlController.getInstance().refreshDevice(curtain, true);

        // A group of both, stored as GroupCollection.addNewGroup does, with its membership rows.
        WifiGroup group = new WifiGroup(null, "g-1", "anna", true, "Living room", "icon_3", 0, 2);
        GroupSqlController.getInstance().refreshGroup(group, true);
        DGMapController.getInstance().saveGroupDeviceMap(new DeviceGroupMap(null, "anna", SOCKET_MAC, "g-1", true));
        DGMapController.getInstance().saveGroupDeviceMap(new DeviceGroupMap(null, "anna", CURTAIN_MAC, "g-1", true));

        // Timers of both pins, cached as TimerCollection.queryTimer caches them.
        TimerSqlController.getInstance().setTimer(SOCKET_MAC, "[{\"index\":1,\"hour1\":7,\"enabled\":true}]", 1);
        TimerSqlController.getInstance().setTimer(SOCKET_MAC, "[{\"index\":2,\"hour1\":19},{\"index\":3,\"hour1\":21}]", 2);

        WifiCollection.getInstance().addWifiAccount("HomeNet", "wifi-pass", "66:55:44:33:22:11");

        // The app loads at start in this order: devices, then groups (which look their members up).
        DeviceCollection.getInstance().initDevices();
        GroupCollection.getInstance().initGroups();
        WifiCollection.getInstance().initWifiAccounts();

        List<WifiDevice> devices = DeviceCollection.getInstance().getDevices();
        assertEquals(2, devices.size());
        WifiDevice loaded = DeviceCollection.getInstance().getDevice(SOCKET_MAC);
        assertEquals("Two-way socket", loaded.getDeviceName());
        assertTrue(loaded.getIsUploadSuccess());

        WifiGroup loadedGroup = GroupCollection.getInstance().getGroup("g-1");
        assertEquals("Living room", loadedGroup.getGroupName());
        assertEquals(2, loadedGroup.getgColorType());
        assertEquals(Arrays.asList(loaded, DeviceCollection.getInstance().getDevice(CURTAIN_MAC)),
                loadedGroup.getWifiDevices());
        assertTrue(loadedGroup.isCurtain());

        List<SocketTimerTask> pin1 = TimerCollection.getInstance().getLocalTimer(loaded, 1);
        List<SocketTimerTask> pin2 = TimerCollection.getInstance().getLocalTimer(loaded, 2);
        assertEquals(1, pin1.size());
        assertEquals(7, pin1.get(0).getHour1());
        assertTrue(pin1.get(0).isEnabled());
        assertEquals(2, pin2.size());
        assertEquals(21, pin2.get(1).getHour1());
        assertSame(pin2, loaded.getSocketState2().getTimerTasks());

        WifiAccount account = WifiCollection.getInstance().getAccount(0x112233445566L);
        assertEquals("HomeNet", account.getSSid());
        assertEquals("wifi-pass", account.getPassword());

        // Another user on the same phone sees none of it.
        UserModel.getInstance().saveUserInfo("ben", "other", "token-b");
        DeviceCollection.getInstance().initDevices();
        GroupCollection.getInstance().initGroups();
        WifiCollection.getInstance().initWifiAccounts();
        assertTrue(DeviceCollection.getInstance().getDevices().isEmpty());
        assertTrue(GroupCollection.getInstance().getGroups().isEmpty());
        assertTrue(WifiCollection.getInstance().getWifiAccountList().isEmpty());
        assertNull(TimerCollection.getInstance().getLocalTimer(socket, 1));
        assertTrue(DGMapController.getInstance().getDevices("g-1").isEmpty());

        // And the first user still has everything.
        UserModel.getInstance().saveUserInfo("anna", "secret", "token-a");
        DeviceCollection.getInstance().initDevices();
        GroupCollection.getInstance().initGroups();
        assertEquals(2, DeviceCollection.getInstance().getDevices().size());
        assertEquals(2, GroupCollection.getInstance().getGroup("g-1").getWifiDevices().size());
        assertEquals(2, TimerCollection.getInstance().getLocalTimer(socket, 2).size());
    }

    private static WifiDevice device(long mac, byte type, String name) {
        WifiDevice device = new WifiDevice();
        device.setMacAddressLong(mac);
        device.setDeviceType(type);
        device.setDeviceName(name);
        device.setUsername(UserModel.getInstance().getUsername());
        return device;
    }
}
