package com.hiflying.smartlink.v7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SmartLink over loopback: the SSID and password go out, a device that answers is reported once. */
@RunWith(RobolectricTestRunner.class)
public class MulticastSmartLinkerTest {

    private final MulticastSmartLinker linker = MulticastSmartLinker.getInstance();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        linker.stop();
        System.clearProperty("linkhome.smartlink.port");
    }

    private void link(int port, int timeout) throws Exception {
        System.setProperty("linkhome.smartlink.port", String.valueOf(port));
        linker.setOnSmartLinkListener(new OnSmartLinkListener() {
            @Override
            public void onLinked(SmartLinkedModule module) {
                events.add("linked " + module.getMac() + " " + module.getIp());
            }

            @Override
            public void onCompleted() {
                events.add("completed");
            }

            @Override
            public void onTimeOut() {
                events.add("timeout");
            }
        });
        linker.setTimeoutPeriod(timeout);
        linker.start(RuntimeEnvironment.getApplication(), "secret", "HomeNet");
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("completed") && !events.contains("timeout") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reportsADeviceThatAnswersOnceThenCompletes() throws Exception {
        // A minimal device following the SmartLink wire format: answers every datagram it hears.
        final DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        final AtomicReference<String> heard = new AtomicReference<>();
        new Thread(() -> {
            byte[] buffer = new byte[512];
            byte[] answer = "LINKED\nACCF23A1B2C3\n127.0.0.1".getBytes(StandardCharsets.UTF_8);
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    device.receive(packet);
                    heard.set(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    device.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException closed) {
                // test over
            }
        }).start();
        try {
            link(device.getLocalPort(), 1500);
        } finally {
            device.close();
        }
        assertEquals("SMARTLINK\nHomeNet\nsecret", heard.get());
        assertEquals(Arrays.asList("linked ACCF23A1B2C3 127.0.0.1", "completed"), events);
    }

    @Test
    public void timesOutWhenNoDeviceAnswers() throws Exception {
        DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int port = free.getLocalPort();
        free.close();
        link(port, 1000);
        assertEquals(Collections.singletonList("timeout"), events);
    }
}
