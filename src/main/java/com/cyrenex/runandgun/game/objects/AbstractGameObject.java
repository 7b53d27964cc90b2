package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Base of every object in a level: where it is, how it is drawn and how it moves. Each frame the
 * velocity is slowed by friction, raised by acceleration and held within the terminal velocity.
 */
public abstract class AbstractGameObject {

	public Vector2 position;
	public Vector2 dimension;
	public Vector2 origin;
	public Vector2 scale;
	public float rotation;

	public Vector2 velocity;
	public Vector2 terminalVelocity;
	public Vector2 friction;
	public Vector2 acceleration;
	public Rectangle bounds;

	protected float stateTime;
	protected Animation<TextureRegion> animation;

	public AbstractGameObject() {
		position = new Vector2();
		dimension = new Vector2(1, 1);
		origin = new Vector2();
		scale = new Vector2(1, 1);
		rotation = 0;
		velocity = new Vector2();
		terminalVelocity = new Vector2(1, 1);
		friction = new Vector2();
		acceleration = new Vector2();
		bounds = new Rectangle();
	}

	public void update(float deltaTime) {
		stateTime += deltaTime;
		updateMotionX(deltaTime);
		updateMotionY(deltaTime);
		position.x += velocity.x * deltaTime;
		position.y += velocity.y * deltaTime;
	}

	protected void updateMotionX(float deltaTime) {
		velocity.x = updateMotion(velocity.x, friction.x, acceleration.x, terminalVelocity.x, deltaTime);
	}

	protected void updateMotionY(float deltaTime) {
		velocity.y = updateMotion(velocity.y, friction.y, acceleration.y, terminalVelocity.y, deltaTime);
	}

	private float updateMotion(float speed, float friction, float acceleration, float terminalSpeed, float deltaTime) {
		// Friction brings the speed toward zero without passing it.
		if (speed > 0) {
			speed = Math.max(speed - friction * deltaTime, 0);
		} else if (speed < 0) {
			speed = Math.min(speed + friction * deltaTime, 0);
		}
		speed += acceleration * deltaTime;
		return MathUtils.clamp(speed, -terminalSpeed, terminalSpeed);
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		stateTime = 0;
	}

	public Animation<TextureRegion> getAnimation() {
		return animation;
	}

	public abstract void render(SpriteBatch batch);
}
