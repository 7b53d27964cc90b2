/*
 * Shows a "coming soon" headstone with a single button that leaves for the menu screen. The
 * constructor builds two Tables, one holding the centered headstone image and one holding the
 * button, then hides both so the window starts closed. Nothing here adds them to a stage: callers
 * fetch the Tables through the getters and open the window with showComingSoonWindowLayers. The
 * isOpen flag follows visibility through the show and hide methods.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.cyrenex.runandgun.screens.DirectedGame;
import com.cyrenex.runandgun.screens.MenuScreen;

public class ComingSoonWindow {
	private DirectedGame game;
	private boolean isOpen;
	
	private Button btnCloseComingSoonWindow;
	private Image imgComingSoonHeadStone;
	
	private Table layerComingSoonButtons, layerComingSoonHeadstone;
	
	public ComingSoonWindow(DirectedGame game) {
		this.game = game;
		isOpen = false;
		
		buildComingSoonWindowLayers();
		hideComingSoonWindowLayers();
	}
	
	private void buildComingSoonWindowLayers() {
		layerComingSoonHeadstone = buildComingSoonHeadStoneLayer();
		layerComingSoonButtons = buildComingSoonButtonsLayer();
	}
	
	private Table buildComingSoonHeadStoneLayer() {
		// The headstone region is fetched from the UI atlas at build time, so the atlas has to be
		// available from game.manager when the window is constructed.
		TextureAtlas atlas = game.manager.get("images/runandgun-ui.atlas", TextureAtlas.class);
		Table layer = new Table();
		layer.center();
		layer.row().expandX().expandY();
		imgComingSoonHeadStone = new Image(atlas.findRegion("coming-soon-headstone"));
		layer.add(imgComingSoonHeadStone);
		return layer;
	}
	
	private Table buildComingSoonButtonsLayer() {
		Table layer = new Table();
		layer.center().top();
		// With the table aligned to the top, the 280-unit top padding pushes the button down from
		// that edge.
		layer.row().padTop(280);
		btnCloseComingSoonWindow = new Button(game.gameSkin, "button-ok");
		layer.add(btnCloseComingSoonWindow);
		btnCloseComingSoonWindow.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				backToMenu();
			}
		});
		return layer;
	}
	
	/**
	 * Closing does not just hide the layers; it replaces the whole screen with a fresh MenuScreen.
	 */
	private void backToMenu() {
		game.setScreen(new MenuScreen(game), null);
	}
		
	public void showComingSoonWindowLayers() {
		layerComingSoonButtons.setVisible(true);
		layerComingSoonHeadstone.setVisible(true);
		isOpen = true;
	}
	
	public void hideComingSoonWindowLayers() {
		layerComingSoonButtons.setVisible(false);
		layerComingSoonHeadstone.setVisible(false);
		isOpen = false;
	}
	
	/**
	 * Changes only the flag; layer visibility is left as it is.
	 */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	public boolean getIsOpen() {
		return isOpen;
	}
	
	public Table getLayerComingSoonHeadstone() {
		return layerComingSoonHeadstone;
	}
	
	public Table getLayerComingSoonButtons() {
		return layerComingSoonButtons;
	}
}
