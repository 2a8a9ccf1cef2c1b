// Stand-in for Mobile Ads' MobileAds: keeps the app id and hands out rewarded ads.
package c.b.b.a.a;

import android.content.Context;

public class l {
    public static String appId;

    /** initialize */
    public static void a(Context context, String appId) {
        l.appId = appId;
    }

    /** getRewardedVideoAdInstance */
    public static c.b.b.a.a.b0.c_2 a(Context context) {
        return new c.b.b.a.a.b0.c_2();
    }
}
