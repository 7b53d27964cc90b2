/*
 * Presents the end-of-level result: a headstone, a row of retry, home, instructions and next
 * buttons, and up to three skull images for the skulls earned. The constructor stores the
 * instructions and coming-soon windows and the WorldController, builds the three Tables from the
 * UI atlas and skin, and hides them. handleLevelComplete is the entry point. It opens the window
 * once, plays the level-complete music unless muted, reveals the earned skulls and saves a better
 * skull count through SaveManager. The buttons read the hero type and level number from the
 * WorldController to restart, go home, open the instructions or advance a level.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.screens.DirectedGame;
import com.cyrenex.runandgun.screens.GameScreen;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

public class LevelCompleteWindow {

	private DirectedGame game;
	private boolean isOpen;

	/**
	 * The instructions button opens this over the level-complete window without hiding it.
	 */
	private InstructionsWindow instructionsWindow;
	/**
	 * Opened instead of a new level when the next level number would pass 30.
	 */
	private ComingSoonWindow comingsoonWindow;
	private WorldController worldController;

	
	// level complete window
	private Image imgLevelCompleteHeadStone;
	private Button btnLevelCompleteRetry;
	private Button btnLevelCompleteHome;
	private Button btnInstructions;
	private Button btnLevelCompleteNext;
	private Table layerLevelCompleteHeadstone, layerLevelCompleteButtons,
			layerLevelCompleteSkulls;
	/**
	 * Public fields; handleLevelComplete makes the first N of them visible for N skulls earned.
	 */
	public Image imgLevelCompleteSkull1, imgLevelCompleteSkull2,
			imgLevelCompleteSkull3;

	public LevelCompleteWindow(DirectedGame game,
			InstructionsWindow instructionsWindow,
			ComingSoonWindow comingsoonWindow,
			WorldController worldController) {
		this.game = game;
		this.instructionsWindow = instructionsWindow;
		this.comingsoonWindow = comingsoonWindow;
		this.worldController = worldController;
		
			isOpen = false;

		buildLevelCompleteWindowLayers();
		hideLevelCompleteWindowLayers();
	}

	private void buildLevelCompleteWindowLayers() {
		layerLevelCompleteHeadstone = buildLevelCompleteHeadStoneLayer();
		layerLevelCompleteButtons = buildLevelCompleteButtonsLayer();
		layerLevelCompleteSkulls = buildLevelCompleteSkullsLayer();
	}

	private Table buildLevelCompleteHeadStoneLayer() {
		TextureAtlas atlas = game.manager.get("images/runandgun-ui.atlas",
				TextureAtlas.class);
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY();
		imgLevelCompleteHeadStone = new Image(
				atlas.findRegion("level-complete-headstone"));
		layer.add(imgLevelCompleteHeadStone);
		return layer;
	}

	private Table buildLevelCompleteButtonsLayer() {
		Table layer = new Table();
		layer.center().bottom();
		layer.row().expandX().expandY().padTop(300);
		btnLevelCompleteRetry = new Button(game.gameSkin, "retry");
		// The 220-unit outer pads on the first and last buttons, with 4 to 5 units between
		// buttons, pack the four into a tight row.
		layer.add(btnLevelCompleteRetry).padLeft(220);
		btnLevelCompleteRetry.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onRetryClicked();
			}
		});

		btnLevelCompleteHome = new Button(game.gameSkin, "home");
		layer.add(btnLevelCompleteHome).padLeft(5);
		btnLevelCompleteHome.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onHomeClicked();
			}
		});

		btnInstructions = new Button(game.gameSkin, "instructions");
		layer.add(btnInstructions).padLeft(4);
		btnInstructions.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onInstructionsClicked();
			}
		});

		btnLevelCompleteNext = new Button(game.gameSkin, "next");
		layer.add(btnLevelCompleteNext).padLeft(5).padRight(220);
		btnLevelCompleteNext.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				playNextLevel();
			}
		});
		return layer;
	}

	private Table buildLevelCompleteSkullsLayer() {
		TextureAtlas atlas = game.manager.get("images/runandgun-ui.atlas",
				TextureAtlas.class);
		imgLevelCompleteSkull1 = new Image(
				atlas.findRegion("level-complete-skull"));
		imgLevelCompleteSkull2 = new Image(
				atlas.findRegion("level-complete-skull"));
		imgLevelCompleteSkull3 = new Image(
				atlas.findRegion("level-complete-skull"));
		// Centering each skull's origin makes any scale or rotation applied to it pivot on its
		// middle.
		imgLevelCompleteSkull1.setOrigin(imgLevelCompleteSkull1.getWidth() / 2,
				imgLevelCompleteSkull1.getHeight() / 2);
		imgLevelCompleteSkull2.setOrigin(imgLevelCompleteSkull2.getWidth() / 2,
				imgLevelCompleteSkull2.getHeight() / 2);
		imgLevelCompleteSkull3.setOrigin(imgLevelCompleteSkull3.getWidth() / 2,
				imgLevelCompleteSkull3.getHeight() / 2);
		// Skulls are hidden one by one, apart from their layer, so that showing the layer alone
		// reveals none; handleLevelComplete then turns on only the earned ones.
		imgLevelCompleteSkull1.setVisible(false);
		imgLevelCompleteSkull2.setVisible(false);
		imgLevelCompleteSkull3.setVisible(false);
		Table layer = new Table();
		// The three skulls sit in one row: the first is 275 units from the left and 150 from the
		// top, and the others follow 15 units apart.
		layer.center().top().left();
		layer.add(imgLevelCompleteSkull1).padTop(150).padLeft(275);
		layer.add(imgLevelCompleteSkull2).padTop(150).padLeft(15);
		layer.add(imgLevelCompleteSkull3).padTop(150).padLeft(15);
		return layer;
	}

	/**
	 * Retry builds a new GameScreen for the same level with the same hero.
	 */
	private void onRetryClicked() {
		game.setScreen(new GameScreen(game, worldController.getHeroType(),
				worldController.getLevelNumber()), null);
	}

	private void onHomeClicked() {
		game.setScreen(new MenuScreen(game), null);
	}

	private void onInstructionsClicked() {
		instructionsWindow.setIsOpen(true);
		instructionsWindow.showGameplayInstructions();
	}

	/**
	 * Example: finishing level 12 gives 13, which starts that level. Finishing level 30 gives 31,
	 * which exceeds 30, so this window hides and the coming-soon window opens instead.
	 */
	private void playNextLevel() {
		int newLevelNumber = worldController.getLevelNumber() + 1;
		
		if(newLevelNumber > 30) {
			hideLevelCompleteWindowLayers();
			comingsoonWindow.setIsOpen(true);
			comingsoonWindow.showComingSoonWindowLayers();
		}
		
		else {
		game.setScreen(new GameScreen(game, worldController.getHeroType(),
				newLevelNumber), null);
		}
	}

	public void showLevelCompleteWindowLayers() {
		layerLevelCompleteHeadstone.setVisible(true);
		layerLevelCompleteButtons.setVisible(true);
		layerLevelCompleteSkulls.setVisible(true);
		isOpen = true;
	}

	public void hideLevelCompleteWindowLayers() {
		layerLevelCompleteHeadstone.setVisible(false);
		layerLevelCompleteButtons.setVisible(false);
		layerLevelCompleteSkulls.setVisible(false);
		isOpen = false;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public Table getLayerLevelCompleteHeadstone() {
		return layerLevelCompleteHeadstone;
	}

	public Table getLayerLevelCompleteButtons() {
		return layerLevelCompleteButtons;
	}

	public Table getLayerLevelCompleteSkulls() {
		return layerLevelCompleteSkulls;
	}
	
	public void handleLevelComplete() {
		// Repeated calls do nothing while this window or the coming-soon window is open, so the
		// music is not restarted and the save is not rewritten each time.
		if (!isOpen && !comingsoonWindow.getIsOpen()) {
			// Current music stops before the jingle; if music is muted, nothing plays in its
			// place.
			AudioManager.instance.stopMusic();
			if (!AudioManager.instance.isMusicMuted) {
				
				AudioManager.instance.play(
						Assets.instance.music.levelComplete, false, 0.7f);
			}
			showLevelCompleteWindowLayers();

			// show one skull per skull earned
			switch (worldController.getSkullsEarned()) {
			case 1:
				imgLevelCompleteSkull1.setVisible(true);
				break;
			case 2:
				imgLevelCompleteSkull1.setVisible(true);
				imgLevelCompleteSkull2.setVisible(true);
				break;
			case 3:
				imgLevelCompleteSkull1.setVisible(true);
				imgLevelCompleteSkull2.setVisible(true);
				imgLevelCompleteSkull3.setVisible(true);
				break;
			default:
				break;
			}
			
			// Save the skull count for future level selects,
			// but only if it beats the saved one
			int numSkullsAlreadyEarned = SaveManager.instance.loadDataValue("level"+ worldController.getLevelNumber() + "skulls", Integer.class);
			// Only a strictly larger count is written: earning 2 after a saved 3 keeps 3, while
			// earning 3 after a saved 2 writes 3.
			if (worldController.getSkullsEarned() > numSkullsAlreadyEarned) {
				SaveManager.instance
						.saveDataValue("level" + worldController.getLevelNumber() + "skulls",
								worldController.getSkullsEarned());
			}
		}
	}

}
