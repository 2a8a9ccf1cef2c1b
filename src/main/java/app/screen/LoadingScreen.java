/*
 * Shows a progress bar while the game's assets load, then moves to the mode screen. show calls
 * setupLayout, which loads the bar's own atlas first, places the frame, a covering overlay and a
 * title, and starts the main load through loadEverything. Each render reads the load progress,
 * shrinks the overlay from the left to reveal the frame, and polls update. Once update reports
 * done, render calls loadAll and changes screen, and hide unloads the bar's atlas.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.assets.GameAssets;
import game.MainGame;

public class LoadingScreen extends BaseScreen {

	public Image titleImage;
	public Image frameImage;
	public Image frameHiddenImage;

	public float startX, endX;
	public float progress;

	public LoadingScreen(MainGame game) {
		super(game);
	}

	/**
	 * Initiate UI elements position, size, etc
	 * We need to load special assets here for the loading screen
	 */
	public final void setupLayout() {
		// The bar's atlas is loaded to completion here because the images below are built from it
		// straight away.
		game.assets.load("textures/" + game.assetPath + "loading.atlas", TextureAtlas.class);
		game.assets.finishLoading();

		TextureAtlas assetAtlas = game.assets.get("textures/" + game.assetPath + "loading.atlas", TextureAtlas.class);

		titleImage = new Image(assetAtlas.findRegion("loading_title"));
		frameImage = new Image(assetAtlas.findRegion("loading_frame"));
		frameHiddenImage = new Image(assetAtlas.findRegion("loading_frame_hidden"));

		// Added in this order, the overlay draws over the frame and the title over both.
		addActor(frameImage);
		addActor(frameHiddenImage);
		addActor(titleImage);

		game.assets.loadEverything();

		float frameHeight = GameAssets.dimensions.get("dim_loading.xml" + "loading_frame_height");
		float frameWidth = GameAssets.dimensions.get("dim_loading.xml" + "loading_frame_width");

		float frameX = GameAssets.dimensions.get("dim_loading.xml" + "loading_frame_x");
		float frameY = GameAssets.dimensions.get("dim_loading.xml" + "loading_frame_y");

		frameImage.setX(frameX);
		frameImage.setY(frameY);

		frameImage.setSize(frameWidth, frameHeight);

		frameHiddenImage.setX(frameX);
		frameHiddenImage.setY(frameY);
		frameHiddenImage.setSize(frameWidth, frameHeight);



		titleImage.setX(GameAssets.dimensions.get("dim_loading.xml" + "loading_title_x"));
		titleImage.setY(GameAssets.dimensions.get("dim_loading.xml" + "loading_title_y"));

		titleImage.setSize(GameAssets.dimensions.get("dim_loading.xml" + "loading_title_width"), GameAssets.dimensions.get("dim_loading.xml" + "loading_title_height"));

		// The overlay's full span is recorded before render starts moving its left edge.
		startX = frameHiddenImage.getX();
		endX = frameHiddenImage.getX() + frameHiddenImage.getWidth();
	}

	@Override
	public void hide() {
		Gdx.app.debug("loading", "hide");
		game.assets.unload("textures/" + game.assetPath + "loading.atlas");
	}

	@Override
	public void pause() {
		Gdx.app.debug("loading", "pause");
	}

	/**
	 * Update and render stage
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		progress = game.assets.getProgress();

		// The left edge moves right with progress while the right edge stays at endX. E.g. startX
		// 100, endX 500 and progress 0.25 give x 200 and width 300.
		frameHiddenImage.setX(startX + (endX - startX) * progress);
		frameHiddenImage.setWidth(endX - frameHiddenImage.getX());
		act(delta);
		draw();

		// When asset manager is completely done
		if (game.assets.update()) {
			game.assets.loadAll();

			ScreenManager.getInstance().changeScreen(ScreenId.MODE_SCREEN);
		}
	}

	@Override
	public void resume() {
		Gdx.app.debug("loading", "resume");
	}

	/**
	 * Loads the loading screen assets and creates the UI elements
	 */
	@Override
	public void show() {
		Gdx.app.debug("loading", "show");

		setupLayout();
	}
}
