/*
 * Keeps the progress of the current run in static fields: status, level number, stars, bonus use,
 * seconds left and losses. startLevel resets them when a new attempt begins.
 */
package game;

public class GameState {
    public static GameStatus status = GameStatus.GAME_READYTORUN;
    public static int level = 1;
    public static int stars;
    public static boolean bonusUsed = false;
    public static int secondsLeft = 0;
    public static int losses = 0;

    public enum GameStatus {
        GAME_INSTRUCTION,
        GAME_LOST,
        GAME_WON,
        GAME_PAUSED,
        GAME_READYTORUN,
        GAME_RUNNING;

        public void startLevel(int level) {
            // Losses are only counted for repeated tries of the same level
            if (level != GameState.level) {
                losses = 0;
            }
            status = GAME_READYTORUN;
            // Assigned after the comparison above so that the comparison still sees the previous
            // level. For example, retrying level 3 keeps its loss count.
            GameState.level = level;
            stars = 0;
            bonusUsed = false;
            secondsLeft = 0;
        }
    }
}
