package ui;

import game.MainGame;
import game.assets.GameAssets;
import config.GameConfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Clicking plays the button sound, then passes the "skipLevel" key to the platform's
 * showRewardedMessage.
 */
public class AdRewardListener extends ClickListener {
    public MainGame game;

    public AdRewardListener(MainGame game) {
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.app.debug("Click", "adReward");
        GameAssets.buttonSound.play(GameConfig.soundVolume);
        game.platform.showRewardedMessage("skipLevel");
    }
}
