package com.pelralia.hdg.linkhome.communication.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;

import org.junit.After;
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

/** The bound service opens the LAN channel, whose search finds a known device on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationServiceTest {

    private DeviceStandIn standIn;
    private ServiceController<CommunicationService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (standIn != null) standIn.close();
        DeviceCollection.getInstance().clearDevices();
    }

    @Test
    public void boundServiceDiscoversTheKnownDeviceAndItShowsOnline() throws Exception {
        InetAddress ip = InetAddress.getByName("127.0.0.2");
        try (DatagramSocket probe = new DatagramSocket(0, ip)) {
            System.setProperty("linkhome.lan.port", String.valueOf(probe.getLocalPort()));
        }
        System.setProperty("linkhome.lan.broadcast", ip.getHostAddress());
        byte[] mac = {0x02, 0x00, 0x00, 0x00, 0x00, 0x07};
        standIn = new DeviceStandIn(ip, mac, (byte) 0xD1, 0x0102);
        WifiDevice device = new WifiDevice();
        device.setMacAddressLong(NetUtil.macBytesToLong(mac));
        device.setCompanyCode((byte) 2);
        device.setDeviceType((byte) 0xD1);
        device.setAuthCode(0x0102);
        DeviceCollection.getInstance().addMember(device);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        service = Robolectric.buildService(CommunicationService.class).create();
        ((CommunicationService.LocalBinder) service.get().onBind(new Intent())).getService();

        long deadline = System.currentTimeMillis() + 5000;
        while (!device.isOnline() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(device.isUdpOnline());
        assertTrue(NetUtil.bytesToInt(ip.getAddress()) == device.getLocalIpAddress());
    }
}
