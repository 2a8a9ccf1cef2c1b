// Stand-in for Play Games' leaderboards client: keeps the scores sent per board and answers the
// player's score from them (empty when none was sent); h() is the intent of the boards screen.
package c.b.b.a.h;

import android.content.Intent;

import c.b.b.a.m.h;

import java.util.HashMap;
import java.util.Map;

public class k {
    public static final String SHOW_LEADERBOARDS_ACTION = "stubs.games.SHOW_LEADERBOARDS";
    public static final Map<String, Long> scores = new HashMap<>();

    /** submitScore */
    public void a(String leaderboardId, int score) {
        scores.put(leaderboardId, (long) score);
    }

    /** loadCurrentPlayerLeaderboardScore */
    public h<b_2<c.b.b.a.h.n.c_2>> a(String leaderboardId, int timeSpan, int collection) {
        Long score = scores.get(leaderboardId);
        return new h<>(new b_2<>(score == null ? null : new c.b.b.a.h.n.c_2(score)), null);
    }

    /** getAllLeaderboardsIntent */
    public h<Intent> h() {
        return new h<>(new Intent(SHOW_LEADERBOARDS_ACTION), null);
    }
}
