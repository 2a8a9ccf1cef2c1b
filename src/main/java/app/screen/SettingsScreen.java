/*
 * Shows a settings popup whose choices are held in fields until confirmed: music and sound
 * toggles, a joystick mode (0 left, 1 right, 2 accelerometer) and a ball sensitivity (30, 45 or
 * 60). The constructor loads saved values from SaveData before build, because build reads them to
 * set each button's starting state. The toggle and choice buttons use their disabled look to show
 * "off" or "not selected", kept in step by the toggle listeners, setJoystick and setSensitivity.
 * Yes writes the fields back to SaveData and updates the GameConfig volumes before returning to
 * the mode screen, no returns without writing, and rate asks the platform to show a message
 * dialog.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Vector;

import game.MainGame;
import game.assets.GameAssets;
import config.GameConfig;
import app.settings.SaveData;

/**
 * Settings screen where the user can edit the game settings
 * like music, joystick, sensitivity of the ball etc
 */
public class SettingsScreen extends BaseScreen {

    /**
     * Pending music choice; it is saved and applied to GameConfig.musicVolume only when yes is
     * clicked.
     */
    public boolean musicOn;
    public boolean soundsOn;
    /**
     * Assigned in build; the disabled state of these two buttons mirrors musicOn and soundsOn.
     */
    public Button musicButton;
    public Button soundsButton;
    // state of joystick
    public int joystickMode;
    // Left joystick button
    public Button leftButton;
    // Right joystick button
    public Button rightButton;
    // Accelerometer joystick button
    public Button accelButton;
    // state of ball
    public int ballSensitivity;
    // Slow ball button
    public Button slowButton;
    // Normal ball button
    public Button normalButton;
    // Fast ball button
    public Button fastButton;

    public SettingsScreen(MainGame game) {
        super(game);
        // Defaults when nothing is saved: music off, sounds on, joystick taken from
        // GameConfig.getControlMode(), and sensitivity 45 (normal).
        musicOn = SaveData.getBoolean("music", false);
        soundsOn = SaveData.getBoolean("sounds", true);
        joystickMode = SaveData.getCheckedInt("joystick", GameConfig.getControlMode());
        ballSensitivity = SaveData.getCheckedInt("ball_sensitivity", 45);
        // build must run after these loads, since it calls setJoystick and setSensitivity with the
        // loaded values.
        build();
    }

    /**
     * Add all elements of the screen
     */
    public void build() {
        // The settings window
        addImage("dim_settings_popup.xml", "settings_window", GameAssets.settingsPopupAtlas
                .findRegion("settings_window"));
        // Title of the settings
        addLabel("dim_settings_popup.xml", "settings_title", GameAssets.titleSemiLongFont);
        // Text of music
        addLabel("dim_settings_popup.xml", "settings_music_text", GameAssets.textFont, true);
        // Text for sounds
        addLabel("dim_settings_popup.xml", "settings_sounds_text", GameAssets.textFont, true);

        // Each button name serves both as an atlas region name and as a dimension key prefix; a
        // capacity of 8 covers every name, including the optional accelerometer one.
        Vector<String> buttons = new Vector<String>(8);

        ImageButton button;

        buttons.add("button_music");
        buttons.add("button_sounds");
        buttons.add("button_yes_left");
        buttons.add("button_yes_right");
        // Without an accelerometer the accel button is never created, so accelButton stays null;
        // setJoystick and accelListener allow for that.
        if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer))
            buttons.add("button_yes_accel");
        buttons.add("button_yes_slow");
        buttons.add("button_yes_normal");
        buttons.add("button_yes_fast");

        for (String buttonName : buttons) {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            // Names without "button_yes" use their own up, clicked and disabled regions. Every
            // "button_yes_*" choice shares the generic button_yes regions and differs only in its
            // dimension keys, e.g. "dim_settings_popup.xmlbutton_yes_slow_x".
            if (!buttonName.contains("button_yes")) {
                style.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(buttonName));
                style.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(buttonName
                        + "_clicked"));
                style.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas
                        .findRegion(buttonName + "_disabled"));
            } else {
                style.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes"));
                style.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes_clicked"));
                style.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_yes_disabled"));
            }
            button = new ImageButton(style);
            button.setSize(GameAssets.dimensions.get("dim_settings_popup.xml" + buttonName + "_width"),
                    GameAssets.dimensions.get("dim_settings_popup.xml" + buttonName + "_height"));
            button.setPosition(GameAssets.dimensions.get("dim_settings_popup.xml" + buttonName + "_x"),
                    GameAssets.dimensions.get("dim_settings_popup.xml" + buttonName + "_y"));
            // Add listener
            if (buttonName.contains("button_yes")) {
                // Each choice button is kept in its field so setJoystick and setSensitivity can
                // later switch its disabled state.
                if (buttonName.equals("button_yes_left")) {
                    leftButton = button;
                    button.addListener(leftListener);
                }
                if (buttonName.equals("button_yes_accel")) {
                    accelButton = button;
                    button.addListener(accelListener);
                }
                if (buttonName.equals("button_yes_right")) {
                    rightButton = button;
                    button.addListener(rightListener);
                }
                if (buttonName.equals("button_yes_slow")) {
                    slowButton = button;
                    button.addListener(slowListener);
                }

                if (buttonName.equals("button_yes_normal")) {
                    normalButton = button;
                    button.addListener(normalListener);
                }
                if (buttonName.equals("button_yes_fast")) {
                    fastButton = button;
                    button.addListener(fastListener);
                }
            }
            addActor(button);

            // Add music button
            if (buttonName.equals("button_music")) {
                musicButton = button;
                // Disabled stands for music off, so with musicOn false the button starts out
                // disabled.
                musicButton.setDisabled(!musicOn);
                musicButton.addListener(musicListener);
            }
            // Add sounds button
            if (buttonName.equals("button_sounds")) {
                soundsButton = button;
                soundsButton.setDisabled(!soundsOn);
                soundsButton.addListener(soundsListener);
            }
        }

        // Applies the loaded choices only after the loop has created every choice button; calling
        // these earlier would dereference null fields.
        setJoystick(joystickMode);
        setSensitivity(ballSensitivity);

        // Add rate, no and yes buttons to screen
        Vector<String> actionButtons = new Vector<String>(3);
        // These are parallel vectors: rate, no and yes are paired by index with rateListener,
        // noListener and yesListener.
        Vector<EventListener> listeners = new Vector<EventListener>(3);
        actionButtons.add("button_rate");
        listeners.add(rateListener);
        actionButtons.add("button_no");
        listeners.add(noListener);
        actionButtons.add("button_yes");
        listeners.add(yesListener);
        addButtons("dim_settings_popup.xml", actionButtons, listeners);
    }

    public ClickListener leftListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            setJoystick(0);
        }
    };
    public ClickListener rightListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            setJoystick(1);
        }
    };
    public ClickListener accelListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Mode 2 is chosen only if the device reports an accelerometer at click time.
            if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer))
                setJoystick(2);
        }
    };
    public ClickListener slowListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            setSensitivity(30);
        }
    };
    public ClickListener normalListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            setSensitivity(45);
        }
    };
    public ClickListener fastListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            setSensitivity(60);
        }
    };
    public ClickListener musicListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Settings", "music");
            // Toggles only the pending field and the button's look; nothing is saved or applied
            // until yes is clicked.
            musicOn = !musicOn;
            musicButton.setDisabled(!musicOn);
        }
    };
    public ClickListener soundsListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Settings", "sounds");
            soundsOn = !soundsOn;
            soundsButton.setDisabled(!soundsOn);
        }
    };

    // Listeners
    public ClickListener rateListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Settings", "rate");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            game.platform.showMessageDialog(806);
        }
    };
    public ClickListener noListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Settings", "no");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // Leaves without writing to SaveData or GameConfig, so changes made on this screen are
            // dropped.
            ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
        }
    };
    public ClickListener yesListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Settings", "yes");
            SaveData.putBoolean("music", musicOn);
            SaveData.putBoolean("sounds", soundsOn);
            SaveData.putCheckedInt("joystick", joystickMode);
            SaveData.putCheckedInt("ball_sensitivity", ballSensitivity);
            // The volumes are all or nothing: on maps to 1.0 and off to 0.0, and turning music off
            // also stops GameAssets.music.
            if (musicOn)
                GameConfig.musicVolume = 1.0f;
            else {
                GameConfig.musicVolume = 0.0f;
                GameAssets.music.stop();
            }

            if (soundsOn)
                GameConfig.soundVolume = 1.0f;
            else
                GameConfig.soundVolume = 0.0f;
            // Played after soundVolume is updated, so when sounds have just been turned off the
            // click plays at volume 0.
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
        }
    };

    @Override
    public void pause() {
        Gdx.app.debug("Settings", "pause");
    }

    @Override
    public void render(float delta) {
        // Each frame clears to a fixed color, then runs act before draw.
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        act(delta);
        draw();
    }

    /**
     * Choose joystick mode
     *
     * @param joystickMode joystick mode
     */
    public final void setJoystick(int joystickMode) {
        // Only the button matching the mode is left enabled; e.g. mode 1 disables left and accel
        // and enables right. A mode outside 0 to 2 disables all of them but is still stored.
        leftButton.setDisabled(joystickMode != 0);
        rightButton.setDisabled(joystickMode != 1);
        if (accelButton != null) accelButton.setDisabled(joystickMode != 2);
        this.joystickMode = joystickMode;
    }

    /**
     * Choose the ball sensitivity
     *
     * @param sensitivity ball sensitivity
     */
    public final void setSensitivity(int sensitivity) {
        // Only the button whose value equals sensitivity stays enabled; e.g. 45 leaves just normal
        // enabled. A saved value other than 30, 45 or 60 disables all three and is still stored.
        slowButton.setDisabled(sensitivity != 30);
        normalButton.setDisabled(sensitivity != 45);
        fastButton.setDisabled(sensitivity != 60);
        this.ballSensitivity = sensitivity;
    }
}
