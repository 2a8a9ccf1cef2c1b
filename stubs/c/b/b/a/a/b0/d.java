// Stand-in for Mobile Ads' RewardedVideoAdListener: a(reward) rewarded, F() closed; the others
// (loaded, opened, started, left, failed, completed) are never called here.
package c.b.b.a.a.b0;

public interface d {
    void h();

    void I();

    void i();

    void F();

    void H();

    void a(b_2 reward);

    void d(int errorCode);

    void N();
}
