/*
 * Click handler that writes a debug log entry, plays the shared button sound at the configured
 * volume, and switches to the mode selection screen.
 */
package ui;

import app.screen.ScreenId;
import app.screen.ScreenManager;
import config.GameConfig;
import game.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HomeButtonListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        Gdx.app.debug("Click button", "home");
        GameAssets.buttonSound.play(GameConfig.soundVolume);
        ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
    }
}
