package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

/**
 * The end of a level: two units tall, standing on the ground, so the running hero touches it.
 * Its bounds are relative to its position.
 */
public class Goal extends AbstractGameObject {

	public static final String TAG = Goal.class.getName();

	private TextureRegion reg;

	public Goal() {
		dimension.set(1, 2);
		bounds.set(0, 0, dimension.x, dimension.y);
		reg = Assets.instance.levelDecorations.goal;
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(reg, position.x, position.y, dimension.x, dimension.y);
	}
}
