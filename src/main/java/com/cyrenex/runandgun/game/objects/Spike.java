/*
 * Draws one 1x1 spike tile at its position with matching 1x1 bounds, using a single decoration
 * region loaded at construction.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

public class Spike extends AbstractGameObject {
	
	public Spike(){
		init();
	}
	
	private void init(){
		dimension.set(1, 1);
		reg = Assets.instance.levelDecorations.spike;
		bounds.set(0, 0, dimension.x, dimension.y);
	}
	
	float relX;
	float relY;	
	private TextureRegion reg;

	@Override
	public void render(SpriteBatch batch) {
		// Both offsets are cleared on every frame, so the tile is drawn exactly at position.
		relX = 0;
		relY = 0;
        batch.draw(reg.getTexture(), position.x + relX, position.y + relY, origin.x, origin.y,
                dimension.x, dimension.y, scale.x, scale.y, rotation,
                reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
        
	}
}
