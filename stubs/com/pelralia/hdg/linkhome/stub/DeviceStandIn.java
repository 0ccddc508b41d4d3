package com.pelralia.hdg.linkhome.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * Stand-in for a Wi-Fi device on the LAN (a socket, curtain, light or bell by its type), which is not
 * to be had here: it answers the app's UDP frames on its own loopback address and SmartLink datagrams
 * from the state it keeps, and reports what is switched at the device itself to the phone that last
 * talked to it or through the work server stand-in, which also relays frames to it through answer().
 */
public class DeviceStandIn implements Closeable {

    public static final int HEARTBEAT_MS = 15000;

    private final InetAddress ip;
    private final byte[] mac;
    private final byte type;
    private final int authCode;
    private final DatagramSocket lanSocket;
    private final DatagramSocket smartLinkSocket;

    // State per channel (index 1 and 2).
    private final boolean[] powerOn = new boolean[3];
    /** A curtain stopped by 0xC1 reports state 0x02 until it moves again. */
    private final boolean[] stopped = new boolean[3];
    private final int[] maxOnSeconds = new int[3];
    private final boolean[] inGroup = new boolean[3];
    private final boolean[] countdownEnabled = new boolean[3];
    private final boolean[] countdownPowerOn = new boolean[3];
    private final int[] countdownSeconds = new int[3];
    private final Map<Integer, byte[]> timers = new HashMap<>();
    /**
     * Location as 0x0F sets it and 0x10 reports it: gmt (2), then zone, city and "lon,lat" each
     * after its length. None until the app sets one.
     */
    private byte[] location = {};
    private String firmwareVersion = "1.0";
    /** The phone that last sent a LAN frame. */
    private volatile SocketAddress phone;
    /** Light settings by command code, the data of the last one the light took. */
    private final Map<Integer, byte[]> lightSettings = new HashMap<>();
    private int bellVolume = 3;
    private int bellSong;
    private final Set<Integer> bellUnits = new TreeSet<>();
    /** Where frames the device sends on its own go (the work server stand-in sets it). */
    volatile Consumer<byte[]> uplink;
    private final List<byte[]> heard = new ArrayList<>();

    /**
     * @param mac six bytes in frame order (bytes 2-7 of its frames)
     */
    public DeviceStandIn(InetAddress ip, byte[] mac, byte type, int authCode) throws IOException {
        this.ip = ip;
        this.mac = mac.clone();
        this.type = type;
        this.authCode = authCode;
        lanSocket = bind(new InetSocketAddress(ip, Integer.getInteger("linkhome.lan.port", 35932)));
        smartLinkSocket = bind(new InetSocketAddress(System.getProperty("linkhome.smartlink.host", "127.0.0.1"),
                Integer.getInteger("linkhome.smartlink.port", 49999)));
        serve(lanSocket, false);
        serve(smartLinkSocket, true);
    }

    private static DatagramSocket bind(InetSocketAddress address) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(address);
        return socket;
    }

    private void serve(final DatagramSocket socket, final boolean smartLink) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        byte[] data = Arrays.copyOf(buffer, packet.getLength());
                        if (!smartLink) {
                            phone = packet.getSocketAddress();
                            hear(data);
                        }
                        byte[] reply = smartLink ? answerSmartLink(data) : answer(data);
                        if (reply != null) {
                            socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "device stand-in " + ip.getHostAddress() + (smartLink ? " smartlink" : ""));
        thread.setDaemon(true);
        thread.start();
    }

    private byte[] answerSmartLink(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        if (!text.startsWith("SMARTLINK\n")) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte macByte : mac) {
            hex.append(String.format("%02X", macByte & 0xff));
        }
        return ("LINKED\n" + hex + "\n" + ip.getHostAddress()).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @return the reply to a frame for this device (or a discovery broadcast), or null: also to a
     * frame without a command byte (the app's hidden payloads) and once closed
     */
    public synchronized byte[] answer(byte[] request) {
        if (request.length < 17 || (request[0] & 0xff) != 0xA1 || lanSocket.isClosed()) {
            return null;
        }
        byte[] to = Arrays.copyOfRange(request, 2, 8);
        boolean broadcast = Arrays.equals(to, new byte[]{-1, -1, -1, -1, -1, -1});
        int command = request[16] & 0xff;
        if (broadcast ? command != 0x23 : !Arrays.equals(to, mac)) {
            return null;
        }
        int channel = request.length > 17 && request[17] == 2 ? 2 : 1;
        if ((type & 0xf0) == 0xE0 && command >= 0x46 && command <= 0x5E && request.length > 17) {
            lightSettings.put(command, Arrays.copyOfRange(request, 17, request.length));
            return reply(request, command, lightSettings.get(command));
        }
        if ((type & 0xff) == 0xB1) {
            switch (command) {
                case 0xB1:
                    bellVolume = bellVolume == 0 ? 5 : bellVolume - 1;
                    return reply(request, command, bytes(bellVolume));
                case 0xB2:
                    bellSong = (bellSong + 1) % 6;
                    return reply(request, command, bytes(bellSong));
                case 0xB4:
                    bellUnits.remove(request.length < 19 ? -1 : (request[17] & 0xff) << 8 | request[18] & 0xff);
                    return reply(request, command, bytes(0));
                case 0xB6:
                    // Never muted: the app's mute frame (0xB5) is hidden, so it gets no answer.
                    return reply(request, command, bytes(bellVolume, bellSong, 0));
            }
        }
        switch (command) {
            case 0x23:
                return reply(request, command, ip.getAddress(), mac);
            case 0x02:
                return reply(request, command, bytes(channel, stopped[channel] ? 0x02 : powerOn[channel] ? 0xFF : 0x00));
            case 0xC1:
                if ((type & 0xff) != 0xF2) {
                    return null;
                }
                stopped[channel] = true;
                return reply(request, command);
            case 0x61:
                return reply(request, command, bytes(HEARTBEAT_MS >> 8, HEARTBEAT_MS));
            case 0x08:
                return reply(request, command, bytes(channel, 0, 0, countdownEnabled[channel] ? 0x80 : 0,
                        countdownPowerOn[channel] ? 0xFF : 0x00), int4(countdownSeconds[channel]));
            case 0x0B:
                return reply(request, command, bytes(channel, 0), int4(maxOnSeconds[channel]));
            case 0x0A:
                if (request.length < 23) {
                    return null;
                }
                maxOnSeconds[channel] = (request[19] & 0xff) << 24 | (request[20] & 0xff) << 16
                        | (request[21] & 0xff) << 8 | request[22] & 0xff;
                return reply(request, command, bytes(0));
            case 0x0C:
                maxOnSeconds[channel] = 0;
                return reply(request, command, bytes(0));
            case 0x12:
                return reply(request, command, bytes(channel, inGroup[channel] ? 0 : 1));
            case 0x04:
            case 0x06:
                if (request.length < 20) {
                    return null;
                }
                if (command == 0x04) {
                    timers.put(channel << 8 | request[19] & 0xff, Arrays.copyOfRange(request, 17, request.length));
                } else {
                    timers.remove(channel << 8 | request[19] & 0xff);
                }
                return reply(request, command, bytes(0));
            case 0x05:
                return reply(request, command, bytes(channel));
            case 0x0F:
                location = Arrays.copyOfRange(request, 17, request.length);
                return reply(request, command, bytes(0));
            case 0x10:
                return reply(request, command, location);
            case 0x62:
                byte[] version = firmwareVersion.getBytes(StandardCharsets.UTF_8);
                return reply(request, command, bytes(0, version.length), version);
            default:
                return null;
        }
    }

    /**
     * A reply from this device: flag 0x02, its MAC, the request's sequence, company 2, its type and
     * auth code, then the command and data.
     */
    private byte[] reply(byte[] request, int command, byte[]... data) {
        byte[] header = request.clone();
        System.arraycopy(mac, 0, header, 2, 6);
        header[12] = 2;
        header[13] = type;
        header[14] = (byte) (authCode >> 8);
        header[15] = (byte) authCode;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(command);
        for (byte[] part : data) {
            body.write(part, 0, part.length);
        }
        return frame(header, body.toByteArray());
    }

    /**
     * A reply frame with flag 0x02 that keeps bytes 2-7 and 10-15 of the given header.
     */
    static byte[] frame(byte[] header, byte[] body) {
        byte[] frame = Arrays.copyOf(header, 16 + body.length);
        frame[0] = (byte) 0xA1;
        frame[1] = 0x02;
        frame[8] = (byte) ((frame.length - 10) >> 8);
        frame[9] = (byte) (frame.length - 10);
        System.arraycopy(body, 0, frame, 16, body.length);
        return frame;
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] int4(int value) {
        return bytes(value >> 24, value >> 16, value >> 8, value);
    }

    /**
     * A setting changed at the light itself (its button or sensor), as the app's command with this
     * code and data would change it; the light then sends its status 0x74 through the uplink.
     */
    public void changeAtLight(int code, int... data) {
        byte[] status;
        synchronized (this) {
            lightSettings.put(code, bytes(data));
            status = reply(new byte[16], 0x74, bytes(setting(0x48, 0), setting(0x48, 1), setting(0x48, 2), setting(0x47, 0),
                    setting(0x49, 0), setting(0x51, 0), setting(0x52, 0), setting(0x52, 1), setting(0x53, 0), setting(0x53, 1),
                    setting(0x55, 0), 0, setting(0x50, 0), 1, setting(0x58, 0), setting(0x59, 0), setting(0x5B, 0),
                    setting(0x5C, 0), setting(0x5E, 0)));
        }
        if (uplink != null) {
            uplink.accept(status);
        }
    }

    /** A setting's byte (for 0x49 [cct][brightness] the last byte counts from the end). */
    private int setting(int code, int index) {
        byte[] data = lightSettings.get(code);
        if (data == null || data.length == 0) {
            return 0;
        }
        return code == 0x49 ? data[data.length - 1] : index < data.length ? data[index] : 0;
    }

    /** @return the data of the light's last setting with this code, or null */
    public synchronized byte[] lightSetting(int code) {
        return lightSettings.get(code);
    }

    /** A unit (bell button) paired with this bell. */
    public synchronized void pairUnit(int number) {
        bellUnits.add(number);
    }

    public synchronized Set<Integer> getUnits() {
        return new TreeSet<>(bellUnits);
    }

    private synchronized void hear(byte[] frame) {
        if (frame.length >= 16 && Arrays.equals(Arrays.copyOfRange(frame, 2, 8), mac)) {
            heard.add(frame);
        }
    }

    /** @return the frames addressed to this device that came over the LAN, oldest first */
    public synchronized List<byte[]> heard() {
        return new ArrayList<>(heard);
    }

    public InetAddress getIp() {
        return ip;
    }

    public byte[] getMac() {
        return mac.clone();
    }

    /** The device switched at the device itself (its button, or a curtain moving up or down). */
    public synchronized void setPowerOn(int channel, boolean on) throws IOException {
        powerOn[channel] = on;
        stopped[channel] = false;
        report(reply(new byte[16], 0x03, bytes(channel, on ? 0xFF : 0x00)));
    }

    /**
     * The device has fetched and installed firmware (or failed to); like a state switched at the
     * device, it reports the result (0x15, 00 = success) to the phone that last talked to it.
     */
    public synchronized void firmwareInstalled(String version, boolean success) throws IOException {
        if (success) {
            firmwareVersion = version;
        }
        report(reply(new byte[16], 0x15, bytes(success ? 0 : 1)));
    }

    /** A frame the device sends on its own: to the phone that last talked to it over the LAN, else through the work server. */
    private void report(byte[] frame) throws IOException {
        if (phone != null) {
            lanSocket.send(new DatagramPacket(frame, frame.length, phone));
        } else if (uplink != null) {
            uplink.accept(frame);
        }
    }

    public synchronized void setMaxOnSeconds(int channel, int seconds) {
        maxOnSeconds[channel] = seconds;
    }

    @Override
    public void close() {
        lanSocket.close();
        smartLinkSocket.close();
    }
}
