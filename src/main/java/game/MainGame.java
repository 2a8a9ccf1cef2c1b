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

/**
 * The field named level holds the platform bridge used for scores, achievements and events, not a
 * physics Level.
 */
public class MainGame extends Game {
    public String assetPath;
    public GameAssets assets;
    public PlatformBridge level;
    public boolean paused;
    public String sizeClass;
    public String density;
    public Notifier currentScreen;

    public MainGame(String sizeClass, String density, PlatformBridge wfhandler) {
        this.level = wfhandler;
        this.sizeClass = sizeClass;
        this.density = density;
        // This is the asset subfolder; for example "sw600dp" and "hdpi" give "sw600dp/hdpi/".
        assetPath = sizeClass + "/" + density + "/";

        // These size classes get a square design size, and any other class keeps 426x320. A null
        // sizeClass throws here.
        if (sizeClass.equals("sw600dp")) {
            GameConfig.designWidth = 600;
            GameConfig.designHeight = 600;
        } else if (sizeClass.equals("sw720dp")) {
            GameConfig.designWidth = 720;
            GameConfig.designHeight = 720;
        }
    }

    /**
     * Acts only when status is GAME_WON. It unlocks the next level, adds a star unless the bonus
     * was used, saves the best score and grows the running total.
     */
    public void advanceIfWon()
    {
        if (GameState.status==GameState.GameStatus.GAME_WON)
        {
            SaveData.updateMaxUnlocked(GameState.level + 1);
            submitLevelAchievement(GameState.level + 1);
            // The star is added before saving, so 2 stars with no bonus saves 3 and adds 3 to
            // current_score.
            if (!GameState.bonusUsed) GameState.stars++;
            SaveData.saveBestScore(GameState.level, GameState.stars, GameConfig.levelMode);
            int score = SaveData.getCheckedInt("current_score", 0);
            score += GameState.stars;
            SaveData.putCheckedInt("current_score", score);
            // Board 0 is sent the cumulative total, not this level's stars.
            level.submitScore(0, score);
        }
    }

    /**
     * Unlocks and moves on without the GAME_WON bookkeeping, so no stars are added or saved.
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
        // Registers the assets so managed textures can be reloaded after a GL context loss, which
        // is why GameAssets must exist first.
        Texture.setAssetManager(assets);

        // With nothing saved, music starts off and sounds on; each volume is only ever 0 or 1.
        boolean music = SaveData.getBoolean2("music", false);
        boolean sounds = SaveData.getBoolean2("sounds", true);

        if (music) GameConfig.musicVolume = 1.0f;
        else GameConfig.musicVolume = 0.0f;

        if (sounds) GameConfig.soundVolume = 1.0f;
        else GameConfig.soundVolume = 0.0f;

        // The manager needs this game before any screen change.
        ScreenManager.getInstance().setGame(this);
        ScreenManager.getInstance().changeScreen(ScreenId.LOADING_SCREEN);
    }

    @Override
    public void dispose() {
        // The screen is disposed before the assets it may still reference.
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

    public void setCurrentScreen(Notifier screen) {
        this.currentScreen = screen;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Fires only on exact milestone numbers, and callers pass the next level, so finishing level 9
     * unlocks the level-10 achievement. advanceIfWon and goToNextLevel both call this with the
     * same number.
     */
    public void submitLevelAchievement(int levelNumber)
    {
        if (levelNumber==10)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_10");
            level.logEvent("level10");
        }
        if (levelNumber==20)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_20");
            level.logEvent("level20");
        }
        if (levelNumber==30)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_30");
            level.logEvent("level30");
        }
        if (levelNumber==50)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_50");
            level.logEvent("level50");
        }
        if (levelNumber==100)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_100");
            level.logEvent("level100");
        }
        if (levelNumber==200)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_200");
            level.logEvent("level200");
        }
        if (levelNumber==300)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_300");
            level.logEvent("level300");
        }
        if (levelNumber==400)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_400");
            level.logEvent("level400");
        }
        if (levelNumber==500)
        {
            level.unlockAchievement("ACHIEVEMENT_ID_LEVEL_500");
            level.logEvent("level500");
        }
    }
}
