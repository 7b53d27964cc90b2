/*
 * Shows a collectible item whose sprite is chosen by type and which blinks until it is collected.
 * update counts a five-second timer down, render reads it to choose translucency, and nothing is
 * drawn once collected is set.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

public class PowerUp extends AbstractGameObject {

	public static final String TAG = PowerUp.class.getName();
	
	private TextureRegion reg;
	private POWERUP_TYPE powerUpType;
	/**
	 * Seconds left in the blink cycle; update resets it to 5 once it drops below zero.
	 */
	private float makeBlink;
	public boolean collected;
	
	public enum POWERUP_TYPE{SHIELD, HEART, BOMB, WATCH}
	
	public PowerUp(POWERUP_TYPE powerUpType){
		this.powerUpType = powerUpType;
		dimension.set(0.5f, 0.5f);
		bounds.set(0, 0, dimension.x, dimension.y);
		collected = false;
		makeBlink = 5f;
		switch(powerUpType){
		case SHIELD:
			shieldInit();
			break;
		case HEART:
			heartInit();
			break;
		case BOMB:
			bombInit();
			break;
		case WATCH:
			watchInit();
			break;
		}
	}
	
	private void shieldInit(){
		reg = Assets.instance.powerUps.shield;
	}
	private void heartInit(){
		reg = Assets.instance.powerUps.heart;
	}
	private void bombInit(){
		reg = Assets.instance.powerUps.bomb;
	}
	private void watchInit(){
		reg = Assets.instance.powerUps.watch;
	}
	
	public POWERUP_TYPE getPowerUpType(){
		return powerUpType;
	}
	
	@Override
	public void render(SpriteBatch batch){
		if (!collected) {
			// Takes the timer in tenths modulo 3, so two of every three tenth-second steps draw at
			// half alpha: 4.95 gives 49 % 3 = 1 (translucent), 4.8 gives 48 % 3 = 0 (opaque).
			if ((int)(makeBlink * 10) % 3 != 0) {
				batch.setColor(1, 1, 1, 0.5f);
			}
			batch.draw(reg.getTexture(), position.x, position.y, origin.x, origin.y, dimension.x, dimension.y, scale.x, 
					scale.y, rotation, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(),
					false, false);	
			// Restores opaque white so later sprites in the same batch are not tinted.
			batch.setColor(1, 1, 1, 1);
		}

	}
	
	@Override
	public void update(float deltaTime){
		super.update(deltaTime);
		if (makeBlink > 0) {
			makeBlink -= deltaTime;
			if (makeBlink < 0) {
				makeBlink = 5f;
			}
		}
	}
}
