/*
 * Runs one level: the constructor records the level as last played, starts it through GameState
 * and the LevelManager singleton, and builds the HUD and touchpad. render switches on the shared
 * static GameState.status: while running it turns accelerometer or touchpad input into ball
 * motion, steps the Box2D world and counts the timer down; ready-to-run waits for a tap; won and
 * lost wait endDelay seconds and then change screen. pause and resume send play back to
 * ready-to-run, show takes input and starts music, and hide stops the rolling sound and releases
 * input.
 */
package app.screen;

import app.settings.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import config.GameConfig;
import game.GameState;
import game.MainGame;
import game.assets.GameAssets;
import physics.Level;
import physics.LevelManager;

public class GameScreen extends BaseScreen  {

    /**
     * Added by buildHud, removed by the tap that starts play, and added again by pause.
     */
    public Image tapScreenImage;

    /**
     * Seconds counted only in the won and lost states, compared against endDelay before leaving
     * the screen.
     */
    public float elapsed;
    public float endDelay;
    public Label timerLabel;
    public Label tapHintLabel;
    public int levelNumber;
    public Box2DDebugRenderer debugRenderer;
    public Camera camera;
    /**
     * Starts at the level's timeLimit and drops by the frame delta only while running; it never
     * goes below 0.
     */
    public float timeLeft;
    /**
     * Read in the ready-to-run state; a tap starts play only while this is false.
     */
    public Boolean ignoreTouch;
    public Touchpad touchpad;
    /**
     * level is unboxed in the comparisons below, so a null level throws NullPointerException.
     */
    public GameScreen(Integer level, Boolean extraLevel, MainGame game) {
        super(game, true);

        game.platform.reset();

        // the first levels show the instructions of the mode being played
        if (level <= 2) {
            if (GameConfig.levelMode == Level.LevelMode.NORMAL) {
                game.platform.showMessageDialog(812);
            }
            if (GameConfig.levelMode == Level.LevelMode.DOUBLE) {
                game.platform.showMessageDialog(813);
            }
            if (GameConfig.levelMode == Level.LevelMode.MULTI) {
                game.platform.showMessageDialog(814);
            }
        }

        // clamp to the last available level
        if (level > GameConfig.scoreLimit) {
            // For example, with scoreLimit 50 a request for level 60 plays and saves level 50.
            level = GameConfig.scoreLimit;
        }
        String modeSuffix = (GameConfig.levelMode == Level.LevelMode.DOUBLE) ? "_double" : "";
        // Each mode keeps its own key: MULTI writes "LastLevelPlayed_multi", DOUBLE writes
        // "LastLevelPlayed_double", and any other mode writes "LastLevelPlayed".
        SaveData.putCheckedInt("LastLevelPlayed" + ((GameConfig.levelMode == Level.LevelMode.MULTI) ? "_multi" : modeSuffix), level);

        levelNumber = level;
        GameState.status.startLevel(levelNumber);
        // The level must be started here, because the timeLeft setup below and buildHud both read
        // LevelManager's level.timeLimit.
        LevelManager.getInstance().startLevel(levelNumber, this);

        debugRenderer = new Box2DDebugRenderer();
        camera = new OrthographicCamera(4.8f, 3.4f);
        // Centring on half the viewport size puts the camera's lower-left corner at the world
        // origin.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();

        elapsed = 0;
        endDelay = 1.5f;
        timeLeft = LevelManager.getInstance().level.timeLimit;

        buildHud();

        ignoreTouch = false;
    }
    /**
     * pauseListener is a field initializer, which runs as soon as super(...) returns, so it is
     * already set when the constructor calls this method.
     */
    public void buildHud() {

        // touches are ignored while the interstitial is being shown
        if (levelNumber >= 2) {
            ignoreTouch = true;
            game.platform.showInterstitial();
            ignoreTouch = false;
        }


        // This local image is reused for the pause and clock icons.
        Image iconImage;
        iconImage = new Image(GameAssets.pauseTexture);
        iconImage.setSize(20, 20);
        iconImage.setPosition(420, 319.5f);
        iconImage.addListener(pauseListener);
        addActor(iconImage);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GameAssets.smallFont;

        Label titleLabel = new Label(GameAssets.strings.get("window_level_select_title") + " " + Integer.toString(levelNumber), style);
        titleLabel.setPosition(5, 320);
        titleLabel.setSize(60, 20);
        // The cast forces floating-point division, so a ratio such as 480/960 gives 0.5 rather
        // than 0 when both values are ints.
        titleLabel.setFontScale((float) GameConfig.referenceSide /GameConfig.limitingSide);
        addActor(titleLabel);

        iconImage = new Image(GameAssets.clockTexture);
        iconImage.setSize(17, 17);
        iconImage.setPosition(270, 321.5f);
        addActor(iconImage);

        // Shows the full limit, for example "60 s", until the first running frame rewrites it.
        timerLabel = new Label(Integer.toString(LevelManager.getInstance().level.timeLimit) + " s", style);
        timerLabel.setPosition(290, 320);
        timerLabel.setSize(40, 20);
        timerLabel.setFontScale((float) GameConfig.referenceSide/GameConfig.limitingSide);
        addActor(timerLabel);


        Label.LabelStyle tapStyle = new Label.LabelStyle();
        tapStyle.font = GameAssets.titleSmallFont;
        tapHintLabel = new Label(GameAssets.strings.get("TapToContinue"), tapStyle);
        tapHintLabel.setAlignment(Align.center, Align.center);
        tapHintLabel.setWrap(true);
        tapHintLabel.setWidth(480);
        tapHintLabel.setFontScale((float) GameConfig.referenceSide/GameConfig.limitingSide);
        tapHintLabel.setPosition(0, 170);
        addActor(tapHintLabel);

        tapScreenImage = new Image (GameAssets.tapScreenTexture);
        tapScreenImage.setSize(71, 85);
        // Centres the 71-wide image on x = 240, the middle of the 480-wide hint label.
        tapScreenImage.setPosition(240 - tapScreenImage.getWidth()/2, 0);
        addActor(tapScreenImage);







        ///////////////// gamepad
        Skin touchpadSkin = new Skin();

        //Set background image
        touchpadSkin.add("touchBackground", GameAssets.analogBaseTexture);
        //Set knob image
        touchpadSkin.add("touchKnob", GameAssets.analogButtonTexture);

        //Create TouchPad Style
        Touchpad.TouchpadStyle touchpadStyle = new Touchpad.TouchpadStyle();
        //Create Drawable's from TouchPad skin
        Drawable touchBackground = touchpadSkin.getDrawable("touchBackground");
        Drawable touchKnob = touchpadSkin.getDrawable("touchKnob");
        //Apply the Drawables to the TouchPad Style
        touchpadStyle.background = touchBackground;
        touchpadStyle.knob = touchKnob;
        touchpadStyle.knob.setMinHeight(30);
        // Makes the knob draw at least 30 by 30 whatever the texture size.
        touchpadStyle.knob.setMinWidth(30);
        //Create new TouchPad with the created style
        touchpad = new Touchpad(1 , touchpadStyle);
        //setBounds(x,y,width,height)

        // control modes: 0 = touchpad on the left, 1 = touchpad on the right, 2 = accelerometer.
        ExtendViewport extendViewport = (ExtendViewport)getViewport();
        GameConfig.joystickMode = SaveData.getCheckedInt("joystick", GameConfig.getControlMode());
        // The saved sensitivity is divided by 10, so the default 45 gives a speedScale of 4.5.
        GameConfig.speedScale = SaveData.getCheckedInt("ball_sensitivity", 45)/10f;


        if (GameConfig.joystickMode == 0) {
            if (extendViewport.getWorldWidth() - extendViewport.getMinWorldWidth() - 100 > 0) {
                // With a world 640 wide and a minimum of 480, the spare width is 640 - 480 - 100 =
                // 60, so x = (-640 + 480 - 100) / 2 = -130; with a world 520 wide the else branch
                // gives x = -40.
                touchpad.setBounds((-extendViewport.getWorldWidth() + extendViewport.getMinWorldWidth() - 100)/2.0f, 20, 100, 100);
            } else {
                touchpad.setBounds(-extendViewport.getWorldWidth() + extendViewport.getMinWorldWidth(), 20, 100, 100);
            }
        } else if (GameConfig.joystickMode == 1) {
            if ((extendViewport.getWorldWidth() - extendViewport.getMinWorldWidth() - 100) > 0) {
                // With world 640 and minimum 480, x = 480 + 60 / 2 = 510, so the pad spans 510 to
                // 610; with world 520 the else branch gives x = 420.
                touchpad.setBounds(extendViewport.getMinWorldWidth() + (extendViewport.getWorldWidth() - extendViewport.getMinWorldWidth() - 100)/2.0f, 20, 100, 100);
            } else {
                touchpad.setBounds(extendViewport.getWorldWidth() - 100, 20, 100, 100);
            }
        } else if (GameConfig.joystickMode ==2) {
            // The touchpad is still added to the stage but cannot be seen or touched, and render
            // reads the accelerometer instead.
            touchpad.setVisible(false);
            touchpad.setTouchable(Touchable.disabled);
        }

        //Add TouchPad to the stage
        addActor(touchpad);
    }

    // extra handlers

    public ClickListener pauseListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {

            // freeze game
            GameState.status = GameState.GameStatus.GAME_PAUSED;
            // render has no case for GAME_PAUSED, so the world is not stepped and the timer stays
            // frozen.
            ScreenManager.getInstance().changeScreen(ScreenId.PAUSE_SCREEN);
        }
    };

    // screen overrides

    @Override
    public void dispose() {
        super.dispose();
        debugRenderer.dispose();
    }

    @Override
    public void hide() {
        Gdx.app.debug("game", "hide");

        // stop the rolling sound
        GameAssets.ballRollMusic.stop();
        // Without this the hidden stage would keep getting input; show sets it back.
        Gdx.input.setInputProcessor(null);

    }

    @Override
    public void pause() {
        game.notifier.schedule(0, 60L);
        Gdx.app.debug("game", "pause");

        if (GameState.status == GameState.GameStatus.GAME_RUNNING) {
            // Only a running game drops back to waiting, and the tap hint is shown again so the
            // player must tap to go on.
            GameState.status = GameState.GameStatus.GAME_READYTORUN;
            addActor(tapHintLabel);
            addActor(tapScreenImage);

        }


    }

    @Override
    public void render(float delta) {

        // clear screen
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1f);
        // Colour and depth are cleared every frame before the stage draws.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        switch (GameState.status) {
            case GAME_RUNNING:

                if (GameConfig.joystickMode == 2  && Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
                    float accelX = Gdx.input.getAccelerometerX();
                    float accelY = Gdx.input.getAccelerometerY();
                    // Device Y acceleration drives the x force and negated device X acceleration
                    // drives the y force, both scaled by speedScale.
                    LevelManager.getInstance().level.balls.applyForce(GameConfig.speedScale * accelY, -GameConfig.speedScale * accelX);
                    // Volume grows with the squared top speed: at soundVolume 1 and speed 5
                    // (squared 25) it is 25 × 0.009 = 0.225.
                    GameAssets.ballRollMusic.setVolume(GameConfig.soundVolume * LevelManager.getInstance().level.balls.getMaxSpeedSquared() * 0.009f);

                } else if (touchpad.isTouched()) {
                    // Knob percents run from -1 to 1, so after the 4/7 scale each axis is at most
                    // about 0.571; Y is negated here and again in the call below, so up on the
                    // knob gives positive y velocity.
                    float scaledY = touchpad.getKnobPercentY() * -4.0f / 7.0f;
                    float scaledX = touchpad.getKnobPercentX() * 4.0f / 7.0f;
                    // A knob within 0.001 of centre on both axes leaves the current velocity
                    // unchanged instead of setting it to zero.
                    if (Math.abs(scaledY) > 0.001f || Math.abs(scaledX) > 0.001f) {
                        // Full right on the knob with speedScale 4.5 sets x velocity to about
                        // 0.571 × 4.5 ≈ 2.57.
                        LevelManager.getInstance().level.balls.setBallVelocity(scaledX * GameConfig.speedScale, -scaledY * GameConfig.speedScale);
                    }
                    GameAssets.ballRollMusic.setVolume(GameConfig.soundVolume * LevelManager.getInstance().level.balls.getMaxSpeedSquared() * 0.009f);

                }
                // The step is always 1/45 s with 8 velocity and 3 position iterations, so physics
                // speed follows the frame rate while the timer uses real delta.
                LevelManager.getInstance().level.world.step(1f / 45f, 8, 3);

                timeLeft -= delta;
                if (timeLeft < 0) {
                    // Running out of time sets the bonus flag and stops the count at 0 but does
                    // not change status.
                    GameState.bonusUsed = true;
                    timeLeft = 0;
                }
                // The cast truncates, so 12.9 seconds shows as "12 s".
                timerLabel.setText(Integer.toString((int)timeLeft) + " s");

                break;

            case GAME_READYTORUN:

               // justTouched is true only on the frame the touch begins, so a held finger starts
               // play once.
               if (Gdx.input.justTouched() && !ignoreTouch) {

                    GameState.status = GameState.GameStatus.GAME_RUNNING;
                    tapHintLabel.remove();
                    tapScreenImage.remove();
                }
                break;

            case GAME_WON:
                elapsed += delta;

                // At 60 frames per second the 1.5 s delay ends after about 91 frames.
                if (elapsed > endDelay) {
                    game.advanceIfWon();

                    // The remaining seconds are truncated into GameState.secondsLeft.
                    GameState.secondsLeft = (int) timeLeft;
                    ScreenManager.getInstance().changeScreen(ScreenId.END_SCREEN);
                }


                break;

            case GAME_LOST:
                elapsed += delta;

                if (elapsed > endDelay) {
                    game.advanceIfWon();


                    boolean extraLevel = GameState.level < GameConfig.scoreLimit;
                    String doubleSuffix = (GameConfig.levelMode == Level.LevelMode.DOUBLE) ? "_double" : "";
                    String modeSuffix = (GameConfig.levelMode == Level.LevelMode.MULTI) ? "_multi" : doubleSuffix;

                    // The saved max_unlocked key takes the same mode suffix as LastLevelPlayed and
                    // defaults to 8.
                    boolean maxUnlocked = (GameState.level == SaveData.getCheckedInt("max_unlocked" + modeSuffix, 8));

                    // on the highest unlocked level, offer a skip when the loss count is a multiple of three
                    if (extraLevel && maxUnlocked && (GameState.losses % 3 == 0)) {
                        ScreenManager.getInstance().changeScreen(ScreenId.SKIP_SCREEN, GameState.level);
                    } else {
                        // Replays the same level by building a new game screen for
                        // GameState.level.
                        ScreenManager.getInstance().changeScreen(ScreenId.GAME, GameState.level);
                    }

                }

                break;
        }

        // debug shortcuts: end screen, skip screen, next level and nudging the ball

        if (Gdx.input.isKeyJustPressed(Input.Keys.ENTER)) {
            ScreenManager.getInstance().changeScreen(ScreenId.END_SCREEN);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.ALT_LEFT)) {
            ScreenManager.getInstance().changeScreen(ScreenId.SKIP_SCREEN, GameState.level);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.ALT_RIGHT)) {
            ScreenManager.getInstance().changeScreen(ScreenId.GAME, GameState.level + 1);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
            // Each arrow key sets the velocity to 3 on one axis and 0 on the other, in any status,
            // not only while running.
            LevelManager.getInstance().level.balls.setBallVelocity(-3, 0);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
            LevelManager.getInstance().level.balls.setBallVelocity(3, 0);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
            LevelManager.getInstance().level.balls.setBallVelocity(0, -3);
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
            LevelManager.getInstance().level.balls.setBallVelocity(0, 3);
        }

       // The stage updates and draws after the status logic, so HUD changes made above show this
       // frame.
       act(delta);
       draw();

    }



    @Override
    public void resume() {
        Gdx.app.debug("game", "resume");
        // A level already won or lost keeps its status, so its end delay runs on.
        if (GameState.status != GameState.GameStatus.GAME_WON && GameState.status != GameState.GameStatus.GAME_LOST) {
            GameState.status = GameState.GameStatus.GAME_READYTORUN;
        }

        // Sends keyboard events to the balls actor rather than to the stage root.
        setKeyboardFocus(LevelManager.getInstance().level.balls);

    }

    @Override
    public void show() {
        Gdx.app.debug("game", "show");

        // Assets are loaded before the music calls below use them.
        game.assets.loadAll();

        Gdx.input.setInputProcessor(this);
        // Catching BACK stops the system from handling that key itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        GameAssets.music.setVolume(GameConfig.musicVolume);
        GameAssets.music.play();
        // The rolling sound starts silent, and render raises its volume with ball speed.
        GameAssets.ballRollMusic.setVolume(0);
        GameAssets.ballRollMusic.play();

    }
}
