/*
 * Plays real levels on the headless TestGame fixture. Each test enters a level from the menu with
 * playLevel, then drives the hero with the on-screen buttons, key events or stubbed key state. It
 * steps frames of 1/60 s and reads results from the WorldController, the level's objects, the
 * shared save and the current screen. TestGame.start resets the save and the app type, and the
 * font and ad tests restore what else they change.
 */
package com.cyrenex.runandgun;

import static com.cyrenex.runandgun.TestGame.button;
import static com.cyrenex.runandgun.TestGame.field;
import static com.cyrenex.runandgun.TestGame.playLevel;
import static com.cyrenex.runandgun.TestGame.press;
import static com.cyrenex.runandgun.TestGame.save;
import static com.cyrenex.runandgun.TestGame.screen;
import static com.cyrenex.runandgun.TestGame.shown;
import static com.cyrenex.runandgun.TestGame.shownImage;
import static com.cyrenex.runandgun.TestGame.stage;
import static com.cyrenex.runandgun.TestGame.step;
import static com.cyrenex.runandgun.TestGame.stepUntil;
import static com.cyrenex.runandgun.TestGame.touch;
import static com.cyrenex.runandgun.TestGame.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.LevelBuilder;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.game.objects.GoldCoin;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.game.objects.Zombie;
import com.cyrenex.runandgun.screens.GameScreen;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.screens.windows.LevelCompleteWindow;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.CameraManager;
import com.cyrenex.runandgun.util.SaveManager;

/** Playing, finishing, failing and pausing a level, ads and the camera keys. */
class PlayTest {

	@Test
	void theHeroWaitsForReadyThenRunsJumpsShootsAZombieDeadAndCollectsCoins() {
		TestGame.start();
		WorldController world = playLevel(1);
		LevelBuilder level = world.getLevel();
		assertEquals(2, level.zombies.size);
		assertEquals(13, world.getCoinsTotalInLevel());
		// Before ready is touched, the hero only settles onto the ground at its spawn point (2, 6)
		// within 30 frames.
		step(30);
		assertEquals(2, level.hero.position.x, 0.01f);
		assertEquals(6, level.hero.position.y, 0.11f);

		touch("ready", Type.touchDown);
		step(30);
		assertTrue(level.hero.position.x > 3);
		// Jump is pressed and released with touchDown and touchUp, as on the on-screen button. 15
		// frames after the press the hero has risen more than a unit.
		touch("jump", Type.touchDown);
		step(15);
		assertTrue(level.hero.position.y > 7);
		touch("jump", Type.touchUp);
		stepUntil(() -> level.hero.getJumpState() == Hero.JUMP_STATE.GROUNDED, 120);
		assertEquals(6, level.hero.position.y, 0.11f);

		Zombie zombie = level.zombies.first();
		// The zombie is shot only once it has fully risen, with up to 10 s of frames allowed.
		stepUntil(() -> zombie.isReadyToRise && !zombie.isRising, 600);
		touch("shoot", Type.touchDown);
		// A second touchDown with no touchUp in between must not fire again, which the bullet
		// count checks.
		touch("shoot", Type.touchDown);
		assertEquals(1, level.bullets.size, "one bullet a press");
		touch("shoot", Type.touchUp);
		step(20);
		touch("shoot", Type.touchDown);
		touch("shoot", Type.touchUp);
		// A second shot follows 20 frames later, and the kill is awaited rather than pinned to
		// either bullet.
		stepUntil(() -> level.zombiesKilledDuringLevel == 1, 120);
		assertFalse(level.zombies.contains(zombie, true));
		// Killing the zombie before it reaches the hero keeps all 3 hearts. With the save reset to
		// 0 coins, the level's coins equal the saved running total.
		assertEquals(3, world.getHearts());
		assertTrue(world.getCoinsCollectedDuringLevel() >= 5);
		assertEquals(world.getCoinsCollectedDuringLevel(), world.getCoinsCollected());
	}

	@Test
	void levelPreviewFliesTheCameraToTheGoalAndCancelReturnsToTheHero() {
		TestGame.start();
		WorldController world = playLevel(1);
		CameraManager camera = world.getCameraHelper();
		press("level-preview");
		// Two frames in, the camera is flying to the goal with no target and the cancel button
		// shows. The fly-by ends within 10 s, back on the hero.
		step(2);
		assertFalse(camera.hasTarget());
		assertTrue(shown("level-preview-cancel"));
		stepUntil(() -> camera.hasTarget(world.getLevel().hero), 60 * 10);
		assertFalse(world.getIsFlyBy());

		press("level-preview");
		step(30);
		// Cancelling mid-flight puts the camera back on the hero at once, with no frame stepped.
		press("level-preview-cancel");
		assertTrue(camera.hasTarget(world.getLevel().hero));
		assertFalse(world.getIsFlyBy());
	}

	@Test
	void theGoalRatesSavesUnlocksAndOpensTheLevelCompleteWindow() {
		TestGame.start();
		WorldController world = playLevel(1);
		touch("ready", Type.touchDown);
		stepUntil(world::getIsLevelPassed, 60 * 30);
		// The checks below expect the screen to react within one frame of the passed flag.
		step(1);

		// Both zombies hit the hero: (0 zombies + 13 coins + 1 heart) / (2 + 13 + 3) is three skulls.
		assertEquals(3, world.getSkullsEarned());
		assertEquals(3, (int) save("level1skulls"));
		// Earning skulls unlocks level 2 and adds the 13 coins to the saved total.
		assertEquals(false, save("levellocked2"));
		assertEquals(13, (int) save("coinsCollected"));
		assertSame(Assets.instance.music.levelComplete, AudioManager.instance.playingMusic);
		// The window is a private field of GameScreen, read by reflection to check its third skull
		// image.
		LevelCompleteWindow window = field(screen(), GameScreen.class, "levelCompleteWindow");
		assertTrue(window.imgLevelCompleteSkull3.isVisible());
		for (String name : new String[] {"retry", "home", "instructions"}) {
			assertTrue(shown(name), name);
		}

		press("next");
		// world() reads the new screen, so this is the controller of the level that next opened.
		assertEquals(2, world().getLevelNumber());
	}

	@Test
	void nextAfterLevelThirtyShowsComingSoonWhoseOkGoesToTheMenu() {
		TestGame.start();
		// playLevel needs the level unlocked, so level 30 is opened in the save first.
		SaveManager.instance.saveDataValue("levellocked30", false);
		WorldController world = playLevel(30);
		LevelBuilder level = world.getLevel();
		// Every zombie counts as killed and the hero starts 2 units before the goal, so the level
		// passes within 5 s.
		level.zombiesKilledDuringLevel = level.zombies.size;
		level.hero.position.x = level.goal.position.x - 2;
		touch("ready", Type.touchDown);
		stepUntil(world::getIsLevelPassed, 60 * 5);
		step(1);
		// After level 30, next shows an ok button instead of opening a level, and ok leads to the
		// menu.
		press("next");
		assertTrue(shown("button-ok"));
		assertFalse(shown("next"));
		press("button-ok");
		assertInstanceOf(MenuScreen.class, screen());
	}

	@Test
	void reachingTheGoalWithTooLowARatingOpensTheLevelFailedWindow() {
		TestGame.start();
		WorldController world = playLevel(1);
		// With every coin flagged as collected before the run, the goal gives 0 skulls. That fails
		// the level and keeps level 2 locked.
		for (GoldCoin coin : world.getLevel().goldcoins) {
			coin.collected = true;
		}
		touch("ready", Type.touchDown);
		stepUntil(world::getIsLevelFailed, 60 * 30);
		step(1);
		assertEquals(0, world.getSkullsEarned());
		assertEquals(true, save("levellocked2"));
		assertSame(Assets.instance.music.gameOver, AudioManager.instance.playingMusic);
		assertFalse(shown("next"));
		press("retry-level");
		assertNotSame(world, world());
		assertEquals(1, world().getLevelNumber());
	}

	@Test
	void aSpikeCostsTheLifeAndOpensThePlayerDiedWindow() {
		TestGame.start();
		SaveManager.instance.saveDataValue("levellocked2", false);
		WorldController world = playLevel(2);
		LevelBuilder level = world.getLevel();
		// With the zombies removed, only the level's hazards can take the hearts. The hero dies
		// with 0 hearts and game over set, and getIsHeroDead follows within 2 s.
		level.zombies.clear();
		touch("ready", Type.touchDown);
		stepUntil(() -> level.hero.getIsDead(), 60 * 30);
		assertEquals(0, world.getHearts());
		assertTrue(world.isGameOver());
		stepUntil(world::getIsHeroDead, 120);
		step(1);
		assertSame(Assets.instance.music.gameOver, AudioManager.instance.playingMusic);
		assertTrue(shown("retry-level"));
		press("exit-failed");
		assertInstanceOf(MenuScreen.class, screen());
	}

	@Test
	void escapePausesWithMusicAndSoundTogglesAndResumes() {
		TestGame.start();
		// ESCAPE and SPACE are tested with the app reporting Desktop. The next start sets it back
		// to HeadlessDesktop.
		when(TestGame.app.getType()).thenReturn(ApplicationType.Desktop);
		WorldController world = playLevel(1);
		Hero hero = world.getLevel().hero;
		// SPACE sets the hero moving and ESCAPE then pauses, so 30 paused frames leave its x
		// unchanged.
		stage().keyDown(Keys.SPACE);
		step(10);
		stage().keyDown(Keys.ESCAPE);
		step(1);
		assertTrue(world.getIsPaused());
		float x = hero.position.x;
		step(30);
		assertEquals(x, hero.position.x);

		button("music").toggle();
		assertTrue(AudioManager.instance.isMusicMuted);
		assertEquals(true, save("isMusicMuted"));
		// Unmuting saves false and restarts the level's music, mainGame1 for level 1.
		button("music").toggle();
		assertEquals(false, save("isMusicMuted"));
		assertSame(Assets.instance.music.mainGame1, AudioManager.instance.playingMusic);
		button("sound").toggle();
		assertEquals(true, save("isSoundMuted"));

		press("instructions");
		assertTrue(shownImage("instructions"));
		// Three continues page through the instructions opened from the pause window and return to
		// it, where play resumes the level.
		for (int i = 0; i < 3; i++) {
			press("continue");
		}
		press("play");
		step(30);
		assertFalse(world.getIsPaused());
		assertTrue(hero.position.x > x);

		stage().keyDown(Keys.ESCAPE);
		press("home");
		assertInstanceOf(MenuScreen.class, screen());
	}

	@Test
	void backPausesOffTheDesktopAndBackWhilePausedEndsTheProgram() {
		TestGame.start();
		// start left the app type as HeadlessDesktop, not Desktop, and here BACK pauses. A second
		// BACK while paused calls exit.
		WorldController world = playLevel(1);
		stage().keyDown(Keys.BACK);
		step(1);
		assertTrue(world.getIsPaused());
		assertTrue(shown("music"));
		stage().keyDown(Keys.BACK);
		verify(TestGame.app).exit();
	}

	@Test
	void theHudShowsTheCoinsAndTheLevelWithItsDifficulty() throws ReflectiveOperationException {
		TestGame.start();
		SaveManager.instance.saveDataValue("levellocked14", false);
		SaveManager.instance.saveDataValue("coinsCollected", 7);
		// The HUD draws the coin count with the levelComplete font and the level title with
		// selectLevel, so each font is spied to catch its draw call.
		BitmapFont coins = spyFont("levelComplete");
		BitmapFont level = spyFont("selectLevel");
		playLevel(14);
		verify(coins, atLeastOnce()).draw(any(Batch.class), eq("7"), anyFloat(), anyFloat());
		// The title text has two spaces between the level number and its difficulty.
		verify(level, atLeastOnce()).draw(any(Batch.class), eq("LEVEL 14  VERY HARD"), anyFloat(), anyFloat(),
				anyFloat(), anyInt(), anyBoolean());
		// The shared Assets outlive each test, so a fresh AssetFonts replaces the spies and later
		// tests draw with unspied fonts.
		Assets.instance.fonts = Assets.instance.new AssetFonts();
	}

	/** Puts a spy in place of one of the shared fonts; the test puts fresh fonts back after. */
	private static BitmapFont spyFont(String name) throws ReflectiveOperationException {
		// AssetFonts fields are reached by reflection. The spy wraps the existing font, so drawing
		// still runs the real code while the calls are recorded.
		Field field = Assets.AssetFonts.class.getDeclaredField(name);
		field.setAccessible(true);
		BitmapFont spy = spy((BitmapFont) field.get(Assets.instance.fonts));
		field.set(Assets.instance.fonts, spy);
		return spy;
	}

	@Test
	void theFirstLevelEverOpensWithTheInstructions() {
		TestGame.start();
		// Unlike playLevel, this path leaves firstTimePlaying at its reset default of true. Level
		// 1 therefore opens with the instructions and the flag is saved as false.
		press("play");
		press("play_select");
		press("play_select");
		step(1);
		assertTrue(shownImage("instructions"));
		assertEquals(false, save("firstTimePlaying"));
	}

	@Test
	void anInterstitialIsAskedForAtEachLevelStartWhileAdsAreVisible() {
		TestGame.start();
		playLevel(1);
		// verify without a count expects exactly one interstitial request, made when level 1
		// starts.
		verify(TestGame.actionResolver).showOrLoadInterstital();

		TestGame.start();
		// visibleAds lives on the shared game, so it is put back in finally even if opening the
		// level throws.
		TestGame.game.visibleAds = false;
		try {
			playLevel(1);
		} finally {
			TestGame.game.visibleAds = true;
		}
		verify(TestGame.actionResolver, never()).showOrLoadInterstital();
	}

	@Test
	void enterFreesTheCameraForTheArrowZoomAndResetKeys() {
		TestGame.start();
		when(TestGame.app.getType()).thenReturn(ApplicationType.Desktop);
		WorldController world = playLevel(1);
		CameraManager camera = world.getCameraHelper();
		step(1);
		// While it follows the hero, the camera sits 3 units ahead of the hero's x.
		assertEquals(world.getLevel().hero.position.x + 3, camera.getPosition().x, 0.001f);

		stage().keyUp(Keys.ENTER);
		assertFalse(camera.hasTarget());
		float x = camera.getPosition().x;
		// 60 frames held is one second, so RIGHT pans 5 units a second. With SHIFT, LEFT moves
		// from x + 5 to x - 20, which is 25 units, five times as fast.
		holding(Keys.RIGHT, 60);
		assertEquals(x + 5, camera.getPosition().x, 0.01f);
		holding(Keys.LEFT, 60, Keys.SHIFT_LEFT);
		assertEquals(x - 20, camera.getPosition().x, 0.01f);
		holding(Keys.UP, 60);
		// COMMA zooms out by 1 a second, from 1 to 2. PERIOD zooms in at the same rate, reaching
		// 1.5 after 30 frames. SLASH resets the zoom to 1, and BACKSPACE moves the camera to the
		// origin, which also undoes the UP pan.
		holding(Keys.COMMA, 60);
		com.badlogic.gdx.graphics.OrthographicCamera view = new com.badlogic.gdx.graphics.OrthographicCamera();
		camera.applyTo(view);
		assertEquals(2, view.zoom, 0.01f);
		holding(Keys.PERIOD, 30);
		camera.applyTo(view);
		assertEquals(1.5f, view.zoom, 0.01f);
		holding(Keys.SLASH, 1);
		camera.applyTo(view);
		assertEquals(1, view.zoom, 0.001f);
		holding(Keys.BACKSPACE, 1);
		assertEquals(0, camera.getPosition().len(), 0.001f);

		stage().keyUp(Keys.ENTER);
		step(1);
		// A second ENTER puts the camera back on the hero within a frame.
		assertTrue(camera.hasTarget(world.getLevel().hero));
	}

	/**
	 * The camera keys are read from Gdx.input each frame, not taken as events. Holding is done by
	 * stubbing isKeyPressed for the given frames, modifiers included, and then releasing.
	 */
	private static void holding(int key, int frames, int... others) {
		when(TestGame.input.isKeyPressed(key)).thenReturn(true);
		for (int other : others) {
			when(TestGame.input.isKeyPressed(other)).thenReturn(true);
		}
		step(frames);
		when(TestGame.input.isKeyPressed(key)).thenReturn(false);
		for (int other : others) {
			when(TestGame.input.isKeyPressed(other)).thenReturn(false);
		}
	}
}
