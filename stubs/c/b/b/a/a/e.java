// Stand-in for Mobile Ads' AdSize; m is the banner size the app asks for.
package c.b.b.a.a;

public class e {
    public static final e m = new e();
}
