/*
 * Server payload carrying one token, read through its getter only.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class UserBean {

    private String token;

    public String getToken() {
        return token;
    }
}
