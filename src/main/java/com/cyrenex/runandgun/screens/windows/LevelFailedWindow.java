/*
 * Shows a level-failed overlay made of two scene2d tables: a headstone image layer and a layer
 * with exit and retry buttons. Both tables are built and hidden in the constructor, and callers
 * fetch them through the getters. handleLevelFailed switches to the game-over music and makes both
 * layers visible, and the isOpen flag keeps repeat calls from restarting that music. The exit
 * button replaces the screen with a new MenuScreen. The retry button builds a fresh GameScreen
 * from the hero type and level number that worldController reports.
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

public class LevelFailedWindow {
    private DirectedGame game;

    // Headstone + Buttons
    private Table layerLevelFailedHeadstone;
    private Table layerLevelFailedButtons;
    private WorldController worldController;
    /**
     * True while both layers are shown; show and hide keep it in step with visibility, and it is
     * what stops handleLevelFailed from running twice.
     */
    private boolean isOpen;

    // Headstone
    private Image imgLevelFailedHeadStone;

    // Buttons
    private Button btnRetry;
    private Button btnCloseLevelFailedWindow;

    public LevelFailedWindow(DirectedGame game, WorldController worldController) {
        this.game = game;
        this.worldController = worldController;

        isOpen = false;

        // Set up
        buildLevelFailedWindowLayers();
        // Hiding must come after building, because the hide method calls setVisible on both tables
        // and would fail on null fields.
        hideLevelFailedWindowLayers();
    }

    /**
     * Layer for LevelFailedWindow.
     */
    private void buildLevelFailedWindowLayers() {
        layerLevelFailedHeadstone = buildLevelFailedHeadStoneLayer();
        layerLevelFailedButtons = buildLevelFailedButtonsLayer();
    }

    /**
     * Layer for LevelFailedWindow headstone.
     */
    private Table buildLevelFailedHeadStoneLayer() {
        // The UI atlas must already be loaded in game.manager when this window is constructed.
        TextureAtlas runAndGunUI = game.manager.get("images/runandgun-ui.atlas", TextureAtlas.class);

        Table layer = new Table();

        layer.center();
        // Expanding the single row in both directions lets its one cell fill the table, so the
        // headstone image ends up centered.
        layer.row().expandX().expandY();

        imgLevelFailedHeadStone = new Image(runAndGunUI.findRegion("level-failed-headstone"));
        layer.add(imgLevelFailedHeadStone);

        return layer;
    }

    /**
     * Layer for LevelFailedWindow buttons.
     */
    private Table buildLevelFailedButtonsLayer() {
        Table layer = new Table();

        layer.center().top();
        // Row paddings add up from the top edge: the exit button starts 140 down, and the retry
        // button in the next row starts 140 + exit height + 90 down.
        layer.row().padTop(140);

        btnCloseLevelFailedWindow = new Button(game.gameSkin, "exit-failed");
        layer.add(btnCloseLevelFailedWindow).padLeft(270);
        btnCloseLevelFailedWindow.addListener(new ChangeListener() {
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
        // A new GameScreen is built rather than reusing the current one, so the level restarts
        // from its initial state with the same hero and level number.
        game.setScreen(new GameScreen(game,
                worldController.getHeroType(),
                worldController.getLevelNumber()), null);
    }

    public void showLevelFailedWindowLayers() {
        layerLevelFailedButtons.setVisible(true);
        layerLevelFailedHeadstone.setVisible(true);

        isOpen = true;
    }

    public void hideLevelFailedWindowLayers() {
        layerLevelFailedButtons.setVisible(false);
        layerLevelFailedHeadstone.setVisible(false);

        isOpen = false;
    }

    /**
     * Changes only the flag, not the tables' visibility; setting it to true while hidden makes
     * handleLevelFailed do nothing until the flag is cleared again.
     */
    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public Table getLayerLevelFailedHeadstone() {
        return layerLevelFailedHeadstone;
    }

    public Table getLayerLevelFailedButtons() {
        return layerLevelFailedButtons;
    }

    public void handleLevelFailed() {
        if(!isOpen) {
            // Current music is stopped even when music is muted; the game-over track is only
            // started when it is not muted.
            AudioManager.instance.stopMusic();
            if(!AudioManager.instance.isMusicMuted)
                AudioManager.instance.play(Assets.instance.music.gameOver, false, 0.7f);
            showLevelFailedWindowLayers();
        }
    }
}
