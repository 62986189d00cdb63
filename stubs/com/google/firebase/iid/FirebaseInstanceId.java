// Stand-in for com.google.firebase:firebase-iid: FirebaseInstanceId. A token comes from the Firebase
// backend through Google Play services on the watch, which the host lacks, so this app instance is
// never registered and has no token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Null, as the real one answers while no registration has been made. */
    public String getToken() {
        return null;
    }
}
