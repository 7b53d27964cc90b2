/*
 * Drives LevelManager with a mocked WorldController and LevelBuilder, so the rating is computed
 * without running a level. The helper fixes the possible points and varies only what was earned.
 * The tests pin the skull cut-offs, the difficulty multipliers and the unlock that getSkulls
 * writes into the shared save, which TestGame.start resets first.
 */
package com.cyrenex.runandgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.Test;

import com.cyrenex.runandgun.game.LevelBuilder;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.util.LevelManager;
import com.cyrenex.runandgun.util.SaveManager;

/** The skull rating: its cut-offs, the level multipliers and the unlock it writes. */
class LevelManagerTest {

	/** Skulls for a level where 20 points were possible (10 zombies, 7 coins, 3 hearts). */
	private static int skulls(int level, int zombiesKilled, int coins, float hearts) {
		WorldController world = mock(WorldController.class);
		LevelBuilder builder = mock(LevelBuilder.class);
		// getNumHearts is stubbed on this hero, so the heart total of 3 reaches LevelManager
		// through the builder's hero field.
		builder.hero = mock(Hero.class);
		builder.zombiesKilledDuringLevel = zombiesKilled;
		when(world.getLevel()).thenReturn(builder);
		when(world.getLevelNumber()).thenReturn(level);
		when(world.getCoinsCollectedDuringLevel()).thenReturn(coins);
		when(world.getHeartsVisual()).thenReturn(hearts);
		when(world.getZombiesTotalInLevel()).thenReturn(10);
		when(world.getCoinsTotalInLevel()).thenReturn(7);
		when(builder.hero.getNumHearts()).thenReturn(3);
		return new LevelManager(world).getSkulls();
	}

	@Test
	void theCutOffsAreThreeQuartersThreeFifthsAndAboveNineTwentieths() {
		TestGame.start();
		// 15 of 20 is exactly 0.75, so 3 skulls. The 14.98 on the next line is just under and gets
		// 2, and 12 (0.6) is the lowest that still gets 2.
		assertEquals(3, skulls(1, 10, 5, 0));
		assertEquals(2, skulls(1, 10, 4, 0.98f));
		assertEquals(2, skulls(1, 10, 2, 0));
		assertEquals(1, skulls(1, 9, 2, 0.98f));
		// 9.2 of 20 is 0.46, above 0.45, so one skull. The 9 of 20 on the next line is exactly
		// 0.45 and gets none.
		assertEquals(1, skulls(1, 9, 0, 0.2f));
		assertEquals(0, skulls(1, 9, 0, 0));
		assertEquals(0, skulls(1, 0, 0, 0));
	}

	@Test
	void hardLevelsMultiplyTheScore() {
		TestGame.start();
		// 10 of 20 points is one skull, and 2 on a 1.25 level, 3 on a 1.5 or 1.75 level.
		assertEquals(1, skulls(14, 10, 0, 0));
		assertEquals(2, skulls(21, 10, 0, 0));
		assertEquals(2, skulls(28, 10, 0, 0));
		assertEquals(3, skulls(20, 10, 0, 0));
		assertEquals(3, skulls(15, 10, 0, 0));
		// 7 of 20 is 0.35, which reaches the 0.6 cut-off only with the 1.75 multiplier (0.6125),
		// so level 15 must use 1.75.
		assertEquals(2, skulls(15, 7, 0, 0));
	}

	@Test
	void anySkullUnlocksTheNextLevelAndNoneLeavesItLocked() {
		TestGame.start();
		// No points means no skull, so level 5 stays locked. The 10 of 20 on the next call earns
		// one skull and unlocks it.
		skulls(4, 0, 0, 0);
		assertEquals(true, TestGame.save("levellocked5"));
		skulls(4, 10, 0, 0);
		assertEquals(false, TestGame.save("levellocked5"));
		skulls(30, 10, 7, 3);
		assertEquals(false, SaveManager.instance.loadDataValue("levellocked31", boolean.class));
	}
}
