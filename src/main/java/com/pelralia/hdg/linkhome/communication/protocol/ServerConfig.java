/*
 * Protocol constants: a server host chosen by FirmwareUpdater readiness when the class is first
 * initialized, plus an empty payload array.
 */
package com.pelralia.hdg.linkhome.communication.protocol;

import com.pelralia.hdg.linkhome.config.FirmwareUpdater;

public class ServerConfig extends ProtocolBase {
    private static final String LOG_TAG = ServerConfig.class.getSimpleName();

    public static final String SERVER_HOST = FirmwareUpdater.getInstance().isReady() ? "staging-server.example" : "";

    public static final byte[] EMPTY_PAYLOAD = {};
}
