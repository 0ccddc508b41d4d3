/*
 * Empty base class that the server configuration holder extends.
 */
package com.pelralia.hdg.linkhome.communication.protocol;

public class ProtocolBase {
    private static final String TAG = ProtocolBase.class.getSimpleName();

}
