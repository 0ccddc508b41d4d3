/*
 * Serves TLS on the given address from a PKCS12 key store, accepting each connection on its own
 * daemon thread until close() shuts the listening socket. Each connection reads frames whose
 * ten-byte header ends in a big-endian body length, picks a device by the six bytes from offset 2,
 * dispatches on byte 16 and writes any reply. Writes lock on the stream, so device pushes cannot
 * interleave with replies; a push goes to every open connection and drops any connection that
 * fails.
 */
package com.pelralia.hdg.linkhome.stub;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the vendor's TLS work server, which is not to be had here: it listens on a loopback
 * port with a certificate from the stand-in CA the app ships (key store workserver.p12 beside this
 * file, read from the project directory), answers 0x81, 0x82, 0x83 and heartbeats itself, relays
 * other frames to the device stand-in with that MAC and pushes a device's own frames to every app.
 */
public class WorkServerStandIn implements Closeable {

    static final String KEY_STORE = "stubs/com/pelralia/hdg/linkhome/stub/workserver.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final SSLServerSocket server;
    private final DeviceStandIn[] devices;
    private final Set<OutputStream> clients = ConcurrentHashMap.newKeySet();

    public WorkServerStandIn(InetAddress host, int port, DeviceStandIn... devices)
            throws IOException, GeneralSecurityException {
        this.devices = devices;
        for (DeviceStandIn device : devices) {
            device.uplink = this::push;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(port, 50, host);
        start(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        start(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "work server stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            clients.add(out);
            while (true) {
                byte[] frame = new byte[10];
                in.readFully(frame);
                int length = (frame[8] & 0xff) << 8 | frame[9] & 0xff;
                frame = Arrays.copyOf(frame, 10 + length);
                in.readFully(frame, 10, length);
                byte[] reply = answer(frame);
                if (reply != null) {
                    write(out, reply);
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private static void write(OutputStream out, byte[] frame) throws IOException {
        synchronized (out) {
            out.write(frame);
            out.flush();
        }
    }

    private void push(byte[] frame) {
        for (OutputStream out : clients) {
            try {
                write(out, frame);
            } catch (IOException e) {
                clients.remove(out);
            }
        }
    }

    private byte[] answer(byte[] frame) {
        if (frame.length < 17) {
            return null;
        }
        DeviceStandIn device = find(Arrays.copyOfRange(frame, 2, 8));
        switch (frame[16] & 0xff) {
            case 0x81:
                byte[] ip = server.getInetAddress().getAddress();
                int port = server.getLocalPort();
                return DeviceStandIn.frame(frame, DeviceStandIn.bytes(0x81, ip[0], ip[1], ip[2], ip[3], port >> 8, port));
            case 0x82:
                return DeviceStandIn.frame(frame, DeviceStandIn.bytes(0x82, 0));
            case 0x83:
                return DeviceStandIn.frame(frame, DeviceStandIn.bytes(0x83, device == null ? 0 : 1));
            case 0x61:
                if (device == null) {
                    return DeviceStandIn.frame(frame, DeviceStandIn.bytes(0x61,
                            DeviceStandIn.HEARTBEAT_MS >> 8, DeviceStandIn.HEARTBEAT_MS));
                }
                return device.answer(frame);
            default:
                return device == null ? null : device.answer(frame);
        }
    }

    private DeviceStandIn find(byte[] mac) {
        for (DeviceStandIn device : devices) {
            if (Arrays.equals(device.getMac(), mac)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
