/*
 * Runs one playable level by updating a WorldController each frame, drawing a background stage,
 * the game world and a GUI stage on top, and then overlaying level-result text. Touch buttons and
 * desktop keys turn into flags on the controller's hero or into calls on the controller, such as
 * ready, jump, shoot, power-up activation and fly-by. All overlay windows are stacked into one
 * Stack with the gameplay layers, and whether any window is open decides if power-up buttons show.
 * show() must run before render or resize, because it creates the controller, renderer, stages and
 * windows; hide() disposes them.
 */
package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.game.WorldRenderer;
import com.cyrenex.runandgun.game.objects.Bullet;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.screens.windows.ComingSoonWindow;
import com.cyrenex.runandgun.screens.windows.InstructionsWindow;
import com.cyrenex.runandgun.screens.windows.LevelCompleteWindow;
import com.cyrenex.runandgun.screens.windows.LevelFailedWindow;
import com.cyrenex.runandgun.screens.windows.PausedWindow;
import com.cyrenex.runandgun.screens.windows.PlayerDiedWindow;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

public class GameScreen extends AbstractGameScreen {

	private static final String TAG = GameScreen.class.getName();

	/**
	 * Rate at which rot advances each second; it drives the skull swing on the level-complete
	 * window.
	 */
	final float radiansPerSecond = 10f;
	/**
	 * Peak skull rotation in degrees, so shake stays between -5 and 5.
	 */
	final float shakeAmplitudeInDegrees = 5f;

	private WorldController worldController;
	private WorldRenderer worldRenderer;
	private PausedWindow pausedWindow;
	private LevelFailedWindow levelFailedWindow;
	private PlayerDiedWindow playerDiedWindow;
	private InstructionsWindow instructionsWindow;
	private LevelCompleteWindow levelCompleteWindow;
	private ComingSoonWindow comingsoonWindow;
	

	/**
	 * Phase of the skull swing, kept across frames so the swing continues smoothly instead of
	 * restarting.
	 */
	private float rot;
	private float shake;
	/**
	 * These four strings are rebuilt from the controller on every frame while the level is passed.
	 */
	private String zombiesKilledString;
	private String zombiesTotalInLevelString;
	private String coinsCollectedString;
	private String coinsTotalInLevelString;
	private BitmapFont fontZombiesKilled;
	private BitmapFont fontCoinsCollected;

	private Button btnStart;
	private Button btnJump;
	private Button btnShoot;
	private Button btnFlyBy;
	private Button btnFlyByCancel;
	private Button btnShield;
	private Button btnStopWatch;
	private Button btnBomb;
	private Button btnHeart;
	

	private Table layerControllerButtons;
	private Table layerFlyBy;
	private Table layerPowerUpShield;
	private Table layerPowerUpStopWatch;
	private Table layerPowerUpBomb;
	private Table layerPowerUpHeart;
	private Stage stage;
	private Stage stageBackground;

	/**
	 * While debugEnabled is true, the countdown drops by deltaTime each frame and the GUI stage is
	 * rebuilt every 5 seconds; because the countdown starts at 0, the first frame with debug on
	 * rebuilds at once.
	 */
	final private float DEBUG_REBUILD_INTERVAL = 5.0f;
	private boolean debugEnabled = false;
	private float debugRebuildStage;

	private Hero.HERO_TYPE heroType;
	private int levelNumber;

	

	/**
	 * Only stores the hero type and level number; no world, stage or window exists until show()
	 * runs.
	 */
	public GameScreen(DirectedGame game,
			Hero.HERO_TYPE heroType, int levelNumber) {
		super(game);
		this.heroType = heroType;
		this.levelNumber = levelNumber;
		
	}

	/**
	 * A fixed 800x480 StretchViewport stretches the background image to any screen aspect. The UI
	 * atlas must already be loaded, which show() does before calling this.
	 */
	private void rebuildBackgroundStage() {
		stageBackground = new Stage();
		stageBackground.setViewport(new StretchViewport(
				800f, 480f));
		TextureAtlas atlas = game.manager.get("images/runandgun-ui.atlas",
				TextureAtlas.class);
		Image gameBackground = new Image(atlas.findRegion("background_night_game"));
		stageBackground.addActor(gameBackground);

	}

	/**
	 * Order matters: the instructions and coming-soon windows are built first because the paused
	 * and level-complete windows take them, and hidePowerUpButtons runs last because the buttons
	 * only exist after buildGameScreenLayers. worldController must already exist.
	 */
	private void rebuildStage() {
		
		instructionsWindow = new InstructionsWindow(game);	
		comingsoonWindow = new ComingSoonWindow(game);
		pausedWindow = new PausedWindow(game, instructionsWindow, worldController);
		levelFailedWindow = new LevelFailedWindow(game, worldController);
		playerDiedWindow = new PlayerDiedWindow(game, worldController);		
		levelCompleteWindow = new LevelCompleteWindow(game, instructionsWindow, comingsoonWindow, worldController);		
		handleInstructionsLayer();
		buildGameScreenLayers();
		assembleStage();
		hidePowerUpButtons();

	}

	private void assembleStage() {
		// Clearing first keeps a debug rebuild from piling a second set of layers over the old
		// one.
		stage.clear();
		// Assemble stage for LAYERS

		Stack stack = new Stack();
		// A Stack sizes every child to its own bounds and draws them in order, so window layers
		// added later sit above the gameplay buttons and are hit-tested before them.
		stage.addActor(stack);
		// Matches the 800x480 viewport world, so each layer table fills the whole screen.
		stack.setSize(800f,
				480f);

		stack.add(layerControllerButtons);
		stack.add(layerPowerUpShield);
		stack.add(layerPowerUpStopWatch);
		stack.add(layerPowerUpBomb);
		stack.add(layerPowerUpHeart);
		stack.add(layerFlyBy);		
		stack.add(pausedWindow.getLayerPausedHeadstone());
		stack.add(pausedWindow.getLayerPausedButtons());
		stack.add(pausedWindow.getLayerPausedMenu());		
		stack.add(levelFailedWindow.getLayerLevelFailedHeadstone());
		stack.add(levelFailedWindow.getLayerLevelFailedButtons());
		stack.add(playerDiedWindow.getLayerPlayerDiedHeadstone());
		stack.add(playerDiedWindow.getLayerPlayerDiedButtons());
		stack.add(levelCompleteWindow.getLayerLevelCompleteHeadstone());
		stack.add(levelCompleteWindow.getLayerLevelCompleteButtons());
		stack.add(levelCompleteWindow.getLayerLevelCompleteSkulls());
		stack.add(instructionsWindow.getLayerInstructions());
		stack.add(instructionsWindow.getLayerInstructionsButtons());
		stack.add(instructionsWindow.getLayerInstructionsItems());
		stack.add(instructionsWindow.getLayerInstructionsItemsButtons());
		stack.add(instructionsWindow.getLayerInstructionsZombies());
		stack.add(instructionsWindow.getLayerInstructionsZombiesButtons());
		stack.add(comingsoonWindow.getLayerComingSoonHeadstone());
		stack.add(comingsoonWindow.getLayerComingSoonButtons());

	}

	private void buildGameScreenLayers() {

		layerControllerButtons = buildControllerButtonsLayer();
		layerPowerUpShield = buildShieldPowerUpLayer();
		layerPowerUpStopWatch = buildStopWatchPowerUpLayer();
		layerPowerUpBomb = buildBombPowerUpLayer();
		layerPowerUpHeart = buildHeartPowerUpLayer();
		layerFlyBy = buildFlyByLayer();
	}

	/**
	 * Lays out row one with the Ready button spanning both columns, and row two with jump on the
	 * left and shoot on the right. Jump and shoot react on touchDown for immediate response and
	 * clear their state on touchUp.
	 */
	private Table buildControllerButtonsLayer() {

		Table layer = new Table();

		layer.center().bottom();
		layer.row().expandX().colspan(2).expandY().padTop(100f);
		btnStart = new Button(game.gameSkin, "ready");
		layer.add(btnStart);
		btnStart.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onReadyClicked();
				return true; // must return true for touchUp event to occur
			}
		});

		// Column defaults push column 0 (jump) left and column 1 (shoot) right, 200 units each way
		// from the centre.
		layer.columnDefaults(0).padRight(200f).padBottom(10f);
		layer.columnDefaults(1).padLeft(200f).padBottom(10f);

		layer.row().expandX();
		btnJump = new Button(game.gameSkin, "jump");
		// Alpha 0.65 lets the world show through the control buttons.
		btnJump.setColor(1, 1, 1, 0.65f);
		layer.add(btnJump);
		btnJump.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onJumpClicked();
				return true; // must return true for touchUp event to occur
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onJumpReleased();
			}

		});

		btnShoot = new Button(game.gameSkin, "shoot");
		btnShoot.setColor(1, 1, 1, 0.65f);
		layer.add(btnShoot);
		btnShoot.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onShootClicked();
				return true; // must return true for touchUp event to occur
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onShootReleased();
			}

		});

		// Hidden at build time; renderPlayerControls decides when Ready appears.
		btnStart.setVisible(false);

		return layer;
	}

	/**
	 * Each power-up layer is anchored bottom-right with its own padding so the four buttons,
	 * stacked on the same screen, sit in separate spots.
	 */
	private Table buildShieldPowerUpLayer() {
		Table layer = new Table();

		layer.right().bottom().padRight(175f);

		btnShield = new Button(game.gameSkin, "powerup-shield");
		btnShield.setColor(1, 1, 1, 0.65f);
		layer.add(btnShield).padLeft(15f).padBottom(10f);
		// A ChangeListener fires when a click completes on the button, unlike the touchDown
		// handlers used for jump and shoot.
		btnShield.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onPowerupShieldClicked();

			}
		});

		return layer;

	}

	private Table buildStopWatchPowerUpLayer() {
		Table layer = new Table();

		layer.right().bottom().padRight(175f).padBottom(80f);

		btnStopWatch = new Button(game.gameSkin, "powerup-stopwatch");
		btnStopWatch.setColor(1, 1, 1, 0.65f);
		layer.add(btnStopWatch).padLeft(15f).padBottom(20f);
		btnStopWatch.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				onPowerupStopWatchClicked();

			}
		});

		return layer;

	}

	private Table buildBombPowerUpLayer() {
		Table layer = new Table();

		layer.right().bottom().padRight(115f).padBottom(135f);

		btnBomb = new Button(game.gameSkin, "powerup-bomb");
		btnBomb.setColor(1, 1, 1, 0.65f);
		layer.add(btnBomb).padLeft(15f).padBottom(20f);
		btnBomb.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				onPowerupBombClicked();

			}
		});

		return layer;

	}

	private Table buildHeartPowerUpLayer() {
		Table layer = new Table();

		layer.right().bottom().padRight(25f).padBottom(135f);

		btnHeart = new Button(game.gameSkin, "powerup-heart");
		btnHeart.setColor(1, 1, 1, 0.65f);
		layer.add(btnHeart).padLeft(15f).padBottom(20f);
		btnHeart.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				onPowerupHeartClicked();

			}
		});

		return layer;

	}

	/**
	 * Top-left layer holding both preview buttons; the cancel button's -150 left pad pulls it back
	 * over the preview button's spot, and render keeps only one of the two visible.
	 */
	private Table buildFlyByLayer() {

		Table layer = new Table();

		layer.left().top().padLeft(0f).padTop(65f);

		btnFlyBy = new Button(game.gameSkin, "level-preview");
		layer.add(btnFlyBy).padLeft(15f).padBottom(20f);
		btnFlyBy.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				onFlyByClicked();

			}
		});

		btnFlyByCancel = new Button(game.gameSkin, "level-preview-cancel");
		layer.add(btnFlyByCancel).padLeft(-150f).padBottom(20f);
		btnFlyByCancel.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				onFlyByCancelClicked();

			}
		});

		btnFlyByCancel.setVisible(false);
		
		return layer;
	}

	/**
	 * Hides the whole fly-by layer, both buttons, and sets the ready flag that gates jumping and
	 * shooting.
	 */
	private void onReadyClicked() {

		layerFlyBy.setVisible(false);
		worldController.getLevel().hero.isHeroReadyToStart = true;
	}

	/**
	 * Fires only when the hero is ready, past x 0.5, alive, the game is not over and the goal is
	 * not reached. isShotFired is set true just before the test, so only the already-fired latch
	 * decides: a first press adds one bullet and sets the latch, and later presses add nothing
	 * until onShootReleased clears it.
	 */
	private void onShootClicked() {

		if (worldController.getLevel().hero.isHeroReadyToStart == true) {
			if (worldController.getLevel().hero.position.x > 0.5f) {

				if (!worldController.isGameOver()
						&& !worldController.getLevel().hero.getIsDead()
						&& worldController.getIsGoalReached() == false) {

					worldController.setIsShotFired(true);
					if (worldController.getIsShotFired() == true
							&& worldController.getIsShotAlreadyFired() == false) {

						Bullet bullet = new Bullet(
								worldController.getLevel().hero);
						bullet.isBullet = true;
						worldController.getLevel().bullets.add(bullet);
						worldController.getLevel().hero.setShooting(true);

					}
					// Copies the just-set true into the latch, so every press that passes the
					// gates leaves it set.
					worldController.setIsShotAlreadyFired(worldController
							.getIsShotFired());
				}
			}
		}
	}

	/**
	 * Clearing the latch lets the next press fire a new bullet.
	 */
	private void onShootReleased() {
		worldController.setIsShotAlreadyFired(false);
	}

	/**
	 * Uses the same gates as shooting; jumping stays set until onJumpReleased, which clears it
	 * with no gate so a release always stops the jump.
	 */
	private void onJumpClicked() {
		if (worldController.getLevel().hero.isHeroReadyToStart == true) {
			if (worldController.getLevel().hero.position.x > 0.5f) {

				if (!worldController.isGameOver()
						&& !worldController.getLevel().hero.getIsDead()
						&& worldController.getIsGoalReached() == false) {

					worldController.getLevel().hero.setJumping(true);

				}
			}
		}
	}

	private void onJumpReleased() {
		worldController.getLevel().hero.setJumping(false);
	}

	/**
	 * Clears the purchased flag after activating, so the next renderPowerUps hides the button and
	 * each purchase is used once.
	 */
	private void onPowerupShieldClicked() {

		worldController.activateShield();
		worldController.setIsShieldPurchased(false);
	}

	private void onPowerupStopWatchClicked() {

		worldController.activateStopWatch();
		worldController.setIsStopwatchPurchased(false);
	}

	private void onPowerupBombClicked() {

		worldController.activateBomb();
		worldController.setIsBombPurchased(false);
	}

	private void onPowerupHeartClicked() {

		worldController.activateHeart();
		worldController.setIsHeartPurchased(false);
	}

	/**
	 * Only sets the fly-by flag; render then swaps the preview button for the cancel button while
	 * the hero is not ready.
	 */
	private void onFlyByClicked() {

		if (worldController.getIsFlyBy() == false) {
			worldController.setIsFlyBy(true);
		}

	}

	/**
	 * Besides clearing the flag, points the camera back at the hero at zoom 1.0.
	 */
	private void onFlyByCancelClicked() {

		if (worldController.getIsFlyBy() == true) {
			worldController.setIsFlyBy(false);
			worldController.getCameraHelper().setTarget(
					worldController.getLevel().hero);
			worldController.getCameraHelper().setZoom(1.0f);
		}

	}

	/**
	 * Toggles the layer tables, which is separate from each button's own visibility; a power-up
	 * button shows only when both its layer and the button are visible.
	 */
	public void showPowerupsLayer() {
		if (!layerPowerUpShield.isVisible()) {
			layerPowerUpShield.setVisible(true);
		}
		if (!layerPowerUpStopWatch.isVisible()) {
			layerPowerUpStopWatch.setVisible(true);
		}
		if (!layerPowerUpBomb.isVisible()) {
			layerPowerUpBomb.setVisible(true);
		}
		if (!layerPowerUpHeart.isVisible()) {
			layerPowerUpHeart.setVisible(true);
		}
	}

	public void hidePowerUpsLayer() {
		if (layerPowerUpShield.isVisible()) {
			layerPowerUpShield.setVisible(false);
		}
		if (layerPowerUpStopWatch.isVisible()) {
			layerPowerUpStopWatch.setVisible(false);
		}
		if (layerPowerUpBomb.isVisible()) {
			layerPowerUpBomb.setVisible(false);
		}
		if (layerPowerUpHeart.isVisible()) {
			layerPowerUpHeart.setVisible(false);
		}
	}

	/**
	 * Hides the four power-up buttons; used after each rebuild and on every frame while any window
	 * is open.
	 */
	private void hidePowerUpButtons() {

		if (btnShield.isVisible()) {
			btnShield.setVisible(false);
		}
		if (btnStopWatch.isVisible()) {
			btnStopWatch.setVisible(false);
		}
		if (btnBomb.isVisible()) {
			btnBomb.setVisible(false);
		}
		if (btnHeart.isVisible()) {
			btnHeart.setVisible(false);
		}
	}


	/**
	 * Shows the gameplay instructions on the first play only, then saves false so later levels
	 * skip them.
	 */
	private void handleInstructionsLayer() {
		Boolean isFirstTimePlaying = SaveManager.instance
				.loadDataValue("firstTimePlaying", boolean.class);
		if (isFirstTimePlaying) {
			instructionsWindow.showGameplayInstructions();
			SaveManager.instance.saveDataValue("firstTimePlaying", false);
		}
	}

	/**
	 * Runs every frame after the GUI stage is drawn. The three checks are separate ifs, so more
	 * than one handler can run in the same frame. For a passed level it refreshes the counts,
	 * swings the three skulls, and draws the zombie and coin tallies at fixed stage coordinates.
	 */
	private void levelPassOrFail() {

		if (worldController.getIsLevelFailed()) {
			levelFailedWindow.handleLevelFailed();
		}
		if (worldController.getIsHeroDead()) {
			
			playerDiedWindow.handlePlayerDied();
		}
		if (worldController.getIsLevelPassed()) {

			coinsCollectedString = Integer.toString(worldController
					.getCoinsCollectedDuringLevel());
			coinsTotalInLevelString = Integer.toString(worldController
					.getCoinsTotalInLevel());
			zombiesKilledString = Integer.toString(worldController.getLevel().zombiesKilledDuringLevel);
			zombiesTotalInLevelString = Integer.toString(worldController
					.getZombiesTotalInLevel());

			levelCompleteWindow.handleLevelComplete();

			// The modulo keeps rot bounded at a whole sine period. MathUtils.sin reads rot as radians,
			// so at 10 per second one full swing takes about 0.63 s, and shake stays within -5 to 5
			// degrees.
			rot = (rot + Gdx.graphics.getDeltaTime() * radiansPerSecond) % MathUtils.PI2;
			shake = MathUtils.sin(rot) * shakeAmplitudeInDegrees;
			levelCompleteWindow.imgLevelCompleteSkull1.setRotation(shake);
			levelCompleteWindow.imgLevelCompleteSkull2.setRotation(shake);	
			levelCompleteWindow.imgLevelCompleteSkull3.setRotation(shake);
			
			// The tallies are skipped while the instructions or coming-soon window is open, so the
			// text does not overlay them.
			if (!instructionsWindow.getIsOpen() && !comingsoonWindow.getIsOpen()) {
			
				// stage.draw has already ended the stage's batch, so it is begun again here and
				// reuses the stage camera's projection, keeping 445,233 and 445,183 in 800x480
				// units.
				stage.getBatch().begin();
				fontZombiesKilled = Assets.instance.fonts.levelComplete;
				fontZombiesKilled.setColor(1, 1, 1, 1);
				fontZombiesKilled
						.draw(
								stage.getBatch(),
								zombiesKilledString + " / "
										+ zombiesTotalInLevelString, 445f, 233f,
								0, Align.center, false);
	
				fontCoinsCollected = Assets.instance.fonts.levelComplete;
				fontCoinsCollected.setColor(1, 1, 1, 1);
				fontCoinsCollected
						.draw(stage.getBatch(), coinsCollectedString
								+ " / " + coinsTotalInLevelString, 445f, 183f, 0,
								Align.center, false);
	
				stage.getBatch().end();
			}
		}
	}

	/**
	 * On non-desktop platforms, hides the controls during a fly-by and otherwise shows them. Ready
	 * appears only while the hero is not ready and the camera x is at most 6.25. On desktop the
	 * layer stays hidden and keys are used instead.
	 */
	private void renderPlayerControls() {		
		
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			if (worldController.getIsFlyBy()) {

				if (layerControllerButtons.isVisible()) {
					layerControllerButtons.setVisible(false);
				}
			} else {
				if (!layerControllerButtons.isVisible()) {
					layerControllerButtons.setVisible(true);
				}
				if (worldController.getLevel().hero.isHeroReadyToStart == false
						&& worldController.getCameraHelper().getPosition().x <= 6.25f) {
					if (!btnStart.isVisible()) {
						btnStart.setVisible(true);
					}
				} else {
					if (btnStart.isVisible()) {
						btnStart.setVisible(false);
					}
				}

				// Jump and shoot are brought back only when both are hidden.
				if (!btnJump.isVisible() && !btnShoot.isVisible()) {
					btnJump.setVisible(true);
					btnShoot.setVisible(true);
				}

			}

		} else {

			if (layerControllerButtons.isVisible()) {
				layerControllerButtons.setVisible(false);
			}

		}
	}
	
	/**
	 * Mirrors the four purchased flags onto the buttons each frame, so clearing a flag in a click
	 * handler hides its button on the next frame.
	 */
	private void renderPowerUps() {
		
		if (worldController.getIsShieldPurchased()) {
			btnShield.setVisible(true);
		} else {
			btnShield.setVisible(false);
		}

		if (worldController.getIsStopwatchPurchased()) {
			btnStopWatch.setVisible(true);
		} else {
			btnStopWatch.setVisible(false);
		}

		if (worldController.getIsBombPurchased()) {
			btnBomb.setVisible(true);
		} else {
			btnBomb.setVisible(false);
		}

		if (worldController.getIsHeartPurchased()) {
			btnHeart.setVisible(true);
		} else {
			btnHeart.setVisible(false);
		}
	}

	/**
	 * Order matters: the world is updated before drawing, the background is drawn before the
	 * world, and the GUI stage before the level-result text so that text lands on top. Window and
	 * button visibility are then adjusted for the next frame.
	 */
	@Override
	public void render(float deltaTime) {
		worldController.update(deltaTime);

		// Clear screen
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		// rendering background stage
		stageBackground.act(deltaTime);
		// Drawn first so the game world renders over the night background.
		stageBackground.draw();

		// Render game world
		worldRenderer.render();

		// Render player controls
	    renderPlayerControls();
		
		
		// Render debug rebuilding
		if (debugEnabled) {
			// With debug on, this counts down and triggers a rebuild when it drops to zero or
			// below.
			debugRebuildStage -= deltaTime;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}

	
		// rendering gui foreground stage
		stage.act(deltaTime);
		stage.draw();
		

		// check if level failed or passed
		levelPassOrFail();
		
		// check if paused
		if (worldController.getIsPaused() && !worldController.getIsLevelFailed()
				&& !worldController.getIsLevelPassed()) {

			// Skipped once the level is failed or passed, so the pause menu never covers a result
			// window.
			pausedWindow.showPausedWindowLayers();			

		} 

		// render power ups
		if (instructionsWindow.getIsOpen() || pausedWindow.getIsOpen()
				|| levelFailedWindow.getIsOpen() || playerDiedWindow.getIsOpen()
				|| levelCompleteWindow.getIsOpen() || comingsoonWindow.getIsOpen()) {
			// Any open window hides the power-up buttons; otherwise their visibility follows the
			// purchased flags.
			hidePowerUpButtons();
		} else {
			renderPowerUps();
		}

		// show and hide fly by button
		if ((worldController.getLevel().hero.isHeroReadyToStart == false && worldController
				.getIsFlyBy() == false)) {
			// Before the hero is ready, shows preview or cancel to match the fly-by flag, swapping
			// only when the wanted button is hidden. After ready neither branch runs, since the
			// layer was already hidden when the hero became ready.
			if (!btnFlyBy.isVisible()) {
				btnFlyBy.setVisible(true);
				btnFlyByCancel.setVisible(false);
			}
		} else if (worldController.getLevel().hero.isHeroReadyToStart == false
				&& worldController.getIsFlyBy() == true) {
			if (!btnFlyByCancel.isVisible()) {
				btnFlyBy.setVisible(false);
				btnFlyByCancel.setVisible(true);
			}
		}

	}

	/**
	 * The key overrides in show() only run if the caller registers this stage as the input
	 * processor.
	 */
	public InputProcessor getInputProcessor() {
		return stage;
	}

	/**
	 * All three viewports get the new size; true recentres each stage camera on its 800x480 world.
	 */
	@Override
	public void resize(int width, int height) {
		stageBackground.getViewport().update(width, height, true);
		worldRenderer.resize(width, height);
		stage.getViewport().update(width, height, true);

	}

	/**
	 * Loads the UI atlas synchronously before rebuildBackgroundStage needs it, restarts the game
	 * music at 0.7 volume unless muted, and builds the controller before the stage because the
	 * windows take it.
	 */
	@Override
	public void show() {

		game.manager.load("images/runandgun-ui.atlas", TextureAtlas.class);
		game.manager.finishLoading();
		AudioManager.instance.stopMusic();
		if (!AudioManager.instance.isMusicMuted) {
			AudioManager.instance.play(Assets.instance.music.mainGame1, 0.7f);
		}
		
		worldController = new WorldController(heroType,
				levelNumber);
		worldRenderer = new WorldRenderer(worldController);
		// Catching the back key sends Android BACK to keyDown below instead of leaving the app.
		Gdx.input.setCatchBackKey(true);

		stage = new Stage() {

			// On desktop, ESC pauses, SPACE marks the hero ready when not ready and not in a
			// fly-by and otherwise jumps, and left shift shoots. Elsewhere, BACK is ignored while
			// a result, instructions or coming-soon window is open; otherwise it exits when
			// already paused and pauses when not.
			public boolean keyDown(int keyCode) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					if (keyCode == Keys.ESCAPE) {
						pausedWindow.handlePause();
					}

					if (keyCode == Keys.SPACE
							&& worldController.getLevel().hero.isHeroReadyToStart == false
							&& worldController.getIsFlyBy() == false) {
						layerFlyBy.setVisible(false);
						worldController.getLevel().hero.isHeroReadyToStart = true;
					} else if (keyCode == Keys.SPACE) {
						onJumpClicked();
					}

					if (keyCode == Keys.SHIFT_LEFT) {
						onShootClicked();
					}
				} else {
					if (keyCode == Keys.BACK) {
						if (!levelFailedWindow.getIsOpen()
								&& !levelCompleteWindow.getIsOpen()
								&& !playerDiedWindow.getIsOpen()
								&& !instructionsWindow.getIsOpen()
								&& !comingsoonWindow.getIsOpen()) {

							if (pausedWindow.getIsOpen()) {
								Gdx.app.exit();
								
							} else {
								pausedWindow.handlePause();
							}

						}

					}

				}

				// Returning false leaves the key event unmarked as handled.
				return false;
			}

			// On desktop, releasing SPACE or left shift clears the jump or shot latch, and ENTER
			// toggles whether the camera follows the hero, logging the new state.
			public boolean keyUp(int keyCode) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					if (keyCode == Keys.SPACE) {
						onJumpReleased();
					}

					if (keyCode == Keys.SHIFT_LEFT) {
						onShootReleased();
					}

					if (keyCode == Keys.ENTER) {
						if (worldController.getCameraHelper().hasTarget()) {
							worldController.getCameraHelper().setTarget(null);
						} else {
							worldController.getCameraHelper().setTarget(
									worldController.getLevel().hero);
						}
						Gdx.app.debug(TAG,
								"Camera follow enabled: "
										+ worldController.getCameraHelper()
												.hasTarget());
					}
				}

				return false;
			}
		};

		// The GUI stage uses the same 800x480 world as the background, so layer coordinates line
		// up.
		stage.setViewport(new StretchViewport(800f,
				480f));
		rebuildBackgroundStage();
		rebuildStage();
		// When visibleAds is set, an interstitial is requested each time the screen is shown.
		if (game.visibleAds == true) {
			game.actionResolver.showOrLoadInterstital();
		}

	}

	
	/**
	 * Disposes everything show() created; a later show() builds fresh objects, and render must not
	 * run between the two.
	 */
	@Override
	public void hide() {
		
		stageBackground.dispose();
		stage.dispose();
		worldController.dispose();
		worldRenderer.dispose();

	}

	@Override
	public void pause() {

	}
	
	/**
	 * Keeps the world paused if the paused window is still open on return, and unpauses it
	 * otherwise.
	 */
	@Override
	public void resume() {
		super.resume();
		if (pausedWindow.getIsOpen()) {
			worldController.setIsPaused(true);
		} else {
			worldController.setIsPaused(false);
		}
		
	}

}
