// Stand-in for Play Billing's BillingResult: the response code of a billing call (0 is OK).
package c.a.a.a;

public class g {
    private final int responseCode;

    public g(int responseCode) {
        this.responseCode = responseCode;
    }

    public int a() {
        return responseCode;
    }
}
