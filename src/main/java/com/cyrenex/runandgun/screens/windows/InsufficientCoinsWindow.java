/*
 * Tells the player they lack coins and offers two ways out: buying coins, which hands over to a
 * PurchaseCoinsWindow, or OK, which just closes. The constructor takes that purchase window,
 * builds a headstone image Table and a buttons Table from the skin, then hides both. From outside,
 * only showInsufficientCoinsWindowLayers opens it. Closing happens through the two buttons.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.screens.DirectedGame;

public class InsufficientCoinsWindow {

	private DirectedGame game;
	private boolean isOpen;

	private Image imgInsufficientCoinsHeadstone;
	private Button btnInsufficientCoinsBuy;
	private Button btnInsufficientCoinsOK;

	// holds the insufficient coins headstone image
	private Table layerInsufficientCoinsHeadstone;
	// holds the buy coins and OK buttons
	private Table layerInsufficientCoinsButtons;

	/**
	 * Supplied by the caller; the Buy button opens it after this window hides.
	 */
	private PurchaseCoinsWindow purchaseCoinsWindow;

	public InsufficientCoinsWindow(DirectedGame game,
			PurchaseCoinsWindow purchaseCoinsWindow) {
		this.game = game;
		this.purchaseCoinsWindow = purchaseCoinsWindow;
		isOpen = false;

		buildInsufficientCoinsWindowLayers();
		hideInsufficientCoinsWindowLayers();
	}

	private void buildInsufficientCoinsWindowLayers() {
		layerInsufficientCoinsHeadstone = buildInsufficientCoinsHeadstoneLayer();
		layerInsufficientCoinsButtons = buildInsufficientCoinsButtonsLayer();
	}

	private Table buildInsufficientCoinsHeadstoneLayer() {
		Table layer = new Table();
		layer.center();
		// The negative top padding lifts the headstone 75 units above where the centered cell
		// would otherwise put it.
		layer.row().expandX().expandY().padTop(-75);
		imgInsufficientCoinsHeadstone = new Image(game.gameSkin,
				"store-insufficient-coins-headstone");
		layer.add(imgInsufficientCoinsHeadstone);

		return layer;
	}

	private Table buildInsufficientCoinsButtonsLayer() {
		Table layer = new Table();
		layer.center();
		// The 115-unit top padding drops the button row below the headstone's raised position.
		layer.row().expandX().expandY().padTop(115);
		btnInsufficientCoinsBuy = new Button(game.gameSkin, "button-buy-coins");
		btnInsufficientCoinsBuy.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onBuyCoinsClicked();
			}
		});
		// The 225-unit left pad on Buy and the matching right pad on OK keep the two buttons away
		// from the outer edges of their cells.
		layer.add(btnInsufficientCoinsBuy).padLeft(225);
		btnInsufficientCoinsOK = new Button(game.gameSkin, "button-ok");
		btnInsufficientCoinsOK.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onInsufficientCoinsOKClicked();
			}
		});
		layer.add(btnInsufficientCoinsOK).padRight(225);
		return layer;
	}

	/**
	 * Hides this window first and then shows the purchase window, so on this path the two are
	 * never open together.
	 */
	private void onBuyCoinsClicked() {
		hideInsufficientCoinsWindowLayers();
		purchaseCoinsWindow.showPurchaseCoinsWindowLayers();
	}

	private void onInsufficientCoinsOKClicked() {
		hideInsufficientCoinsWindowLayers();
	}

	public void showInsufficientCoinsWindowLayers() {
		layerInsufficientCoinsHeadstone.setVisible(true);
		layerInsufficientCoinsButtons.setVisible(true);
		isOpen = true;
	}

	/**
	 * Private: outside code can close this window only through its buttons, or change just the
	 * flag through setIsOpen.
	 */
	private void hideInsufficientCoinsWindowLayers() {
		layerInsufficientCoinsHeadstone.setVisible(false);
		layerInsufficientCoinsButtons.setVisible(false);
		isOpen = false;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public Table getLayerInsufficientCoinsHeadstone() {
		return layerInsufficientCoinsHeadstone;
	}

	public Table getLayerInsufficientCoinsButtons() {
		return layerInsufficientCoinsButtons;
	}

}
