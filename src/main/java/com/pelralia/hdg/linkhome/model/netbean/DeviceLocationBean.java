/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class DeviceLocationBean {

}
