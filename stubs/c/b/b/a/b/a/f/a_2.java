// Stand-in for Google Sign-In's GoogleSignIn. Nobody is signed in until the sign-in screen
// returns (see c.b.b.a.b.a.a_2); the account signed in then is kept here.
package c.b.b.a.b.a.f;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class a_2 {
    public static GoogleSignInAccount account;

    /** getLastSignedInAccount */
    public static GoogleSignInAccount a(Context context) {
        return account;
    }

    /** hasPermissions */
    public static boolean a(GoogleSignInAccount account, String[] scopes) {
        return account != null;
    }

    /** getClient */
    public static c a(Context context, GoogleSignInOptions options) {
        return new c();
    }
}
