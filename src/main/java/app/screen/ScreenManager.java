/*
 * Keeps one lazily created manager that swaps the game's active screen. setGame must run before
 * changeScreen, which builds the new screen from a ScreenId plus arguments, installs it on the
 * game, and only then disposes the screen it replaced.
 */
package app.screen;

import game.MainGame;

import com.badlogic.gdx.Screen;

public class ScreenManager {
    public MainGame game;

    public static ScreenManager instance;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void setGame(MainGame game) {
        this.game = game;
    }

    public void changeScreen(ScreenId screenId, Object... objects) {
        Screen currentScreen = game.getScreen();
        BaseScreen newScreen = screenId.createScreen(game, objects);
        game.setScreen(newScreen);

        if (currentScreen != null) {
            currentScreen.dispose();
        }

    }

}
