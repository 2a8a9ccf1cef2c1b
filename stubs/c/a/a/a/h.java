// Stand-in for Play Billing's AcknowledgePurchaseParams and its builder (a_2): the purchase token.
package c.a.a.a;

public class h {
    String purchaseToken;

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private final h params = new h();

        public void a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
        }

        public h a() {
            return params;
        }
    }
}
