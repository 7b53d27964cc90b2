/*
 * Drives the menu through the shared TestGame fixture, pressing buttons by their skin style names.
 * Each test checks what a press leads to through the mocked app and network and the action
 * resolver spy, or through the save file and music that a fresh start writes.
 */
package com.cyrenex.runandgun;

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
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

/** The main menu: start, instructions, rate and exit. */
class MenuTest {

	@Test
	void startWritesTheDefaultsAndOpensTheMenuWithMusicAndTheAdNotice() {
		TestGame.start();
		// Emptying the save and deleting its file before building a new game checks that create
		// itself writes the defaults to disk.
		SaveManager.instance.getAllData().clear();
		Gdx.files.local("bin/save.json").delete();
		// newGame also puts a new spy in actionResolver, so the showBanner check below counts only
		// this game's single call.
		TestGame.game = TestGame.newGame();

		assertTrue(Gdx.files.local("bin/save.json").exists());
		assertEquals(false, save("levellocked1"));
		assertEquals(true, save("levellocked2"));
		assertEquals(0, (int) save("coinsCollected"));
		assertInstanceOf(MenuScreen.class, screen());
		assertSame(Assets.instance.music.actionMenu, AudioManager.instance.playingMusic);
		for (String button : new String[] {"play", "store", "instructions", "rate", "exit"}) {
			assertTrue(shown(button), button);
		}
		assertTrue(shownImage("title"));
		assertTrue(shownImage("menu_base"));
		assertTrue(shownImage("ad-information"));
		verify(TestGame.actionResolver).showBanner();
	}

	@Test
	void instructionsStepThroughThreePagesAndClose() {
		TestGame.start();
		press("instructions");
		assertTrue(shownImage("instructions"));
		// Each continue moves to the next of three pages. The third closes the instructions and
		// leaves no continue button.
		press("continue");
		assertFalse(shownImage("instructions"));
		assertTrue(shownImage("instructions-items"));
		press("continue");
		assertTrue(shownImage("instructions-zombies"));
		press("continue");
		assertFalse(shownImage("instructions-zombies"));
		assertFalse(shown("continue"));
	}

	@Test
	void rateOpensTheStorePage() {
		TestGame.start();
		press("rate");
		verify(TestGame.net).openURI("https://play.google.com/store/apps/details?id=com.cyrenex.runandgun.android");
	}

	@Test
	void exitAndBackEndTheProgram() {
		TestGame.start();
		press("exit");
		verify(TestGame.app).exit();
		// Starting again clears the recorded exit call, so the next verify, which expects exactly
		// one call, counts only the back key's.
		TestGame.start();
		stage().keyUp(Keys.BACK);
		verify(TestGame.app).exit();
	}
}
