// Stand-in for Play Billing's purchase query listener.
package c.a.a.a;

import java.util.List;

public interface k {
    void a(g billingResult, List<j> purchases);
}
