// Stand-in for Play Games' LeaderboardScore: X() is the raw score.
package c.b.b.a.h.n;

public class c_2 {
    private final long rawScore;

    public c_2(long rawScore) {
        this.rawScore = rawScore;
    }

    public long X() {
        return rawScore;
    }
}
