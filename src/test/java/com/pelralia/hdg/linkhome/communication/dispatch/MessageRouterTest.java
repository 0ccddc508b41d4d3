package com.pelralia.hdg.linkhome.communication.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.service.CommunicationService;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Requests to a device on loopback end in their callback: with the reply, or with the timeout. */
@RunWith(RobolectricTestRunner.class)
public class MessageRouterTest {

    private static final byte[] MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x08};

    private final List<String> results = new ArrayList<>();
    private final UiResponseCallback callback = new UiResponseCallback() {
        @Override
        public void onUiResponded(boolean success, byte[] content) {
            results.add("reply " + success + " " + content[16]);
        }

        @Override
        public void onUiTimeout() {
            results.add("timeout");
        }
    };
    private InetAddress ip;
    private DeviceStandIn standIn;
    private ServiceController<CommunicationService> service;

    @Before
    public void setUp() throws Exception {
        ip = InetAddress.getByName("127.0.0.2");
        try (DatagramSocket probe = new DatagramSocket(0, ip)) {
            System.setProperty("linkhome.lan.port", String.valueOf(probe.getLocalPort()));
        }
        System.setProperty("linkhome.lan.broadcast", ip.getHostAddress());
        standIn = new DeviceStandIn(ip, MAC, (byte) 0xD1, 0x0102);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(CommunicationService.class).create();
        service.get().onBind(new Intent());
    }

    @After
    public void tearDown() {
        service.destroy();
        standIn.close();
        DeviceCollection.getInstance().clearDevices();
    }

    private WifiDevice device(byte[] mac) {
        WifiDevice device = new WifiDevice();
        device.setMacAddressLong(NetUtil.macBytesToLong(mac));
        device.setCompanyCode((byte) 2);
        device.setDeviceType((byte) 0xD1);
        device.setAuthCode(0x0102);
        device.setLocalIpAddress(NetUtil.bytesToInt(ip.getAddress()));
        device.setUdpOnline(true);
        return device;
    }

    private void awaitResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void maxOnQueryGetsTheDevicesReply() throws Exception {
        standIn.setMaxOnSeconds(1, 3600);
        WifiDevice device = device(MAC);
        DeviceCollection.getInstance().addMember(device);

        assertTrue(DeviceBehavior.getInstance().queryMaxOn(device, false, 1, callback));
        awaitResult();

        assertEquals("[reply true 11]", results.toString());
        assertEquals(3600, device.getSocketStates().getMaxOnSeconds());
    }

    @Test
    public void requestNobodyAnswersEndsInItsTimeout() throws Exception {
        WifiDevice silent = device(new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x09});

        assertTrue(MessageRouter.sendViaUdp(silent, DeviceCommand.setDeviceSwitch(silent, 1, false), 1000L, callback));
        awaitResult();

        assertEquals("[timeout]", results.toString());
    }
}
