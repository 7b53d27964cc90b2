package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.cyrenex.runandgun.screens.transitions.ScreenTransition;
import com.cyrenex.runandgun.util.ActionResolver;

/**
 * The game that every screen and window holds: the shared asset manager, skin, ad flag and
 * platform calls, and the screen that is showing now.
 */
public abstract class DirectedGame implements ApplicationListener {

	public AssetManager manager;
	public Skin gameSkin;
	public boolean visibleAds;
	public ActionResolver actionResolver;

	private static final float MAX_DELTA_TIME = 1.0f / 60.0f;

	private AbstractGameScreen currScreen;

	/**
	 * Switches to screen at once. Every caller passes a null transition, so none is drawn.
	 */
	public void setScreen(AbstractGameScreen screen, ScreenTransition screenTransition) {
		if (currScreen != null) currScreen.hide();
		currScreen = screen;
		currScreen.show();
		// The screens' StretchViewports are fitted to the window only through resize.
		currScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.input.setInputProcessor(currScreen.getInputProcessor());
	}

	/**
	 * The world is stepped once a frame and its rock test holds the hero only at frames of up to
	 * 1/60 s, so a longer frame, like the first one after a level loads, is passed on as 1/60 s.
	 */
	@Override
	public void render() {
		if (currScreen != null) currScreen.render(Math.min(Gdx.graphics.getDeltaTime(), MAX_DELTA_TIME));
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) currScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null) currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null) currScreen.resume();
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
			currScreen.dispose();
		}
	}
}
