/*
 * Checks LevelBuilder against the thirty shipped level files and against small levels that tests
 * write with TestGame.writeLevel as rows of characters, top row first. The assertions fix where
 * pixels land, how rock pixels join into runs and which rock list each kind goes to. One test
 * steps a built level to check that dead bullets and zombies are removed. TestGame.app is verified
 * as a Mockito mock, so the errors that LevelBuilder logs can be checked.
 */
package com.cyrenex.runandgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.cyrenex.runandgun.game.LevelBuilder;
import com.cyrenex.runandgun.game.objects.Bullet;
import com.cyrenex.runandgun.game.objects.Hero.HERO_TYPE;
import com.cyrenex.runandgun.game.objects.NightRock;
import com.cyrenex.runandgun.game.objects.NightRock.NIGHTROCK_TYPE;
import com.cyrenex.runandgun.game.objects.PowerUp;
import com.cyrenex.runandgun.game.objects.PowerUp.POWERUP_TYPE;
import com.cyrenex.runandgun.game.objects.Zombie;
import com.cyrenex.runandgun.util.CameraManager;

/** The level images: every shipped level, and how pixels become objects and rocks merge. */
class LevelBuilderTest {

	@Test
	void everyLevelHasAHeroOnAGroundStripToItsGoalAndNoUnknownPixel() {
		TestGame.start();
		EnumSet<POWERUP_TYPE> powerUps = EnumSet.noneOf(POWERUP_TYPE.class);
		int spikes = 0, floats = 0;
		// Each of levels 1 to 30 needs a hero, a goal, zombies and coins; taken together, the
		// levels must use every power-up type and hold at least one spike and one floating rock.
		for (int n = 1; n <= 30; n++) {
			LevelBuilder level = new LevelBuilder("levels/level-" + n, HERO_TYPE.MAIN, new CameraManager());
			assertNotNull(level.hero, "hero of level " + n);
			assertNotNull(level.goal, "goal of level " + n);
			assertTrue(level.hero.position.x >= 1);
			boolean ground = false;
			for (NightRock rock : level.allCharacterTouchableNightRocks) {
				// Ground means one rock right under the hero, with its top at the hero's y, that
				// starts at or left of the hero and reaches the goal's right edge, goal x plus its
				// width of 1. Level 900 below would fail this: its top rock spans 0 to 3, short of
				// 10.
				ground |= rock.position.y + 1 == level.hero.position.y && rock.position.x <= level.hero.position.x
						&& rock.position.x + rock.bounds.width >= level.goal.position.x + 1;
				floats += rock.nightRockType == NIGHTROCK_TYPE.FLOAT ? 1 : 0;
			}
			assertTrue(ground, "ground of level " + n);
			assertTrue(level.zombies.size > 0 && level.goldcoins.size > 0);
			for (PowerUp powerUp : level.powerUps) {
				powerUps.add(powerUp.getPowerUpType());
			}
			spikes += level.spikes.size;
		}
		assertEquals(EnumSet.allOf(POWERUP_TYPE.class), powerUps);
		assertTrue(spikes > 0 && floats > 0);
		// No pixel in any shipped level may be logged as an unknown object.
		verify(TestGame.app, never()).error(eq(LevelBuilder.TAG), startsWith("Unknown object"));
	}

	@Test
	void pixelsBecomeObjectsAtTheirPlacesAndRocksMergeByGroup() {
		TestGame.start();
		TestGame.writeLevel(900,
				"..........F.",
				".c.s.h.b.w^T",
				".H.Z.M...?G.",
				"###ff.LmmB..");
		LevelBuilder level = new LevelBuilder("levels/level-900", HERO_TYPE.MAIN, new CameraManager());

		// Rows count up from the bottom, and the last row is y 1, so H in the third of four rows
		// lands at y 2; the first row is y 4, and F's decoration sits 28 below that.
		assertEquals(new Vector2(1, 2), level.hero.position);
		assertEquals(new Vector2(9, 2), level.goal.position);
		// Coin and power-up pixels in the y 3 row end up at y 2.25.
		assertEquals(new Vector2(1, 2.25f), level.goldcoins.first().position);
		assertEquals(new Vector2(10, 3), level.spikes.first().position);
		assertEquals(2, level.levelDecorations.size);
		assertEquals(new Vector2(10, 4 - 28), level.levelDecorations.first().position);
		assertEquals(new Vector2(11, 3), level.levelDecorations.get(1).position);
		POWERUP_TYPE[] types = {POWERUP_TYPE.SHIELD, POWERUP_TYPE.HEART, POWERUP_TYPE.BOMB, POWERUP_TYPE.WATCH};
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], level.powerUps.get(i).getPowerUpType());
			assertEquals(new Vector2(3 + 2 * i, 2.25f), level.powerUps.get(i).position);
		}
		assertEquals(2, level.zombies.size);
		Zombie muscles = level.zombies.get(1);
		assertEquals(new Vector2(5, 2), muscles.position);
		assertEquals(5, muscles.hitPower);

		// A top run and the float run right after it stay two rocks; a middle-left pixel is a rock
		// of its own, and the middle pixels after it one filler rock.
		assertEquals(2, level.allCharacterTouchableNightRocks.size);
		// TOP and FLOAT rocks go to the list that every character touches; MIDDLE and BOTTOM go
		// only to the hero's list.
		NightRock top = level.allCharacterTouchableNightRocks.get(0);
		NightRock floating = level.allCharacterTouchableNightRocks.get(1);
		assertEquals(NIGHTROCK_TYPE.TOP, top.nightRockType);
		assertEquals(new Vector2(0, 1), top.position);
		assertEquals(3, top.bounds.width, 0);
		assertEquals(NIGHTROCK_TYPE.FLOAT, floating.nightRockType);
		assertEquals(3, floating.position.x, 0);
		assertEquals(2, floating.bounds.width, 0);
		assertEquals(2, level.onlyHeroTouchableNightRocks.size);
		assertEquals(NIGHTROCK_TYPE.MIDDLE, level.onlyHeroTouchableNightRocks.get(0).nightRockType);
		assertEquals(NIGHTROCK_TYPE.BOTTOM, level.onlyHeroTouchableNightRocks.get(1).nightRockType);
		assertEquals(1, level.fillerNightRocks.size);
		assertEquals(1, level.fillerNightRocks.first().length);
		// The pixel marked ? is logged with its place, x 9 and y 2, and its color.
		verify(TestGame.app).error(LevelBuilder.TAG, "Unknown object at x<9> y<2>: r<1> g<2> b<3> a<255>");
	}

	@Test
	void aRockRunEndsWithItsRow() {
		TestGame.start();
		// The top row's run at x 2 to 3 ends with its row, so the bottom row's run from x 0 is a
		// rock of its own at (0, 1).
		TestGame.writeLevel(901, "H.##", "##.G");
		LevelBuilder level = new LevelBuilder("levels/level-901", HERO_TYPE.MAIN, new CameraManager());
		assertEquals(2, level.allCharacterTouchableNightRocks.size);
		assertEquals(new Vector2(0, 1), level.allCharacterTouchableNightRocks.get(1).position);
	}

	@Test
	void bulletsAndZombiesLeavingInOneFrameAreEachRemovedOnce() {
		TestGame.start();
		// Zombies stand at x 1 to 4 and the hero at x 5; zombies 0 and 2 and both bullets are
		// marked dead before a single 1/60 s step.
		TestGame.writeLevel(902, ".ZZZZH...G", "##########");
		LevelBuilder level = new LevelBuilder("levels/level-902", HERO_TYPE.MAIN, new CameraManager());
		Zombie[] zombies = level.zombies.toArray(Zombie.class);
		for (Zombie zombie : zombies) {
			zombie.isReadyToRise = true;
		}
		zombies[0].isDead = true; // and more than 3.5 behind the hero
		zombies[2].isDead = true;
		for (int i = 0; i < 2; i++) {
			level.bullets.add(new Bullet(level.hero));
			level.bullets.peek().isDead = true;
		}
		level.update(1 / 60f);
		assertEquals(0, level.bullets.size);
		// Each dead object leaves its list once: both bullets are gone, zombies 1 and 3 stay in
		// order, and the kill count is 2.
		assertEquals(Arrays.asList(zombies[1], zombies[3]), Arrays.asList(level.zombies.toArray(Zombie.class)));
		assertEquals(2, level.zombiesKilledDuringLevel);
	}
}
