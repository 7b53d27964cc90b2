/*
 * Builds and runs the main menu as a scene2d stage on an 800 by 480 stretched viewport. show
 * creates the stage with a Back-key hook and calls rebuildStage, which starts the menu music if
 * needed, builds each layer as a Table and stacks them in assembleStage, where later layers draw
 * over earlier ones. render clears the screen, optionally rebuilds on a timer, then advances and
 * draws the stage. Button listeners send clicks to a screen change, the instructions window, an
 * external store page or app exit. hide disposes the stage, so show must run again before the next
 * render.
 */
package com.cyrenex.runandgun.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.screens.windows.InstructionsWindow;
import com.cyrenex.runandgun.util.AudioManager;

public class MenuScreen extends AbstractGameScreen {

	// menu layers
	private Table layerMenu;
	private Table layerBackground;
	private Table layerObjects;
	private Table layerGameTitle;
	private Table layerControls;
	private Table layerAdInstructions;

	// menu background
	private Image imgBackground;

	// menu
	private Image imgMenuBase;

	// menu objects
	private Image imgHeroMenu;
	private Image imgZombieMenu;

	// menu title
	private Image imgTitle;

	// menu ad
	private Image imgAdInformation;

	// menu buttons
	private Button btnMenuPlay;
	private Button btnMenuStore;
	private Button btnMenuInstructions;
	private Button btnMenuRate;
	private Button btnMenuExit;
	
	// menu instructions window
	private InstructionsWindow instructionsWindow;

	// menu stage
	private Stage stage;

	/**
	 * When debugEnabled is true, render counts debugRebuildStage down by frame time and rebuilds
	 * everything at zero; since the counter starts at 0 the first debug frame rebuilds at once,
	 * and with 1/60 s frames the next rebuild follows about 300 frames later.
	 */
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	private boolean debugEnabled = false;
	private float debugRebuildStage;

	public MenuScreen(DirectedGame game) {
		super(game);
	}

	// rebuilds the screen
	private void rebuildStage() {
		
		// start the menu theme unless it is already playing
		if (AudioManager.instance.playingMusic == null
				|| AudioManager.instance.playingMusic != Assets.instance.music.actionMenu) {
			// Comparing by reference lets the theme continue uninterrupted across a debug rebuild
			// or a return to the menu while it still plays; otherwise the current track is stopped
			// before the menu theme starts at volume 0.85.
			AudioManager.instance.stopMusic();
			AudioManager.instance.play(Assets.instance.music.actionMenu, 0.85f);
		}

		// build all layers
		instructionsWindow = new InstructionsWindow(game);
		layerBackground = buildBackgroundLayer();
		layerObjects = buildObjectsLayer();
		layerGameTitle = buildGameTitleLayer();
		layerMenu = buildMenuLayer();
		layerControls = buildControlsLayer();
		layerAdInstructions = buildAdInstructionsLayer();

		// hide the ad information when ads are not visible
		if(!game.visibleAds)
			layerAdInstructions.setVisible(false);
		
		// assemble stage for menu screen
		assembleStage();
	}

	private void assembleStage() {

		// Clearing first drops the previous stack, so a rebuild replaces the layers instead of
		// piling a second set on top.
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		// The stack matches the viewport and sizes each child Table to fill it; the order of the
		// add calls is the draw order, so the instructions layers come last and cover the menu.
		stack.setSize(800, 480);

		stack.add(layerBackground);
		stack.add(layerObjects);
		stack.add(layerGameTitle);
		stack.add(layerMenu);
		stack.add(layerControls);
		stack.add(layerAdInstructions);
		stack.add(instructionsWindow.getLayerInstructions());
		stack.add(instructionsWindow.getLayerInstructionsButtons());
		stack.add(instructionsWindow.getLayerInstructionsItems());
		stack.add(instructionsWindow.getLayerInstructionsItemsButtons());
		stack.add(instructionsWindow.getLayerInstructionsZombies());
		stack.add(instructionsWindow.getLayerInstructionsZombiesButtons());

	}

	// builds background table
	private Table buildBackgroundLayer() {

		Table layer = new Table();
		imgBackground = new Image(game.gameSkin, "background_night");
		layer.add(imgBackground);

		return layer;
	}

	// builds the menu base
	private Table buildMenuLayer() {

		Table layer = new Table();
		// Pins the menu base image to the bottom edge of the full-screen layer.
		layer.center().bottom();

		imgMenuBase = new Image(game.gameSkin, "menu_base");
		layer.add(imgMenuBase);
		layer.row();

		return layer;
	}

	// builds moving objects for the menu screen
	private Table buildObjectsLayer() {

		Table layer = new Table();

		// hero moves in from the left to X position
		imgHeroMenu = new Image(game.gameSkin, "hero_menu");
		// addActor rather than add keeps the image out of the table's cell layout, so its position
		// comes only from the actions below.
		layer.addActor(imgHeroMenu);
		// The hero starts just off the left edge at x equal to minus its width and y 56, waits
		// 0.25 s, then slides 230 units right over 0.25 s, ending at x = 230 minus its width.
		imgHeroMenu.addAction(sequence(moveTo(-imgHeroMenu.getWidth(), 56),
				delay(0.25f),
				moveBy(230, 0, 0.25f, Interpolation.linear)));

		// zombie moves in from the right to X position
		imgZombieMenu = new Image(game.gameSkin, "zombie_menu");
		layer.addActor(imgZombieMenu);
		// Mirrors the hero: it starts at x 800, the right edge of the viewport, and after the same
		// delay slides left to x 570.
		imgZombieMenu.addAction(sequence(moveTo(800, 61), delay(0.25f),
				moveBy(-230, 0, 0.25f, Interpolation.linear)));

		return layer;
	}

	// builds title for the menu screen
	private Table buildGameTitleLayer() {

		Table layer = new Table();
		layer.center().top().padTop(80);
		imgTitle = new Image(game.gameSkin, "title");
		layer.add(imgTitle);

		return layer;
	}
	
	// builds the ad information layer
	private Table buildAdInstructionsLayer() {

		Table layer = new Table();
		layer.center().top().padTop(250);
		imgAdInformation = new Image(game.gameSkin, "ad-information");
		layer.add(imgAdInformation);

		return layer;
	}


	// builds buttons for the menu screen
	private Table buildControlsLayer() {

		Table layer = new Table();
		// Bottom padding is half the width of the play button's up region, e.g. a 100-pixel-wide
		// region lifts the row by 50 units.
		layer.center().bottom()
				.padBottom(game.gameSkin.getRegion("play-up").getRegionWidth() / 2);

		// play button
		btnMenuPlay = new Button(game.gameSkin, "play");
		layer.add(btnMenuPlay);
		btnMenuPlay.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onPlayClicked();
			}
		});

		// store button
		btnMenuStore = new Button(game.gameSkin, "store");
		// Each button after the first gets a 4-unit left gap, keeping all five in one spaced row.
		layer.add(btnMenuStore).padLeft(4);
		btnMenuStore.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onStoreClicked();
			}
		});

		// instructions button
		btnMenuInstructions = new Button(game.gameSkin, "instructions");
		layer.add(btnMenuInstructions).padLeft(4);
		btnMenuInstructions.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onInstructionsClicked();
			}
		});

		// rate button
		btnMenuRate = new Button(game.gameSkin, "rate");
		layer.add(btnMenuRate).padLeft(4);
		btnMenuRate.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onRateClicked();
			}
		});

		// exit button
		btnMenuExit = new Button(game.gameSkin, "exit");
		layer.add(btnMenuExit).padLeft(4);
		btnMenuExit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onExitClicked();
			}
		});

		return layer;
	}

	private void onPlayClicked() {
		// Each click creates a fresh screen instance rather than reusing one.
		game.setScreen(new CharacterSelectScreen(game), null);
	}

	private void onStoreClicked() {
		game.setScreen(new ShopScreen(game), null);
	}

	private void onInstructionsClicked() {
		// The instructions are shown in place on this stage; no screen change happens.
		instructionsWindow.showGameplayInstructions();
	}

	private void onRateClicked() {
		
		// Hands the store page address to the platform's handler for URIs.
		Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.cyrenex.runandgun.android");
	}

	private void onExitClicked() {
		
		exitGame();
	}

	private void exitGame() {
		
		Gdx.app.exit();
	}

	@Override
	public void render(float deltaTime) {
		// clear display to color
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// periodically rebuild the stage when debugging
		if (debugEnabled) {
			debugRebuildStage -= deltaTime;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}

		// render stage
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera so the whole 800 by 480 world stays in view, stretched
		// to the window size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {

		// Catching the Back key stops the platform's default handling, so the stage's keyUp
		// override can exit instead.
		Gdx.input.setCatchBackKey(true);

		// create the stage on which our menu is rendered.
		// catch 'back' key input for menu screen
		stage = new Stage() {
			@Override
			public boolean keyUp(int keycode) {
				// Returning false even after exiting leaves the key event marked unhandled.
				if (keycode == Keys.BACK) {
					exitGame();
				}
				return false;
			}
		};

		// The viewport is set before rebuildStage so the layers lay out against 800 by 480 world
		// units.
		stage.setViewport(new StretchViewport(800, 480));
		rebuildStage();
	}

	@Override
	public void hide() {
		// clear/free memory
		stage.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Exposing the stage lets its buttons and the Back-key override receive input while this
		// processor is active.
		return stage;
	}
}
