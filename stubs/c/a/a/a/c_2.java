// Stand-in for Play Billing's BillingClient and its builder (a_2). No store can be reached here:
// setup answers BILLING_UNAVAILABLE (3) and the product and purchase lists are empty, so the app
// stays unpaid. Only test code fills the lists or sets the setup answer.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c_2 {
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int USER_CANCELED = 1;

    public static int setupResponse = BILLING_UNAVAILABLE;
    public static final List<m> products = new ArrayList<>();
    public static final List<j> purchases = new ArrayList<>();

    private l purchasesListener;
    private boolean ready;

    public static a_2 a(Context context) {
        return new a_2();
    }

    /** isReady */
    public boolean a() {
        return ready;
    }

    /** startConnection */
    public void a(e listener) {
        ready = setupResponse == 0;
        listener.a(new g(setupResponse));
    }

    /** querySkuDetailsAsync */
    public void a(n params, o listener) {
        List<m> found = new ArrayList<>();
        for (m product : products) {
            if (ready && params.skus.contains(product.d())) {
                found.add(product);
            }
        }
        listener.a(new g(ready ? 0 : setupResponse), found);
    }

    /** queryPurchases */
    public j.a_2 a(String type) {
        return new j.a_2(ready ? 0 : setupResponse, ready ? new ArrayList<>(purchases) : null);
    }

    /** queryPurchasesAsync */
    public void a(String type, k listener) {
        j.a_2 result = a(type);
        listener.a(new g(result.c()), result.b());
    }

    /** launchBillingFlow: no purchase screen exists here, so the flow ends unpaid. */
    public g a(Activity activity, f params) {
        g result = new g(ready ? USER_CANCELED : setupResponse);
        purchasesListener.a(result, null);
        return result;
    }

    /** consumeAsync */
    public void a(c.a.a.a.a_2 params, b_2 listener) {
        Iterator<j> it = purchases.iterator();
        while (it.hasNext()) {
            if (it.next().c().equals(params.purchaseToken)) {
                it.remove();
            }
        }
        listener.a(new g(0));
    }

    /** acknowledgePurchase */
    public void a(h params, i listener) {
        for (j purchase : purchases) {
            if (purchase.c().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        listener.a(new g(0), params.purchaseToken);
    }

    public static class a_2 {
        private final c_2 client = new c_2();

        /** enablePendingPurchases */
        public void b() {
        }

        public void a(l listener) {
            client.purchasesListener = listener;
        }

        public c_2 a() {
            return client;
        }
    }
}
