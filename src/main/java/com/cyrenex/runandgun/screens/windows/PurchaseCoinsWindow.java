/*
 * Presents a coin store overlay: a headstone drawn from the game skin, an exit button layer, and a
 * row of three buy buttons. Each layer is its own table, built and then hidden in the constructor
 * and exposed through getters so the owner can add them to a stage. showPurchaseCoinsWindowLayers
 * makes all three visible. The exit button hides them again. Each buy button passes a distinct
 * call to game.actionResolver and changes nothing in this window.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.screens.DirectedGame;

public class PurchaseCoinsWindow {
    private DirectedGame game;

    // Headstone + Buttons + Exit
    private Table layerPurchaseCoinsHeadstone;
    private Table layerPurchaseCoinsButtons;
    private Table layerPurchaseCoinsExit;

    /**
     * Follows visibility through the show and hide methods; setIsOpen changes it without touching
     * the layers.
     */
    private boolean isOpen;

    private Image imgPurchaseCoinsHeadstone;

    // Buttons
    private Button btnBuy1;
    private Button btnBuy2;
    private Button btnBuy3;

    // Exit
    private Button btnPurchaseExit;

    public PurchaseCoinsWindow(DirectedGame game) {
        this.game = game;
        isOpen = false;

        // Set up
        buildPurchaseCoinsWindowLayers();
        // Hiding uses all three tables, so the build step must run first.
        hidePurchaseCoinsWindowLayers();
    }

    private void buildPurchaseCoinsWindowLayers() {
        layerPurchaseCoinsHeadstone = buildPurchaseCoinsHeadstoneLayer();
        layerPurchaseCoinsExit = buildPurchaseCoinsExitLayer();
        layerPurchaseCoinsButtons = buildPurchaseCoinsButtonsLayer();
    }

    /**
     * The purchase coins headstone layer
     * @return the headstone layer
     */
    private Table buildPurchaseCoinsHeadstoneLayer() {
        Table layer = new Table();

        layer.row().padBottom(55);

        // The headstone is taken from the skin by name, unlike the other windows, which read an
        // atlas region from the asset manager.
        imgPurchaseCoinsHeadstone = new Image(game.gameSkin, "purchase-coins-headstone");
        layer.add(imgPurchaseCoinsHeadstone);

        return layer;
    }

    /**
     * The purchase coins exit button layer
     * @return the exit button layer
     */
    private Table buildPurchaseCoinsExitLayer() {
        Table layer = new Table();

        // These pads are on the table itself, so the 490 left pad narrows the area the button is
        // centered in. That puts it about 245 right of the table's center and 25 below its top.
        layer.center().top().padTop(25).padLeft(490);

        btnPurchaseExit = new Button(game.gameSkin, "exit");
        layer.add(btnPurchaseExit);
        // Of the code shown, this listener and the constructor are the only callers of the hide
        // method. Closing the store from outside would need one of them.
        btnPurchaseExit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hidePurchaseCoinsWindowLayers();
            }
        });

        return layer;
    }

    /**
     * The purchase coins buttons layer
     * @return the buttons layer
     */
    private Table buildPurchaseCoinsButtonsLayer() {
        Table layer = new Table();

        layer.left().top();

        // All three buttons share the "store-buy-coins" style, so only position and listener tell
        // them apart. The second starts 203 + button width + 25 from the left edge, and the third
        // is a further width + 25 along.
        layer.row().padTop(290);
        btnBuy1 = new Button(game.gameSkin, "store-buy-coins");
        layer.add(btnBuy1).padLeft(203);
        btnBuy1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBuy500Coins();
            }
        });

        btnBuy2 = new Button(game.gameSkin, "store-buy-coins");
        layer.add(btnBuy2).padLeft(25);
        btnBuy2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBuy1500Coins();
            }
        });

        btnBuy3 = new Button(game.gameSkin, "store-buy-coins");
        layer.add(btnBuy3).padLeft(25);
        btnBuy3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBuy4000Coins();
            }
        });

        return layer;
    }

    /**
     * Purchase 500 coins
     */
    private void onBuy500Coins() {
        // Only forwards the click; no coins or state in this window change here.
        game.actionResolver.on500CoinsClicked();
    }

    /**
     * Purchase 1500 coins
     */
    private void onBuy1500Coins() {
        game.actionResolver.on1500CoinsClicked();
    }

    /**
     * Purchasing 4000 coins
     */
    private void onBuy4000Coins() {
        game.actionResolver.on4000CoinsClicked();
    }

    /**
     * Does not check isOpen first; calling it again simply sets the same visibility and flag.
     */
    public void showPurchaseCoinsWindowLayers() {
        layerPurchaseCoinsHeadstone.setVisible(true);
        layerPurchaseCoinsExit.setVisible(true);
        layerPurchaseCoinsButtons.setVisible(true);

        isOpen = true;
    }

    private void hidePurchaseCoinsWindowLayers() {
        layerPurchaseCoinsHeadstone.setVisible(false);
        layerPurchaseCoinsExit.setVisible(false);
        layerPurchaseCoinsButtons.setVisible(false);

        isOpen = false;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public Table getLayerPurchaseCoinsHeadstone() {
        return layerPurchaseCoinsHeadstone;
    }

    public Table getLayerPurchaseCoinsExit() {
        return layerPurchaseCoinsExit;
    }

    public Table getLayerPurchaseCoinsButtons() {
        return layerPurchaseCoinsButtons;
    }
}
