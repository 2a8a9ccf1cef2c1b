// Stand-in for Google Sign-In's account: the player who signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
