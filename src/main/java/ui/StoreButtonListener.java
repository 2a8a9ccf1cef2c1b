/*
 * Click handler for a store button. On each click it writes a debug log entry, plays the shared
 * button sound at the current sound volume, and then asks the screen manager to show the store
 * screen.
 */
package ui;

import app.screen.BaseScreen;
import app.screen.ScreenId;
import app.screen.ScreenManager;
import config.GameConfig;
import game.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class StoreButtonListener extends ClickListener
{
    public StoreButtonListener(BaseScreen screen) {
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.app.debug("Click button", "store");
        GameAssets.buttonSound.play(GameConfig.soundVolume);
        ScreenManager.getInstance().changeScreen(ScreenId.STORE);
    }
}
