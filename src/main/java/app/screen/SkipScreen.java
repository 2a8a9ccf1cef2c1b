/*
 * Shows a skip popup for one level, with a no button that restarts that level and one of two
 * forward buttons chosen during build. If game.platform reports a rewarded ad as ready, only the
 * ad button, driven by an AdRewardListener, is added. Otherwise only the yes button is added,
 * which unlocks the next level, submits its achievement and opens it. Both level listeners read
 * the level field, so the constructor sets it before build runs.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Vector;

import game.MainGame;
import game.assets.GameAssets;
import config.GameConfig;
import app.settings.SaveData;
import ui.AdRewardListener;

/**
 * Skip levels popup screen
 */
public class SkipScreen extends BaseScreen {

    // Level to skip from
    public int level;

    public SkipScreen(MainGame game, int level) {
        super(game);
        this.level = level;
        build();
    }

    public final void build() {
        // The popup dialog
        addImage("dim_skip_popup.xml", "skip_window", GameAssets.skipPopupAtlas.findRegion("skip_window"));
        // The window title
        addLabel("dim_skip_popup.xml", "skip_title", GameAssets.titleLongFont, true);
        // The text of the popup
        addLabel("dim_skip_popup.xml", "skip_text", GameAssets.textFont, true);

        // Only button_no goes through addButtons, and the vectors pair it with replayListener.
        Vector<String> buttons = new Vector<String>(4);
        Vector<EventListener> listeners = new Vector<EventListener>(4);
        //Add "no" button
        buttons.add("button_no");
        listeners.add(replayListener);
        addButtons("dim_skip_popup.xml", buttons, listeners);

        // Add the advertisement button
        ImageButton.ImageButtonStyle adStyle = new ImageButton.ImageButtonStyle();
        adStyle.up = new TextureRegionDrawable(GameAssets.skipPopupAtlas.findRegion("button_ad"));
        // The ad button is kept in a field. It has only an up drawable, unlike the yes button,
        // which also has over, clicked and disabled states.
        adButton = new ImageButton(adStyle);
        adButton.setSize(GameAssets.dimensions.get("dim_skip_popup.xml" + "button_ad" + "_width"),
                GameAssets.dimensions.get("dim_skip_popup.xml" + "button_ad" + "_height"));
        adButton.setPosition(GameAssets.dimensions.get("dim_skip_popup.xml" + "button_ad" + "_x"),
                GameAssets.dimensions.get("dim_skip_popup.xml" + "button_ad" + "_y"));
        adButton.addListener(new AdRewardListener(game));

        // Add the yes button
        ImageButton.ImageButtonStyle yesStyle = new ImageButton.ImageButtonStyle();
        yesStyle.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes"));
        yesStyle.over = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes_over"));
        yesStyle.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes_clicked"));
        yesStyle.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes_disabled"));
        ImageButton yesButton = new ImageButton(yesStyle);
        yesButton.setSize(GameAssets.dimensions.get("dim_skip_popup.xml" + "button_yes" + "_width"),
                GameAssets.dimensions.get("dim_skip_popup.xml" + "button_yes" + "_height"));
        yesButton.setPosition(GameAssets.dimensions.get("dim_skip_popup.xml" + "button_yes" + "_x"),
                GameAssets.dimensions.get("dim_skip_popup.xml" + "button_yes" + "_y"));
        yesButton.addListener(nextLevelListener);

        // The choice is made once, at build time; if an ad becomes ready later, this screen still
        // shows the yes button.
        if (game.platform.isRewardedAdReady())
            addActor(adButton);
        else
            addActor(yesButton);

    }

    // Listeners
    public ClickListener nextLevelListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("skip", "noclick");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // Example: skipping from level 7 unlocks level 8, submits the level-8 achievement and
            // opens the game screen at level 8.
            SaveData.updateMaxUnlocked(level + 1);
            game.submitLevelAchievement(level + 1);
            ScreenManager.getInstance().changeScreen(ScreenId.GAME, level + 1);
        }
    };

    public ClickListener replayListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("skip", "noclick");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // Reopens the same level instead of moving on.
            ScreenManager.getInstance().changeScreen(ScreenId.GAME, level);
        }
    };

    public ImageButton adButton;

    @Override
    public void pause() {
        Gdx.app.debug("skip", "pause");
    }

    @Override
    public void render(float delta) {
        // Each frame clears to a fixed color, then runs act before draw so the drawn frame
        // reflects this frame's updates.
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        act(delta);
        draw();
    }
}
