/*
 * Builds the in-game pause overlay from three scene2d tables: a headstone image, a music and sound
 * toggle row, and a row of retry, home, instructions and resume buttons. The layers are built and
 * hidden at construction and exposed through getters. handlePause is the single toggle: it reads
 * worldController's pause flag, flips it, and shows or hides all three layers to match. The
 * toggles write the audio mute flags into AudioManager and persist them through SaveManager. Retry
 * and home replace the current screen, and instructions opens the shared InstructionsWindow.
 */
package com.cyrenex.runandgun.screens.windows;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.screens.DirectedGame;
import com.cyrenex.runandgun.screens.GameScreen;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

public class PausedWindow {
    private DirectedGame game;

    // Headstone + Buttons + Menu
    private Table layerPausedHeadstone;
    private Table layerPausedButtons;
    private Table layerPausedMenu;
    /**
     * Mirrors whether the three layers are currently visible; handlePause goes by
     * worldController's pause flag instead, so the two can differ if setIsOpen is used alone.
     */
    private boolean isOpen;
    private WorldController worldController;
    private InstructionsWindow instructionsWindow;

    // Headstone
    private Image imgPausedHeadstone;

    // Buttons
    private Button btnMusic;
    private Button btnSound;

    // Menu
    private Button btnRetry;
    private Button btnMainMenu;
    private Button btnInstructions;
    private Button btnResume;

    public PausedWindow(DirectedGame game, InstructionsWindow instructionsWindow, WorldController worldController) {
        this.game = game;
        this.instructionsWindow = instructionsWindow;
        this.worldController = worldController;

        isOpen = false;

        // Set up
        buildPausedWindowLayers();
        // Must follow building, since hiding calls setVisible on all three tables.
        hidePausedWindowLayers();
    }

    /**
     * Layers for PausedWindow.
     */
    private void buildPausedWindowLayers() {
        layerPausedHeadstone = buildPausedHeadstoneLayer();
        layerPausedButtons = buildPausedButtonsLayer();
        layerPausedMenu = buildPausedMenuLayer();
    }

    /**
     * Layer for PausedWindow headstone.
     */
    private Table buildPausedHeadstoneLayer() {
        TextureAtlas runAndGunUI = game.manager.get("images/runandgun-ui.atlas", TextureAtlas.class);

        Table layer = new Table();

        layer.center();

        // The negative top pad pulls the headstone 75 units above where centering alone would put
        // it.
        layer.row().expandX().expandY().padTop(-75);
        imgPausedHeadstone = new Image(runAndGunUI.findRegion("paused-headstone"));
        layer.add(imgPausedHeadstone);

        return layer;
    }

    /**
     * Layer for music and sound.
     */
    private Table buildPausedButtonsLayer() {
        Table layer = new Table();

        layer.center().bottom();

        // With expandX on the row, each of the two cells takes half the width. Music is
        // right-aligned in the left half and sound is left-aligned in the right half 10 units
        // further on, so the pair meets at the center.
        layer.row().expandX().expandY().padBottom(55);
        btnMusic = new Button(game.gameSkin, "music");
        // The checked state is read from the mute flag only here at build time. Later changes to
        // the flag made elsewhere do not update the button.
        if(AudioManager.instance.isMusicMuted)
            btnMusic.setChecked(true);
        layer.add(btnMusic).align(Align.right);
        // With libGDX's Button, a click has already toggled the checked state before this listener
        // runs. The setChecked calls below therefore match that state and fire no second change
        // event, keeping "checked" equal to "muted".
        btnMusic.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(!AudioManager.instance.isMusicMuted) {
                    AudioManager.instance.isMusicMuted = true;
                    SaveManager.instance.saveDataValue("isMusicMuted", true);
                    AudioManager.instance.stopMusic();
                    btnMusic.setChecked(true);
                } else {
                    AudioManager.instance.isMusicMuted = false;
                    SaveManager.instance.saveDataValue("isMusicMuted", false);
                    // Unmuting always restarts the main-game track at 0.7, whichever track was
                    // playing before it was muted.
                    AudioManager.instance.play(Assets.instance.music.mainGame1, 0.7f);
                    btnMusic.setChecked(false);
                }
            }
        });

        btnSound = new Button(game.gameSkin, "sound");
        if(AudioManager.instance.isSoundMuted)
            btnSound.setChecked(true);
        layer.add(btnSound).align(Align.left).padLeft(10);
        // Sound muting only flips the flag and saves it; unlike music, nothing is stopped here.
        btnSound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(!AudioManager.instance.isSoundMuted) {
                    AudioManager.instance.isSoundMuted = true;
                    SaveManager.instance.saveDataValue("isSoundMuted", true);
                    btnSound.setChecked(true);
                } else {
                    AudioManager.instance.isSoundMuted = false;
                    SaveManager.instance.saveDataValue("isSoundMuted", false);
                    btnSound.setChecked(false);
                }
            }
        });

        return layer;
    }

    /**
     * Layer for main menu, retry, instructions, and resume.
     */
    private Table buildPausedMenuLayer() {
        Table layer = new Table();

        layer.center().bottom();

        // The 220 pads on the first and last buttons frame the four buttons in the middle of the
        // row.
        layer.row().expandX().expandY().padTop(150);
        btnRetry = new Button(game.gameSkin, "retry");
        layer.add(btnRetry).padLeft(220);
        btnRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onRetryClicked();
            }
        });

        btnMainMenu = new Button(game.gameSkin, "home");
        layer.add(btnMainMenu).padLeft(5);
        btnMainMenu.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeClicked();
            }
        });

        btnInstructions = new Button(game.gameSkin, "instructions");
        layer.add(btnInstructions).padLeft(4);
        btnInstructions.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onInstructionsClicked();
            }
        });

        btnResume = new Button(game.gameSkin, "play");
        layer.add(btnResume).padLeft(5).padRight(220);
        btnResume.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onResumeClicked();
            }
        });

        return layer;
    }

    private void onRetryClicked() {
        game.setScreen(new GameScreen(game, worldController.getHeroType(),
                worldController.getLevelNumber()), null);
    }

    private void onHomeClicked() {
        game.setScreen(new MenuScreen(game), null);
    }

    /**
     * The pause layers stay visible and the world stays paused while the instructions window is
     * shown over them.
     */
    private void onInstructionsClicked() {
        instructionsWindow.setIsOpen(true);
        instructionsWindow.showGameplayInstructions();
    }

    /**
     * Trace with world paused and window open: the layers are hidden, then handlePause sees the
     * pause flag, hides again, and unpauses. If the world were not paused, handlePause would show
     * the window again and pause it.
     */
    private void onResumeClicked() {
        if(isOpen) hidePausedWindowLayers();
        handlePause();
    }

    public void showPausedWindowLayers() {
        layerPausedHeadstone.setVisible(true);
        layerPausedButtons.setVisible(true);
        layerPausedMenu.setVisible(true);

        isOpen = true;
    }

    public void hidePausedWindowLayers() {
        layerPausedHeadstone.setVisible(false);
        layerPausedButtons.setVisible(false);
        layerPausedMenu.setVisible(false);

        isOpen = false;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public Table getLayerPausedHeadstone() {
        return layerPausedHeadstone;
    }

    public Table getLayerPausedButtons() {
        return layerPausedButtons;
    }

    public Table getLayerPausedMenu() {
        return layerPausedMenu;
    }

    /**
     * Visibility and the world pause flag always change together here, so calling this twice
     * returns both to where they started.
     */
    public void handlePause() {
        // Pause/Resume
        if(worldController.getIsPaused()) {
            hidePausedWindowLayers();
            worldController.setIsPaused(false);
        } else {
            showPausedWindowLayers();
            worldController.setIsPaused(true);
        }
    }
}
