// Stand-in for Play Billing's ConsumeParams and its builder (a_3): the purchase token.
package c.a.a.a;

public class a_2 {
    String purchaseToken;

    public static a_3 b() {
        return new a_3();
    }

    public static class a_3 {
        private final a_2 params = new a_2();

        public void a(String purchaseToken) {
            params.purchaseToken = purchaseToken;
        }

        public a_2 a() {
            return params;
        }
    }
}
