// Stand-in for com.google.android.gms:play-services-auth-base (not on the class path): GoogleSignInAccount,
// only the default account ("the account on the device") that the fitness clients are made with.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private static final GoogleSignInAccount DEFAULT = new GoogleSignInAccount();

    private GoogleSignInAccount() {
    }

    public static GoogleSignInAccount createDefault() {
        return DEFAULT;
    }
}
