// Stand-in for Play Billing's BillingClientStateListener: disconnected, then setup finished.
package c.a.a.a;

public interface e {
    void a();

    void a(g billingResult);
}
