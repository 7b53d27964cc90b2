package com.cyrenex.runandgun.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Draws the level through the world camera, then the HUD (coins, hearts, level and difficulty)
 * in the 800x480 units of the screens. Both views stretch over the window like the stages.
 */
public class WorldRenderer implements Disposable {

	// 18 x 10.8 world units keep the 800x480 aspect.
	private static final float VIEWPORT_WIDTH = 18.0f;
	private static final float VIEWPORT_HEIGHT = 10.8f;
	private static final float VIEWPORT_GUI_WIDTH = 800.0f;
	private static final float VIEWPORT_GUI_HEIGHT = 480.0f;

	private WorldController worldController;
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private OrthographicCamera cameraGUI;
	private StretchViewport viewport;
	private StretchViewport viewportGUI;

	public WorldRenderer(WorldController worldController) {
		this.worldController = worldController;
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		viewport = new StretchViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera);
		cameraGUI = new OrthographicCamera();
		viewportGUI = new StretchViewport(VIEWPORT_GUI_WIDTH, VIEWPORT_GUI_HEIGHT, cameraGUI);
	}

	public void render() {
		renderWorld();
		renderGui();
	}

	private void renderWorld() {
		viewport.apply();
		worldController.getCameraHelper().applyTo(camera);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		worldController.getLevel().render(batch);
		batch.end();
	}

	private void renderGui() {
		viewportGUI.apply(true);
		batch.setProjectionMatrix(cameraGUI.combined);
		batch.begin();
		renderGuiCoins();
		renderGuiHearts();
		renderGuiLevel();
		batch.end();
	}

	private void renderGuiCoins() {
		// Drawn as the level select screen draws its coin counter.
		batch.draw(Assets.instance.levelDecorations.coinsContainer, -15, VIEWPORT_GUI_HEIGHT - 65, 50, 50, 435, 140,
				0.35f, 0.35f, 0);
		Assets.instance.fonts.levelComplete.draw(batch, "" + (int) worldController.getCoinsCollectedVisual(), 80,
				VIEWPORT_GUI_HEIGHT - 14);
	}

	private void renderGuiHearts() {
		// One heart per heart the hero can have; lost ones fade as the visual value drains.
		TextureRegion heart = Assets.instance.powerUps.heart;
		int numHearts = worldController.getLevel().hero.getNumHearts();
		float x = VIEWPORT_GUI_WIDTH - 10 - 40 * numHearts;
		for (int i = 0; i < numHearts; i++) {
			float fill = MathUtils.clamp(worldController.getHeartsVisual() - i, 0, 1);
			batch.setColor(1, 1, 1, 0.25f + 0.75f * fill);
			batch.draw(heart, x + 40 * i, VIEWPORT_GUI_HEIGHT - 45, 35, 35);
		}
		batch.setColor(1, 1, 1, 1);
	}

	private void renderGuiLevel() {
		BitmapFont font = Assets.instance.fonts.selectLevel;
		font.setColor(1, 1, 1, 1);
		font.draw(batch, "LEVEL " + worldController.getLevelNumber() + "  " + worldController.getLevelDifficulty(),
				VIEWPORT_GUI_WIDTH / 2, VIEWPORT_GUI_HEIGHT - 15, 0, Align.center, false);
	}

	public void resize(int width, int height) {
		viewport.update(width, height);
		viewportGUI.update(width, height, true);
	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}
