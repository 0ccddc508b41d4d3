package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId, which is not to be had here: the instance id is made
 * once per process; no server is reached, so no token is issued and getToken() answers null, as the
 * library does while it holds no token.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * A new random id each process, whereas the library keeps its id across restarts.
     */
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return null;
    }
}
