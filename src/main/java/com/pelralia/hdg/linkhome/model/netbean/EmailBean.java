/*
 * Server payload carrying one email address, read through its getter only.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class EmailBean {

    private String email;

    public String getEmail() {
        return email;
    }
}
