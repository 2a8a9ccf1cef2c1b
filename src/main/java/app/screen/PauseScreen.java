/*
 * Builds a pause dialog on a stage: a window image and title label, home and store buttons laid
 * out through addButtons, and a retry button styled and placed by hand from dimension entries for
 * "dim_pause.xml". The constructor runs build once, after the field initializers have created
 * retryListener, so that listener is non-null when it is attached. Clicking retry plays the button
 * sound and asks ScreenManager to reopen the game screen at GameState.level. While building, the
 * screen writes GameState.status twice around a call into the game and leaves it at GAME_PAUSED.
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

import game.GameState;
import game.MainGame;
import game.assets.GameAssets;
import config.GameConfig;
import ui.HomeButtonListener;
import ui.StoreButtonListener;

/**
 * Pause screen with the pause dialog. Pause dialog has 3 buttons
 * to redirect the user to different screens.
 */
public class PauseScreen extends BaseScreen {

    public PauseScreen(MainGame game) {
        super(game);
        build();
    }

    public final void build() {
        //pause window
        addImage("dim_pause.xml", "pause_window", GameAssets.pauseAtlas.findRegion("pause_window"));
        addLabel("dim_pause.xml", "pause_window_text", GameAssets.titleFont, true);

        //home and store button
        Vector<String> buttons = new Vector<String>(2);
        // The two vectors are parallel: index 0 pairs button_home with a HomeButtonListener, and
        // index 1 pairs button_store with a StoreButtonListener that receives this screen.
        Vector<EventListener> listeners = new Vector<EventListener>(2);
        buttons.add("button_home");
        listeners.add(new HomeButtonListener());
        buttons.add("button_store");
        listeners.add(new StoreButtonListener(this));
        addButtons("dim_pause.xml", buttons, listeners);


        //retry button
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_retry"));
        style.over = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_retry" + "_over"));
        style.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_retry" + "_clicked"));
        style.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_retry" + "_disabled"));
        ImageButton retryButton = new ImageButton(style);
        // Dimension keys are the file name, button name and suffix joined with no separator, e.g.
        // "dim_pause.xmlbutton_retry_width".
        retryButton.setSize(GameAssets.dimensions.get("dim_pause.xml" + "button_retry" + "_width"), GameAssets.dimensions.get("dim_pause.xml" + "button_retry" + "_height"));
        retryButton.setPosition(GameAssets.dimensions.get("dim_pause.xml" + "button_retry" + "_x"), GameAssets.dimensions.get("dim_pause.xml" + "button_retry" + "_y"));
        addActor(retryButton);

        // The status is GAME_LOST only while advanceIfWon runs; the assignment after it sets
        // GAME_PAUSED, which is the value left once build returns.
        GameState.status = GameState.GameStatus.GAME_LOST;
        game.advanceIfWon();
        retryButton.addListener(retryListener);
        GameState.status = GameState.GameStatus.GAME_PAUSED;

    }

    //if clicked, reload the current level
    public ClickListener retryListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("pause", "retry");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            ScreenManager.getInstance().changeScreen(ScreenId.GAME, GameState.level);
        }
    };

    @Override
    public void pause() {
        Gdx.app.debug("pause", "pause");
    }

    @Override
    public void render(float delta) {
        // Each frame clears to a fixed color, then calls act before draw so the drawn frame
        // includes this frame's actor updates.
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        act(delta);
        draw();
    }

}
