// Stand-in for Mobile Ads' rewarded video ad. There is no ad network here: an ad asked to load is
// loaded at once; showing it rewards the listener, then closes (F()), and it is no longer loaded.
package c.b.b.a.a.b0;

import android.content.Context;

public class c_2 {
    private d listener;
    private boolean loaded;
    private String customData;

    public void a(d listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(String adUnitId, c.b.b.a.a.d request) {
        loaded = true;
    }

    /** isLoaded */
    public boolean A() {
        return loaded;
    }

    /** setCustomData */
    public void b(String customData) {
        this.customData = customData;
    }

    /** getCustomData */
    public String B() {
        return customData;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.a(new b_2());
        listener.F();
    }

    /** resume */
    public void a(Context context) {
    }

    /** destroy */
    public void b(Context context) {
    }

    /** pause */
    public void c(Context context) {
    }
}
