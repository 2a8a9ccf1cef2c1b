// Stand-in for Play Games' Games: hands out the achievements (a), games (b) and leaderboards (c)
// clients of the signed-in player.
package c.b.b.a.h;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class c_2 {
    public static a_2 a(Context context, GoogleSignInAccount account) {
        return new a_2();
    }

    public static d b(Context context, GoogleSignInAccount account) {
        return new d();
    }

    public static k c(Context context, GoogleSignInAccount account) {
        return new k();
    }
}
