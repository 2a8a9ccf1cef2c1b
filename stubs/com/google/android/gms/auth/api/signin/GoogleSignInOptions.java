// Stand-in for Google Sign-In's options; p is the games sign-in, k0() its scopes.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions p = new GoogleSignInOptions("games");

    private final String[] scopes;

    public GoogleSignInOptions(String... scopes) {
        this.scopes = scopes;
    }

    public String[] k0() {
        return scopes;
    }
}
