package com.pelralia.hdg.linkhome.storage.dao;

import com.pelralia.hdg.linkhome.model.netbean.DeviceNetLocation;

/**
 * Location a device reported or was given (city, time zone, offset in minutes, coordinates) and
 * the sunrise and sunset worked out for it: the same fields as the server's DeviceNetLocation.
 */
public class WifiLocationInfo extends DeviceNetLocation {
}
