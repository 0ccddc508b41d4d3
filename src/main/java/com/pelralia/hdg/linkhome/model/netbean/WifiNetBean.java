/*
 * Has no fields or methods of its own, only those inherited from Object.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class WifiNetBean {
}
