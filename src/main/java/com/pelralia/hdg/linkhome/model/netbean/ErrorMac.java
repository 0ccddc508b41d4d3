/*
 * Holds a list of MAC address strings under errorMacs; the list is null until set.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import java.util.List;

public class ErrorMac {

    private List<String> errorMacs;

    public List<String> getErrorMacs() {
        return errorMacs;
    }

    public void setErrorMacs(List<String> errorMacs) {
        this.errorMacs = errorMacs;
    }

}
