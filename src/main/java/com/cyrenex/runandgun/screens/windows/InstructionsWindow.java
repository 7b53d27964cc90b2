/*
 * Steps the player through three instruction pages: gameplay, items and zombies. Each page is an
 * image Table paired with a Table holding one continue button. The constructor builds all six
 * Tables from the skin and hides them, and showGameplayInstructions is the only public way to open
 * page one. Each continue button advances the sequence: gameplay leads to items, items leads to
 * zombies, and the zombies button hides everything and clears isOpen. Every show method sets all
 * six layers explicitly, so exactly one page pair is visible afterwards whatever was showing
 * before.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.screens.DirectedGame;

public class InstructionsWindow {

	private DirectedGame game;
	private boolean isOpen;

	// instructions
	private Image imgInstructions;
	private Image imgInstructionsItems;
	private Image imgInstructionsZombies;

	private Button btnContinue;
	private Button btnItemsContinue;
	private Button btnZombiesContinue;

	/**
	 * One image layer per page, each paired with the matching buttons layer declared below.
	 */
	private Table layerInstructions, layerInstructionsItems, layerInstructionsZombies;
	private Table layerInstructionsButtons, layerInstructionsItemsButtons, layerInstructionsZombiesButtons;

	public InstructionsWindow(DirectedGame game) {
		this.game = game;
		isOpen = false;

		// Every one of the six layers must exist before the hide call that follows, because it
		// touches all of them.
		buildInstructionsWindowLayers();
		hideInstructionsWindowLayers();
	}

	private void buildInstructionsWindowLayers() {
		layerInstructions = buildInstructionsLayer();
		layerInstructionsButtons = buildInstructionsButtonsLayer();
		layerInstructionsItems = buildInstructionsItemsLayer();
		layerInstructionsItemsButtons = buildInstructionsItemsButtonsLayer();
		layerInstructionsZombies = buildInstructionsZombiesLayer();
		layerInstructionsZombiesButtons = buildInstructionsZombiesButtonsLayer();
	}

	private Table buildInstructionsLayer() {
		Table layer = new Table();
		layer.center();
		// Expanding the row's cell in both directions lets the image take the whole table and sit
		// centered.
		layer.row().expandX().expandY();
		imgInstructions = new Image(game.gameSkin, "instructions");
		layer.add(imgInstructions);
		return layer;
	}

	private Table buildInstructionsItemsLayer() {
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY();
		imgInstructionsItems = new Image(game.gameSkin, "instructions-items");
		layer.add(imgInstructionsItems);
		return layer;
	}

	private Table buildInstructionsZombiesLayer() {
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY();
		imgInstructionsZombies = new Image(game.gameSkin, "instructions-zombies");
		layer.add(imgInstructionsZombies);
		return layer;
	}

	private Table buildInstructionsButtonsLayer() {
		Table layer = new Table();
		layer.center();
		// The 420-unit top padding pushes the continue button well below the table center. The
		// items and zombies button layers use the same value, so the button stays in one place
		// across pages.
		layer.row().expandX().expandY().padTop(420);
		btnContinue = new Button(game.gameSkin, "continue");
		btnContinue.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onInstructionsContinueClicked();
			}
		});
		layer.add(btnContinue);

		return layer;
	}

	private Table buildInstructionsItemsButtonsLayer() {
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY().padTop(420);
		btnItemsContinue = new Button(game.gameSkin, "continue");
		btnItemsContinue.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onInstructionsItemsContinueClicked();
			}
		});
		layer.add(btnItemsContinue);

		return layer;
	}

	private Table buildInstructionsZombiesButtonsLayer() {
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY().padTop(420);
		btnZombiesContinue = new Button(game.gameSkin, "continue");
		btnZombiesContinue.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onInstructionsZombiesContinueClicked();
			}
		});
		layer.add(btnZombiesContinue);

		return layer;
	}

	/**
	 * Page one's button leads to page two.
	 */
	private void onInstructionsContinueClicked() {
		showItemInstructions();
	}

	/**
	 * Page two's button leads to the last page.
	 */
	private void onInstructionsItemsContinueClicked() {
		showZombieInstructions();
	}

	/**
	 * The last page's button ends the sequence: every layer is hidden and isOpen becomes false.
	 */
	private void onInstructionsZombiesContinueClicked() {
		hideInstructionsWindowLayers();
	}

	/**
	 * Besides showing page one, this also resets any later page that was visible, so reopening
	 * always starts from the beginning.
	 */
	public void showGameplayInstructions() {
		layerInstructions.setVisible(true);
		layerInstructionsButtons.setVisible(true);

		layerInstructionsItems.setVisible(false);
		layerInstructionsItemsButtons.setVisible(false);

		layerInstructionsZombies.setVisible(false);
		layerInstructionsZombiesButtons.setVisible(false);

		isOpen = true;
	}

	/**
	 * Private; reached only from the first page's continue button.
	 */
	private void showItemInstructions() {
		layerInstructions.setVisible(false);
		layerInstructionsButtons.setVisible(false);

		layerInstructionsItems.setVisible(true);
		layerInstructionsItemsButtons.setVisible(true);

		layerInstructionsZombies.setVisible(false);
		layerInstructionsZombiesButtons.setVisible(false);

		isOpen = true;
	}

	private void showZombieInstructions() {
		layerInstructions.setVisible(false);
		layerInstructionsButtons.setVisible(false);

		layerInstructionsItems.setVisible(false);
		layerInstructionsItemsButtons.setVisible(false);

		layerInstructionsZombies.setVisible(true);
		layerInstructionsZombiesButtons.setVisible(true);

		isOpen = true;
	}

	/**
	 * Also called by the constructor, so the window starts fully hidden.
	 */
	private void hideInstructionsWindowLayers() {
		layerInstructions.setVisible(false);
		layerInstructionsButtons.setVisible(false);

		layerInstructionsItems.setVisible(false);
		layerInstructionsItemsButtons.setVisible(false);

		layerInstructionsZombies.setVisible(false);
		layerInstructionsZombiesButtons.setVisible(false);

		isOpen = false;
	}

	/**
	 * Changes only the flag; no layer visibility is touched.
	 */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public Table getLayerInstructions() {
		return layerInstructions;
	}

	public Table getLayerInstructionsButtons() {
		return layerInstructionsButtons;
	}
	
	public Table getLayerInstructionsItems() {
		return layerInstructionsItems;
	}

	public Table getLayerInstructionsItemsButtons() {
		return layerInstructionsItemsButtons;
	}

	public Table getLayerInstructionsZombies() {
		return layerInstructionsZombies;
	}

	public Table getLayerInstructionsZombiesButtons() {
		return layerInstructionsZombiesButtons;
	}
}
