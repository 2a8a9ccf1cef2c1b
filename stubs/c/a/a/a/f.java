// Stand-in for Play Billing's BillingFlowParams and its builder (a_2): the product to buy.
package c.a.a.a;

public class f {
    m skuDetails;

    public static a_2 h() {
        return new a_2();
    }

    public static class a_2 {
        private final f params = new f();

        public void a(m skuDetails) {
            params.skuDetails = skuDetails;
        }

        public f a() {
            return params;
        }
    }
}
