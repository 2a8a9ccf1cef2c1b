// Stand-in for Google Sign-In's Auth: f reads the sign-in screen's result, a success when the
// screen returned data; that account is then the signed-in one.
package c.b.b.a.b.a;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class a_2 {
    public static final Api f = new Api();

    public static class Api {
        public Result a(Intent data) {
            if (data == null) {
                return new Result(false);
            }
            c.b.b.a.b.a.f.a_2.account = new GoogleSignInAccount();
            return new Result(true);
        }
    }

    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        /** isSuccess */
        public boolean b() {
            return success;
        }
    }
}
