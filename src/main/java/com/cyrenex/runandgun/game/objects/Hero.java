package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.util.AudioManager;

/**
 * Player character: each HERO_TYPE sets its own hearts, shot power and animation set, and the jump
 * state machine lives in setJumping and updateMotionY.
 */
public class Hero extends AbstractGameObject
{
	//--------------------------------------------------------------------------------------------- Constants & objects
	
	public enum HERO_TYPE {MAIN, SPECIAL_FORCES, DESERT_STORM, SWAT, STEALTH};

	public static final String TAG = Hero.class.getName();

	private Animation animIdle;
	private Animation animRun;
	private Animation animJump;
	private Animation animJumpShoot;
	private Animation animRunShoot;
	private Animation animDying;
	private Animation animDead;

	private Animation currentAnim;

	private TextureRegion reg;

	private int numHearts;
	private int shotPower;

	//--------------------------------------------------------------------------------------------- Variables

	private final float JUMP_TIME_MAX = 0.3f;
	private final float JUMP_TIME_MIN = 0.025f;

	// Particles
	public ParticleEffect dustParticles = new ParticleEffect();
	
	// Game Buttons
	public boolean isHeroReadyToStart = false;

	// View
	public enum VIEW_DIRECTION {LEFT, RIGHT}
	public VIEW_DIRECTION viewDirection;

	// Jumping
	public enum JUMP_STATE {GROUNDED, FALLING, JUMP_RISING, JUMP_FALLING}
	private JUMP_STATE jumpState;
	private float timeJumping;

	// Shooting
	private boolean isShooting = false;

	// Death
	private boolean isDead = false;

	// Other
	private int frameIndex = 0;

	// Power Ups
	public boolean isHeroInvincible;
	public boolean didHeroCollectHeart;
	public float timeLeftHeroHit;
	public boolean doesHeroHaveStopWatch;
	public float timeLeftStopWatchPowerUp;
	
	// Enemy Collisions
	private boolean isZombieHit;

	//--------------------------------------------------------------------------------------------- Methods

	public Hero(HERO_TYPE heroType)
	{
		// Every type keeps this 1x1 size; only hearts, shot power and animations differ.
		dimension.set(1, 1);

		// Center image on game object
		origin.set(dimension.x, dimension.y / 2);

		// Bounding box for collision detection
		bounds.set(0, 0, (float) (dimension.x / 1.5), dimension.y);

		// Set physics values
		terminalVelocity.set(3.5f, 6.0f);
		friction.set(12.0f, 0.0f);
		acceleration.set(0.0f, -25.0f);

		// View
		viewDirection = VIEW_DIRECTION.RIGHT;

		// Jumping
		jumpState = JUMP_STATE.FALLING;
		timeJumping = 0;

		// Power Ups
		isHeroInvincible = false;
		didHeroCollectHeart = false;
		timeLeftHeroHit = 0;
		doesHeroHaveStopWatch = false;
		timeLeftStopWatchPowerUp = 0;
		
		// Enemy Collisions
		isZombieHit = false;

		// Particles
		dustParticles.load(Gdx.files.internal("particles/dust.pfx"), Gdx.files.internal("particles"));

		// Initialize each type of hero
		switch(heroType) {
		case MAIN:
			MainHeroInit();
			break;
		case SPECIAL_FORCES:
			SpecialForcesHeroInit();
			break;
		case DESERT_STORM:
			DesertStormHeroInit();
			break;
		case SWAT:
			SwatHeroInit();
			break;
		case STEALTH:
			StealthHeroInit();
			break;
		}
	}

	private void MainHeroInit()
	{
		// Number of hearts
		numHearts = 3;

		// Power of projectile
		shotPower = 1;

		// Animations
		animIdle = Assets.instance.hero.animIdle;
		animRun = Assets.instance.hero.animRun;
		animJump = Assets.instance.hero.animJump;
		animJumpShoot = Assets.instance.hero.animJumpShoot;
		animRunShoot = Assets.instance.hero.animShoot;
		animDying = Assets.instance.hero.animDying;
		animDead = Assets.instance.hero.animDead;

		// Set hero to idle animation
		setAnimation(animIdle);
	}

	private void SpecialForcesHeroInit()
	{
		// Number of hearts
		numHearts = 4;

		// Power of projectile
		shotPower = 1;

		// Animations
		animIdle = Assets.instance.hero.animSpecialForcesIdle;
		animRun = Assets.instance.hero.animSpecialForcesRun;
		animJump = Assets.instance.hero.animSpecialForcesJump;
		animJumpShoot = Assets.instance.hero.animSpecialForcesJumpShoot;
		animRunShoot = Assets.instance.hero.animSpecialForcesShoot;
		animDying = Assets.instance.hero.animSpecialForcesDying;
		animDead = Assets.instance.hero.animSpecialForcesDead;

		// Set hero to idle animation
		setAnimation(animIdle);
	}

	private void DesertStormHeroInit()
	{
		// Number of hearts
		numHearts = 3;

		// Power of projectile
		shotPower = 2;

		// Animations
		animIdle = Assets.instance.hero.animDesertStormIdle;
		animRun = Assets.instance.hero.animDesertStormRun;
		animJump = Assets.instance.hero.animDesertStormJump;
		animJumpShoot = Assets.instance.hero.animDesertStormJumpShoot;
		animRunShoot = Assets.instance.hero.animDesertStormShoot;
		animDying = Assets.instance.hero.animDesertStormDying;
		animDead = Assets.instance.hero.animDesertStormDead;

		// Set hero to idle animation
		setAnimation(animIdle);
	}

	private void SwatHeroInit()
	{
		// Number of hearts
		numHearts = 4;

		// Power of projectile
		shotPower = 2;

		// Animations
		animIdle = Assets.instance.hero.animSwatIdle;
		animRun = Assets.instance.hero.animSwatRun;
		animJump = Assets.instance.hero.animSwatJump;
		animJumpShoot = Assets.instance.hero.animSwatJumpShoot;
		animRunShoot = Assets.instance.hero.animSwatShoot;
		animDying = Assets.instance.hero.animSwatDying;
		animDead = Assets.instance.hero.animSwatDead;

		// Set hero to idle animation
		setAnimation(animIdle);
	}

	private void StealthHeroInit()
	{
		// Number of hearts
		numHearts = 5;

		// Power of projectile
		shotPower = 3;

		// Animations
		animIdle = Assets.instance.hero.animStealthIdle;
		animRun = Assets.instance.hero.animStealthRun;
		animJump = Assets.instance.hero.animStealthJump;
		animJumpShoot = Assets.instance.hero.animStealthJumpShoot;
		animRunShoot = Assets.instance.hero.animStealthShoot;
		animDying = Assets.instance.hero.animStealthDying;
		animDead = Assets.instance.hero.animStealthDead;

		// Set hero to idle animation
		setAnimation(animIdle);
	}

	// Get if stopwatch power up 
	public boolean hasStopWatchPowerUp()
	{
		// Both the flag and a positive timer are required, so a picked-up but expired stopwatch
		// reads false.
		return doesHeroHaveStopWatch && timeLeftStopWatchPowerUp > 0;
	}

	// Check if hero has been hit, wait x seconds before receiving more damage 
	public boolean heroHit()
	{
		// True only during the post-hit grace period; the timer alone is not enough.
		return isHeroInvincible && timeLeftHeroHit > 0;
	}

	// Set view direction of hero from its horizontal velocity
	private void updateHeroDirection()
	{
		// Zero velocity keeps the last facing, so a stopped hero does not snap back to RIGHT.
		if (velocity.x != 0) {
			viewDirection = velocity.x < 0 ? VIEW_DIRECTION.LEFT : VIEW_DIRECTION.RIGHT;
		}
	}

	// Check if hero is invincible (after being hit)
	private void checkHeroInvincible(float deltaTime)
	{
		if (timeLeftHeroHit > 0) {
			timeLeftHeroHit -= deltaTime;
			// Clamped to 0 so the flash in render and heroHit both see an expired timer.
			// Zombie-hit and invincibility clear together.
			if (timeLeftHeroHit < 0) {
				timeLeftHeroHit = 0;
				setIsZombieHit(false);
				setHeroInvincible(false, timeLeftHeroHit);
			}
		}
	}

	// Check if hero has stopwatch power up
	private void checkHeroStopwatch(float deltaTime)
	{
		if (timeLeftStopWatchPowerUp > 0) {
			timeLeftStopWatchPowerUp -= deltaTime;
			if (timeLeftStopWatchPowerUp < 0) {
				timeLeftStopWatchPowerUp = 0;
				setHeroStopWatchPowerUp(false, timeLeftStopWatchPowerUp);
			}
		}
	}

	// Initialize current hero animation to render
	private void updateHeroAnimation()
	{
		// This snapshot is taken once, so several checks below can fire in one frame; the last
		// setAnimation wins. For example, a jump with zero x velocity sets idle and then jump.
		currentAnim = getAnimation();

		if (isShooting) {

			// Run shoot animation
			if ((currentAnim != animRunShoot && currentAnim != animJumpShoot) && (jumpState != JUMP_STATE.JUMP_RISING && jumpState != JUMP_STATE.JUMP_FALLING)) {
				setAnimation(animRunShoot);
			}
			// Jump shoot animation (start)
			else if (currentAnim != animJumpShoot && (jumpState == JUMP_STATE.JUMP_RISING || jumpState == JUMP_STATE.JUMP_FALLING)){
				setAnimation(animJumpShoot);
			}
			// Jump shoot animation (end)
			else if (currentAnim == animJumpShoot && (jumpState == JUMP_STATE.JUMP_RISING || jumpState == JUMP_STATE.JUMP_FALLING)){
				frameIndex = animation.getKeyFrameIndex(stateTime);
				// Shooting ends once the fifth key frame (index 4) is reached.
				if (frameIndex >= 4) {
					setShooting(false);
				}
			}
			// Run shoot animation (end)
			else {
				frameIndex = animation.getKeyFrameIndex(stateTime);
				if (frameIndex >= 4) {
					setShooting(false);
				}
			}
		}
		else {

			// Idle animation
			if (velocity.x == 0 && currentAnim != animIdle && !isShooting && !isDead) {
				setAnimation(animIdle);
			}

			// Run animation
			if (velocity.x != 0 && currentAnim != animRun && !isShooting && jumpState != JUMP_STATE.JUMP_RISING && jumpState != JUMP_STATE.JUMP_FALLING && !isDead) {
				setAnimation(animRun);
			}

			// Jump animation
			if (currentAnim != animJump && !isShooting && (jumpState == JUMP_STATE.JUMP_RISING || jumpState == JUMP_STATE.JUMP_FALLING) && !isDead) {
				setAnimation(animJump);
			}

			// Dying animation
			if (isDead && (currentAnim != animDying && currentAnim != animDead)) {
				setAnimation(animDying);
			}

			// Dead animation
			if (isDead && (currentAnim == animDying)) {
				frameIndex = animation.getKeyFrameIndex(stateTime);
				// Dying hands over to the dead animation at key frame index 4.
				if (frameIndex >= 4) {
					setAnimation(animDead);
				}
			}
		}
	}

	// Set shooting animation, play audio
	public void setShooting(boolean shootKeyPressed)
	{
		// The gunshot plays on press only; releasing just clears the flag.
		if (shootKeyPressed) {
			AudioManager.instance.play(Assets.instance.sounds.gunShot, 0.45f);
		}

		isShooting = shootKeyPressed;
	}

	// Make character invuneable for a certain amount of time (if hit)
	public void setHeroInvincible(boolean setInvincible, float duration) {
		isHeroInvincible = setInvincible;
		// The timer is only written when enabling. Disabling leaves it to run out in
		// checkHeroInvincible.
		if(setInvincible){
			timeLeftHeroHit = duration;
		}
	}
	
	// If character collides with stopwatch power up
	public void setHeroStopWatchPowerUp(boolean stopWatchPickedUp, float duration) {
		doesHeroHaveStopWatch = stopWatchPickedUp;
		if(stopWatchPickedUp){
			timeLeftStopWatchPowerUp = duration;
		}
	}
	
	// Make hero jump
	public void setJumping(boolean jumpKeyPressed)
	{
		// Only GROUNDED and JUMP_RISING react to the key, so a falling hero cannot start another
		// jump.
		switch (jumpState) {
			case GROUNDED: // The character is still on the ground
				if (jumpKeyPressed) {
					AudioManager.instance.play(Assets.instance.sounds.jump, 0.6f);
					// The rising time restarts from zero on every new jump.
					timeJumping = 0;
					jumpState = JUMP_STATE.JUMP_RISING;
				}
				break;
			case JUMP_RISING: // The character hasn't reached the max jump height yet
				if (!jumpKeyPressed) {
					jumpState = JUMP_STATE.JUMP_FALLING;
				}
				break;
		}
	}

	// Get current jump state of character
	public JUMP_STATE getJumpState()
	{
		return jumpState;
	}

	// Set a new jump state for character
	public void setJumpState(JUMP_STATE setJumpState)
	{
		this.jumpState = setJumpState;
	}

	// Get if character is dead
	public boolean getIsDead()
	{
		return isDead;
	}

	// Set character as dead
	public void setIsDead(boolean setIsDead)
	{
		this.isDead = setIsDead;
	}
	
	public boolean getIsZombieHit() {
		return isZombieHit;
	}

	public void setIsZombieHit(boolean setIsZombieHit) {
		isZombieHit = setIsZombieHit;
	}

	// Get number of hearts the hero has
	public int getNumHearts()
	{
		return numHearts;
	}

	// Increase number of hearts available for hero's use
	public void increaseNumHearts()
	{
		// Adds exactly one heart per call, with no upper limit here.
		numHearts++;
	}

	// Get the selected hero's weapon power
	public int getShotPower()
	{
		return shotPower;
	}

	@Override
	public void update(float deltaTime)
	{
		// Base motion runs first, so direction and animation use this frame's velocity.
		super.update(deltaTime);

		updateHeroDirection();
		checkHeroInvincible(deltaTime);
		checkHeroStopwatch(deltaTime);
		dustParticles.update(deltaTime);
		updateHeroAnimation();
	}

	@Override
	protected void updateMotionY(float deltaTime)
	{
		switch (jumpState) {
		case GROUNDED:
			// Grounded lasts only one frame unless it is set again, so walking off a ledge becomes
			// a fall.
			jumpState = JUMP_STATE.FALLING;
			// If character is standing on something and moving left or right, create dust behind character
			if (velocity.x != 0) {
				dustParticles.setPosition(position.x + dimension.x / 2, position.y);
				dustParticles.start();
			}
			break;
		case JUMP_RISING: // Keep trying to go up until max jump has been reached
			timeJumping += deltaTime;
			// Upward speed is forced to 6.0 for up to 0.3 s, about 6.0 × 0.3 = 1.8 units of lift
			// before gravity takes over.
			if (timeJumping <= JUMP_TIME_MAX) {
				velocity.y = terminalVelocity.y;
			}
			break;
		case JUMP_FALLING: // Keep rising briefly for a minimum jump after key has been released
			timeJumping += deltaTime;
			// A very short tap still gets a boost until timeJumping reaches 0.025 s, roughly 1.5
			// frames at 60 fps. Release after that adds nothing.
			if (timeJumping > 0 && timeJumping <= JUMP_TIME_MIN) {
				velocity.y = terminalVelocity.y;
			}
			break;
		}

		if (jumpState != JUMP_STATE.GROUNDED) {
			dustParticles.allowCompletion();
			super.updateMotionY(deltaTime);
		}
	}

	@Override
	public void render(SpriteBatch batch)
	{
		dustParticles.draw(batch);

		// Flash hero when they have been hit
		if (((int) (timeLeftHeroHit * 10)) % 2 != 0) {
			batch.setColor(1, 1, 1, 0.5f);
		}

		reg = animation.getKeyFrame(stateTime, true);
		// Facing LEFT mirrors the frame horizontally instead of using separate left-facing art.
		batch.draw(reg.getTexture(), position.x, position.y, origin.x, origin.y, dimension.x, dimension.y, scale.x, scale.y,
				rotation, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(),
				viewDirection == VIEW_DIRECTION.LEFT, false);

		// Reset color to white
		batch.setColor(1, 1, 1, 1);
	}
}
