/*
 * Every request parameter map passes through this single hook: callers build a map and pass the
 * returned map on to ApiRepository.
 */
package com.pelralia.hdg.linkhome.signing;

import java.util.Map;

/**
 * Turns a request's parameters into the map that is sent. The vendor's signing scheme (its key and
 * the fields it adds; the server answers 607 to a bad signature) is hidden from this source, so no
 * signature is made here: the parameters are handed on as they are.
 */
public class Signer {

    /**
     * Returns the same map instance, so later changes by the caller show in what is sent.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        return params;
    }
}
