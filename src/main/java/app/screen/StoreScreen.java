/*
 * Builds a store screen from dimension entries for "dim_store.xml": a window, two labels, four
 * image buttons and a price label. Each button name selects its atlas, its dimension keys and,
 * through an if-else chain, its listener. The home button uses HomeButtonListener, two buttons ask
 * game.platform to show message dialogs, and buy asks it to purchase "vip_pack". The price text is
 * fetched from game.platform.getPrice once during build, so it is not refreshed while the screen
 * stays open.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Vector;

import game.MainGame;
import game.assets.GameAssets;
import config.GameConfig;
import ui.HomeButtonListener;

/**
 * Store screen with a home button, two buttons that send requests to game.platform, a buy button for
 * "vip_pack" and a label showing its price.
 */
public class StoreScreen extends BaseScreen {

    public StoreScreen(MainGame game) {
        super(game);
        build();
    }

    public void build() {
        //store window and titles
        addImage("dim_store.xml", "window_store", GameAssets.storeAtlas.findRegion("window_store"));
        addLabel("dim_store.xml", "store_title", GameAssets.titleFont);
        addLabel("dim_store.xml", "store_text_buy", GameAssets.titleSemiLongFont);
        //The home, notifications, manette and buy buttons
        Vector<String> buttons = new Vector<String>(4);
        buttons.add("button_home");
        buttons.add("button_notifications");
        buttons.add("button_manette");
        buttons.add("store_button_buy");
        for (String buttonName : buttons) {
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
            // The three shared buttons come from buttonsAtlas with up, over and clicked regions,
            // while store_button_buy comes from storeAtlas with only an up drawable.
            if (buttonName.equals("button_home") || buttonName.equals("button_manette") || buttonName.equals("button_notifications")) {
                style.up = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(buttonName));
                style.over = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(buttonName + "_over"));
                style.down = new TextureRegionDrawable(GameAssets.buttonsAtlas.findRegion(buttonName + "_clicked"));
            } else {
                style.up = new TextureRegionDrawable(GameAssets.storeAtlas.findRegion(buttonName));
            }
            // Declared as Actor because after construction only size, position and listeners are
            // needed.
            Actor button = new ImageButton(style);
            button.setSize(GameAssets.dimensions.get("dim_store.xml" + buttonName + "_width"),
                    GameAssets.dimensions.get("dim_store.xml" + buttonName + "_height"));
            button.setPosition(GameAssets.dimensions.get("dim_store.xml" + buttonName + "_x"),
                    GameAssets.dimensions.get("dim_store.xml" + buttonName + "_y"));
            addActor(button);
            //add listeners
            if (buttonName.equals("store_button_buy")) {
                button.addListener(buyListener);
            } else if (buttonName.equals("button_notifications")) {
                button.addListener(aboutListener);
            } else if (buttonName.equals("button_manette")) {
                button.addListener(otherGamesListener);
            } else if (buttonName.equals("button_home")) {
                button.addListener(new HomeButtonListener());
            }
        }

        //add price label
        ArrayList<String> products = new ArrayList<String>(5);
        String value = "";
        products.add("vip_pack");
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GameAssets.priceFont;
        for (String product : products) {
            // The label shows the string the platform returns as it is; no formatting or fallback
            // is applied here.
            value = game.platform.getPrice(product);
            String buttonName = "";
            if (product.equals("vip_pack")) {
                buttonName = "store_button_buy_price";

            }
            if (!buttonName.equals("")) {
                Label label = new Label(value, style);
                label.setSize(GameAssets.dimensions.get("dim_store.xml" + buttonName + "_width"), GameAssets.dimensions.get("dim_store.xml" + buttonName + "_height"));
                label.setPosition(GameAssets.dimensions.get("dim_store.xml" + buttonName + "_x"), GameAssets.dimensions.get("dim_store.xml" + buttonName + "_y"));
                // Centers the price text in the box whose size and position come from
                // dim_store.xml.
                label.setAlignment(Align.center, Align.center);
                addActor(label);
            }
        }
    }

    //go to about me screen
    public ClickListener aboutListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Store", "About me");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            game.platform.showMessageDialog(811);
        }
    };

    //go to other games screen
    public ClickListener otherGamesListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Store", "Other games");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            game.platform.showMessageDialog(810);
        }
    };

    public ClickListener buyListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.debug("Store", "buy premium");
            GameAssets.buttonSound.play(GameConfig.soundVolume);
            // Passes the same product id that was used for the price lookup in build.
            game.platform.purchase("vip_pack");
        }
    };

    @Override
    public void pause() {
        Gdx.app.debug("Store", "pause");
    }

    @Override
    public void render(float delta) {
        // Each frame clears to a fixed color, then runs act before draw.
        Gdx.gl.glClearColor(0.9255f, 0.8549f, 0.6275f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        act(delta);
        draw();
    }

}
