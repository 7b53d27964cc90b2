/*
 * Drives an enemy through three phases: rising from the ground, walking left, and dying. The
 * constructor sets the stats and animations for each type. update moves between phases by reading
 * the current key frame index: frame 8 of rising starts the walk, and once hit points reach zero,
 * frame 5 of dying marks it dead. hitPoints is never lowered here, so damage comes from outside
 * the class, and the public flags report the phase. render draws the frame flipped by facing, plus
 * a health bar.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.util.AudioManager;

import java.util.Random;

public class Zombie extends AbstractGameObject {
	
	public static final String TAG = Zombie.class.getName();
	
	private TextureRegion reg;
	
	private Animation animRising;
	private Animation animWalking;
	private Animation animDying;
	private Animation currentAnim;
	
	private float maxHitPoints;
	public int hitPoints;
	public int hitPower;
	
	/**
	 * Per-type vertical draw offset that lowers the sprite slightly without moving its bounds.
	 */
	private float yAdjust;
	private float totalWidth = 0.75f;
	private boolean showHitpointBar = false;
	public boolean isReadyToRise = false;
	public boolean isRising = true;
	public boolean isUnearthing = true;
	public boolean isDying = false;
	public boolean isDead = false;
	public boolean isNotThreat = true;
	private int frameIndex = 0;
	
	public enum VIEW_DIRECTION{LEFT, RIGHT}
	public enum ZOMBIE_TYPE{BOY, GIRL, COP, MUMMY, MUSCLES, POTSANDPANS, WEIRDO}
	
	public VIEW_DIRECTION viewDirection;
	
	/**
	 * Origin at the centre is the pivot for scale and rotation. Bounds width is dimension.x / 1.5,
	 * about 0.67, so the bounds are narrower than the sprite. Acceleration gives a downward pull
	 * of 25, and horizontal speed stays 0 until rising ends.
	 */
	public Zombie(ZOMBIE_TYPE zombieType){
		dimension.set(1, 1);
		origin.set(dimension.x /2, dimension.y / 2);
		bounds.set(0, 0, (float)(dimension.x / 1.5 ), dimension.y);
		
		terminalVelocity.set(0, 0);
	
		acceleration.set(0, -25);
		
		viewDirection = VIEW_DIRECTION.LEFT;
		velocity.x = 0;
		switch(zombieType){
		case BOY:
			zombieBoyInit();
			break;
		case GIRL:
			zombieGirlInit();
			break;
		case COP:
			zombieCopInit();
			break;
		case MUMMY:
			zombieMummyInit();
			break;
		case MUSCLES:
			zombieMusclesInit();
			break;
		case POTSANDPANS:
			zombiePotsAndPansInit();
			break;
		case WEIRDO:
			zombieWeirdoInit();
			break;
		}
	}
	
	private void zombieWeirdoInit(){
		yAdjust = -0.05f;
		maxHitPoints = 1;
		hitPoints = 1;
		hitPower = 1;
		animRising 	= 	Assets.instance.zombie.animWeirdoRising;
		animWalking = 	Assets.instance.zombie.animWeirdoWalking;
		animDying   = 	Assets.instance.zombie.animWeirdoDying;
		setAnimation(animRising);
		
	}

	private void zombieBoyInit(){
		yAdjust = 0;
		maxHitPoints = 2;
		hitPoints = 2;
		hitPower = 1;
		animRising 	= 	Assets.instance.zombie.animBoyRising;
		animWalking = 	Assets.instance.zombie.animBoyWalking;
		animDying = 	Assets.instance.zombie.animBoyDying;
		setAnimation(animRising);
	}
	private void zombieGirlInit(){
		yAdjust = -0.08f;
		maxHitPoints = 2;
		hitPoints = 2;
		hitPower = 1;
		animRising = Assets.instance.zombie.animGirlRising;
		animWalking = Assets.instance.zombie.animGirlWalking;
		animDying 	= Assets.instance.zombie.animGirlDying;
		setAnimation(animRising);
	}
	private void zombieMummyInit(){
		yAdjust = -0.05f;
		maxHitPoints = 3;
		hitPoints = 3;
		hitPower = 2;
		animRising  = Assets.instance.zombie.animMummyRising;
		animWalking = Assets.instance.zombie.animMummyWalking;
		animDying   = Assets.instance.zombie.animMummyDying;
		setAnimation(animRising);
	}
	private void zombiePotsAndPansInit(){
		yAdjust = -0.05f;
		maxHitPoints = 3;
		hitPoints = 3;
		hitPower = 2;
		animRising = Assets.instance.zombie.animPotsAndPansRising;
		animWalking = Assets.instance.zombie.animPotsAndPansWalking;
		animDying = Assets.instance.zombie.animPotsAndPansDying;
		setAnimation(animRising);
	}
	
	private void zombieCopInit(){
		yAdjust = -0.03f;
		maxHitPoints = 4;
		hitPoints = 4;
		hitPower = 3;
		animRising = Assets.instance.zombie.animCopRising;
		animWalking = Assets.instance.zombie.animCopWalking;
		animDying = Assets.instance.zombie.animCopDying;
		setAnimation(animRising);
	}
	private void zombieMusclesInit(){
		yAdjust = -0.04f;
		maxHitPoints = 5;
		hitPoints = 5;
		hitPower = 5;
		animRising = Assets.instance.zombie.animMusclesRising;
		animWalking = Assets.instance.zombie.animMusclesWalking;
		animDying = Assets.instance.zombie.animMusclesDying;
		setAnimation(animRising);
	}

	
	
	@Override
	public void update(float deltaTime){
		super.update(deltaTime);
		// Facing changes only while moving, so a stopped zombie keeps its last direction.
		if (velocity.x != 0) {
			viewDirection = velocity.x < 0 ? VIEW_DIRECTION.LEFT : VIEW_DIRECTION.RIGHT;
		}
		if (isRising) {
			// Runs once per zombie because isUnearthing is cleared afterwards; nextInt(4) + 1
			// yields 1 to 4, one value for each unearth sound.
			if (frameIndex == 0 && isUnearthing) {
				Random r = new Random();
				int Low = 1;
				int High = 5;
				int R = r.nextInt(High - Low) + Low;
				Gdx.app.debug(TAG, "Random Value: " + R);
				
				switch(R){
				case 1: AudioManager.instance.play(Assets.instance.sounds.unearthZombie1, 0.45f); break;
				case 2: AudioManager.instance.play(Assets.instance.sounds.unearthZombie2, 0.45f); break;
				case 3: AudioManager.instance.play(Assets.instance.sounds.unearthZombie3, 0.45f); break;
				case 4: AudioManager.instance.play(Assets.instance.sounds.unearthZombie4, 0.45f); break;
				}
				isUnearthing = false;
			}
			frameIndex = animation.getKeyFrameIndex(stateTime);
			// Rising ends on key frame 8: the bar appears, the zombie counts as a threat, and it
			// walks left at speed 1.
			if (frameIndex == 8) {
				isRising = false;
				showHitpointBar = true;
				isNotThreat = false;
				setAnimation(animWalking);
				velocity.x = -1;
			}
		}
		if (hitPoints <= 0) {
			isNotThreat = true;
			velocity.x = 0;
			currentAnim = getAnimation();
			// Comparing with the current animation sets the dying animation only on the first
			// update after hit points run out.
			if( currentAnim != animDying){
				isDying = true;
				setAnimation(animDying);
			}
			
			frameIndex = animation.getKeyFrameIndex(stateTime);
			// Frame 5 of the dying animation sets isDead, the public signal that the death has
			// played out.
			if ( frameIndex == 5 ){
				showHitpointBar = false;
				isDead = true;
			}
		}
	}
	
	@Override
	public void render(SpriteBatch batch){
		// Half alpha while rising; the colour goes back to opaque white at the end of render.
		if (isRising) {
			batch.setColor(1, 1, 1, 0.5f);
		}
		// Frames loop and are mirrored horizontally when facing left.
		reg = animation.getKeyFrame(stateTime, true);
		batch.draw(reg.getTexture(), position.x, position.y + yAdjust, origin.x, origin.y, dimension.x, dimension.y, scale.x, scale.y,
				rotation, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), 
				viewDirection == VIEW_DIRECTION.LEFT, false);
		
		if (showHitpointBar && hitPoints >= 0) {
			TextureRegion regHealthBar = Assets.instance.levelDecorations.healthBar;
			// The bar starts 0.125 in and sits 1 unit up, so a full 0.75-wide bar is centred over
			// the 1-unit sprite. Each point is 0.75 / maxHitPoints wide, so a cop at 3 of 4 points
			// draws 3 * 0.1875 = 0.5625.
			float x = position.x + 0.125f;
			float y = position.y + 1f;
			float hitPointWidth = totalWidth / maxHitPoints;

			batch.draw(regHealthBar, x, y, hitPoints * hitPointWidth, 0.05f);	
		}
		batch.setColor(1, 1, 1, 1);
	}

}
