// Stand-in for Mobile Ads' interstitial. There is no ad network here: an ad asked to load is
// loaded at once; showing it opens (f()) and closes (a()) it, after which it is no longer loaded.
package c.b.b.a.a;

import android.content.Context;

public class j {
    public String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public j(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(d request) {
        loaded = true;
    }

    /** isLoaded */
    public boolean b() {
        return loaded;
    }

    /** isLoading: loads finish at once here */
    public boolean c() {
        return false;
    }

    /** show */
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.f();
            listener.a();
        }
    }
}
