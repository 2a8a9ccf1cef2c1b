package app.screen;

import game.MainGame;

/**
 * Every screen the ScreenManager can switch to. GAME takes the level number, then optionally the
 * constructor's extraLevel flag; SKIP_SCREEN takes the level number.
 */
public enum ScreenId {
    LOADING_SCREEN,
    MODE_SCREEN,
    LEVEL_SCREEN,
    GAME,
    END_SCREEN,
    SKIP_SCREEN,
    PAUSE_SCREEN,
    STORE,
    SETTINGS;

    public BaseScreen createScreen(MainGame game, Object... objects) {
        switch (this) {
            case LOADING_SCREEN:
                return new LoadingScreen(game);
            case MODE_SCREEN:
                return new LevelScreen(game, true);
            case LEVEL_SCREEN:
                return new LevelScreen(game, false);
            case GAME:
                return new GameScreen((Integer) objects[0], objects.length > 1 && (Boolean) objects[1], game);
            case END_SCREEN:
                return new EndScreen(game);
            case SKIP_SCREEN:
                return new SkipScreen(game, (Integer) objects[0]);
            case PAUSE_SCREEN:
                return new PauseScreen(game);
            case STORE:
                return new StoreScreen(game);
            default:
                return new SettingsScreen(game);
        }
    }
}
