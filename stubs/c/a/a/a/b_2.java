// Stand-in for Play Billing's ConsumeResponseListener.
package c.a.a.a;

public interface b_2 {
    void a(g billingResult);
}
