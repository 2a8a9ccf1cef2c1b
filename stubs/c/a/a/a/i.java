// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the token comes second).
package c.a.a.a;

public interface i {
    void a(g billingResult, String purchaseToken);
}
