// Stand-in for Mobile Ads' banner view. There is no ad network here: a banner asked to load is
// loaded at once and tells its listener so (d()).
package c.b.b.a.a;

import android.content.Context;
import android.view.View;

public class g extends View {
    public String adUnitId;
    public e adSize;
    private b_2 listener;

    public g(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(d request) {
        if (listener != null) {
            listener.d();
        }
    }

    /** destroy */
    public void a() {
    }
}
