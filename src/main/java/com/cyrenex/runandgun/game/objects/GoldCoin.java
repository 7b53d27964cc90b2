/*
 * A half-unit square coin pickup whose bounds start at its position and match its size. render
 * skips the coin once collected is set, and getScore reports the one point it adds to the count.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

/**
 * A coin worth one point, drawn until the hero collects it.
 */
public class GoldCoin extends AbstractGameObject {

	public static final String TAG = GoldCoin.class.getName();

	private TextureRegion reg;
	public boolean collected;

	public GoldCoin() {
		dimension.set(0.5f, 0.5f);
		bounds.set(0, 0, dimension.x, dimension.y);
		reg = Assets.instance.powerUps.goldCoin;
		collected = false;
	}

	public int getScore() {
		return 1;
	}

	@Override
	public void render(SpriteBatch batch) {
		if (collected) return;
		batch.draw(reg, position.x, position.y, dimension.x, dimension.y);
	}
}
