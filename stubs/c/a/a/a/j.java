// Stand-in for Play Billing's Purchase (state 1 purchased, 2 pending) and its PurchasesResult (a_2).
package c.a.a.a;

import java.util.Collections;
import java.util.List;

public class j {
    private final String purchaseToken;
    private final List<String> skus;
    private final int purchaseState;
    /**
     * Set in place by the stub client's acknowledge call; the library's Purchase reads this flag
     * from fixed JSON instead.
     */
    boolean acknowledged;

    public j(String purchaseToken, String sku, int purchaseState) {
        this.purchaseToken = purchaseToken;
        this.skus = Collections.singletonList(sku);
        this.purchaseState = purchaseState;
    }

    public int b() {
        return purchaseState;
    }

    public String c() {
        return purchaseToken;
    }

    public List<String> e() {
        return skus;
    }

    public boolean f() {
        return acknowledged;
    }

    public static class a_2 {
        private final int responseCode;
        private final List<j> purchases;

        public a_2(int responseCode, List<j> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public List<j> b() {
            return purchases;
        }

        public int c() {
            return responseCode;
        }
    }
}
