/*
 * Application object for libGDX. The constructor picks the asset folder and the design size from
 * the device size class. create loads the audio settings and opens the loading screen, and dispose
 * tears down the current screen and then the assets. advanceIfWon records a win in saved data and
 * on the platform leaderboard. goToNextLevel unlocks and opens the following level. Both report
 * milestone achievements through submitLevelAchievement. Most of the state it reads lives in the
 * static GameState and GameConfig fields.
 */
package game;

import app.notify.Notifier;
import app.platform.PlatformBridge;
import app.screen.ScreenId;
import app.screen.ScreenManager;
import app.settings.SaveData;
import app.stub.InputHandler;
import config.GameConfig;
import game.assets.GameAssets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;

public class MainGame extends Game {
    public String assetPath;
    public GameAssets assets;
    public PlatformBridge platform;
    public boolean signedIn;
    public String sizeClass;
    public String density;
    public Notifier notifier;

    public MainGame(String sizeClass, String density, PlatformBridge platform) {
        this.platform = platform;
        this.sizeClass = sizeClass;
        this.density = density;
        // For example, sizeClass sw600dp with density d gives the folder prefix "sw600dp/d/".
        assetPath = sizeClass + "/" + density + "/";

        // The two tablet size classes switch to a square design size. Any other size class keeps
        // the 426x320 defaults from GameConfig.
        if (sizeClass.equals("sw600dp")) {
            GameConfig.designWidth = 600;
            GameConfig.designHeight = 600;
        } else if (sizeClass.equals("sw720dp")) {
            GameConfig.designWidth = 720;
            GameConfig.designHeight = 720;
        }
    }

    /**
     * Acts only when status is GAME_WON, so calling it after a loss changes nothing. A win that
     * also collected the star already holds 2 stars from the collision code, and becomes 3 here
     * when no bonus was used. With a saved running score of 10, the new score is 13, and that
     * total is submitted to leaderboard 0.
     */
    public void advanceIfWon()
    {
        if (GameState.status==GameState.GameStatus.GAME_WON)
        {
            SaveData.updateMaxUnlocked(GameState.level + 1);
            submitLevelAchievement(GameState.level + 1);
            if (!GameState.bonusUsed) GameState.stars++;
            SaveData.saveBestScore(GameState.level, GameState.stars, GameConfig.levelMode);
            int score = SaveData.getCheckedInt("current_score", 0);
            score += GameState.stars;
            SaveData.putCheckedInt("current_score", score);
            platform.submitScore(0, score);
        }
    }

    /**
     * Unlocks and opens the next level without checking the status and without adding anything to
     * the score.
     */
    public void goToNextLevel()
    {
        SaveData.updateMaxUnlocked(GameState.level + 1);
        submitLevelAchievement(GameState.level + 1);
        ScreenManager.getInstance().changeScreen(ScreenId.GAME, GameState.level + 1);
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_NONE);
        assets = new GameAssets(sizeClass, density);
        // Registers the asset manager with Texture so that managed textures can be reloaded
        // through it after the graphics context is lost.
        Texture.setAssetManager(assets);

        // When nothing is saved, music starts off and sounds start on. Each volume is either full
        // or muted, with no level in between.
        boolean music = SaveData.getBoolean("music", false);
        boolean sounds = SaveData.getBoolean("sounds", true);

        if (music) GameConfig.musicVolume = 1.0f;
        else GameConfig.musicVolume = 0.0f;

        if (sounds) GameConfig.soundVolume = 1.0f;
        else GameConfig.soundVolume = 0.0f;

        // The manager needs the game reference before it can change screens, so this call must
        // come first.
        ScreenManager.getInstance().setGame(this);
        ScreenManager.getInstance().changeScreen(ScreenId.LOADING_SCREEN);
    }

    @Override
    public void dispose() {
        // The screen is disposed before the assets it may still use.
        if (screen != null) screen.dispose();
        screen = null;
        assets.dispose();
    }

    @Override
    public void render() {
        super.render();
    }

    public void setInputHandler(InputHandler handler) {

    }

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    /**
     * Called with the level being reached, so reaching level 10 reports the first milestone.
     * Numbers that are not milestones do nothing.
     */
    public void submitLevelAchievement(int levelNumber)
    {
        if (levelNumber==10)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_10");
            platform.logEvent("level10");
        }
        if (levelNumber==20)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_20");
            platform.logEvent("level20");
        }
        if (levelNumber==30)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_30");
            platform.logEvent("level30");
        }
        if (levelNumber==50)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_50");
            platform.logEvent("level50");
        }
        if (levelNumber==100)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_100");
            platform.logEvent("level100");
        }
        if (levelNumber==200)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_200");
            platform.logEvent("level200");
        }
        if (levelNumber==300)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_300");
            platform.logEvent("level300");
        }
        if (levelNumber==400)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_400");
            platform.logEvent("level400");
        }
        if (levelNumber==500)
        {
            platform.unlockAchievement("ACHIEVEMENT_ID_LEVEL_500");
            platform.logEvent("level500");
        }
    }
}
