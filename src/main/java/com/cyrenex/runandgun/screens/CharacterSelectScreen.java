/*
 * Character selection screen: it builds a scene2d stage from stacked table layers (background,
 * headstone, hero buttons, menu, shaking buy-coins button and the three purchase-coins window
 * layers), using purchase flags loaded from SaveManager. The player picks exactly one hero type,
 * and the play button passes it to LevelSelectScreen. show must run first, because it creates the
 * stage and calls rebuildStage. After that, each render acts and draws the stage, swings the
 * buy-coins layer, polls the saved coin total and rebuilds when it rises, restores the menu layers
 * while the purchase window is closed, and draws stats, prices and the coin count with the stage's
 * batch. hide disposes the stage.
 */
package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.screens.windows.PurchaseCoinsWindow;
import com.cyrenex.runandgun.util.SaveManager;

public class CharacterSelectScreen extends AbstractGameScreen {

    private Stage stage;
    private int totalCoins;

    /**
     * Snapshot of the saved coin total taken by rebuildStage; render compares the live value
     * against it and rebuilds only when coins increase, so spending coins never triggers a
     * rebuild.
     */
    private int previousCoinTotal;

    //Characters
    private boolean specialforcesPurchased;
    /**
     * These purchase flags are reloaded on every rebuild and decide three things: whether each
     * hero button uses the locked style, whether its price is drawn, and whether its click handler
     * may change heroType.
     */
    private boolean desertstormPurchased;
    private boolean swatPurchased;
    private boolean stealthPurchased;

    /**
     * Hero handed to LevelSelectScreen on continue; rebuildStage resets it to MAIN, matching the
     * main hero button being checked initially.
     */
    private Hero.HERO_TYPE heroType;


    //Images & Image Buttons
    private Image imgCharacterSelectHeadstone;
    private Button btnMainHero;
    private Button btnSpecialForcesHero;
    private Button btnDesertStormHero;
    private Button btnSwatHero;
    private Button btnStealthHero;

    private Button btnBuyMoreCoins;

    // menu
    private Button btnHome;
    private Button btnNext;
    private Button btnStore;
    private Image imgBackground;


    private PurchaseCoinsWindow purchaseCoinsWindow;

    //Fonts
    private BitmapFont fontHeroInfo;
    private BitmapFont fontSelectCharacter;

    //Layers
    private Table layerBackground;
    private Table layerHeadStone;
    private Table layerControls;
    private Table layerMenu;
    private Table layerBuyMore;

    //TIMERS
    private float startShakingCountdown = .15f; // time until shaking start for the buy more coins image
    private float rot;
    private float shake;

    // constants for rotation
    final float radiansPerSecond = 10;
    /**
     * With 10 radians per second, one full swing cycle of 2π takes about 0.63 seconds, peaking at
     * ±10 degrees.
     */
    final float shakeAmplitudeInDegrees = 10;

    /**
     * Set to layerBuyMore, so the whole buy-coins layer is rotated; this works only because that
     * layer has transform enabled.
     */
    private Actor rotatingActor;

    // debug: periodically rebuild the stage
    private final float DEBUG_REBUILD_INTERVAL = 5;
    /**
     * While false, the rebuild branch in render is skipped; when true, debugRebuildStage starts at
     * 0, so the first frame rebuilds and later rebuilds follow every 5 seconds.
     */
    private boolean debugEnabled = false;

    public CharacterSelectScreen(DirectedGame game) {
        super(game);
    }

    /**
     * Needs the stage created in show, because assembleStage clears and refills it; each call also
     * creates a fresh PurchaseCoinsWindow and new button instances.
     */
    private void rebuildStage() {

        //Check for coin changes.
        previousCoinTotal = SaveManager.instance.loadDataValue("coinsCollected", int.class);

        //Start off with the main hero selected.
        heroType = Hero.HERO_TYPE.MAIN;

        //Check if purchased/unlocked
        specialforcesPurchased = SaveManager.instance.loadDataValue("specialforcesPurchased", boolean.class);
        desertstormPurchased = SaveManager.instance.loadDataValue("desertstormPurchased", boolean.class);
        swatPurchased = SaveManager.instance.loadDataValue("swatPurchased", boolean.class);
        stealthPurchased = SaveManager.instance.loadDataValue("stealthPurchased", boolean.class);

        purchaseCoinsWindow = new PurchaseCoinsWindow(game);

        buildCharacterSelectLayers();

        assembleStage();
    }

    private void assembleStage() {

        // Clearing first keeps repeated rebuilds from piling duplicate stacks onto the stage.
        stage.clear();

        Stack stack = new Stack();

        stage.addActor(stack);

        // 800x480 matches the StretchViewport world size set in show, so every layer fills the
        // virtual screen whatever the window size.
        stack.setSize(800, 480);

        // Stack children draw in insertion order, so the purchase-coins window layers added last
        // cover the menu layers beneath them.
        stack.add(layerBackground);
        stack.add(layerHeadStone);
        stack.add(layerControls);
        stack.add(layerMenu);
        stack.add(layerBuyMore);
        stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsHeadstone());
        stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsExit());
        stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsButtons());

    }

    private void buildCharacterSelectLayers() {

        layerBackground = buildBackgroundLayer();
        layerHeadStone = buildHeadStoneLayer();
        layerControls = buildControlsLayer();
        layerMenu = buildMenuLayer();
        layerBuyMore = buildBuyMoreLayer();

        rotatingActor = layerBuyMore;
    }

    private Table buildBackgroundLayer() {

        Table layer = new Table();

        imgBackground = new Image(game.gameSkin, "background_night");
        layer.add(imgBackground);

        return layer;
    }

    private Table buildHeadStoneLayer() {

        Table layer = new Table();

        // The 50-pixel bottom pad lifts the headstone image above the stack's centre.
        layer.row().padBottom(50);

        imgCharacterSelectHeadstone = new Image(game.gameSkin, "character-select-headstone");
        layer.add(imgCharacterSelectHeadstone);

        return layer;
    }

    private Table buildControlsLayer() {

        Table layer = new Table();

        layer.row().padBottom(30);

        btnMainHero = new Button(game.gameSkin, "button_main_hero");
        // The main hero is never locked, so it is the safe default selection.
        btnMainHero.setChecked(true); // on initial load main hero should be selected
        layer.add(btnMainHero);
        btnMainHero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onMainHeroClicked();
            }
        });

        // A locked hero gets a separate skin style, 35% alpha and a disabled state; its listener
        // is still attached, but onSpecialForcesHeroClicked ignores it while the flag is false.
        if (!specialforcesPurchased) {
            btnSpecialForcesHero = new Button(game.gameSkin, "button_locked_special_forces_hero");
            btnSpecialForcesHero.setColor(1.0f, 1.0f, 1.0f, .35f);
            btnSpecialForcesHero.setDisabled(true);
        } else {
            btnSpecialForcesHero = new Button(game.gameSkin, "button_special_forces_hero");
        }
        layer.add(btnSpecialForcesHero);
        btnSpecialForcesHero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSpecialForcesHeroClicked();
            }
        });

        if (!desertstormPurchased) {
            btnDesertStormHero = new Button(game.gameSkin, "button_locked_desert_storm_hero");
            btnDesertStormHero.setColor(1.0f, 1.0f, 1.0f, .35f);
            btnDesertStormHero.setDisabled(true);
        } else {
            btnDesertStormHero = new Button(game.gameSkin, "button_desert_storm_hero");
        }
        layer.add(btnDesertStormHero);
        btnDesertStormHero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onDesertStormHeroClicked();
            }
        });


        if (!swatPurchased) {
            btnSwatHero = new Button(game.gameSkin, "button_locked_swat_hero");
            btnSwatHero.setColor(1.0f, 1.0f, 1.0f, .35f);
            btnSwatHero.setDisabled(true);
        } else {
            btnSwatHero = new Button(game.gameSkin, "button_swat_hero");
        }
        layer.add(btnSwatHero);
        btnSwatHero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSwatHeroClicked();
            }
        });

        if (!stealthPurchased) {
            btnStealthHero = new Button(game.gameSkin, "button_locked_stealth_hero");
            btnStealthHero.setColor(1.0f, 1.0f, 1.0f, .35f);
            btnStealthHero.setDisabled(true);
        } else {
            btnStealthHero = new Button(game.gameSkin, "button_stealth_hero");
        }
        layer.add(btnStealthHero);
        btnStealthHero.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onStealthHeroClicked();
            }
        });

        //Button group
        ButtonGroup<Button> buttonGroup = new ButtonGroup<Button>(btnMainHero, btnSpecialForcesHero, btnDesertStormHero, btnSwatHero, btnStealthHero);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(1);
        buttonGroup.setUncheckLast(true);


        return layer;
    }

    private Table buildMenuLayer() {

        Table layer = new Table();
        // The table content sits at the bottom centre, and the 345 top pad pushes the row down;
        // the 250 pads on the outer buttons squeeze the three buttons toward the middle.
        layer.center().bottom();

        layer.row().expandX().expandY().padTop(345);

        btnHome = new Button(game.gameSkin, "home_select");
        layer.add(btnHome).padLeft(250);
        btnHome.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backToMenu();
            }
        });

        btnStore = new Button(game.gameSkin, "unlock_store");
        layer.add(btnStore).padLeft(5);
        btnStore.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onStoreClicked();
            }
        });

        btnNext = new Button(game.gameSkin, "play_select");
        layer.add(btnNext).padLeft(5).padRight(250);
        btnNext.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onContinueClicked();
            }
        });

        return layer;
    }


    private Table buildBuyMoreLayer() {

        Table layer = new Table();
        // The layer is anchored top-left with offsets of 175 and 4, which places the button near
        // the coin counter drawn in render.
        layer.left().top().padLeft(175).padTop(4);

        btnBuyMoreCoins = new Button(game.gameSkin, "button-buy-coins");
        layer.add(btnBuyMoreCoins);
        btnBuyMoreCoins.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onBuyCoinsClicked();
            }
        });

        // Without transform enabled, the setRotation calls in render would not rotate the
        // children.
        layer.setTransform(true);
        return layer;
    }


    /**
     * Purchase more coins
     */
    private void onBuyCoinsClicked() {
        // The background layer stays visible behind the window; render makes these layers visible
        // again on the first frame the window reports closed.
        hideCharacterSelectScreenMenu();
        purchaseCoinsWindow.showPurchaseCoinsWindowLayers();
    }

    /**
     * Select the main character
     */
    private void onMainHeroClicked() {
        heroType = Hero.HERO_TYPE.MAIN;
    }

    /**
     * Select special forces hero
     */
    private void onSpecialForcesHeroClicked() {

        // The guard matters because locked buttons keep their listener, so a click can never
        // select an unpurchased hero.
        if (specialforcesPurchased) {
            heroType = Hero.HERO_TYPE.SPECIAL_FORCES;
        }
    }

    /**
     * Select desert storm hero
     */
    private void onDesertStormHeroClicked() {

        if (desertstormPurchased) {
            heroType = Hero.HERO_TYPE.DESERT_STORM;
        }
    }

    /**
     * Select Swat hero
     */
    private void onSwatHeroClicked() {

        if (swatPurchased) {
            heroType = Hero.HERO_TYPE.SWAT;
        }
    }

    /**
     * Select Stealth hero
     */
    private void onStealthHeroClicked() {

        if (stealthPurchased) {
            heroType = Hero.HERO_TYPE.STEALTH;
        }
    }

    /**
     * Continue to level select
     */
    private void onContinueClicked() {
        // Passes the current heroType to the new LevelSelectScreen, with null as the second
        // setScreen argument.
        game.setScreen(new LevelSelectScreen(game, heroType), null);
    }

    /**
     * Go to store
     */
    private void onStoreClicked() {
        game.setScreen(new ShopScreen(game), null);
    }

    /**
     * Go back to Main Menu
     */
    private void backToMenu() {
        // switch to menu screen
        game.setScreen(new MenuScreen(game), null);
    }


    /**
     * Hide the character select screen (used when purchase coins is shown)
     */
    private void hideCharacterSelectScreenMenu() {
        layerBuyMore.setVisible(false);
        layerHeadStone.setVisible(false);
        layerControls.setVisible(false);
        layerMenu.setVisible(false);
    }

    /**
     * Show the character select screen
     */
    private void showCharacterSelectScreenMenu() {
        layerHeadStone.setVisible(true);
        layerControls.setVisible(true);
        layerMenu.setVisible(true);
        layerBuyMore.setVisible(true);
    }


    @Override
    public void render(float deltaTime) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // DEBUG UPDATE THE BUILDING OF THE STAGE EVERY X SECONDS
        if(debugEnabled) {
            // Counts down the debug timer; when it reaches zero it is set back to 5 and the stage
            // is rebuilt.
            debugRebuildStage -= deltaTime;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }

        stage.act(deltaTime);
        stage.draw();


        // Until the countdown expires, the buy-coins layer stays unrotated.
        if (startShakingCountdown <= 0) {
            // rot advances by radiansPerSecond each second and wraps at a whole sine period (2π), so
            // shake stays within plus or minus shakeAmplitudeInDegrees without a jump; at 60 fps rot
            // grows by about 0.17 per frame.
            rot = (rot + radiansPerSecond * deltaTime) % MathUtils.PI2;
            shake = MathUtils.sin(rot) * shakeAmplitudeInDegrees;
            // Argument 1 is the centre alignment, so the origin is the button's centre in layer
            // coordinates and it swings around that point.
            rotatingActor.setOrigin(btnBuyMoreCoins.getX(1), btnBuyMoreCoins.getY(1));
            rotatingActor.setRotation(shake);

        } else {
            startShakingCountdown -= deltaTime;
        }

        //UPDATE FOR ANY CHANGE IN COINS
        totalCoins = SaveManager.instance.loadDataValue("coinsCollected", int.class);
        // Example: with a snapshot of 200 and a purchase that saves 700, 200 < 700 triggers a
        // rebuild, which resets the snapshot to 700, so the next frame compares equal and does not
        // rebuild again.
        if (previousCoinTotal < totalCoins) {
            rebuildStage();
        }


        //SHOW THE SCREEN AGAIN ONCE THE PURCHASE COINS WINDOW IS CLOSED
        if (!purchaseCoinsWindow.getIsOpen()) {
            showCharacterSelectScreenMenu();
        }

        // The batch is opened after stage.draw, so the text below is drawn over the stage in the
        // same 800x480 world coordinates.
        stage.getBatch().begin();

        if (!purchaseCoinsWindow.getIsOpen()) {
            //DRAW HERO STATS
            fontHeroInfo = Assets.instance.fonts.heroInfo;
            fontHeroInfo.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // With width 0 and centre alignment, each block is centred on its x value, placed
            // under the matching hero button.
            fontHeroInfo.draw(stage.getBatch(), "Hero\nHitpoints: 3\nStrength: +1", 170, 198, 0, Align.center, false);
            fontHeroInfo.draw(stage.getBatch(), "Special Ops\nHitpoints: 4\nStrength: +1", 285, 197, 0, Align.center, false);
            fontHeroInfo.draw(stage.getBatch(), "Desert Storm\nHitpoints: 3\nStrength: +2", 402, 197, 0, Align.center, false);
            fontHeroInfo.draw(stage.getBatch(), "Swat\nHitpoints: 4\nStrength: +2", 517, 197, 0, Align.center, false);
            fontHeroInfo.draw(stage.getBatch(), "Stealth\nHitpoints: 5\nStrength: +3", 631, 197, 0, Align.center, false);

            //COST OF THE CHARACTER
            fontSelectCharacter = Assets.instance.fonts.heroInfo;
            fontSelectCharacter.setColor(1.0f, .75f, .25f, 1.0f);
            // Prices are drawn only over locked heroes, so a purchase removes its price after the
            // coin-driven rebuild reloads the flags.
            if (!specialforcesPurchased) {
                fontSelectCharacter.draw(stage.getBatch(), "$400", 315, 320, 0, Align.center, false);
            }
            if (!desertstormPurchased) {
                fontSelectCharacter.draw(stage.getBatch(), "$600", 428, 320, 0, Align.center, false);
            }
            if (!swatPurchased) {
                fontSelectCharacter.draw(stage.getBatch(), "$800", 545, 320, 0, Align.center, false);
            }
            if (!stealthPurchased) {
                fontSelectCharacter.draw(stage.getBatch(), "$1000", 661, 320, 0, Align.center, false);
            }
        }

        //Draw Coins text
        stage.getBatch().draw(Assets.instance.levelDecorations.coinsContainer, -15, 395, 50, 50, 435, 140, .35f, .35f, 0);
        // Shows the total read this frame, so the text is current even on frames that did not
        // rebuild.
        Assets.instance.fonts.levelComplete.draw(stage.getBatch(), "" + totalCoins, 80, 466);


        stage.getBatch().end();
    }

    private float debugRebuildStage;

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }


    @Override
    public void resize(int width, int height) {
        // The final true recentres the camera, so the 800x480 world stays stretched over the whole
        // window.
        stage.getViewport().update(width, height, true);

    }

    @Override
    public void show() {

        // Catching the back key sends it to the stage's keyUp instead of letting Android close the
        // app.
        Gdx.input.setCatchBackKey(true);

        stage = new Stage() {
            @Override
            public boolean keyUp(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    backToMenu(); // back button on android
                }
                // Returning false leaves the event unhandled, even after the screen has switched
                // to the menu.
                return false;
            }
        };

        stage.setViewport(new StretchViewport(800, 480));
        rebuildStage();

    }

    @Override
    public void hide() {

        // Because the stage is disposed here, show must create a new one before this screen
        // renders again.
        stage.dispose();
    }

    @Override
    public void pause() {

    }

}
