/*
 * Builds static scenery objects. The constructor gives each one a 1x1 size with matching bounds,
 * then a per-type init method picks a texture region from the shared asset store. The two tree
 * types also enlarge their size to 3x3. render draws the chosen region at the object's position
 * without mirroring it.
 */
package com.cyrenex.runandgun.game.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cyrenex.runandgun.game.Assets;

public class LevelDecoration extends AbstractGameObject
{
	//--------------------------------------------------------------------------------------------- Constants & Objects
	
	public static enum LEVEL_DECORATION_TYPE {TREE1, TREE2, TALLPLANT, BLANKSTONE, CROSSSTONE, FULLSTONE, FENCELEFT, FENCEMIDDLE, FENCERIGHT, SIGNFORWARD, SIGNQUESTION, SIGNSKULL, SIGNWRONG}

	public static final String TAG = LevelDecoration.class.getName();

	/**
	 * This stays null until an init method runs. Every enum constant has a case in the constructor
	 * switch, so each constructed decoration gets one before render dereferences it.
	 */
	private TextureRegion reg;

	//--------------------------------------------------------------------------------------------- Methods

	public LevelDecoration(LEVEL_DECORATION_TYPE levelDecorationType)
	{
		dimension.set(1, 1);
		// Bounds are copied from the 1x1 size here, before the type switch runs, so the 3x3 trees
		// keep 1x1 bounds.
		bounds.set(0, 0, dimension.x, dimension.y);

		// Set texture of decoration
		switch(levelDecorationType) {
		case TREE1:
			tree1Init();
			break;
		case TREE2:
			tree2Init();
			break;
		case TALLPLANT:
			tallPlantInit();
			break;
		case BLANKSTONE:
			blankStoneInit();
			break;
		case CROSSSTONE:
			crossStoneInit();
			break;
		case FULLSTONE:
			fullStoneInit();
			break;
		case FENCELEFT:
			fenceLeftInit();
			break;
		case FENCEMIDDLE:
			fenceMiddleInit();
			break;
		case FENCERIGHT:
			fenceRightInit();
			break;
		case SIGNFORWARD:
			signForwardInit();
			break;
		case SIGNQUESTION:
			signQuestionInit();
			break;
		case SIGNSKULL:
			signSkullInit();
			break;
		case SIGNWRONG:
			signWrongInit();
			break;
		}
	}

	private void tree1Init()
	{
		// Trees draw three units wide and tall. Every other type keeps the 1x1 size set in the
		// constructor.
		dimension.set(3, 3);
		reg = Assets.instance.levelDecorations.tree1;
	}

	private void tree2Init()
	{
		dimension.set(3, 3);
		reg = Assets.instance.levelDecorations.tree2;
	}

	private void tallPlantInit()
	{
		reg = Assets.instance.levelDecorations.tallPlant;
	}

	private void blankStoneInit()
	{
		reg = Assets.instance.levelDecorations.blankStone;
	}

	private void crossStoneInit()
	{
		reg = Assets.instance.levelDecorations.crossStone;
	}

	private void fullStoneInit()
	{
		reg = Assets.instance.levelDecorations.fullStone;
	}

	private void fenceLeftInit()
	{	
		reg = Assets.instance.levelDecorations.fenceLeft;
	}
	
	private void fenceMiddleInit()
	{	
		reg = Assets.instance.levelDecorations.fenceMiddle;
	}
	
	private void fenceRightInit()
	{	
		reg = Assets.instance.levelDecorations.fenceRight;
	}

	private void signForwardInit()
	{
		reg = Assets.instance.levelDecorations.signForward;
	}

	private void signQuestionInit()
	{
		reg = Assets.instance.levelDecorations.signQuestion;
	}

	private void signSkullInit()
	{
		reg = Assets.instance.levelDecorations.signSkull;
	}

	private void signWrongInit()
	{
		reg = Assets.instance.levelDecorations.signWrong;
	}

	@Override
	public void render(SpriteBatch batch)
	{
		// Scaling and rotation pivot on the inherited origin, which this class never sets. Both
		// flip flags are false, so decorations always face the same way.
		batch.draw(reg.getTexture(), position.x, position.y, origin.x, origin.y, dimension.x, dimension.y, scale.x, scale.y,
				rotation, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight(), false, false);

		// Reset color to white
		batch.setColor(1, 1, 1, 1);
	}
}
