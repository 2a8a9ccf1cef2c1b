// Stand-in for Google Sign-In's client: silent sign-in (k()), sign-out (j()), sign-in intent (h()).
package c.b.b.a.b.a.f;

import android.content.Intent;

import c.b.b.a.m.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class c {
    public static final String SIGN_IN_ACTION = "stubs.signin.SIGN_IN";

    public h<GoogleSignInAccount> k() {
        if (a_2.account == null) {
            // Fails with IllegalStateException here; the library fails with ApiException.
            return new h<>(null, new IllegalStateException("Sign-in required"));
        }
        return new h<>(a_2.account, null);
    }

    public h<Void> j() {
        a_2.account = null;
        return new h<>(null, null);
    }

    public Intent h() {
        return new Intent(SIGN_IN_ACTION);
    }
}
