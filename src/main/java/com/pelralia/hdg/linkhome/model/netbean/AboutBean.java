/*
 * Server payload carrying one link, read through its getter only.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class AboutBean {

    private String link;

    public String getLink() {
        return link;
    }
}
