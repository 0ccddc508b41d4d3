/*
 * Single-method contract: implementers receive a BaseEvent through register.
 */
package com.pelralia.hdg.linkhome.communication.callback;

import com.pelralia.hdg.linkhome.communication.event.BaseEvent;

public interface CallbackRegistrar {

    void register(BaseEvent event);

}
