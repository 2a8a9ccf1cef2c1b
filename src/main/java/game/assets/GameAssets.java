/*
 * Loads and exposes the game's shared media in two phases on top of libGDX's AssetManager. In the
 * first phase, loadEverything reads the strings bundle and the dimension XML files synchronously,
 * queues the music, textures and sounds, and builds the fonts at once. In the second phase, after
 * the queue has finished, loadAll fetches each loaded asset into a public static field that any
 * class can read. The static dimensions map and the strings bundle must be filled before
 * generateFonts runs, because font sizes, the title font file and its character set come from
 * them. Calling loadAll before the queued assets finish makes AssetManager.get throw.
 */
package game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.XmlReader;

import config.GameConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Permet de charger les assets de l'application.
 * Permet également d'accéder à un objet 'String' par son nom.
 * Les fonctions load*() doivent être appelées depuis un objet.
 * Les fonction variables et constantes peuvent être appelées de n'importe où.
 */
public class GameAssets extends AssetManager {
    /**
     * Static handles shared by the whole game; each stays null until loadTextures assigns it.
     */
    public static Texture backgroundTexture;
    public static Texture goalTexture;
    public static Texture starTexture;
    public static Texture bombTexture;
    public static Texture tapScreenTexture;
    public static Texture clockTexture;
    public static Texture bumperTexture;


    // Audio.
    public static Music music;
    public static Music ballRollMusic;
    public static Sound wallSound;

    // Fonts.
    public static BitmapFont digitFont1;
    public static BitmapFont digitFont2;
    public static BitmapFont digitFont3;
    public static BitmapFont digitFont4;
    public static BitmapFont titleFont;
    public static BitmapFont titleSemiLongFont;
    public static BitmapFont titleLongFont;
    public static BitmapFont titleSmallFont;
    public static BitmapFont smallFont;
    public static BitmapFont textFont;
    public static BitmapFont priceFont;

    /**
     * Set by loadStrings; generateFonts reads the title font file name and character set from it,
     * so it must be loaded first.
     */
    public static I18NBundle strings;

    public static TextureAtlas buttonsAtlas;
    public static TextureAtlas levelSelectAtlas;
    public static TextureAtlas endPopupAtlas;
    public static TextureAtlas skipPopupAtlas;
    public static TextureAtlas settingsPopupAtlas;
    public static TextureAtlas storeAtlas;
    public static TextureAtlas pauseAtlas;
    public static TextureAtlas ballAnimationAtlas;
    public static TextureAtlas ballAnimation2Atlas;
    public static TextureAtlas explosionAtlas;
    public static TextureAtlas bumperAnimationAtlas;


    // Textures.
    public static Texture pauseTexture;
    public static Texture analogButtonTexture;
    public static Texture analogBaseTexture;
    public static Texture ballTexture;
    public static Texture ballFastTexture;
    public static Texture ballShadowTexture;
    public static Texture wallTexture;
    public static Texture wallCrack1Texture;
    public static Texture wallCrack2Texture;
    public static Texture shadowTexture;
    public static Texture holeTexture;

    //dimension
    public static Map<String,Integer> dimensions = new HashMap<String, Integer>();




    // Sounds.
    public static Sound lostSound = null;
    public static Sound successSound = null;
    public static Sound ballSuccessSound = null;
    public static Sound buttonSound = null;
    public static Sound starSound = null;
    public static Sound bombSound = null;
    public static Sound crackleSound = null;
    public static Sound bumperSound = null;


    /**
     * Selects the values/<variant>/ folder for the dimension XML files and the first part of the
     * texture folder.
     */
    public String variant = "normal";
    /**
     * Default is "normal/mdpi"; the constructor always replaces both fields.
     */
    public String variantDir = "normal" + "/" + "mdpi";

    /**
     * For example ("normal", "hdpi") gives variantDir "normal/hdpi", so the UI atlases load from
     * textures/normal/hdpi/, while dimension files are read from values/normal/ with no density
     * part.
     */
    public GameAssets(String variant, String density){
        this.variant = variant;
        this.variantDir = variant + "/" + density;
    }

    /**
     * Only fetches assets that were queued and have finished loading; strings and fonts are not
     * touched here because loadEverything already set them.
     */
    public void loadAll() {
        loadMusic();
        loadTextures();
        loadSounds();
    }

    /**
     * Chargement de la musique.
     */
    public final void loadMusic() {
        // Looping is set on the shared instance, so it stays on for every later play call.
        music = get("music/music.ogg", Music.class);
        music.setLooping(true);
        // Loaded as Music rather than Sound so the rolling noise can loop without a break for as
        // long as the ball moves.
        ballRollMusic = get("sounds/ball_roll_wood.ogg", Music.class);
        ballRollMusic.setLooping(true);
    }

    /**
     * Chargement des sons.
     */
    public final void loadSounds() {
        buttonSound =get("sounds/button.ogg", Sound.class);
        successSound = get("sounds/success.ogg", Sound.class);
        ballSuccessSound = get("sounds/ball_success.ogg", Sound.class);
        wallSound = get("sounds/wall.ogg", Sound.class);
        Sound scoreSound = get("sounds/score.ogg", Sound.class);
        lostSound = get("sounds/lost.ogg", Sound.class);
        starSound = get("sounds/star.ogg", Sound.class);
        bombSound = get("sounds/bomb.ogg", Sound.class);
        crackleSound = get("sounds/crackle.ogg", Sound.class);
        bumperSound = get("sounds/bumper.ogg", Sound.class);
    }

    /**
     * Chargement des textures pour le jeu.
     */
    public final void loadTextures() {
        // Each path must match its queueTextures counterpart exactly, or get throws. The UI
        // atlases depend on variant and density.
        buttonsAtlas = get("textures/" + variantDir + "/buttons.atlas", TextureAtlas.class);
        levelSelectAtlas = get("textures/" + variantDir + "/level_select.atlas", TextureAtlas.class);
        endPopupAtlas = get("textures/" + variantDir + "/end_popup.atlas", TextureAtlas.class);
        skipPopupAtlas = get("textures/" + variantDir + "/skip_popup.atlas", TextureAtlas.class);
        settingsPopupAtlas = get("textures/" + variantDir + "/settings_popup.atlas", TextureAtlas.class);
        storeAtlas = get("textures/" + variantDir + "/store.atlas", TextureAtlas.class);
        pauseAtlas = get("textures/" + variantDir + "/pause.atlas", TextureAtlas.class);

        // Gameplay atlases and textures come from one fixed folder, whatever the variant or
        // density.
        ballAnimationAtlas = get("textures_game/ball_animation.atlas", TextureAtlas.class);
        ballAnimation2Atlas = get("textures_game/ball_animation2.atlas", TextureAtlas.class);
        explosionAtlas = get("textures_game/explosion.atlas", TextureAtlas.class);
        bumperAnimationAtlas = get("textures_game/bumper_animation.atlas", TextureAtlas.class);

        pauseTexture = get("textures_game/pause.png", Texture.class);
        analogButtonTexture = get("textures_game/analog_button.png", Texture.class);
        analogBaseTexture = get("textures_game/analog_base.png", Texture.class);
        ballTexture = get("textures_game/ball.png", Texture.class);
        bumperTexture = get("textures_game/bumper.png",Texture.class);
        ballFastTexture = get("textures_game/ballf.png", Texture.class);
        ballShadowTexture = get("textures_game/ball_shadow.png", Texture.class);
        backgroundTexture = get("textures_game/background.png", Texture.class);
        wallTexture = get("textures_game/wall.png", Texture.class);
        wallCrack1Texture = get("textures_game/wall_crack1.png", Texture.class);
        wallCrack2Texture = get("textures_game/wall_crack2.png", Texture.class);
        shadowTexture = get("textures_game/shadow.png", Texture.class);
        holeTexture = get("textures_game/hole.png", Texture.class);
        goalTexture = get("textures_game/goal.png", Texture.class);
        starTexture = get("textures_game/star.png", Texture.class);
        bombTexture = get("textures_game/bomb.png", Texture.class);
        Texture tutoTexture = get("textures_game/tuto.png", Texture.class);
        Texture tutoTiltTexture = get("textures_game/tutoTilt.png", Texture.class);
        clockTexture = get("textures_game/clock.png", Texture.class);
        Texture heartTexture = get("textures_game/heart.png", Texture.class);
        tapScreenTexture = get("textures_game/tapScreen.png",Texture.class);
    }

    /**
     * Lance le chargement de la totalité des ressources de l'application.
     */
    public void loadEverything() {
        // loadStrings goes first because its finishLoading call then waits only for the bundle,
        // and generateFonts needs both the bundle and the dimensions it fills. The fonts are
        // generated at once, while the media are only queued.
        loadStrings();
        queueMusic();
        queueTextures();
        queueSounds();
        generateFonts();
    }

    /**
     * Chargement des polices de l'application.
     */
    public final void generateFonts() {

        // Epaissir la police pour gros écrans.
        float density = Gdx.graphics.getDensity();
        // Rounds the screen density up to a whole number when it is positive: 1.5 rounds to 2 and
        // stays 2, 2.3 rounds to 2 and is bumped to 3, and 0.75 gives 1.
        int densityTmp = Math.round(density);
        if(density > densityTmp){
            densityTmp++;
        }
        // Fonts are rasterized at size × densityTmp and drawn at scale 1/densityTmp, so on-screen
        // size matches the dimension value but with sharper glyphs. For example, density 2.3 gives
        // densityTmp 3, so a size of 20 becomes 60-pixel glyphs drawn at one third. A density of 0
        // falls back to 1 for both, avoiding zero sizes and division by zero.
        if(density != 0)
            density = 1f / densityTmp;
        else
            density = densityTmp = 1;

        // Picks whichever screen side limits scaling against a 480×340 reference. For an 800×480
        // screen, 800/480 ≈ 1.67 is not below 480/340 ≈ 1.41, so the height is used: limitingSide
        // 480 and referenceSide 340.
        if (Gdx.graphics.getWidth() / 480.0F < Gdx.graphics.getHeight() / 340.0F) {
            GameConfig.limitingSide = Gdx.graphics.getWidth();
            GameConfig.referenceSide = 480;
        }
        else {
            GameConfig.limitingSide = Gdx.graphics.getHeight();
            GameConfig.referenceSide = 340;
        }

        // One parameter object is reused for the four digit fonts and smallFont, and only size
        // changes between generateFont calls, so all of them share the colour, border and
        // filtering.
        FreeTypeFontGenerator generatorCounter = new FreeTypeFontGenerator(Gdx.files.internal("fonts/debussy.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameterCounter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterCounter.minFilter = parameterCounter.magFilter = Texture.TextureFilter.Linear;
        parameterCounter.color = new Color(0xF9F3E5FF);
        // Auto-unboxing throws NullPointerException if the key is absent, for instance when
        // loadStrings has not run or dimens.xml lacks the entry.
        parameterCounter.borderWidth = dimensions.get("dimens.xml"+"font_border_width");
        parameterCounter.kerning = true;
        parameterCounter.borderColor = new Color(0x4D2E1EFF);
        parameterCounter.size = dimensions.get("dimens.xml"+"chiffres_font_size_1")*densityTmp;
        digitFont1 = generatorCounter.generateFont(parameterCounter);
        digitFont1.getData().setScale(density);
        parameterCounter.size = dimensions.get("dimens.xml"+ "chiffres_font_size_2")*densityTmp;
        digitFont2 = generatorCounter.generateFont(parameterCounter);
        digitFont2.getData().setScale(density);
        parameterCounter.size = dimensions.get("dimens.xml"+"chiffres_font_size_3")*densityTmp;
        digitFont3 = generatorCounter.generateFont(parameterCounter);
        digitFont3.getData().setScale(density);
        parameterCounter.size = dimensions.get("dimens.xml"+"chiffres_font_size_4")*densityTmp;
        digitFont4 = generatorCounter.generateFont(parameterCounter);
        digitFont4.getData().setScale(density);
        // Sized from the screen instead of density and left unscaled. With the 800×480 example,
        // 480 × 15 / 340 ≈ 21.2, cast to 21.
        parameterCounter.size = (int)(GameConfig.limitingSide * 15 / GameConfig.referenceSide);
        smallFont = generatorCounter.generateFont(parameterCounter);
        // The generator is released once all the fonts it made have been generated.
        generatorCounter.dispose();


        // The typeface file name comes from the strings bundle, so each language can use its own
        // font file.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + strings.get("font")));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.color = new Color(0xF9F3E5FF);
        parameterCounter.borderStraight = false;

        parameter.borderWidth = dimensions.get("dimens.xml"+"font_border_width");
        parameter.kerning = true;
        parameter.borderColor = new Color(0x4D2E1EFF);
        // Only the characters listed in the bundle are rasterized, so text containing other
        // characters lacks glyphs in these fonts.
        parameter.characters = strings.get("characters_set");
        parameter.size = dimensions.get("dimens.xml"+"font_title_size") * densityTmp;
        titleFont = generator.generateFont(parameter);
        titleFont.getData().setScale(density);
        // Like smallFont, this size comes from the limiting screen side, not from density, and no
        // scale is applied.
        parameter.size = (int)(GameConfig.limitingSide * 20 / GameConfig.referenceSide);
        titleSmallFont = generator.generateFont(parameter);
        parameter.size = dimensions.get("dimens.xml"+"font_title_semi_long_size") * densityTmp;
        titleSemiLongFont = generator.generateFont(parameter);
        titleSemiLongFont.getData().setScale(density);
        parameter.size = dimensions.get("dimens.xml"+"font_title_long_size") * densityTmp;
        titleLongFont = generator.generateFont(parameter);
        titleLongFont.getData().setScale(density);
        parameter.size = dimensions.get("dimens.xml"+"font_text_size")* densityTmp;
        textFont = generator.generateFont(parameter);
        textFont.getData().setScale(density);
        generator.dispose();

        // Prices always use this fixed typeface with the generator's default character set,
        // whatever the language.
        FreeTypeFontGenerator priceGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + "NotoSans-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameterPrice = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameterPrice.minFilter = parameterPrice.magFilter = Texture.TextureFilter.Linear;
        parameterPrice.color = new Color(0xF9F3E5FF);
        parameterPrice.borderStraight = false;

        parameterPrice.borderWidth = dimensions.get("dimens.xml"+"font_border_width");
        parameterPrice.kerning = true;
        parameterPrice.borderColor = new Color(0x4D2E1EFF);
        parameterPrice.size = dimensions.get("dimens.xml"+"font_prices_size") * densityTmp;
        priceFont = priceGenerator.generateFont(parameterPrice);
        priceFont.getData().setScale(density);
        priceGenerator.dispose();
    }

    /**
     * Demande le chargement de la musique.
     */
    public final void queueMusic() {
        // Queue methods only enqueue; nothing is available through get until the manager finishes
        // loading, for example through finishLoading or waitIfPending.
        load("music/music.ogg", Music.class);
        load("sounds/ball_roll_wood.ogg", Music.class);
    }

    /**
     * Demande le chargement des sons.
     */
    public final void queueSounds() {
        // Each path here must match the one fetched in loadSounds, because get looks assets up by
        // exact file name and type.
        load("sounds/button.ogg", Sound.class);
        load("sounds/success.ogg", Sound.class);
        load("sounds/ball_success.ogg", Sound.class);
        load("sounds/score.ogg", Sound.class);
        load("sounds/wall.ogg", Sound.class);
        load("sounds/lost.ogg", Sound.class);
        load("sounds/star.ogg", Sound.class);
        load("sounds/bomb.ogg", Sound.class);
        load("sounds/crackle.ogg", Sound.class);
        load("sounds/bumper.ogg", Sound.class);
    }

    /**
     * Demande le chargement des textures de l'application.
     */
    public final void queueTextures() {
        // These share variantDir with loadTextures, so changing variant or density after queueing
        // would make loadTextures look up paths that were never queued.
        load("textures/" + variantDir + "/buttons.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/level_select.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/end_popup.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/settings_popup.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/skip_popup.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/store.atlas", TextureAtlas.class);
        load("textures/" + variantDir + "/pause.atlas", TextureAtlas.class);

        load("textures_game/ball_animation.atlas", TextureAtlas.class);
        load("textures_game/ball_animation2.atlas", TextureAtlas.class);
        load("textures_game/explosion.atlas", TextureAtlas.class);
        load("textures_game/bumper_animation.atlas", TextureAtlas.class);

        load("textures_game/pause.png", Texture.class);
        load("textures_game/analog_base.png", Texture.class);
        load("textures_game/analog_button.png", Texture.class);
        load("textures_game/ball.png", Texture.class);
        load("textures_game/ballf.png", Texture.class);
        load("textures_game/background.png", Texture.class);
        load("textures_game/wall.png", Texture.class);
        load("textures_game/wall_crack1.png", Texture.class);
        load("textures_game/wall_crack2.png", Texture.class);
        load("textures_game/shadow.png", Texture.class);
        load("textures_game/ball_shadow.png", Texture.class);
        load("textures_game/hole.png", Texture.class);
        load("textures_game/goal.png", Texture.class);
        load("textures_game/star.png", Texture.class);
        load("textures_game/bumper.png",Texture.class);
        load("textures_game/bomb.png", Texture.class);
        load("textures_game/tuto.png", Texture.class);
        load("textures_game/clock.png", Texture.class);
        load("textures_game/heart.png", Texture.class);
        load("textures_game/tutoTilt.png", Texture.class);
        load("textures_game/tapScreen.png",Texture.class);

    }


    /**
     * Charge les strings de l'application.
     */
    public final void loadStrings() {
        // finishLoading blocks until everything queued so far is loaded, so the bundle can be
        // fetched on the next line.
        load("values/strings", I18NBundle.class);
        finishLoading();
        strings = get("values/strings", I18NBundle.class);

        // Each file is read from values/<variant>/, and every entry's key is prefixed with the
        // file name so that equal names in different files do not collide.
        Vector<String> dimensionsFile = new Vector<String>(9);
        dimensionsFile.add("dimens.xml");
        dimensionsFile.add("dim_end_popup.xml");
        dimensionsFile.add("dim_level_select.xml");
        dimensionsFile.add("dim_loading.xml");
        dimensionsFile.add("dim_lost_popup.xml");
        dimensionsFile.add("dim_pause.xml");
        dimensionsFile.add("dim_settings_popup.xml");
        dimensionsFile.add("dim_skip_popup.xml");
        dimensionsFile.add("dim_store.xml");

        for(String value : dimensionsFile){
            FileHandle handler = Gdx.files.internal("values/"+this.variant+"/"+value);
            XmlReader xml = new XmlReader();
            // If a file fails to parse or holds a non-numeric value, the stack trace is printed
            // and the rest of that file is skipped. Entries already read stay, and the remaining
            // files are still processed.
            try {
                XmlReader.Element root = xml.parse(handler);
                for(int j = 0;j < root.getChildCount();j++){
                    XmlReader.Element tmp = root.getChild(j);
                    String key = value+tmp.getAttribute("name");
                    Float v = Float.parseFloat(tmp.getText());
                    // Values are parsed as floats and rounded, so "12.6" is stored as 13.
                    dimensions.put(key,Math.round(v));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Les coordonnées "_y" sont converties en partant du haut de l'écran.
        for(Map.Entry<String,Integer> entry : dimensions.entrySet()){
            String key = entry.getKey();
            if(key.endsWith("_y")){
                key = key.substring(0,key.length()-2);
                key += "_height";
                Integer height = dimensions.get(key);
                entry.setValue(GameConfig.designHeight - height - entry.getValue());
            }
        }
    }


    /**
     * S'assure que le chargement ne soit pas en attente.
     */
    public void waitIfPending() {
        // Blocks only when the manager reports queued assets, so calling it after loading has
        // completed returns at once.
        if (getQueuedAssets() > 0) {
            finishLoading();
        }
    }
}
