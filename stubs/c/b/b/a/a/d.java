// Stand-in for Mobile Ads' AdRequest and its builder (a_2), which keeps the test devices given.
package c.b.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class d {
    public final List<String> testDevices = new ArrayList<>();

    public static class a_2 {
        private final d request = new d();

        public a_2 b(String testDevice) {
            request.testDevices.add(testDevice);
            return this;
        }

        public d a() {
            return request;
        }
    }
}
