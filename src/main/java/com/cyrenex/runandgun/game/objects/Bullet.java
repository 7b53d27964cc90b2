package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

/**
 * A shot fired to the right from the hero's gun. The bullet is seen and hit 6.5 units right of its
 * position, where WorldController tests it, and it is dropped as its position passes 3 units right
 * of the camera, which is just past the right edge of the view.
 */
public class Bullet extends AbstractGameObject {

	public static final String TAG = Bullet.class.getName();

	private static final float OFFSET_X = 6.5f;
	private static final float SPEED = 12.0f;

	private TextureRegion reg;
	public boolean isBullet;
	public boolean isDead;

	public Bullet(Hero hero) {
		dimension.set(0.25f, 0.1f);
		bounds.set(0, 0, dimension.x, dimension.y);
		// The gun is on the hero's right side, about mid height.
		position.set(hero.position.x + hero.dimension.x - OFFSET_X,
				hero.position.y + (hero.dimension.y - dimension.y) / 2);
		terminalVelocity.set(SPEED, 0);
		velocity.set(SPEED, 0);
		reg = Assets.instance.hero.bullet;
		isBullet = false;
		isDead = false;
	}

	@Override
	public void render(SpriteBatch batch) {
		batch.draw(reg, position.x + OFFSET_X, position.y, dimension.x, dimension.y);
	}
}
