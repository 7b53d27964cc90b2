/*
 * Checks SaveManager's persistence through the shared save file and its default-filling methods.
 * Values are written directly or through a store purchase, then read back.
 */
package com.cyrenex.runandgun;

import static com.cyrenex.runandgun.TestGame.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.cyrenex.runandgun.util.SaveManager;

/** Progress kept in bin/save.json, and SaveManager's defaults. */
class SaveTest {

	@Test
	void progressSurvivesARestartAsBase64OfTheJson() {
		TestGame.start();
		SaveManager.instance.saveDataValue("coinsCollected", 60);
		press("store");
		// Buying the stopwatch leaves 10 of the 60 coins, the value checked after the restart.
		press("store-stopwatch-item");
		press("store-buy");
		SaveManager.instance.saveDataValue("levellocked2", false);
		SaveManager.instance.saveDataValue("level1skulls", 2);
		SaveManager.instance.saveDataValue("isMusicMuted", true);
		SaveManager.instance.saveDataValue("firstTimePlaying", false);

		String file = Gdx.files.local("bin/save.json").readString();
		assertTrue(Base64Coder.decodeString(file).trim().startsWith("{"));
		// A second SaveManager built from the file plays the part of a restart.
		SaveManager restarted = new SaveManager(true);
		assertEquals(10, (int) (Integer) restarted.loadDataValue("coinsCollected", int.class));
		assertEquals(true, restarted.loadDataValue("stopwatchPurchased", boolean.class));
		assertEquals(false, restarted.loadDataValue("levellocked2", boolean.class));
		assertEquals(2, (int) (Integer) restarted.loadDataValue("level1skulls", int.class));
		assertEquals(true, restarted.loadDataValue("isMusicMuted", boolean.class));
		assertEquals(false, restarted.loadDataValue("firstTimePlaying", boolean.class));
	}

	@Test
	void defaultsFillOnlyWhatIsMissing() {
		TestGame.start();
		SaveManager.instance.saveDataValue("coinsCollected", 42);
		// Only missing keys are filled. coinsCollected keeps 42 and the removed level45skulls
		// comes back as 0, but level46skulls is beyond what the defaults write and stays absent.
		SaveManager.instance.getAllData().remove("level45skulls");
		SaveManager.instance.initializeDefaults4();
		SaveManager.instance.initializeDefaults5();
		assertEquals(42, (int) TestGame.save("coinsCollected"));
		assertEquals(0, (int) TestGame.save("level45skulls"));
		assertNull(TestGame.save("level46skulls"));
	}
}
