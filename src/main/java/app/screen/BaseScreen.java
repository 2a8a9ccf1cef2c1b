package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Vector;

import config.GameConfig;
import game.MainGame;
import game.assets.GameAssets;

/**
 * A Stage that also acts as a Screen. Layout helpers read sizes and positions from
 * GameAssets.dimensions using keys built as className + name + suffix.
 */
public abstract class BaseScreen extends Stage implements Screen {

    public MainGame game;
    public Boolean extendedViewport;


    public BaseScreen(MainGame game) {

        //Screen is in first quadrant of the world: 0,0 from lower left
        super(new ScreenViewport());
        ((ScreenViewport) getViewport()).setUnitsPerPixel(1 / Gdx.graphics.getDensity());  // move everything in the world small units
        this.game = game;
        // False selects the design-size camera centering in resize.
        this.extendedViewport = false;
    }

    //Constructor with viewport of certain size
    public BaseScreen(MainGame game, boolean extendedViewport) {

        // The minimum world is 480x340, and one side grows to match the device aspect ratio. This
        // constructor always sets extended mode, whatever the argument.
        super(new ExtendViewport(480.0f, 340.0f));
        this.game = game;
        this.extendedViewport = true;
    }

    protected void addLabel(String className, String labelName, BitmapFont font) {
        addLabel(className, labelName, font, false);
    }

    /**
     * Keys are built by plain concatenation. For example, "dim_end_popup.xml" with
     * "end_window_title" gives "dim_end_popup.xmlend_window_title_x". The label text is looked up
     * by labelName alone.
     */
    protected void addLabel(String className, String labelName, BitmapFont font, boolean wrap) {
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = font;
        Label l = new Label(GameAssets.strings.get(labelName), ls);
        l.setWrap(wrap);
        l.setSize(
                GameAssets.dimensions.get(className + labelName + "_width"),
                GameAssets.dimensions.get(className + labelName + "_height"));
        l.setPosition(
                GameAssets.dimensions.get(className + labelName + "_x"),
                GameAssets.dimensions.get(className + labelName + "_y"));
        l.setAlignment(Align.center, Align.center);
        this.addActor(l);
    }

    protected void addImage(String className, String imageName, TextureAtlas.AtlasRegion atlasRegion) {
        Image img = new Image(new TextureRegionDrawable(atlasRegion));
        img.setSize(
                GameAssets.dimensions.get(className + imageName + "_width"),
                GameAssets.dimensions.get(className + imageName + "_height"));
        img.setPosition(
                GameAssets.dimensions.get(className + imageName + "_x"),
                GameAssets.dimensions.get(className + imageName + "_y"));
        this.addActor(img);
    }

    /**
     * Buttons and listeners are paired by index. A size mismatch is only logged. If listeners is
     * shorter, elementAt throws ArrayIndexOutOfBoundsException after that button is already added.
     * Extra listeners are ignored.
     */
    protected void addButtons(String className, Vector<String> buttons, Vector<EventListener> listeners) {
        int i = 0;
        if (buttons.size() != listeners.size())
            Gdx.app.debug("problem", "Require buttons.size == listener.size");

        for (String button : buttons) {
            ImageButton.ImageButtonStyle ibs = new ImageButton.ImageButtonStyle();
            // The atlas needs four regions per button: name, name_over, name_clicked and
            // name_disabled.
            ibs.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(button));
            ibs.over = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(button + "_over"));
            ibs.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(button + "_clicked"));
            ibs.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(button + "_disabled"));
            ImageButton ib = new ImageButton(ibs);
            ib.setSize(GameAssets.dimensions.get(className + button + "_width"),
                    GameAssets.dimensions.get(className + button + "_height"));
            ib.setPosition(GameAssets.dimensions.get(className + button + "_x"),
                    GameAssets.dimensions.get(className + button + "_y"));
            this.addActor(ib);

            //First pos' element of listener is related to first pos' element of buttons
            EventListener el = listeners.elementAt(i++);
            //Listener could be null, can have just a button
            if (el != null)
                ib.addListener(el);
        }
    }


    @Override
    public void hide() {
        Gdx.app.debug("abstractscreen", "hide");

        // Releases input so a hidden screen no longer receives events.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void resume() {
        Gdx.app.debug("abstractscreen", "resume");

    }

    @Override
    public void show() {
        Gdx.app.debug("abstractscreen", "show");
        game.platform.onShow();

        //Read user inputs
        Gdx.input.setInputProcessor(this);
        // Catching BACK keeps the system from handling it, so keyDown below gets the key.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }


    //The back key returns to the mode screen
    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.BACK) {
            //Change screen
            ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
            return true;
        }
        // Every other key keeps the normal Stage dispatch to actors.
        return super.keyDown(keycode);
    }

    //Allows dynamically to change the size of the viewport, always coherent with the new aspect ratio with the phone
    @Override
    public void resize(int width, int height) {
        // Must run first: world sizes only reflect the new window after update. This overload also
        // does not centre the camera, so the code below places it.
        getViewport().update(width, height);
        if (extendedViewport) {

            ExtendViewport viewport = (ExtendViewport) getViewport();
            // camera placement depends on the joystick mode
            if (GameConfig.joystickMode == 0) {
                // Extra width beyond the minimum decides placement. With min 480 and more than 100
                // extra, x = 190. Otherwise, with world 540, x = (960-540)/2 = 210. A mode
                // outside 0-2 leaves the camera where it was.
                if (viewport.getWorldWidth() - viewport.getMinWorldWidth() > 100)
                    getCamera().position.set((viewport.getMinWorldWidth() - 100) / 2, viewport.getMinWorldHeight() / 2, 0);
                else
                    getCamera().position.set((2 * viewport.getMinWorldWidth() - viewport.getWorldWidth()) / 2, viewport.getMinWorldHeight() / 2, 0);
            } else if (GameConfig.joystickMode == 1) {
                // With min 480 and more than 100 extra, x = 290.
                if (viewport.getWorldWidth() - viewport.getMinWorldWidth() > 100)
                    getCamera().position.set((viewport.getMinWorldWidth() + 100) / 2, viewport.getMinWorldHeight() / 2, 0);
                else
                    getCamera().position.set(getCamera().viewportWidth / 2, viewport.getMinWorldHeight() / 2, 0);

            } else if (GameConfig.joystickMode == 2)
                // we move the camera to the center of the minimum world
                getCamera().position.set(viewport.getMinWorldWidth()/2, viewport.getMinWorldHeight()/2,0);
        } else {
            // We place the camera in center
            getCamera().position.set(GameConfig.designWidth / 2.0f, GameConfig.designHeight / 2.0f, 0);

        }

    }
}
