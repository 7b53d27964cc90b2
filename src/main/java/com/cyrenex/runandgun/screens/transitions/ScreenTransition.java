package com.cyrenex.runandgun.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

// A ScreenTransition specifies how to combine a Screen as a "current frame"
// with another as a
// "next frame", and renders the result. Implementations may include sliding the
// current frame
// to the left while sliding the next one in from the right, or alpha blending
// between both
// frames, etc.

public interface ScreenTransition {
	public float getDuration();

	/**
	 * Draws the two captured screen frames into one image with batch, combined according to alpha.
	 */
	public void render(SpriteBatch batch, Texture currentScreenFrameBuffer,
			Texture nextScreenFrameBuffer, float alpha);
}
