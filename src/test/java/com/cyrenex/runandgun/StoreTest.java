/*
 * Exercises ShopScreen through its buttons, with coin totals set in the save. A purchase checks
 * the price against coinsCollected, subtracts it and saves the item's flag. A short total opens
 * the insufficient-coins window, and opening the store brings allPurchased and the four hero flags
 * into agreement.
 */
package com.cyrenex.runandgun;

import static com.cyrenex.runandgun.TestGame.buttons;
import static com.cyrenex.runandgun.TestGame.field;
import static com.cyrenex.runandgun.TestGame.press;
import static com.cyrenex.runandgun.TestGame.save;
import static com.cyrenex.runandgun.TestGame.screen;
import static com.cyrenex.runandgun.TestGame.shown;
import static com.cyrenex.runandgun.TestGame.shownImage;
import static com.cyrenex.runandgun.TestGame.stage;
import static com.cyrenex.runandgun.TestGame.step;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.screens.ShopScreen;
import com.cyrenex.runandgun.util.SaveManager;

/** The store, and the rules it rests on: the price check and the unlock-all sets. */
class StoreTest {

	@Test
	void buyingAnItemTakesItsPriceAndTheStoreRebuildsWithItOwned() {
		TestGame.start();
		SaveManager.instance.saveDataValue("coinsCollected", 120);
		press("store");
		assertInstanceOf(ShopScreen.class, screen());
		press("store-shield-item");
		assertTrue(shownImage("store-shield-selected"));
		// buyPrice holds the selected item's price as text. The shield costs 50, so 120 leaves 70.
		assertEquals("50", field(screen(), ShopScreen.class, "buyPrice"));
		press("store-buy");
		assertEquals(70, (int) save("coinsCollected"));
		assertEquals(true, save("shieldPurchased"));
		assertTrue(shownImage("store-purchased-headstone"));
		assertTrue(shownImage("store-shield-item-owned"));

		// Continue closes the purchased headstone. After the rebuild, the shield's button uses the
		// owned style and is disabled. Of the two price-50 buttons in stage order, the first is
		// now disabled and the second is still for sale.
		press("continue");
		step(1);
		assertFalse(shownImage("store-purchased-headstone"));
		assertTrue(buttons("store-shield-item-owned").get(0).isDisabled());
		assertTrue(buttons("store-item-50").get(0).isDisabled());
		assertFalse(buttons("store-item-50").get(1).isDisabled());
	}

	@Test
	void tooFewCoinsOpenTheInsufficientWindowWhoseBuyCoinsOpensTheCoinPacks() {
		TestGame.start();
		SaveManager.instance.saveDataValue("coinsCollected", 99);
		press("store");
		press("store-bomb-item");
		// 99 coins is short of the bomb's price, so nothing is taken or saved and an ok window
		// opens instead.
		press("store-buy");
		step(1);
		assertEquals(99, (int) save("coinsCollected"));
		assertEquals(false, save("bombPurchased"));
		press("button-ok");
		step(1);
		assertFalse(shown("button-ok"));

		press("store-buy");
		step(1);
		// The last button-buy-coins in stage order belongs to the insufficient window. Pressing it
		// closes that window and opens the three coin packs.
		List<Button> buyCoins = buttons("button-buy-coins");
		buyCoins.get(buyCoins.size() - 1).fire(new ChangeEvent());
		step(1);
		assertFalse(shown("button-ok"));
		assertEquals(3, buttons("store-buy-coins").size());
	}

	@Test
	void unlockAllOnTheWrappedPageOwnsEveryHeroForItsExactPrice() {
		TestGame.start();
		SaveManager.instance.saveDataValue("coinsCollected", 1500);
		press("store");
		// Scrolling left from the first page wraps to the page with unlock-all, whose price is
		// exactly 1500, leaving 0.
		press("scroll_left");
		press("store-unlockall-item");
		press("store-buy");
		assertEquals(0, (int) save("coinsCollected"));
		for (String item : new String[] {"specialforces", "desertstorm", "swat", "stealth", "all"}) {
			assertEquals(true, save(item + "Purchased"), item);
		}
		press("exit");
		assertInstanceOf(MenuScreen.class, screen());
	}

	@Test
	void theStoreMakesUnlockAllAndTheFourHeroesAgree() {
		TestGame.start();
		// With allPurchased and only SWAT bought, the store sets the other three heroes. With all
		// four heroes bought, it sets allPurchased.
		SaveManager.instance.saveDataValue("allPurchased", true);
		SaveManager.instance.saveDataValue("swatPurchased", true);
		press("store");
		for (String hero : new String[] {"specialforces", "desertstorm", "swat", "stealth"}) {
			assertEquals(true, save(hero + "Purchased"), hero);
		}
		stage().keyUp(Keys.BACK);
		assertInstanceOf(MenuScreen.class, screen());

		TestGame.start();
		for (String hero : new String[] {"specialforces", "desertstorm", "swat", "stealth"}) {
			SaveManager.instance.saveDataValue(hero + "Purchased", true);
		}
		press("store");
		assertEquals(true, save("allPurchased"));
	}
}
