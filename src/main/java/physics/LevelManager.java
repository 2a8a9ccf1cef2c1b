/*
 * Lazily created singleton that owns at most one Level at a time. startLevel releases the previous
 * level's physics world before building and staging the new one, and stopLevel clears it.
 */
package physics;

import app.screen.BaseScreen;

public class LevelManager
{
    public Level level = null;
    public static LevelManager instance;

    public static LevelManager getInstance() {
        if (instance == null)
            instance = new LevelManager();
        return instance;
    }

    public void startLevel(Integer levelNumber, BaseScreen screen) {
        stopLevel();
        level = new Level(levelNumber, screen);
        level.addToStage();
    }

    public void stopLevel()
    {
        if (level!=null){
            level.release();
        }
        level = null;
    }
}
