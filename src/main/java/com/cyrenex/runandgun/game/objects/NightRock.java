/*
 * Draws a horizontal strip of rock tiles as a left edge, a run of middle tiles and a right edge.
 * The constructor picks the three texture regions once, by row type: top, middle, bottom or
 * floating. setLength and increaseLength set the strip's width and keep the collision bounds in
 * step with what render draws. render lays out the right edge, then the left edge, then the middle
 * tiles from position, one dimension.x step per tile.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

public class NightRock extends AbstractGameObject{
	private TextureRegion regLeftEdge;
	private TextureRegion regMiddle;
	private TextureRegion regRightEdge;
	private TextureRegion reg;
	public NIGHTROCK_TYPE nightRockType;
	public int length;
	/**
	 * Offset of the next middle tile, reset to 0 at the start of every middle pass; relY is never
	 * assigned here, so it stays 0 and the strip is drawn at position.y.
	 */
	float relX;
	float relY;
	public static final String TAG = NightRock.class.getName();
	public enum NIGHTROCK_TYPE{TOP, MIDDLE, BOTTOM, FLOAT};
	
	/**
	 * The strip starts at length 0 and has no width until a length is set.
	 */
	public NightRock(NIGHTROCK_TYPE nightRockType){
		this.nightRockType = nightRockType;
		dimension.set(1, 1);
		setLength(0);
		switch(nightRockType){
			case TOP:
				nightRockTopInit();
			break;
			case MIDDLE:
				nightRockMiddleInit();
			break;
			case BOTTOM:
				nightRockBottomInit();
			break;
			case FLOAT:
				nightRockFloatInit();
			break;
		}	
	}
	
	
	private void nightRockTopInit(){
		regLeftEdge = Assets.instance.nightRock.green_top_left;
		regMiddle = Assets.instance.nightRock.green_top_middle;
		regRightEdge = Assets.instance.nightRock.green_top_right;
	}
	private void nightRockMiddleInit(){
		regLeftEdge = Assets.instance.nightRock.green_middle_left;
		regMiddle = Assets.instance.nightRock.green_middle_middle;
		regRightEdge = Assets.instance.nightRock.green_middle_right;
	}
	private void nightRockBottomInit(){
		regLeftEdge = Assets.instance.nightRock.green_bottom_left;
		regMiddle = Assets.instance.nightRock.green_bottom_middle;
		regRightEdge = Assets.instance.nightRock.green_bottom_right;
	}
	private void nightRockFloatInit(){
		regLeftEdge = Assets.instance.nightRock.green_float_left;
		regMiddle = Assets.instance.nightRock.green_float_middle;
		regRightEdge = Assets.instance.nightRock.green_float_right;
	}

    /**
     * Bounds cover length tiles plus the right edge: with dimension.x 1 and length 3 the bounds
     * are 4 wide, matching tiles drawn at offsets 0, 1, 2 and 3.
     */
    public void setLength (int length){
        this.length = length;
        bounds.set(0, 0, dimension.x * length + 1, dimension.y);
    }
    public void increaseLength(int amount){
        setLength(length + amount);
    }
    @Override
    public void render(SpriteBatch batch) {
        // Draw right edge, then left edge
        reg = regRightEdge;
        // The right edge sits after the last tile, at the offset the middle loop reaches (length *
        // dimension.x). Adding dimension.x/8 to the origin moves only the scale and rotation
        // pivot, not where the tile is drawn.
        batch.draw(reg.getTexture(), position.x + length * dimension.x, position.y + relY, origin.x + dimension.x/8, origin.y,
                dimension.x, dimension.y, scale.x, scale.y, rotation,
                reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
        // The left edge always sits at offset 0; with length 0 both edges land at position.x, and
        // the left one is drawn on top.
        reg = regLeftEdge;
        batch.draw(reg.getTexture(), position.x, position.y + relY, origin.x, origin.y,
                dimension.x, dimension.y, scale.x, scale.y, rotation,
                reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
        relX = 0;
       // Draw middle
        reg = regMiddle;
		if (nightRockType == NIGHTROCK_TYPE.TOP || nightRockType == NIGHTROCK_TYPE.FLOAT || nightRockType == NIGHTROCK_TYPE.BOTTOM)
		{
			for (int i = 0; i < length; i++) {
				// In these rows the left edge already fills the first slot, so only the offset is
				// advanced; length 3 draws middle tiles at offsets 1 and 2.
				if (i == 0) {
					relX += dimension.x;
					continue;
				}
				batch.draw(reg.getTexture(), position.x + relX, position.y + relY, origin.x, origin.y,
						dimension.x, dimension.y, scale.x, scale.y, rotation,
						reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
				relX += dimension.x;
			}
		}
		else
		{
			// MIDDLE rows start middle tiles at offset 0, and since they are drawn after the left
			// edge, the first middle tile covers it.
			for (int i = 0; i < length; i++) {
				
            batch.draw(reg.getTexture(), position.x + relX, position.y + relY, origin.x, origin.y,
                    dimension.x, dimension.y, scale.x, scale.y, rotation,
                    reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);
            relX += dimension.x;
			}
		}
    }
}
