package com.pelralia.hdg.linkhome.model.netbean;

/**
 * Answer of the weather host's location search (LocationService). Nothing reads its content.
 */
public class LocationBean {
}
