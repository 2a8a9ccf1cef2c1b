// Stand-in for Mobile Ads' AdListener: a() closed, a(int) failed, c() and e() other events,
// d() loaded, f() opened. Nothing happens unless a subclass overrides them.
package c.b.b.a.a;

public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
