/*
 * Walks character select, level select and the coin packs by pressing buttons named by skin
 * styles, with the progress they read set in the save beforehand. Hero purchase flags decide which
 * hero buttons are enabled. The levellocked and skull keys decide the level pages and their
 * contents, and the coin packs go to the action resolver spy.
 */
package com.cyrenex.runandgun;

import static com.cyrenex.runandgun.TestGame.button;
import static com.cyrenex.runandgun.TestGame.buttons;
import static com.cyrenex.runandgun.TestGame.field;
import static com.cyrenex.runandgun.TestGame.images;
import static com.cyrenex.runandgun.TestGame.press;
import static com.cyrenex.runandgun.TestGame.save;
import static com.cyrenex.runandgun.TestGame.screen;
import static com.cyrenex.runandgun.TestGame.shown;
import static com.cyrenex.runandgun.TestGame.stage;
import static com.cyrenex.runandgun.TestGame.step;
import static com.cyrenex.runandgun.TestGame.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.cyrenex.runandgun.game.objects.Hero.HERO_TYPE;
import com.cyrenex.runandgun.screens.CharacterSelectScreen;
import com.cyrenex.runandgun.screens.LevelSelectScreen;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.screens.ShopScreen;
import com.cyrenex.runandgun.util.SaveManager;

/** Choosing a hero and a level, and the coin packs. */
class SelectTest {

	@Test
	void theMainHeroIsSelectedUnboughtHeroesAreLockedAndABoughtOneIsPlayed() {
		TestGame.start();
		SaveManager.instance.saveDataValue("swatPurchased", true);
		press("play");
		assertInstanceOf(CharacterSelectScreen.class, screen());
		assertTrue(button("button_main_hero").isChecked());
		// Unbought heroes use a separate locked style, disabled and drawn at 35% alpha.
		for (String hero : new String[] {"special_forces", "desert_storm", "stealth"}) {
			Button locked = buttons("button_locked_" + hero + "_hero").get(0);
			assertTrue(locked.isDisabled(), hero);
			assertEquals(0.35f, locked.getColor().a, 0.001f);
		}

		press("button_swat_hero");
		press("play_select");
		// The chosen hero passes from character select into level select's private heroType and
		// then into the level. There SWAT has 4 hearts, one more than the default hero's 3 in
		// PlayTest.
		assertEquals(HERO_TYPE.SWAT, field(screen(), LevelSelectScreen.class, "heroType"));
		press("play_select");
		assertEquals(HERO_TYPE.SWAT, world().getHeroType());
		assertEquals(4, world().getHearts());
	}

	@Test
	void characterSelectLeadsHomeToTheStoreAndBack() {
		TestGame.start();
		press("play");
		press("home_select");
		assertInstanceOf(MenuScreen.class, screen());
		press("play");
		press("unlock_store");
		assertInstanceOf(ShopScreen.class, screen());
		TestGame.start();
		press("play");
		stage().keyUp(Keys.BACK);
		assertInstanceOf(MenuScreen.class, screen());
	}

	@Test
	void levelSelectOpensOnThePageOfTheHighestUnlockedLevelAndPlaysTheChosenOne() {
		TestGame.start();
		for (int level = 2; level <= 17; level++) {
			SaveManager.instance.saveDataValue("levellocked" + level, false);
		}
		SaveManager.instance.saveDataValue("level16skulls", 2);
		press("play");
		press("play_select");
		// Pages hold 15 levels, so the highest unlocked level, 17, opens the page of 16 to 30.
		// Only 16 and 17 are unlocked there, leaving 13 locked, and level 16's two skulls show as
		// two images.
		assertTrue(button("level_17").isChecked());
		assertTrue(shown("level_16"));
		assertFalse(shown("level_15"));
		assertEquals(13, buttons("locked").size());
		assertEquals(2, images("level-skull"));

		// The next page, 31 to 45, is all locked, and one more scroll wraps round to the page with
		// level 1.
		press("scroll_right");
		assertEquals(15, buttons("locked").size());
		press("scroll_right");
		assertTrue(shown("level_1"));
		assertEquals(0, images("level-skull"));
		SaveManager.instance.saveDataValue("coinsCollected", 500);
		// Changing the coin total and stepping a frame must leave the shown page and its skulls as
		// they were.
		step(1);
		assertTrue(shown("level_1"), "bought coins keep the page");
		press("scroll_left");
		press("scroll_left");
		assertTrue(shown("level_16"));
		SaveManager.instance.saveDataValue("coinsCollected", 1000);
		step(1);
		assertEquals(2, images("level-skull"), "bought coins keep the skulls");
		// From the 16 to 30 page, one scroll left reaches the page with level 5.
		press("scroll_left");
		press("level_5");
		press("play_select");
		assertEquals(5, world().getLevelNumber());
	}

	@Test
	void onlyLevelOneIsOpenAtFirstWithThePlayTipBlinkingAndLevelsPastThirtyComeSoon() {
		TestGame.start();
		press("play");
		press("play_select");
		assertTrue(button("level_1").isChecked());
		// With only level 1 open, the other 14 buttons on the first page are locked.
		assertEquals(14, buttons("locked").size());
		// The play tip shows after 31 frames and is hidden again by 62, so it blinks.
		step(31);
		assertTrue(shown("press-play-tooltip"));
		step(31);
		assertFalse(shown("press-play-tooltip"));
		press("scroll_right");
		assertEquals(15, buttons("locked").size());
		press("scroll_right");
		assertEquals(15, buttons("locked").size());

		SaveManager.instance.saveDataValue("levellocked31", false);
		press("home_select");
		press("play");
		press("play_select");
		// Scrolling left from the first page wraps to the last one, where the unlocked level 31
		// gets the coming-soon style.
		press("scroll_left");
		assertEquals(1, buttons("locked-coming-soon").size());
		// BACK on level select returns to character select.
		stage().keyUp(Keys.BACK);
		assertInstanceOf(CharacterSelectScreen.class, screen());
	}

	@Test
	void eachCoinPackGoesToTheStandInWhichAnswersUnpaid() {
		TestGame.start();
		press("play");
		press("button-buy-coins");
		java.util.List<Button> packs = buttons("store-buy-coins");
		assertEquals(3, packs.size());
		assertFalse(shown("play_select"));
		for (Button pack : packs) {
			// Each of the three packs calls its own resolver method once. The desktop resolver
			// adds no coins, so the total stays 0.
			pack.fire(new ChangeEvent());
		}
		verify(TestGame.actionResolver).on500CoinsClicked();
		verify(TestGame.actionResolver).on1500CoinsClicked();
		verify(TestGame.actionResolver).on4000CoinsClicked();
		step(1);
		assertEquals(0, (int) save("coinsCollected"));
		// exit closes the packs and brings play_select back.
		press("exit");
		step(1);
		assertFalse(shown("store-buy-coins"));
		assertTrue(shown("play_select"));
	}
}
