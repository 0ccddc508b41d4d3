package com.pelralia.hdg.linkhome.communication.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.service.CommunicationService;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.stub.DeviceStandIn;
import com.pelralia.hdg.linkhome.stub.WorkServerStandIn;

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

/**
 * The work server joined over TLS (trusting the shipped CA) carries a device's request and reply.
 * Runs with the app's own BaseApplication: the join sends the account from UserModel.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkServerManagerTest {

    /**
     * Moves the looper clock 10 ms and sleeps 10 ms of real time, so posted work and socket
     * threads both make progress.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    @Test
    public void joinsTheWorkServerAndARequestThroughItGetsTheDevicesReply() throws Exception {
        InetAddress ip = InetAddress.getByName("127.0.0.2");
        // Binding port 0 makes the system pick a free UDP port; the probe closes with the block,
        // leaving that port free.
        try (DatagramSocket probe = new DatagramSocket(0, ip)) {
            System.setProperty("linkhome.lan.port", String.valueOf(probe.getLocalPort()));
        }
        // LAN broadcasts go to the device's own address.
        System.setProperty("linkhome.lan.broadcast", ip.getHostAddress());
        byte[] mac = {0x02, 0x00, 0x00, 0x00, 0x00, 0x0A};
        // The same device type and auth code are given to the WifiDevice below.
        DeviceStandIn standIn = new DeviceStandIn(ip, mac, (byte) 0xD1, 0x0102);
        // Port 0 again picks a free port, which getPort reads back.
        WorkServerStandIn server = new WorkServerStandIn(InetAddress.getByName("127.0.0.1"), 0, standIn);
        System.setProperty("linkhome.workserver.host", "127.0.0.1");
        System.setProperty("linkhome.workserver.port", String.valueOf(server.getPort()));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only created, not started; finally destroys it.
        ServiceController<CommunicationService> service = Robolectric.buildService(CommunicationService.class).create();
        try {
            // The 60 set here is what the device's socket states must show at the end.
            standIn.setMaxOnSeconds(1, 60);
            WifiDevice device = new WifiDevice();
            // These fields match the DeviceStandIn's, so the command is addressed to it.
            device.setMacAddressLong(NetUtil.macBytesToLong(mac));
            device.setCompanyCode((byte) 2);
            device.setDeviceType((byte) 0xD1);
            device.setAuthCode(0x0102);
            device.setTcpOnline(true);
            DeviceCollection.getInstance().addMember(device);

            WorkServerManager.getInstance().startNetwork(0);
            // Allows up to 8 s for the join.
            long deadline = System.currentTimeMillis() + 8000;
            while (WorkServerManager.getInstance().getWorkServerAddress() == null
                    && System.currentTimeMillis() < deadline) {
                idle();
            }
            assertNotNull(WorkServerManager.getInstance().getWorkServerAddress());

            final List<String> results = new ArrayList<>();
            // The command times out after 3000 ms, inside the 5 s wait below, so a timeout would
            // still be recorded.
            MessageRouter.sendViaAnyChannel(device, DeviceCommand.setDeviceSwitch(device, 1, false), 3000L,
                    new UiResponseCallback() {
                        @Override
                        public void onUiResponded(boolean success, byte[] content) {
                            results.add("reply " + success);
                        }

                        @Override
                        public void onUiTimeout() {
                            results.add("timeout");
                        }
                    });
            deadline = System.currentTimeMillis() + 5000;
            while (results.isEmpty() && System.currentTimeMillis() < deadline) {
                idle();
            }
            // Expects exactly one callback, a successful reply; a timeout or a second callback
            // fails here.
            assertEquals("[reply true]", results.toString());
            assertEquals(60, device.getSocketStates().getMaxOnSeconds());
        } finally {
            System.clearProperty("linkhome.workserver.host");
            System.clearProperty("linkhome.workserver.port");
            // Runs even after a failed assertion, so sockets and the shared device collection do
            // not leak into later tests.
            service.destroy();
            server.close();
            standIn.close();
            DeviceCollection.getInstance().clearDevices();
        }
    }
}
