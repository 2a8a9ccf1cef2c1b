// Stand-in for Play Games' achievements client: keeps the ids unlocked.
package c.b.b.a.h;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    public static final Set<String> unlocked = new LinkedHashSet<>();

    /** unlock */
    public void a(String achievementId) {
        unlocked.add(achievementId);
    }
}
