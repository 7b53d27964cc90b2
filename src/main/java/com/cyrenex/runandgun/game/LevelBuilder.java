package com.cyrenex.runandgun.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.cyrenex.runandgun.game.objects.AbstractGameObject;
import com.cyrenex.runandgun.game.objects.Bullet;
import com.cyrenex.runandgun.game.objects.Goal;
import com.cyrenex.runandgun.game.objects.GoldCoin;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.game.objects.LevelDecoration;
import com.cyrenex.runandgun.game.objects.NightRock;
import com.cyrenex.runandgun.game.objects.PowerUp;
import com.cyrenex.runandgun.game.objects.Spike;
import com.cyrenex.runandgun.game.objects.Zombie;
import com.cyrenex.runandgun.util.CameraManager;

/**
 * A LevelBuilder is the model class of a game level. The LevelBuilder will read the 2 Pixmaps
 * and remaps them to AbstractGameObjects.
 */
public class LevelBuilder
{
    public static final String TAG = LevelBuilder.class.getName(); // Class name used as logging tag

    /**
     * Counts only zombies removed because they died, from the start of this level.
     */
    public int zombiesKilledDuringLevel;

    public Goal goal;
    public Hero hero;
    public Array<Zombie> zombies;
    public Array<PowerUp> powerUps;
    public Array<NightRock> fillerNightRocks;
    public Array<NightRock> onlyHeroTouchableNightRocks;
    public Array<NightRock> allCharacterTouchableNightRocks;
    public Array<Spike> spikes;
    public Array<LevelDecoration> levelDecorations;
    public Array<GoldCoin> goldcoins;

    /**
     * Chooses between the hero-based and the camera-based windows in render and update.
     */
    public boolean isFlyBy;

    /**
     * These are positions in zombies and bullets during update, where the enhanced for loops
     * provide none. Both are reset to 0 at the start of each loop.
     */
    public int zombieIndex = 0;
    public int bulletIndex = 0;

    /**
     * Only the camera x is read: for the fly-by windows and for removing bullets.
     */
    CameraManager cameraHelper;

    /**
     * @param filename A String that should return the full name (without extension, e.g. 'level01' ) of the level you want to build
     * @param type     A HERO_TYPE, needed to initialize the hero
     * @param helper   The camera manager used for the fly by
     */
    public LevelBuilder(String filename, Hero.HERO_TYPE type, CameraManager helper)
    {
        cameraHelper = helper;

        zombiesKilledDuringLevel = 0;

        // The level images create no bullets, so this list starts empty.
        bullets = new Array<>();

        // Adding the levelname to the suffix '_items' with a png extension. Only the item layer.
        String name = filename + "_items.png";
        // Items are read before characters. Each layer is its own image, read in a separate pass.
        initItems(name, type);

        // Adding the levelname to the suffix '_characters' with a png extension. Only the characters layer.
        name = filename + "_characters.png";
        initCharacters(name, type);
    }

    /**
     * This enum maps the RGB values of the level images to the different game elements.
     * The color is packed as an RGBA8888 int (r << 24 | g << 16 | b << 8) with full alpha (0xff),
     * so it can be compared directly with the pixels read from a Pixmap.
     */
    public enum BLOCK_TYPE
    {
        EMPTY(0, 0, 0), // black
        ZOMBIEBOY_SPAWNPOINT(0, 0, 255), // blue
        ZOMBIEGIRL_SPAWNPOINT(0, 255, 0), // green
        ZOMBIECOP_SPAWNPOINT(255, 0, 0), // red
        ZOMBIEMUMMY_SPAWNPOINT(0, 255, 255), // turquoise
        ZOMBIEMUSCLES_SPAWNPOINT(255, 0, 255), // magenta
        ZOMBIEPOTSANDPANS_SPAWNPOINT(255, 255, 0), // yellow
        ZOMBIEWEIRDO_SPAWNPOINT(255, 100, 0), // orange
        HERO_SPAWNPOINT(255, 255, 255), // white

        NIGHTROCKBOTTOMLEFT(10, 50, 50),
        NIGHTROCKBOTTOM(20, 50, 50),
        NIGHTROCKBOTTOMRIGHT(30, 50, 50),
        NIGHTROCKTOPLEFT(40, 50, 50),
        NIGHTROCKTOP(50, 50, 50),
        NIGHTROCKTOPRIGHT(60, 50, 50),
        NIGHTROCKMIDDLELEFT(90, 100, 100),
        NIGHTROCKMIDDLE(100, 100, 100),
        NIGHTROCKMIDDLERIGHT(110, 100, 100),
        NIGHTROCKFLOATLEFT(40, 100, 150),
        NIGHTROCKFLOAT(50, 100, 150),
        NIGHTROCKFLOATRIGHT(60, 100, 150),

        SPIKE(250, 175, 50),
        SHIELD(0, 50, 0),
        HEART(150, 0, 0),
        BOMB(50, 200, 100),
        WATCH(100, 150, 125),

        GOLDCOIN(200, 200, 75),


        GOAL(200, 100, 75),

        TREE1(0, 0, 150),
        TREE2(0, 150, 0),
        TALLPLANT(125, 125, 125),
        BLANKSTONE(200, 200, 200),
        CROSSSTONE(25, 25, 25),
        FULLSTONE(75, 75, 75),
        FENCELEFT(10, 10, 10),
        FENCEMIDDLE(20, 20, 20),
        FENCERIGHT(30, 30, 30),
        SIGNFORWARD(40, 40, 40),
        SIGNQUESTION(60, 60, 60),
        SIGNSKULL(70, 70, 70),
        SIGNWRONG(80, 80, 80);

        private int color;

        private BLOCK_TYPE(int r, int g, int b)
        {
            // The channels are packed as RGBA8888 with alpha fixed at 0xff, the layout the pixels
            // are compared in. SPIKE (250, 175, 50) becomes 0xFAAF32FF. A red value of 128 or more
            // makes the int negative, which does not matter because only equality is tested. A
            // pixel with any other alpha matches no block type.
            color = r << 24 | g << 16 | b << 8 | 0xff;
        }

        /**
         * This is exact equality of all four channels, alpha included.
         */
        public boolean sameColor(int color)
        {
            return this.color == color;
        }

        public int getColor()
        {
            return color;
        }
    }


    private void initItems(String filename, Hero.HERO_TYPE type)
    {
        onlyHeroTouchableNightRocks = new Array<>();
        fillerNightRocks = new Array<>();
        allCharacterTouchableNightRocks = new Array<>();
        spikes = new Array<>();
        levelDecorations = new Array<>();
        goldcoins = new Array<>();
        powerUps = new Array<>();

        // Read out the picture stated in the String filename which is loaded in the constructor
        Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));

        // Runs of same-group rock pixels are merged into one rock whose length grows by one per
        // extra pixel. lastPixel is reset when a new row starts, so a run never continues from the
        // row above. Empty and unknown pixels also become lastPixel, which ends any run.
        int lastPixel = -1; // No previous pixel yet, so -1 which matches no block type

        for (int pixelY = 0; pixelY < pixmap.getHeight(); pixelY++)
        {
            lastPixel = -1; // a row starts with no previous pixel
            for (int pixelX = 0; pixelX < pixmap.getWidth(); pixelX++)
            {
                AbstractGameObject blockObject; // this blockObject holds the block that is discovered in a loop

                float gameX = 1.0f * pixelX;
                // Image rows run top to bottom while game y runs upward. In a 20 pixel high image
                // the top row gets y 20 and the bottom row y 1, so y never reaches 0.
                float gameY = 1.0f * (pixmap.getHeight() - pixelY); // invert the Y

                int currentPixel = pixmap.getPixel(pixelX, pixelY); // Saving the pixel we are currently looking at

                // Find out what is in the pixel
                if (BLOCK_TYPE.EMPTY.sameColor(currentPixel))
                {
                    // do nothing, black is empty space
                }
                else if (BLOCK_TYPE.NIGHTROCKBOTTOM.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKBOTTOMLEFT.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKBOTTOMRIGHT.sameColor(currentPixel))
                {
                    // Add a new NightRock Bottom unless the previous pixel was one too, then lengthen that one
                    if (lastPixel != BLOCK_TYPE.NIGHTROCKBOTTOM.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKBOTTOMLEFT.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKBOTTOMRIGHT.getColor())
                    {
                        // Left, middle and right bottom colors all continue one run, so a whole
                        // platform row becomes a single rock. While a run lasts, the last element
                        // of the list is always the rock that started it, because only pixels of
                        // this group came before it.
                        blockObject = new NightRock(NightRock.NIGHTROCK_TYPE.BOTTOM);
                        // dimension.y cancels out, so y is gameY up to float rounding as long as
                        // dimension.y is not zero. The same pattern is used for every object
                        // below.
                        blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                        onlyHeroTouchableNightRocks.add((NightRock) blockObject);
                    }
                    else
                        onlyHeroTouchableNightRocks.get(onlyHeroTouchableNightRocks.size - 1).increaseLength(1);
                }
                else if (BLOCK_TYPE.NIGHTROCKTOP.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKTOPLEFT.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKTOPRIGHT.sameColor(currentPixel))
                {
                    // Add a new NightRock Top unless the previous pixel was one too, then lengthen that one
                    if (lastPixel != BLOCK_TYPE.NIGHTROCKTOP.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKTOPLEFT.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKTOPRIGHT.getColor())
                    {
                        // Top and float rocks share allCharacterTouchableNightRocks, but each
                        // group is checked on its own. A top pixel right after a float pixel
                        // therefore starts a new rock.
                        blockObject = new NightRock(NightRock.NIGHTROCK_TYPE.TOP);
                        blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                        allCharacterTouchableNightRocks.add((NightRock) blockObject);
                    }
                    else
                        allCharacterTouchableNightRocks.get(allCharacterTouchableNightRocks.size - 1).increaseLength(1);
                }
                else if (BLOCK_TYPE.NIGHTROCKMIDDLELEFT.sameColor(currentPixel))
                {
                    // Add a new NightRock for the left side
                    blockObject = new NightRock(NightRock.NIGHTROCK_TYPE.MIDDLE);
                    // A middle-left pixel is never merged: each one becomes its own MIDDLE rock in
                    // onlyHeroTouchableNightRocks. A middle pixel right after it starts a new
                    // filler rock, since middle-left is not in the filler group.
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    onlyHeroTouchableNightRocks.add((NightRock) blockObject);
                }
                else if (BLOCK_TYPE.NIGHTROCKMIDDLE.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKMIDDLERIGHT.sameColor(currentPixel))
                {
                    // Add a new filler NightRock unless the previous pixel was one too, then lengthen that one
                    if (lastPixel != BLOCK_TYPE.NIGHTROCKMIDDLE.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKMIDDLERIGHT.getColor())
                    {
                        // Middle and middle-right pixels merge into one filler rock. Filler rocks
                        // are only drawn; this class gives them no other role.
                        blockObject = new NightRock(NightRock.NIGHTROCK_TYPE.MIDDLE);
                        blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                        fillerNightRocks.add((NightRock) blockObject);
                    }
                    else
                        fillerNightRocks.get(fillerNightRocks.size - 1).increaseLength(1);
                }
                else if (BLOCK_TYPE.NIGHTROCKFLOAT.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKFLOATLEFT.sameColor(currentPixel)
                        || BLOCK_TYPE.NIGHTROCKFLOATRIGHT.sameColor(currentPixel))
                {
                    // Add a new floating NightRock unless the previous pixel was one too, then lengthen that one
                    if (lastPixel != BLOCK_TYPE.NIGHTROCKFLOAT.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKFLOATLEFT.getColor()
                            && lastPixel != BLOCK_TYPE.NIGHTROCKFLOATRIGHT.getColor())
                    {
                        blockObject = new NightRock(NightRock.NIGHTROCK_TYPE.FLOAT);
                        blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                        allCharacterTouchableNightRocks.add((NightRock) blockObject);
                    }
                    else
                        allCharacterTouchableNightRocks.get(allCharacterTouchableNightRocks.size - 1).increaseLength(1);
                }

                else if (BLOCK_TYPE.SPIKE.sameColor(currentPixel))
                {
                    blockObject = new Spike();
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    spikes.add((Spike) blockObject);
                }
                else if (BLOCK_TYPE.GOLDCOIN.sameColor(currentPixel))
                {
                    blockObject = new GoldCoin();
                    // Coins and power-ups sit 0.75 units below the row of their pixel.
                    blockObject.position.set(gameX, -0.75f + blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    goldcoins.add((GoldCoin) blockObject);
                }
                else if (BLOCK_TYPE.SHIELD.sameColor(currentPixel))
                {
                    blockObject = new PowerUp(PowerUp.POWERUP_TYPE.SHIELD);
                    blockObject.position.set(gameX, -0.75f + blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    powerUps.add((PowerUp) blockObject);
                }
                else if (BLOCK_TYPE.HEART.sameColor(currentPixel))
                {
                    blockObject = new PowerUp(PowerUp.POWERUP_TYPE.HEART);
                    blockObject.position.set(gameX, -0.75f + blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    powerUps.add((PowerUp) blockObject);
                }
                else if (BLOCK_TYPE.BOMB.sameColor(currentPixel))
                {
                    blockObject = new PowerUp(PowerUp.POWERUP_TYPE.BOMB);
                    blockObject.position.set(gameX, -0.75f + blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    powerUps.add((PowerUp) blockObject);
                }
                else if (BLOCK_TYPE.WATCH.sameColor(currentPixel))
                {
                    blockObject = new PowerUp(PowerUp.POWERUP_TYPE.WATCH);
                    blockObject.position.set(gameX, -0.75f + blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    powerUps.add((PowerUp) blockObject);
                }

                else if (BLOCK_TYPE.TREE1.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.TREE1);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.TREE2.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.TREE2);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.TALLPLANT.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.TALLPLANT);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.BLANKSTONE.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.BLANKSTONE);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.CROSSSTONE.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.CROSSSTONE);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.FULLSTONE.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.FULLSTONE);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.FENCELEFT.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.FENCELEFT);
                    // Fence pieces are placed 28 units below the row of their pixel, unlike the
                    // other decorations.
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y) - 28);
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.FENCEMIDDLE.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.FENCEMIDDLE);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y) - 28);
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.FENCERIGHT.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.FENCERIGHT);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y) - 28);
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.SIGNFORWARD.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.SIGNFORWARD);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.SIGNQUESTION.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.SIGNQUESTION);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.SIGNSKULL.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.SIGNSKULL);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }
                else if (BLOCK_TYPE.SIGNWRONG.sameColor(currentPixel))
                {
                    blockObject = new LevelDecoration(LevelDecoration.LEVEL_DECORATION_TYPE.SIGNWRONG);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    levelDecorations.add((LevelDecoration) blockObject);
                }

                // Unknown object/pixel color
                else
                {
                    // Any color not listed lands here, including a known color whose alpha is
                    // below 255. The pixel is only logged, creates no object and still becomes
                    // lastPixel.
                    int r = 0xff & (currentPixel >>> 24); // Red color channel
                    int g = 0xff & (currentPixel >>> 16); // Green color channel
                    int b = 0xff & (currentPixel >>> 8); // Blue color channel
                    int a = 0xff & currentPixel; // Alpha color channel
                    Gdx.app.error(TAG, "Unknown object at x<" + pixelX + "> y<" + pixelY + ">: r<" + r + "> g<" + g + "> b<" + b + "> a<" + a + ">");
                }
                lastPixel = currentPixel; // remember the current pixel for the next loop
            }
        }

        // Free memory
        pixmap.dispose();
        Gdx.app.debug(TAG, "level '" + filename + "' loaded");
    }

    public Array<Bullet> bullets;

    /**
     * Reads the characters layer of the level and creates the hero, the zombies and the goal.
     *
     * @param filename A String with the full file name of the characters layer (e.g. 'level01_characters.png')
     * @param type     A HERO_TYPE, needed to initialize the hero
     */
    private void initCharacters(String filename, Hero.HERO_TYPE type)
    {
        // hero and goal stay null unless the layer has a white pixel and a goal pixel. render and
        // update read both, so every characters layer needs one of each. With several such pixels,
        // the last one scanned wins: the lowest row, then the rightmost pixel in it.
        hero = null;

        zombies = new Array<>();

        goal = null;

        // Read out the picture stated in the String filename which is loaded in the constructor
        Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));
        for (int pixelY = 0; pixelY < pixmap.getHeight(); pixelY++)
        {
            for (int pixelX = 0; pixelX < pixmap.getWidth(); pixelX++)
            {
                AbstractGameObject blockObject; // this blockObject holds the block that is discovered in a loop

                float gameX = 1.0f * pixelX;
                float gameY = 1.0f * (pixmap.getHeight() - pixelY); // invert the Y

                int currentPixel = pixmap.getPixel(pixelX, pixelY); // Saving the pixel we are currently looking at

                // Find out what is in the pixel
                if (BLOCK_TYPE.EMPTY.sameColor(currentPixel))
                {
                    // do nothing, black is empty space
                }

                else if (BLOCK_TYPE.HERO_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Hero(type);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    hero = (Hero) blockObject;
                }
                else if (BLOCK_TYPE.ZOMBIEBOY_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.BOY);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIEGIRL_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.GIRL);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIECOP_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.COP);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIEMUMMY_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.MUMMY);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIEMUSCLES_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.MUSCLES);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIEPOTSANDPANS_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.POTSANDPANS);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.ZOMBIEWEIRDO_SPAWNPOINT.sameColor(currentPixel))
                {
                    blockObject = new Zombie(Zombie.ZOMBIE_TYPE.WEIRDO);
                    blockObject.position.set(gameX, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    zombies.add((Zombie) blockObject);
                }
                else if (BLOCK_TYPE.GOAL.sameColor(currentPixel))
                {
                    blockObject = new Goal();
                    // The goal is shifted one unit left of its pixel.
                    blockObject.position.set(gameX - 1, blockObject.dimension.y * gameY * (1 / blockObject.dimension.y));
                    goal = (Goal) blockObject;
                }

                // Unknown object/pixel color
                else
                {
                    // Only hero, zombie and goal colors are known in this layer. Rock, item and
                    // decoration colors drawn here are reported as unknown.
                    int r = 0xff & (currentPixel >>> 24); // Red color channel
                    int g = 0xff & (currentPixel >>> 16); // Green color channel
                    int b = 0xff & (currentPixel >>> 8); // Blue color channel
                    int a = 0xff & currentPixel; // Alpha color channel
                    Gdx.app.error(TAG, "Unknown object at x<" + pixelX + "> y<" + pixelY + ">: r<" + r + "> g<" + g + "> b<" + b + "> a<" + a + ">");
                }
            }
        }

        // Free memory
        pixmap.dispose();
        Gdx.app.debug(TAG, "level '" + filename + "' loaded");
    }


    /**
     * Objects are drawn in call order, so later ones appear on top. The order is goal, spikes,
     * rocks, decorations, coins, power-ups, zombies, bullets and finally the hero.
     */
    public void render(SpriteBatch batch) // Render out the items and the characters in this particular order.
    {
        // Distances around the hero within which objects are rendered
        final int UPPER_X = 12;
        final int UPPER_Y = 8;

        // Outside the fly by only objects near the hero are rendered,
        // during the fly by only objects near the camera are rendered

        if (goal.position.x - hero.position.x < UPPER_X && goal.position.x > hero.position.x - 5.5f
                && Math.abs(goal.position.y - hero.position.y) < 5.5f && isFlyBy == false)
        {
            goal.render(batch);
        }
        else if (isFlyBy == true && cameraHelper.getPosition().x >= goal.position.x - 29 &&
                cameraHelper.getPosition().x <= goal.position.x + 24)
        {
            goal.render(batch);
        }

        // Items first
        for (Spike spike : spikes)
        {
            if (spike.position.x - hero.position.x < UPPER_X && spike.position.x > hero.position.x - 5.5f
                    && Math.abs(spike.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                spike.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= spike.position.x - 29 &&
                    cameraHelper.getPosition().x <= spike.position.x + 24)
            {
                spike.render(batch);
            }
        }
        // Rocks take their length into account, height is not an issue
        for (NightRock fillerNightRock : fillerNightRocks)
        {
            // A rock is drawn while any part of it, from position.x to position.x plus length,
            // reaches into the range 12 units either side of the hero. In the fly-by the left edge
            // of the window is pushed out by the length.
            if (fillerNightRock.position.x - hero.position.x < UPPER_X && fillerNightRock.position.x + fillerNightRock.length > hero.position.x - UPPER_X && isFlyBy == false)
            {
                fillerNightRock.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= fillerNightRock.position.x - 29 &&
                    cameraHelper.getPosition().x <= fillerNightRock.position.x + 24 + fillerNightRock.length)
            {
                fillerNightRock.render(batch);
            }
        }
        for (NightRock allCharacterTouchableNightRock : allCharacterTouchableNightRocks)
        {
            if (allCharacterTouchableNightRock.position.x - hero.position.x < UPPER_X && allCharacterTouchableNightRock.position.x + allCharacterTouchableNightRock.length > hero.position.x - UPPER_X && isFlyBy == false)
            {
                allCharacterTouchableNightRock.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= allCharacterTouchableNightRock.position.x - 29 &&
                    cameraHelper.getPosition().x <= allCharacterTouchableNightRock.position.x + 24 + allCharacterTouchableNightRock.length)
            {
                allCharacterTouchableNightRock.render(batch);
            }
        }
        for (NightRock nightRock : onlyHeroTouchableNightRocks)
        {
            if (nightRock.position.x - hero.position.x < UPPER_X && nightRock.position.x + nightRock.length > hero.position.x - UPPER_X && isFlyBy == false)
            {
                nightRock.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= nightRock.position.x - 29 &&
                    cameraHelper.getPosition().x <= nightRock.position.x + 24 + nightRock.length)
            {
                nightRock.render(batch);
            }
        }
        for (LevelDecoration levelDecoration : levelDecorations)
        {
            // Decorations use a taller vertical range of 8. They reach only 6 units behind the
            // hero, half of UPPER_X.
            if (levelDecoration.position.x - hero.position.x < UPPER_X &&
                    levelDecoration.position.x > hero.position.x - 0.5f * UPPER_X &&
                    Math.abs(levelDecoration.position.y - hero.position.y) < UPPER_Y && isFlyBy == false)
            {
                levelDecoration.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= levelDecoration.position.x - 29 &&
                    cameraHelper.getPosition().x <= levelDecoration.position.x + 24)
            {
                levelDecoration.render(batch);
            }
        }
        for (GoldCoin goldCoin : goldcoins)
        {
            if (goldCoin.position.x - hero.position.x < UPPER_X
                    && goldCoin.position.x > hero.position.x - 5.5f
                    && Math.abs(goldCoin.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                goldCoin.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= goldCoin.position.x - 29 &&
                    cameraHelper.getPosition().x <= goldCoin.position.x + 24)
            {
                goldCoin.render(batch);
            }
        }
        for (PowerUp powerUp : powerUps)
        {
            if (powerUp.position.x - hero.position.x < UPPER_X
                    && powerUp.position.x > hero.position.x - 5.5f
                    && Math.abs(powerUp.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                powerUp.render(batch);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= powerUp.position.x - 29 &&
                    cameraHelper.getPosition().x <= powerUp.position.x + 24)
            {
                powerUp.render(batch);
            }
        }

        // Next, render the zombies near the hero that are ready to rise, none during the fly by
        for (Zombie zombie : zombies)
        {
            if (zombie.position.x - hero.position.x < UPPER_X && zombie.position.x > hero.position.x - 5.5f
                    && Math.abs(zombie.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                // A zombie stays invisible until update marks it ready to rise. No zombie is drawn
                // during the fly-by.
                if (zombie.isReadyToRise == true)
                {
                    zombie.render(batch);
                }
            }
            else if (isFlyBy == true)
            {
            }
        }

        for (Bullet bullet : bullets)
        {
            bullet.render(batch);
        }
        // Bullets and the hero are drawn without any distance test.
        hero.render(batch); // the hero and the bullets render always
    }

    /**
     * Updates the hero, the bullets, the zombies, the power ups and the gold coins.
     *
     * @param deltaTime the time in seconds since the last update
     */
    public void update(float deltaTime)
    {
        // The hero is updated first, so every distance test below uses its position for this
        // frame.
        hero.update(deltaTime);

        // Update the bullets and remove those that left the view or are dead. The loop runs over a
        // copy, and bulletIndex stays on the bullet's place in the shrinking list.
        bulletIndex = 0;
        for (Bullet bullet : new Array<>(bullets))
        {
            bullet.update(deltaTime);
            try
            {
                if (bullet.position.x >= cameraHelper.getPosition().x + 3 ||
                        bullet.isDead==true)
                {
                    bullets.removeIndex(bulletIndex--);
                }
            }
            catch (Exception e)
            {
                // Any exception in this check ends update for the frame. Zombies, power-ups and
                // coins are then not updated in that frame.
                return;
            }
            bulletIndex++;
        }

        zombieIndex = 0;
        for (Zombie zombie : new Array<>(zombies))
        {
            // A zombie wakes when it is less than 9 units ahead of the hero and less than 3 apart
            // vertically, with no limit behind, and only once the hero is ready to start. Waking
            // is permanent, since isReadyToRise is never cleared here.
            if (zombie.position.x - hero.position.x < 9 &&
                    Math.abs(zombie.position.y - hero.position.y) < 3 && hero.isHeroReadyToStart == true)
            {
                zombie.isReadyToRise = true;
                zombie.terminalVelocity.set(3.0f, 4.0f);
            }
            // This uses the same window as render. Zombies outside it, or not yet awake, are not
            // updated at all and keep their state.
            if (zombie.position.x - hero.position.x < 12.0f && zombie.position.x > hero.position.x - 5.5f
                    && Math.abs(zombie.position.y - hero.position.y) < 5.5f && isFlyBy == false && zombie.isReadyToRise)
            {
                zombie.update(deltaTime);


                 // The stopwatch power-up stops horizontal movement. Otherwise a walking zombie
                 // gets a speed of 1 in its view direction, while rising or dying zombies keep
                 // their velocity.
                 if(hero.hasStopWatchPowerUp())
                {
                    zombie.velocity.x = 0f;
                }
                else
                {
                    if (zombie.viewDirection == Zombie.VIEW_DIRECTION.LEFT && zombie.isRising == false && zombie.isDying == false)
                    {
                        zombie.velocity.x = -1f;
                    }

                    if (zombie.viewDirection == Zombie.VIEW_DIRECTION.RIGHT && zombie.isRising == false && zombie.isDying == false)
                    {
                        zombie.velocity.x = +1f;
                    }
                }


                // A dead zombie counts toward zombiesKilledDuringLevel. A zombie more than 3.5
                // units behind the hero is dropped without counting. Either way it is removed once,
                // and zombieIndex stays on the next zombie's place.
                if (zombie.isDead == true)
                {
                    zombiesKilledDuringLevel++;
                    zombies.removeIndex(zombieIndex--);
                }
                else if (zombie.position.x + 3.5f < hero.position.x)
                {
                    zombies.removeIndex(zombieIndex--);
                }
            }
            else if (isFlyBy == true)
            {
                // During the fly-by zombies are skipped entirely and zombieIndex is not advanced.
                continue;
            }
            zombieIndex++;
        }


        // Power-ups and coins are updated in the same windows in which render draws them.
        for (PowerUp powerUp : powerUps)
        {
            if (powerUp.position.x - hero.position.x < 12.0f && powerUp.position.x > hero.position.x - 5.5f
                    && Math.abs(powerUp.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                powerUp.update(deltaTime);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= powerUp.position.x - 29 &&
                    cameraHelper.getPosition().x <= powerUp.position.x + 24)
            {
                powerUp.update(deltaTime);
            }
        }
        for (GoldCoin goldcoin : goldcoins)
        {
            if (goldcoin.position.x - hero.position.x < 12 && goldcoin.position.x > hero.position.x - 5.5f &&
                    Math.abs(goldcoin.position.y - hero.position.y) < 5.5f && isFlyBy == false)
            {
                goldcoin.update(deltaTime);
            }
            else if (isFlyBy == true && cameraHelper.getPosition().x >= goldcoin.position.x - 29 &&
                    cameraHelper.getPosition().x <= goldcoin.position.x + 24)
            {
                goldcoin.update(deltaTime);
            }
        }
    }

}
