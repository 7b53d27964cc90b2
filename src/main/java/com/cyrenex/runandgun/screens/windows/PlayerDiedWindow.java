/*
 * Shows a player-died overlay made of a headstone image table and a table with exit and retry
 * buttons. Both tables are built and hidden in the constructor and handed to callers through
 * getters. handlePlayerDied stops the current music, starts the game-over track unless music is
 * muted, and shows the layers. isOpen guards that path against being run again while the overlay
 * is up. The exit button replaces the screen with a new MenuScreen. The retry button creates a new
 * GameScreen from worldController's hero type and level number.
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

public class PlayerDiedWindow {
    private DirectedGame game;

    // Headstone + Buttons
    private Table layerPlayerDiedHeadstone;
    private Table layerPlayerDiedButtons;
    private WorldController worldController;
    /**
     * Set by the show and hide methods together with the tables' visibility; handlePlayerDied
     * reads it to act only once per opening.
     */
    private boolean isOpen;

    // Headstone
    private Image imgPlayerDiedHeadStone;

    // Buttons
    private Button btnRetry;
    private Button btnClosePlayerDiedWindow;

    public PlayerDiedWindow(DirectedGame game, WorldController worldController) {
        this.game = game;
        this.worldController = worldController;

        isOpen = false;

        // Set up
        buildPlayerDiedWindowLayers();
        // Hiding needs the tables from the build step, so these two calls cannot be swapped.
        hidePlayerDiedWindowLayers();
    }

    /**
     * Layer for PlayerDiedWindow.
     */
    private void buildPlayerDiedWindowLayers() {
        layerPlayerDiedHeadstone = buildPlayerDiedHeadStoneLayer();
        layerPlayerDiedButtons = buildPlayerDiedButtonsLayer();
    }

    /**
     * Layer for PlayerDiedWindow headstone.
     */
    private Table buildPlayerDiedHeadStoneLayer() {
        // Requires the UI atlas to be loaded in game.manager before construction; the headstone
        // region comes from it, not from the skin.
        TextureAtlas runAndGunUI = game.manager.get("images/runandgun-ui.atlas", TextureAtlas.class);

        Table layer = new Table();

        layer.center();
        // The expanded row makes the lone cell fill the table, centering the headstone on both
        // axes.
        layer.row().expandX().expandY();

        imgPlayerDiedHeadStone = new Image(runAndGunUI.findRegion("level-died-headstone"));
        layer.add(imgPlayerDiedHeadStone);

        return layer;
    }

    /**
     * Layer for PlayerDiedWindow buttons.
     */
    private Table buildPlayerDiedButtonsLayer() {
        Table layer = new Table();

        layer.center().top();
        // From the top edge, exit sits 140 down and shifted 270 right within its column. Retry
        // sits 140 + exit height + 90 down.
        layer.row().padTop(140);

        btnClosePlayerDiedWindow = new Button(game.gameSkin, "exit-failed");
        layer.add(btnClosePlayerDiedWindow).padLeft(270);
        btnClosePlayerDiedWindow.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backToMenu();
            }
        });

        layer.row().padTop(90);

        btnRetry = new Button(game.gameSkin, "retry-level");
        layer.add(btnRetry);
        btnRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                restartLevel();
            }
        });

        return layer;
    }

    private void backToMenu() {
        game.setScreen(new MenuScreen(game), null);
    }

    private void restartLevel() {
        // The level restarts as a new GameScreen with the same hero type and level number, rather
        // than by resetting the existing world.
        game.setScreen(new GameScreen(game,
                worldController.getHeroType(),
                worldController.getLevelNumber()), null);
    }

    public void showPlayerDiedWindowLayers() {
        layerPlayerDiedHeadstone.setVisible(true);
        layerPlayerDiedButtons.setVisible(true);

        isOpen = true;
    }

    public void hidePlayerDiedWindowLayers() {
        layerPlayerDiedHeadstone.setVisible(false);
        layerPlayerDiedButtons.setVisible(false);

        isOpen = false;
    }

    /**
     * Only the flag changes; if it is set to true while hidden, handlePlayerDied will not show the
     * layers.
     */
    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public Table getLayerPlayerDiedHeadstone() {
        return layerPlayerDiedHeadstone;
    }

    public Table getLayerPlayerDiedButtons() {
        return layerPlayerDiedButtons;
    }

    public void handlePlayerDied() {
        if(!isOpen) {
            // Music is stopped even when muted, so a muted player hears silence instead of the
            // game-over track.
            AudioManager.instance.stopMusic();
            if(!AudioManager.instance.isMusicMuted)
                AudioManager.instance.play(Assets.instance.music.gameOver, false, 0.7f);
            showPlayerDiedWindowLayers();
        }
    }
}
