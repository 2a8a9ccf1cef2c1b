/*
 * Drives the menu screen in two layouts chosen by modeSelect. In one, three mode buttons store a
 * mode in GameConfig.levelMode and reopen the level screen. In the other, a paged grid of level
 * buttons is shown for that mode. The constructor reads saved progress and grid sizes, works out
 * the starting page, then builds input and UI. After that, updateLevelButtons relabels the same
 * button, label and star actors whenever page changes through prevPage or nextPage, from the arrow
 * buttons or from swipes. Level and play clicks open the game screen with a level number.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

import game.assets.GameAssets;
import config.GameConfig;
import game.MainGame;
import app.input.SwipeDetector;
import physics.Level;
import app.settings.SaveData;
import ui.StoreButtonListener;

public class LevelScreen extends BaseScreen {

    /**
     * Built by initInput and installed in show, so the constructor must call initInput before the
     * screen is shown.
     */
    public InputMultiplexer inputMultiplexer;

    public Button.ButtonStyle buttonStyle;

    public ImageButton infoButton = null;
    public ImageButton infoOutButton = null;

    /**
     * True for the mode-selection layout, false for the level grid. The constructor overwrites
     * this default, and initUi, initInput and homeListener branch on it.
     */
    public boolean modeSelect = true;

    /**
     * Select previous page of levels
     */
    public ClickListener leftListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "left");
            prevPage();
        }
    };

    /**
     * Select next page of levels
     */
    public ClickListener rightListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "right");
            nextPage();
        }
    };


    /**
     * Switches to normal mode and opens the level selection
     */
    public ClickListener normalListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "NORMAL");
            GameConfig.levelMode = Level.LevelMode.NORMAL;
            ScreenManager.getInstance().changeScreen(ScreenId.LEVEL_SCREEN);
        }
    };

    /**
     * Switches to Double mode and opens the level selection
     */
    public ClickListener doubleListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "TWO");
            GameConfig.levelMode = Level.LevelMode.DOUBLE;
            ScreenManager.getInstance().changeScreen(ScreenId.LEVEL_SCREEN);
        }
    };

    /**
     * Switches to Multi mode and opens the level selection
     */
    public ClickListener multiListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "MULTI");
            GameConfig.levelMode = Level.LevelMode.MULTI;
            ScreenManager.getInstance().changeScreen(ScreenId.LEVEL_SCREEN);
        }
    };

    /**
     * Back to the mode selection screen
     */
    public ClickListener homeListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "Home");
            // In the mode-selection layout this button does nothing; only the level grid goes back
            // to the mode screen.
            if (!modeSelect) {
                ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
            }
        }
    };

    /**
     * Starts the game screen with the last played level
     */
    public ClickListener playListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "play");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // Each mode has its own save key: the plain key for normal, with a suffix for double
            // or multi. The constructor builds the same keys. Level 1 is the default passed in
            // when nothing is saved.
            String levelKey = "LastLevelPlayed";
            if(GameConfig.levelMode==Level.LevelMode.DOUBLE)
                levelKey+="_double";

            if(GameConfig.levelMode==Level.LevelMode.MULTI)
                levelKey+="_multi";

            ScreenManager.getInstance().changeScreen(ScreenId.GAME, SaveData.getCheckedInt(levelKey, 1), true);
        }
    };

    /**
     * Go to the settings
     */
    public ClickListener settingsListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "settings");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            ScreenManager.getInstance().changeScreen(ScreenId.SETTINGS);
        }
    };

    /**
     * Show leaderboard
     */
    public ClickListener scoreListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "score");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            game.platform.signIn();
        }
    };

    /**
     * Sign in, or sign out when already signed in
     */
    public ClickListener signInListener = new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "signIn");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // game.signedIn selects sign-out here. render uses the same flag to swap infoButton and
            // infoOutButton.
            if(game.signedIn)
                game.platform.signOut();
            else
                game.platform.signIn();
        }
    };

    /**
     * Starts the game screen with the clicked level
     */
    public ClickListener levelListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("level", "level"+event.getListenerActor().getName());
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // The actor name is the level number written by updateLevelButtons. Locked buttons are
            // made untouchable there, so a click only reaches this parse on a button showing an
            // unlocked level.
            ScreenManager.getInstance().changeScreen(ScreenId.GAME, Integer.parseInt(event.getListenerActor().getName()), true);
        }
    };

    public LevelScreen(MainGame game, boolean modeSelect) {

        super(game);

        this.modeSelect = modeSelect;

        game.platform.onLevelScreen();

        // The vip_pack preference raises GameConfig.scoreLimit to 600; without it scoreLimit keeps
        // whatever GameConfig already holds. scoreLimit hides levels above it and caps nextPage.
        int max = 600;
        if(Gdx.app.getPreferences("preferences").getBoolean("vip_pack", false))
            GameConfig.scoreLimit = max;


        // max levels unlocked
        String levelKey = "max_unlocked";
        if(GameConfig.levelMode==Level.LevelMode.DOUBLE)
            levelKey+="_double";
        if(GameConfig.levelMode==Level.LevelMode.MULTI)
            levelKey+="_multi";

        // Levels numbered above this value are drawn disabled; 8 is the default passed in when
        // nothing is saved for this mode.
        maxUnlocked = SaveData.getCheckedInt( levelKey, 8);

        // Grid size and spacing are read before the arrays are sized and before page is computed,
        // because both use rows * columns.
        columns=GameAssets.dimensions.get("dimens.xmlbutton_level_nbx");

        rows=GameAssets.dimensions.get("dimens.xmlbutton_level_nby");

        deltaX=GameAssets.dimensions.get("dimens.xmlbutton_level_deltax");

        deltaY=GameAssets.dimensions.get("dimens.xmlbutton_level_deltay");

        buttons = new Array<Button>(columns * rows);

        labels = new Array<Label>(columns * rows);

        // Three stars per level slot; the stars for slot j sit at indices j*3 to j*3+2.
        stars = new Array<Image>(columns * rows * 3);


        levelKey = "LastLevelPlayed";
        if(GameConfig.levelMode==Level.LevelMode.DOUBLE)
            levelKey+="_double";
        if(GameConfig.levelMode==Level.LevelMode.MULTI)
            levelKey+="_multi";

        // Opens on the page that holds the last played level. E.g. with 4 rows and 4 columns,
        // level 17 gives (17 - 1) / 16 + 1 = 2, and level 16 gives 15 / 16 + 1 = 1.
        page = (SaveData.getCheckedInt( levelKey, 1) - 1) / ( rows * columns) + 1;

        initInput();

        // page must already be set, because initUi calls updateLevelButtons in the grid layout and
        // that reads page.
        initUi();


        // The counter is read before this visit and stored plus one, so each listed count triggers
        // its dialog on the single visit that reads that value.
        int launchCount = SaveData.getCheckedInt("LaunchCounter", 0);

        if((launchCount == 5)||(launchCount == 30)||(launchCount == 170)) {
            game.platform.showMessageDialog(811);
        }
        if((launchCount == 10)||(launchCount == 35)||(launchCount == 160)) {
            game.platform.showMessageDialog(808);
        }
        if((launchCount == 15)||(launchCount == 40)||(launchCount == 150)) {
            game.platform.showMessageDialog(809);
        }

        SaveData.putCheckedInt("LaunchCounter", launchCount + 1);
    }

    public int columns, rows, maxUnlocked;

    public int deltaX, deltaY;

    public Array<Button> buttons;

    public Array<Label> labels;

    public Array<Image> stars;

    /**
     * Page of the grid, counting from 1. Page p starts at level (p-1)*rows*columns+1.
     */
    public int page;

    public void initUi() {
        // buttonStyle must exist before addLevelButton runs below, since every level button shares
        // it. Locked levels show the disabled drawable.
        buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_level"));
        buttonStyle.disabled = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion("button_level_disabled"));

        addImage("dim_level_select.xml","window_level_select", GameAssets.levelSelectAtlas.findRegion("window_level_select"));
        addLabel("dim_level_select.xml","window_level_select_title", GameAssets.titleFont);

        // In the grid layout an image shows which mode the levels belong to. Classic is the
        // default name unless one of the checks below replaces it.
        if(!modeSelect) {
            String name = "im_mode_classic";
            if(GameConfig.levelMode==Level.LevelMode.DOUBLE)
                name = "im_mode_two";
            if(GameConfig.levelMode==Level.LevelMode.MULTI)
                name = "im_mode_multi";
            Actor im = new Image(new TextureRegionDrawable(GameAssets.levelSelectAtlas.findRegion(name)));
            im.setSize(GameAssets.dimensions.get("dim_level_select.xml" + name + "_width"), GameAssets.dimensions.get("dim_level_select.xml" + name + "_height"));
            im.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + name + "_x"), GameAssets.dimensions.get("dim_level_select.xml" + name + "_y"));
            addActor(im);
        }

        // Names and listeners are added in matching order, so the name at each index goes with the
        // listener at the same index when both are passed to addButtons.
        Vector<String> buttonNames = new Vector<String>(10);
        Vector<EventListener> listeners = new Vector<EventListener>(10);

        buttonNames.add("button_play");
        listeners.add(playListener);
        buttonNames.add("button_store");
        listeners.add(new StoreButtonListener(this));
        buttonNames.add("button_settings");
        listeners.add(settingsListener);
        buttonNames.add("button_score");
        listeners.add(scoreListener);
        buttonNames.add("button_manette");
        listeners.add(signInListener);
        buttonNames.add("button_home");
        listeners.add(homeListener);

        // Page arrows exist only in the grid layout, and mode buttons only in the mode-selection
        // layout.
        if(!modeSelect) {
            buttonNames.add("button_left");
            listeners.add(leftListener);
            buttonNames.add("button_right");
            listeners.add(rightListener);
        }

        if(modeSelect) {
            Vector<String> modes = new Vector<String>(3);
            modes.add("button_mode_classic");
            modes.add("button_mode_two");
            modes.add("button_mode_multi");

            for (String name : modes) {
                ImageButton.ImageButtonStyle modeButtonStyle = new ImageButton.ImageButtonStyle();
                modeButtonStyle.up = new TextureRegionDrawable(GameAssets.levelSelectAtlas.findRegion(name));
                ImageButton modeButton = new ImageButton(modeButtonStyle);
                modeButton.setSize(GameAssets.dimensions.get("dim_level_select.xml" + name + "_width"),GameAssets.dimensions.get("dim_level_select.xml" + name + "_height"));
                modeButton.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + name + "_x"),GameAssets.dimensions.get("dim_level_select.xml" + name + "_y"));
                addActor(modeButton);

                if (name.equals("button_mode_classic"))
                    modeButton.addListener(normalListener);
                if (name.equals("button_mode_two"))
                    modeButton.addListener(doubleListener);
                if (name.equals("button_mode_multi"))
                    modeButton.addListener(multiListener);
            }
        }

        addButtons("dim_level_select.xml",buttonNames, listeners);

        if(!modeSelect) {
            // Buttons are created row by row, left to right. That is the same order
            // updateLevelButtons walks, so index j names the same slot in both.
            for (int i = 1; i <= rows; i++) {
                for (int j = 1; j <= columns; j++) {
                    addLevelButton(i, j);
                }
            }

            updateLevelButtons();
        }

        ImageButton.ImageButtonStyle info = new ImageButton.ImageButtonStyle();
        info.up = new TextureRegionDrawable(GameAssets.levelSelectAtlas.findRegion("info_game"));
        infoButton = new ImageButton(info);
        infoButton.setSize(GameAssets.dimensions.get("dim_level_select.xml" + "info_game_width"),GameAssets.dimensions.get("dim_level_select.xml" + "info_game_height"));
        infoButton.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + "info_game_x" ),GameAssets.dimensions.get("dim_level_select.xml" + "info_game_y"));
        addActor(infoButton);

        ImageButton.ImageButtonStyle infoOut = new ImageButton.ImageButtonStyle();
        infoOut.up = new TextureRegionDrawable(GameAssets.levelSelectAtlas.findRegion("info_game_out"));
        infoOutButton = new ImageButton(infoOut);
        infoOutButton.setSize(GameAssets.dimensions.get("dim_level_select.xml" + "info_game_out_width"),GameAssets.dimensions.get("dim_level_select.xml" + "info_game_out_height"));
        infoOutButton.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + "info_game_out_x"),GameAssets.dimensions.get("dim_level_select.xml" + "info_game_out_y"));
        addActor(infoOutButton);

        // Only one of the two info buttons is visible at a time.
        infoButton.setVisible(!game.signedIn);
        infoOutButton.setVisible(game.signedIn);
    }

    public final void initInput() {

        inputMultiplexer = new InputMultiplexer();

        // Added before the screen itself, the swipe detector sees each event first, and it exists
        // only in the grid layout. A left swipe goes to the next page and a right swipe to the
        // previous one.
        if(!modeSelect) {
            // Add a swipe detector
            inputMultiplexer.addProcessor(new SwipeDetector(new SwipeDetector.SwipeCallback() {
                @Override
                public void onSwipeLeft() {
                    Gdx.app.debug("level", "onLeft");
                    nextPage();
                }

                @Override
                public void onSwipeRight() {
                    Gdx.app.debug("level", "onRight");
                    prevPage();
                }
            }));
        }
        inputMultiplexer.addProcessor(this);
    }

    public void updateLevelButtons() {
        int j = 0;
        int t = 0;

        for (int i = 1; i<=rows; i++)
            for (int k = 1; k<=columns; k++)
            {
                // Level number for slot (i, k) on this page, counting from 1. E.g. on page 2 of a
                // 4 by 4 grid, row 2, column 3 gives 16 + 4 + 3 = 23.
                int val = (page-1) * columns * rows + (i-1)*columns+k;

                // A locked level keeps a visible but disabled, untouchable button with no label
                // and no stars.
                if(val > maxUnlocked)
                {
                    t = j*3;
                    buttons.get(j).setTouchable(Touchable.disabled);
                    buttons.get(j).setVisible(true);
                    buttons.get(j).setDisabled(true);
                    labels.get(j).setVisible(false);
                    stars.get(t).setVisible(false);
                    stars.get(t+1).setVisible(false);
                    stars.get(t+2).setVisible(false);
                }
                else {
                    Button button = buttons.get(j);
                    Label lab = labels.get(j);
                    button.setTouchable(Touchable.enabled);
                    // The name carries the level number that levelListener parses.
                    button.setName(Integer.toString(val));
                    lab.setText(Integer.toString(val));
                    button.setVisible(true);
                    button.setDisabled(false);
                    lab.setVisible(true);
                    // Shows the first best stars of this slot and hides the rest, so stars left
                    // over from the previous page are cleared.
                    int best = SaveData.getBestScore(val, GameConfig.levelMode);
                    for(int c = 0;c < best;c++) {
                        stars.get(j*3 + c).setVisible(true);
                    }
                    for(int c = best;c < 3;c++) {
                        stars.get(j*3 + c).setVisible(false);
                    }
                }
                // Runs after either branch and overrides it: levels above scoreLimit are hidden
                // entirely, even if unlocked. E.g. with scoreLimit 600, page 38 of a 16-slot grid
                // hides the slots for 601 to 608.
                if(val > GameConfig.scoreLimit)
                {
                    buttons.get(j).setTouchable(Touchable.disabled);
                    buttons.get(j).setVisible(false);
                    buttons.get(j).setDisabled(true);
                    labels.get(j).setVisible(false);
                    stars.get(j*3).setVisible(false);
                    stars.get(j*3+1).setVisible(false);
                    stars.get(j*3+2).setVisible(false);
                }
                // j advances once per slot, in step with the creation order in initUi.
                j++;
            }
    }

    @Override
    public void pause() {
        game.notifier.schedule(0, 60);
        Gdx.app.debug("level", "pause");
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(236f / 255f, 218f / 255f, 160f / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Visibility is re-applied every frame so a change of game.signedIn shows without rebuilding
        // the screen.
        if ((infoOutButton != null)&&(infoButton != null)) {
            infoButton.setVisible(!game.signedIn);
            infoOutButton.setVisible(game.signedIn);
        }

        act(delta);
        draw();
    }

    @Override
    public void show() {
        Gdx.app.debug("level", "show");

        game.assets.waitIfPending();

        // Installs the multiplexer built in initInput. Input.Keys.BACK is left uncaught, so the
        // system handles it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, false);
    }


    public void addLevelButton(final int i,final int j) {

        Button button = new Button(buttonStyle);
        // Each column j moves right by deltaX and each row i moves down by deltaY from the first
        // slot's position.
        button.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + "button_level_x" ) + (j-1)*deltaX, GameAssets.dimensions.get("dim_level_select.xml" + "button_level_y" ) - deltaY*(i-1));
        button.setSize(GameAssets.dimensions.get("dim_level_select.xml" + "button_level_width" ), GameAssets.dimensions.get("dim_level_select.xml" + "button_level_height" ));
        button.padBottom(GameAssets.dimensions.get("dimens.xmlbutton_level_pad_buttom" ));
        buttons.add(button);

        addActor(button);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = GameAssets.digitFont3;
        Label label = new Label("", labelStyle);
        labels.add(label);

        button.addListener(levelListener);
        // The number label is stacked inside the button, so it moves with it. updateLevelButtons
        // still sets the label's visibility separately.
        button.stack(label);

        Vector<String> st = new Vector<String>();
        st.add("star1");
        st.add("star2");
        st.add("star3");
        // Each call adds one button, one label and exactly three stars, which keeps star index j*3
        // in step with button index j. All three use the star1 region and size; only their
        // positions come from the star1, star2 and star3 keys.
        for(int c = 0;c < 3;c++) {
            Image im = new Image(GameAssets.levelSelectAtlas.findRegion("star1"));
            im.setSize(GameAssets.dimensions.get("dim_level_select.xml" + "star1" + "_width"),GameAssets.dimensions.get("dim_level_select.xml" + "star1" + "_height"));
            im.setPosition(GameAssets.dimensions.get("dim_level_select.xml" + st.elementAt(c) + "_x")+ (j-1)*deltaX,GameAssets.dimensions.get("dim_level_select.xml" + st.elementAt(c) + "_y") - deltaY* (i-1));
            // An Image has no children, so childrenOnly keeps the star from catching touches meant
            // for the button under it.
            im.setTouchable(Touchable.childrenOnly);
            stars.add(im);
            addActor(im);
        }
    }

    public final void prevPage() {
        // Stops at page 1, and the grid is only refreshed when the page really changes.
        if (page > 1) {
            page--;
            updateLevelButtons();
        }
    }

    public final void nextPage() {
        // E.g. scoreLimit 600 with 16 slots per page gives 599 / 16 + 1 = 38. Page 38 covers
        // levels 593 to 608, and those above 600 are hidden.
        int lastPage = (GameConfig.scoreLimit - 1) / (rows * columns) + 1;
        if (page < lastPage) {
            page++;
            updateLevelButtons();
        }
    }
}
