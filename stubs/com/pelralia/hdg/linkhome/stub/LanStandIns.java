package com.pelralia.hdg.linkhome.stub;

import java.net.InetAddress;

/**
 * Stand-in for the LAN a phone finds its devices on, which is not to be had here: it starts, until
 * killed (the README command), a device stand-in (type 0xD1) on 127.0.0.2, port linkhome.lan.port
 * (35932), and the work server stand-in relaying to it on linkhome.workserver.host (127.0.0.1) :
 * linkhome.workserver.port (any free port when unset).
 */
public class LanStandIns {

    public static void main(String[] args) throws Exception {
        DeviceStandIn device = new DeviceStandIn(InetAddress.getByName("127.0.0.2"),
                new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x01}, (byte) 0xD1, 0x1234);
        WorkServerStandIn server = new WorkServerStandIn(
                InetAddress.getByName(System.getProperty("linkhome.workserver.host", "127.0.0.1")),
                Integer.getInteger("linkhome.workserver.port", 0), device);
        System.out.println("device stand-in " + device.getIp().getHostAddress() + ":"
                + Integer.getInteger("linkhome.lan.port", 35932) + ", work server stand-in port " + server.getPort());
        Thread.currentThread().join();
    }
}
