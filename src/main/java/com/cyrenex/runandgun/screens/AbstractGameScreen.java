/*
 * Abstract base for screens: each keeps the DirectedGame it was created with, and subclasses
 * supply rendering, lifecycle hooks and the input processor the game should route events to.
 */
package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.cyrenex.runandgun.game.Assets;

public abstract class AbstractGameScreen implements Screen {

    protected DirectedGame game;

    public AbstractGameScreen(DirectedGame game) {
        this.game = game;
    }


    public abstract void render(float deltaTime);

    public abstract void resize(int width, int height);

    public abstract void show();

    public abstract void hide();

    public abstract void pause();

    public void resume() {
    }    //Base-class - no pause functionality

    /**
     * Disposes the shared Assets singleton rather than anything owned by this screen, so any
     * subclass that does not override it releases game-wide assets.
     */
    public void dispose() {
        Assets.instance.dispose();
    }

    public abstract InputProcessor getInputProcessor();
}
