// Stand-in for Play Services' Task: here every task is already done, with its result or its
// failure, and listeners added to it are called at once.
package c.b.b.a.m;

import android.app.Activity;

public class h<T> {
    private final T result;
    private final Exception failure;

    public h(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** isSuccessful */
    public boolean e() {
        return failure == null;
    }

    /** addOnCompleteListener */
    public h<T> a(Activity activity, c_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** addOnSuccessListener */
    public h<T> a(e<? super T> listener) {
        if (e()) {
            listener.a(result);
        }
        return this;
    }
}
