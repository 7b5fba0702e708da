package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase instance id, which no registry here serves: the token is made once, at
 * random, and kept for the life of the process.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
