/*
 * Builds a confirmation overlay from three scene2d tables that are positioned separately but share
 * one visibility state: a headstone image, an item image and a continue button. The constructor
 * builds all three tables and hides them. A caller shows them with
 * showPurchaseItemConfirmationWindowLayers and swaps in the item picture with
 * setPurchaseConfirmationItem. Pressing the button hides the tables again and raises
 * isNeedRebuild, which the caller is expected to read and then clear, while the layer getters let
 * the caller place the tables.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.screens.DirectedGame;

public class PurchaseItemConfirmationWindow {

    /**
     * Supplies gameSkin, where every drawable and the button style used here are looked up by
     * name.
     */
    private DirectedGame game;

    //Window Layers
    private Table layerPurchaseConfirmationHeadstone;
    private Table layerPurchaseConfirmationItem;
    private Table layerPurchaseConfirmationButtons;

    //Object Buttons
    private Image imgPurchaseConfirmationHeadstone;
    private Button btnPurchaseConfirmationOK;
    private Image imgPurchaseConfirmationItem;

    //Window State
    private boolean isOpen;
    /**
     * Set only by the button handler; it starts false and stays true until a caller clears it
     * through setIsNeedRebuild.
     */
    private boolean isNeedRebuild;

    public PurchaseItemConfirmationWindow(DirectedGame game) {
        this.game = game;
        isOpen = false;

        // Building must come first, because the hide call sets visibility on the three tables,
        // which are null until built.
        buildPurchaseItemConfirmationWindowLayers();
        hidePurchaseItemConfirmationWindowLayers();
    }

    private void buildPurchaseItemConfirmationWindowLayers() {
        layerPurchaseConfirmationHeadstone = buildPurchaseConfirmationHeadstoneLayer();
        layerPurchaseConfirmationItem = buildPurchaseConfirmationItemLayer();
        layerPurchaseConfirmationButtons = buildPurchaseConfirmationButtonsLayer();
    }

    private Table buildPurchaseConfirmationHeadstoneLayer() {
        Table layer = new Table();
        layer.center();

        // The row defaults apply to the image cell added below; the negative top padding offsets
        // the headstone upward from the centred position the other layers use.
        layer.row().expandX().expandY().padTop(-75);

        imgPurchaseConfirmationHeadstone = new Image(game.gameSkin,
                "store-purchased-headstone");
        layer.add(imgPurchaseConfirmationHeadstone);

        return layer;
    }

    private Table buildPurchaseConfirmationItemLayer() {
        Table layer = new Table();
        layer.center();

        layer.row().expandX().expandY().padTop(-45);

        imgPurchaseConfirmationItem = new Image(game.gameSkin,
                "store-item-background");
        layer.add(imgPurchaseConfirmationItem);

        return layer;
    }

    private Table buildPurchaseConfirmationButtonsLayer() {
        Table layer = new Table();
        layer.center();

        // The positive top padding of 150 pushes the button below the centred images of the other
        // two layers.
        layer.row().expandX().expandY().padTop(150);
        btnPurchaseConfirmationOK = new Button(game.gameSkin,
                "continue");
        btnPurchaseConfirmationOK.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onPurchaseConfirmationClicked();
            }
        });
        layer.add(btnPurchaseConfirmationOK);

        return layer;
    }

    /**
     * Hides everything and flags a rebuild; nothing here rebuilds the layers, so the flag is the
     * only signal the owner receives.
     */
    private void onPurchaseConfirmationClicked() {
        hidePurchaseItemConfirmationWindowLayers();
        isNeedRebuild = true;
    }

    public void showPurchaseItemConfirmationWindowLayers() {
        layerPurchaseConfirmationHeadstone.setVisible(true);
        layerPurchaseConfirmationItem.setVisible(true);
        layerPurchaseConfirmationButtons.setVisible(true);

        isOpen = true;
    }

    private void hidePurchaseItemConfirmationWindowLayers() {
        layerPurchaseConfirmationHeadstone.setVisible(false);
        layerPurchaseConfirmationItem.setVisible(false);
        layerPurchaseConfirmationButtons.setVisible(false);

        isOpen = false;
    }

    //Window State
    public void setIsOpen(boolean open) {
        // Changes only the flag; the visibility of the tables is left as it is.
        isOpen = open;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsNeedRebuild(boolean rebuild) {
        isNeedRebuild = rebuild;
    }

    public boolean getIsNeedRebuild() {
        return isNeedRebuild;
    }

    //Layers
    public Table getLayerPurchaseConfirmationHeadstone() {
        return layerPurchaseConfirmationHeadstone;
    }

    public Table getLayerPurchaseConfirmationItem() {
        return layerPurchaseConfirmationItem;
    }

    public Table getLayerPurchaseConfirmationButtons() {
        return layerPurchaseConfirmationButtons;
    }

    public void setPurchaseConfirmationItem(Skin imgSkin, String imgName) {
        // Replaces the picture inside the existing image, so its cell and the layer layout are
        // kept; imgName must name a drawable in imgSkin.
        imgPurchaseConfirmationItem.setDrawable(imgSkin, imgName);
    }
}
