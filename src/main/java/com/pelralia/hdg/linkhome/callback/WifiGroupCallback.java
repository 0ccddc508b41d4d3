package com.pelralia.hdg.linkhome.callback;

import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

/**
 * Add and remove callbacks specialised to WiFi groups, adding nothing else.
 */
public interface WifiGroupCallback extends ItemCallback<WifiGroup> {
}
