/*
 * Shows the end-of-level popup with a window image, a title, four buttons, up to three animated
 * stars and the seconds left, all read from GameState when the screen is built. The constructor
 * copies GameState.stars, capped at three, and then buildLayout places every actor. Sizes and
 * positions come from dimensions keyed by the popup file name plus the element name, using the
 * BaseScreen helpers for the window, title and buttons. Retry reloads the current level, and play
 * goes to the next level or back to mode selection. Each frame, render clears the screen to a sand
 * colour and then steps and draws the stage.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import config.GameConfig;
import game.GameState;
import game.MainGame;
import game.assets.GameAssets;
import ui.HomeButtonListener;
import ui.StoreButtonListener;

public class EndScreen extends BaseScreen{


    public int starCount;

    public EndScreen(MainGame game){
        super(game);
        starCount=GameState.stars;
        // Caps the count so the loop below never indexes past the three star names; a negative
        // count shows no stars.
        if(starCount>3)
            starCount=3;

        buildLayout();
    }



    @Override
    public void render(float delta) {
        //Erase screen
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1f);
        Gdx.gl.glClear(GL30.GL_COLOR_BUFFER_BIT | GL30.GL_DEPTH_BUFFER_BIT);

        //Update and draw stage
        act(delta);
        draw();

    }

    public ClickListener retryListener =new ClickListener(){
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("end","retry");
            GameAssets.buttonSound.play(GameConfig.soundVolume);

            // Restarts by passing the same level number back to the game screen.
            ScreenManager.getInstance().changeScreen(ScreenId.GAME,GameState.level);

        }
    };
    public ClickListener playListener =new ClickListener(){
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("end","play");
            GameAssets.buttonSound.play(GameConfig.soundVolume);

            // The level equal to scoreLimit has no successor, so play returns to mode selection
            // instead of loading scoreLimit+1.
            if(GameState.level == GameConfig.scoreLimit )
                ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
            else
                ScreenManager.getInstance().changeScreen(ScreenId.GAME,GameState.level+1);

        }
    };

    private void buildLayout(){
        String popupWindow="dim_end_popup.xml";
        addImage(popupWindow,"end_window", GameAssets.endPopupAtlas.findRegion("end_window"));
        addLabel(popupWindow,"end_window_title",GameAssets.titleSemiLongFont);
        // Names and listeners are added in pairs because addButtons matches them by position.
        Vector<String> buttonNames = new Vector<String>(4);
        Vector<EventListener> buttonListeners = new Vector<EventListener>(4);
        buttonNames.add("button_retry");buttonListeners.add(retryListener);
        buttonNames.add("button_home");buttonListeners.add(new HomeButtonListener());
        buttonNames.add("button_play");buttonListeners.add(playListener);
        buttonNames.add("button_store");buttonListeners.add(new StoreButtonListener(this));
        addButtons(popupWindow,buttonNames,buttonListeners);

        //Stars
        Vector<String> starNames =new Vector<String>(3);
        starNames.add("end_star1");
        starNames.add("end_star2");
        starNames.add("end_star3");
        for(int i=0;i<starCount;i++) {
           Image img = new Image(new TextureRegionDrawable(GameAssets.endPopupAtlas.findRegion("end_star1")));
           // Starts at a quarter of the configured size so the later scaleTo(4, 4) draws it at
           // full size, e.g. 80 wide becomes 20 and then renders as 80.
           img.setSize(
                    GameAssets.dimensions.get(popupWindow+starNames.elementAt(i)+"_width")/4,
                    GameAssets.dimensions.get(popupWindow+starNames.elementAt(i)+"_height")/4);
            img.setPosition(
                    GameAssets.dimensions.get(popupWindow+starNames.elementAt(i)+"_x"),
                    GameAssets.dimensions.get(popupWindow+starNames.elementAt(i)+"_y"));
            // Keeps the original tint but makes the star fully transparent until the fadeIn step
            // of its sequence.
            img.setColor(img.getColor().r, img.getColor().g, img.getColor().b, 0f);
            // Plays the button sound as each star appears; returning true ends the action after
            // one call so the sequence moves on.
            Action action = new Action() {
                @Override
                public boolean act(float delta) {
                    GameAssets.buttonSound.play(GameConfig.soundVolume);
                    return true;
                }
            };
            // Delays stagger the stars by half a second: star 1 at 1 s, star 2 at 1.5 s, star 3 at
            // 2 s, each then growing and fading in together over 0.5 s.
            SequenceAction s = Actions.sequence(Actions.delay(1f+i*0.5f), action,Actions.parallel(Actions.scaleTo(4, 4, 0.5f), Actions.fadeIn(.5f)));
            img.addAction(s);

            this.addActor(img);
        }

        //Display time
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = GameAssets.digitFont2;
        // Seconds left are read once at construction and shown right-aligned, e.g. "42 s".
        Label l = new Label(Integer.toString(GameState.secondsLeft)+" s", ls);
        l.setAlignment(Align.right);
        l.setPosition(
                GameAssets.dimensions.get(popupWindow+"end_time_x"),
                GameAssets.dimensions.get(popupWindow+"end_time_y"));
        l.setSize(
                GameAssets.dimensions.get(popupWindow+"end_time_width"),
                GameAssets.dimensions.get(popupWindow+"end_time_height"));
        this.addActor(l);

    }



    @Override
    public void pause() {
        Gdx.app.debug("end","pause");

    }

}
