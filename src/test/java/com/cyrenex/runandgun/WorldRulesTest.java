/*
 * Drives WorldController through small text-built levels to check hearts, game over, power-ups,
 * the bomb, the stopwatch and zombie patrols. Each test calls open, which starts the test game,
 * writes the rows as a level, shows a GameScreen on it and steps one frame before handing back the
 * world. Tests then touch the ready button or set hero fields directly, advance frames with step
 * and stepUntil, and read results from the world, the hero, shown buttons and saved values. Each
 * test uses its own level number.
 */
package com.cyrenex.runandgun;

import static com.cyrenex.runandgun.TestGame.press;
import static com.cyrenex.runandgun.TestGame.save;
import static com.cyrenex.runandgun.TestGame.shown;
import static com.cyrenex.runandgun.TestGame.step;
import static com.cyrenex.runandgun.TestGame.stepUntil;
import static com.cyrenex.runandgun.TestGame.touch;
import static com.cyrenex.runandgun.TestGame.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.LevelBuilder;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.game.objects.Hero.HERO_TYPE;
import com.cyrenex.runandgun.game.objects.Zombie;
import com.cyrenex.runandgun.screens.GameScreen;
import com.cyrenex.runandgun.util.SaveManager;

/** WorldController's rules: hearts, lives, the goal, power-ups, and zombies on rocks. */
class WorldRulesTest {

	private static final String GROUND = "#############################################.";

	/**
	 * The one step runs a first update on the new screen, so the returned world already holds the
	 * built level.
	 */
	private static WorldController open(int number, String... rows) {
		TestGame.start();
		SaveManager.instance.saveDataValue("firstTimePlaying", false);
		TestGame.writeLevel(number, rows);
		TestGame.game.setScreen(new GameScreen(TestGame.game, HERO_TYPE.MAIN, number), null);
		step(1);
		return world();
	}

	@Test
	void aHitCostsTheZombiesHitPowerThenTwoSecondsOfInvincibility() {
		WorldController world = open(31,
				"..............................................",
				".H...........ZZ...........Z..................G",
				GROUND);
		touch("ready", Type.touchDown);
		// The limit of 60 * 5 frames gives the first hit about five seconds; hearts start at 3.
		stepUntil(() -> world.getHearts() < 3, 60 * 5);
		assertEquals(2, world.getHearts());
		assertTrue(world.getLevel().hero.heroHit());
		step(30);
		// Half a second after the hit, the shown hearts are about halfway from 3 to 2.
		assertEquals(2.5f, world.getHeartsVisual(), 0.05f);
		step(30);
		// The two adjacent zombies arrive together, so the second one's contact within the
		// invincible time costs nothing.
		assertEquals(2, world.getHearts(), "the second zombie hits while the hero is invincible");
		stepUntil(() -> world.getHearts() < 2, 60 * 5);
		assertEquals(1, world.getHearts());
		assertFalse(world.isGameOver());
	}

	@Test
	void aHitPastTheLastHeartEndsTheGameAndStopsTheHero() {
		WorldController world = open(32,
				"..............................................",
				".H........M..................................G",
				GROUND);
		Hero hero = world.getLevel().hero;
		touch("ready", Type.touchDown);
		stepUntil(world::isGameOver, 60 * 5);
		assertTrue(world.getHearts() <= 0);
		assertTrue(hero.getIsDead());
		// The world reports game over at once, but its own hero-dead flag is set only some frames
		// later.
		assertFalse(world.getIsHeroDead());
		step(30);
		float x = hero.position.x;
		step(35);
		// Between frames 30 and 65 after game over the hero does not move.
		assertEquals(x, hero.position.x, 0.001f);
		assertTrue(world.getIsHeroDead());
		assertTrue(shown("retry-level"));
	}

	@Test
	void pickedPowerUpsShowTheirButtonsAndAreSavedOnlyAtTheGoal() {
		WorldController world = open(33,
				"...c.s..h..b..w...............................",
				".H...........................................G",
				GROUND);
		touch("ready", Type.touchDown);
		// The extra frame lets the UI show the buttons for power-ups picked on the last step.
		stepUntil(world::getIsStopwatchPurchased, 60 * 5);
		step(1);
		for (String button : new String[] {"powerup-shield", "powerup-heart", "powerup-bomb", "powerup-stopwatch"}) {
			assertTrue(shown(button), button);
		}
		// Nothing is saved mid-level: coins stay 0 and the shield flag stays false.
		assertEquals(0, (int) save("coinsCollected"));
		assertEquals(false, save("shieldPurchased"));

		press("powerup-shield");
		step(1);
		assertFalse(shown("powerup-shield"));
		assertTrue(world.getLevel().hero.isHeroInvincible);
		// Using the shield sets five seconds of invincibility through the hit timer.
		assertEquals(5, world.getLevel().hero.timeLeftHeroHit, 0.05f);

		stepUntil(world::getIsLevelPassed, 60 * 20);
		assertEquals(1, (int) save("coinsCollected"));
		// The shield was spent before the goal, so it is not saved; the unused ones are.
		assertEquals(false, save("shieldPurchased"));
		assertEquals(true, save("heartPurchased"));
		assertEquals(true, save("bombPurchased"));
		assertEquals(true, save("stopwatchPurchased"));
	}

	@Test
	void aSecondPickUpOfAnOwnedPowerUpUsesItAtOnce() {
		WorldController world = open(34,
				"...s..s.......................................",
				".H...........................................G",
				GROUND);
		touch("ready", Type.touchDown);
		stepUntil(world::getIsShieldPurchased, 60 * 5);
		// The first pick-up only marks the shield as owned; the second makes the hero invincible
		// while the owned flag stays set.
		assertFalse(world.getLevel().hero.isHeroInvincible);
		stepUntil(() -> world.getLevel().hero.isHeroInvincible, 60 * 5);
		assertTrue(world.getIsShieldPurchased());
	}

	@Test
	void aHeartComesBackUpToFive() {
		WorldController world = open(35,
				"..............................................",
				".H...........................................G",
				GROUND);
		Hero hero = world.getLevel().hero;
		// Hearts start at 3; each call adds one up to a cap of 5, so 3 → 4 → 5 → 5.
		world.activateHeart();
		assertEquals(4, world.getHearts());
		assertEquals(4, hero.getNumHearts());
		world.activateHeart();
		world.activateHeart();
		assertEquals(5, world.getHearts());
		assertEquals(5, hero.getNumHearts());
	}

	@Test
	void theBombKillsTheZombiesInViewOnly() {
		WorldController world = open(36,
				"..............................................",
				".H..Z.....Z..........Z.......................G",
				GROUND);
		LevelBuilder level = world.getLevel();
		world.activateBomb();
		// The two nearer zombies drop to 0 hit points; the far one keeps its 2.
		assertEquals(0, level.zombies.get(0).hitPoints);
		assertEquals(0, level.zombies.get(1).hitPoints);
		assertEquals(2, level.zombies.get(2).hitPoints);
		touch("ready", Type.touchDown);
		step(60);
		assertEquals(2, level.zombiesKilledDuringLevel);
		// The bombed zombies are counted as killed and cost no hearts.
		assertEquals(3, world.getHearts());
	}

	@Test
	void theStopwatchHoldsZombiesForFiveSeconds() {
		WorldController world = open(37,
				"..............................................",
				".H.......Z...................................G",
				GROUND);
		Hero hero = world.getLevel().hero;
		Zombie zombie = world.getLevel().zombies.first();
		touch("ready", Type.touchDown);
		// A zero top speed keeps the hero in place so only the zombie moves.
		hero.terminalVelocity.x = 0;
		// Waiting until the zombie has finished rising means the freeze is measured while it would
		// otherwise walk.
		stepUntil(() -> !zombie.isRising, 60 * 3);
		world.activateStopWatch();
		step(1);
		float x = zombie.position.x;
		step(60);
		assertEquals(x, zombie.position.x, 0.001f);
		assertTrue(hero.hasStopWatchPowerUp());
		// Together with the earlier 61 frames this passes five seconds, after which the zombie
		// walks left again at speed 1.
		step(4 * 60 + 5);
		assertFalse(hero.hasStopWatchPowerUp());
		assertEquals(-1, zombie.velocity.x, 0);
	}

	@Test
	void theHeroRunsWhicheverWayItMoves() {
		TestGame.start();
		// The hero is built outside any level; a leftward velocity must still pick the run
		// animation.
		Hero hero = new Hero(HERO_TYPE.MAIN);
		hero.velocity.x = -hero.terminalVelocity.x;
		hero.update(1 / 60f);
		assertSame(Assets.instance.hero.animRun, hero.getAnimation());
	}

	@Test
	void aZombieOnAFloatingRockTurnsAtItsEnds() {
		WorldController world = open(38,
				".......Z......................................",
				".....ffff.....................................",
				".H...........................................G",
				GROUND);
		Hero hero = world.getLevel().hero;
		Zombie zombie = world.getLevel().zombies.first();
		// Setting the ready flag directly skips the button, and the zero top speed keeps the hero
		// still.
		hero.isHeroReadyToStart = true;
		hero.terminalVelocity.x = 0;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < 60 * 12; i++) {
			step(1);
			min = Math.min(min, zombie.position.x);
			max = Math.max(max, zombie.position.x);
		}
		// After twelve seconds of frames the zombie is still at height 4, on the rock, and its
		// recorded x range shows it turned near both ends.
		assertEquals(4, zombie.position.y, 0.001f);
		assertTrue(min > 4.5f && min < 4.9f, "turned at the left end: " + min);
		assertTrue(max > 8 && max < 8.5f, "turned at the right end: " + max);
	}
}
