// Stand-in for Play Billing's SkuDetailsParams and its builder (a_2): product ids and type.
package c.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class n {
    final List<String> skus = new ArrayList<>();
    String type;

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private final n params = new n();

        public void a(List<String> skus) {
            params.skus.addAll(skus);
        }

        public void a(String type) {
            params.type = type;
        }

        public n a() {
            return params;
        }
    }
}
