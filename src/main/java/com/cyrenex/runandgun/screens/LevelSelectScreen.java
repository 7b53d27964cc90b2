/*
 * Builds and runs the level-select screen: a scene2d stage of stacked Table layers showing 45
 * levels across three pages of 15, with their saved skull counts, plus home, store, play,
 * page-scroll and buy-coins controls. Each show() creates the stage, and rebuildStage() reads
 * saved data through SaveManager, rebuilds every layer and restacks them. Page changes only switch
 * layer visibility through setPage, which must run after a rebuild because skull layers start
 * hidden. Each frame, render() animates the buy-coins button, blinks the play tooltip for new
 * players, rebuilds when the saved coin balance rises and draws the coin counter over the stage.
 */
package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.game.objects.Hero;
import com.cyrenex.runandgun.screens.windows.PurchaseCoinsWindow;
import com.cyrenex.runandgun.util.SaveManager;

public class LevelSelectScreen extends AbstractGameScreen {
	private Stage stage;
	private PurchaseCoinsWindow purchaseCoinsWindow;

	/**
	 * MathUtils.ceil returns 3, so three pages; the loops below compare int indexes against this
	 * float.
	 */
	private float totalScrollPages = MathUtils.ceil(3.0f);
	/**
	 * Rewritten for every page by buildLevelButtonsLayer and later read by setPage as the page
	 * size; with 45 levels and three pages it is always 15.
	 */
	private float tempTotalButtonsToPrint = 15.0f;

	/**
	 * Zero-based page on screen. buildLevelButtonsLayer derives it from the highest unlocked
	 * level, and the scroll buttons change it with wrap-around.
	 */
	private int overallPageNumber = 0;
	/**
	 * Page counter for buildLevelSkullsLayer; it must be 0 before the 45 skull layers are built in
	 * order.
	 */
	private int currentPageNumber = 0;
	/**
	 * Both countdowns are in seconds and drop by deltaTime in render.
	 */
	private float startShakingCountdown = 0.15f;
	private float startBlinkingCountdown = 0.5f;
	
	private Table layerBackground;
	private Table layerHeadStone;
	private Table layerLevelMenu;
	private Table layerPressPlayTooltip;

	private Table layerLevelScroll;
	private Table layerBuyMore;
	private Array<Table> layerButtons;
	private Array<Table> layerSkulls;
	private Array<Table> layerPagination;

	private Image imgBackground;
	private Image imgLevelSelectHeadstone;
	private Image imgLevelSelectBlank;
	private Image imgLevelSelected;
	private Image imgLevelSkulls1;
	private Image imgLevelSkulls2;
	private Image imgLevelSkulls3;

	private Button btnLevel;
	private Button btnHome;
	private Button btnStore;
	private Button btnPlay;
	private Button btnPressPlayTooltip;
	private Button btnScrollRight;
	private Button btnScrollLeft;
	private Button btnBuyMoreCoins;

	private String levelNumberString;
	private String fullLevelName;

	private int levelNumberInt;
	private int previousCoinTotal;
	private int totalCoins;
	private int highestLevelUnlocked;

	private boolean locked;
	private Hero.HERO_TYPE heroType;
	private ButtonGroup<Button> buttonGroup;

	private float rot;
	private float shake;
	private Actor rotatingActor;
	/**
	 * Despite the name, applied as a rate of the sine phase, so one full rock takes 2π / 10 ≈ 0.63
	 * s.
	 */
	final float radiansPerSecond = 10.0f;
	final float shakeAmplitudeInDegrees = 10.0f;

	// debugging
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	private boolean debugEnabled = false;
	/**
	 * Starts at 0, so with debugging on the first frame rebuilds at once, then every 5 s.
	 */
	private float debugRebuildStage;

	public LevelSelectScreen(DirectedGame game, Hero.HERO_TYPE heroType) {
		super(game);
		// Stored only to pass on to GameScreen when play is pressed.
		this.heroType = heroType;
	}

	private void rebuildStage() {
		// Snapshot that render compares with the live balance; resetting it here stops the next
		// frame from rebuilding again.
		previousCoinTotal = SaveManager.instance.loadDataValue("coinsCollected", int.class);

		// A fresh group each rebuild, so buttons from the discarded layers are not still grouped
		// with the new ones.
		buttonGroup = new ButtonGroup<Button>();
		locked = true; // default on create

		purchaseCoinsWindow = new PurchaseCoinsWindow(game);

		// Layers must exist before assembleStage stacks them.
		buildLevelSelectLayers();
		assembleStage();
	}

	private void assembleStage() {
		// clear previous contents of stage
		stage.clear();

		// A Stack sizes every child to its own 800x480, the viewport's size. Children added later
		// draw on top and are hit first, so the purchase-coins layers added last cover everything.
		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(800, 480);
		stack.add(layerBackground);
		stack.add(layerHeadStone);

		for (int i = 0; i < totalScrollPages; i++) {
			stack.add(layerButtons.get(i));
			stack.add(layerPagination.get(i));
		}

		stack.add(layerLevelScroll);
		stack.add(layerLevelMenu);

		for (int i = 0; i < 45; i++) {
			stack.add(layerSkulls.get(i));
		}

		stack.add(layerPressPlayTooltip);
		stack.add(layerBuyMore);
		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsHeadstone());
		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsExit());
		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsButtons());
	}

	private void buildLevelSelectLayers() {

		layerButtons = new Array<Table>();
		layerPagination = new Array<Table>();
		layerSkulls = new Array<Table>();

		// background
		layerBackground = buildBackgroundLayer();

		// headstone
		layerHeadStone = buildHeadStoneLayer();

		// buttons
		for (int i = 0; i < totalScrollPages; i++) {
			layerButtons.add(buildLevelButtonsLayer(i));
			layerButtons.get(i).setVisible(false);
			layerPagination.add(buildLevelPaginationLayer(i));
			layerPagination.get(i).setVisible(false);
		}

		// buildLevelButtonsLayer has just set overallPageNumber, so the page holding the highest
		// unlocked level shows first.
		layerButtons.get(overallPageNumber).setVisible(true);
		layerPagination.get(overallPageNumber).setVisible(true);

		// scroll
		layerLevelScroll = buildLevelScrollLayer();

		// menu
		layerLevelMenu = buildLevelMenuLayer();

		// press play tooltip
		layerPressPlayTooltip = buildPressPlayTooltipLayer();

		// buy more coins
		layerBuyMore = buildBuyMoreLayer();
		// The buy-coins layer as a whole is rotated in render.
		rotatingActor = layerBuyMore;

		// skulls
		currentPageNumber = 0;
		for (int i = 0; i < 45; i++) {
			layerSkulls.add(buildLevelSkullsLayer(i));
		}
	}

	private Table buildBackgroundLayer() {
		Table layer = new Table();
		imgBackground = new Image(game.gameSkin, "background_night");
		layer.add(imgBackground);

		return layer;
	}

	private Table buildHeadStoneLayer() {
		Table layer = new Table();
		layer.row().padBottom(50);
		imgLevelSelectHeadstone = new Image(game.gameSkin, "level-select-headstone");
		layer.add(imgLevelSelectHeadstone);
		return layer;
	}

	private Table buildLevelButtonsLayer(int levelPageNumber) {

		// Recomputed on every page build with the same result; these fields feed the listeners and
		// the tooltip blink in render.
		highestLevelUnlocked = getLastLevelUnlocked();
		// Example: highest unlocked 16 gives ceil(16 / 15) = 2, so page index 1; 15 gives page 0.
		overallPageNumber = getDefaultPage(highestLevelUnlocked) - 1;

		Table layer = new Table();
		layer.row().padTop(-35);

		// the last page holds whatever remains of the 45 levels
		if (levelPageNumber == totalScrollPages - 1) {
			tempTotalButtonsToPrint = 45 - ((totalScrollPages - 1) * 15);
		} else {
			tempTotalButtonsToPrint = 15;
		}
		
		for (int i = 1; i <= tempTotalButtonsToPrint; i++) {
			// Page 1, slot 3 gives level 18.
			final int buttonLevelIndex = (levelPageNumber * 15) + i;
			locked = SaveManager.instance.loadDataValue("levellocked" + buttonLevelIndex, boolean.class);
			levelNumberString = Integer.toString(buttonLevelIndex);
			fullLevelName = "level_" + levelNumberString;
			int leftPadding;
			// Levels 1, 6, 11 … open a row, so they get no left gap.
			if (buttonLevelIndex % 5 == 1) {
				leftPadding = 0;
			} else {
				leftPadding = 15;
			}

			// add level button
			if (!locked && buttonLevelIndex <= 30) {
				btnLevel = new Button(game.gameSkin, fullLevelName);
				layer.add(btnLevel).padLeft(leftPadding);
				// The listener is attached before setChecked below, because checking fires a
				// ChangeEvent, and that is what sets levelNumberInt to the highest unlocked level
				// by default.
				btnLevel.addListener(new ChangeListener() {
					public void changed(ChangeEvent event, Actor actor) {

						setLevelNumber(buttonLevelIndex);
					}
				});

				if (buttonLevelIndex == highestLevelUnlocked) {
					btnLevel.setChecked(true);
				}

				buttonGroup.add(btnLevel);
			} else if (!locked && buttonLevelIndex <= 45 && buttonLevelIndex > 30) {
				btnLevel = new Button(game.gameSkin, "locked-coming-soon");
				layer.add(btnLevel).padLeft(leftPadding);
				btnLevel.addListener(new ChangeListener() {
					public void changed(ChangeEvent event, Actor actor) {
						// Reads the field when clicked, not when the listener was built.
						setLevelNumber(highestLevelUnlocked);
					}
				});
			} else {
				btnLevel = new Button(game.gameSkin, "locked");
				layer.add(btnLevel).padLeft(leftPadding);
				btnLevel.addListener(new ChangeListener() {
					public void changed(ChangeEvent event, Actor actor) {
						setLevelNumber(highestLevelUnlocked);
					}
				});
			}

			// create new row
			if (buttonLevelIndex % 5 == 0) {
				layer.row().padTop(5);
			}
		}

		// Exactly one level button stays checked; checking another unchecks the previous one.
		buttonGroup.setMaxCheckCount(1);
		buttonGroup.setMinCheckCount(1);
		buttonGroup.setUncheckLast(true);

		return layer;
	}

	private Table buildPressPlayTooltipLayer() {
		Table layer = new Table();
		layer.right().bottom().padBottom(88f).padRight(255);
		btnPressPlayTooltip = new Button(game.gameSkin, "press-play-tooltip");
		layer.add(btnPressPlayTooltip);
		btnPressPlayTooltip.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {

			}
		});

		layer.setVisible(false);
		return layer;
	}

	private Table buildLevelScrollLayer() {
		Table layer = new Table();

		btnScrollLeft = new Button(game.gameSkin, "scroll_left");
		// The 260-pixel pads push the two arrows apart on either side of the pagination dots.
		layer.add(btnScrollLeft).bottom().center().padRight(260);
		btnScrollLeft.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				overallPageNumber -= 1;
				if (overallPageNumber < 0) {
					// Scrolling left from the first page wraps to the last (0 → 2).
					overallPageNumber = (int) totalScrollPages - 1;
				}
				setPage(overallPageNumber);
			}
		});

		btnScrollRight = new Button(game.gameSkin, "scroll_right");
		layer.add(btnScrollRight).bottom().center().padLeft(260);
		btnScrollRight.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				overallPageNumber += 1;
				if (overallPageNumber >= (int) totalScrollPages) {
					// Scrolling right from the last page wraps to the first (2 → 0).
					overallPageNumber = 0;
				}
				setPage(overallPageNumber);
			}
		});

		return layer;
	}

	private Table buildLevelPaginationLayer(int levelPageNumber) {
		Table layer = new Table();

		layer.center().bottom();
		layer.row().center().padBottom(91);
		int leftPadding = 0;
		// One dot per page; the dot for this layer's own page uses the selected image. Every dot
		// after the first gets a 10-pixel gap.
		for (int i = 0; i < totalScrollPages; i++) {

			if (i > 0) {
				leftPadding = 10;
			}

			if (i == levelPageNumber) {
				imgLevelSelected = new Image(game.gameSkin, "level_page_selected");
				layer.add(imgLevelSelected).align(1).padLeft(leftPadding);
			} else {
				imgLevelSelectBlank = new Image(game.gameSkin, "level_page_blank");
				layer.add(imgLevelSelectBlank).align(1).padLeft(leftPadding);
			}
		}

		return layer;
	}

	private Table buildLevelSkullsLayer(int levelNumber) {
		Table layer = new Table();

		layer.right().top();

		// skull images
		imgLevelSkulls1 = new Image(game.gameSkin, "level-skull");
		imgLevelSkulls2 = new Image(game.gameSkin, "level-skull");
		imgLevelSkulls3 = new Image(game.gameSkin, "level-skull");

		// levelNumber is zero-based, so index 22 reads the save key for level 23.
		String levelNum = Integer.toString(levelNumber + 1);
		int levelSkullsEarned = SaveManager.instance.loadDataValue("level" + levelNum + "skulls", int.class);

		int row = 0;
		int padRight = 562;
		int padTop = 155;

		// At indexes 15 and 30 the counter moves to the next page. This relies on the strictly
		// increasing calls from buildLevelSelectLayers.
		if (((levelNumber > 0) && (levelNumber % 15 == 0))) {
			currentPageNumber = currentPageNumber + 1;
		}

		// With page p, row 1 covers 15p to 15p+4, row 2 covers 15p+5 to 15p+9 and row 3 covers
		// 15p+10 to 15p+14.
		if (levelNumber < (currentPageNumber + 1) * 5 + (currentPageNumber * 10)
				&& levelNumber >= ((currentPageNumber * 5) + (currentPageNumber * 10))) {
			row = 1;
		}

		if (levelNumber < ((currentPageNumber + 1) * 10) + (currentPageNumber * 5)
				&& levelNumber >= (currentPageNumber * 10) + ((currentPageNumber + 1) * 5)) {
			row = 2;
		}

		if (levelNumber < ((currentPageNumber + 1) * 15) && levelNumber >= (((currentPageNumber + 1) * 15) - 5)) {
			row = 3;
		}

		// Example index 22: page 1, row 2, padRight 562 − 2·100 = 362, padTop 155 + 90 = 245.
		// Right padding in a right-aligned table moves the skulls left, onto their button's
		// column.
		padRight = padRight - ((levelNumber % 5) * (100));
		padTop = padTop + ((row - 1) * 90);

		// Zero or any count above 3 adds no images, leaving the layer empty.
		if (levelSkullsEarned == 1) {
			layer.add(imgLevelSkulls1).padRight(padRight + 50).padTop(padTop + 5);
		} else if (levelSkullsEarned == 2) {
			layer.add(imgLevelSkulls1).padTop(padTop);
			layer.add(imgLevelSkulls2).padRight(padRight + 25).padTop(padTop + 10);
		} else if (levelSkullsEarned == 3) {
			layer.add(imgLevelSkulls1).padTop(padTop);
			layer.add(imgLevelSkulls2).padTop(padTop + 10);
			layer.add(imgLevelSkulls3).padRight(padRight).padTop(padTop);
		}

		// Hidden until setPage shows the 15 layers of the current page.
		layer.setVisible(false);

		return layer;
	}

	private Table buildLevelMenuLayer() {
		Table layer = new Table();
		layer.center().bottom();

		layer.row().expandX().expandY().padTop(400 - 55);

		btnHome = new Button(game.gameSkin, "home_select");
		layer.add(btnHome).padLeft(250);
		btnHome.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onHomeClicked();
			}
		});

		btnStore = new Button(game.gameSkin, "store_select");
		layer.add(btnStore).padLeft(5);
		btnStore.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onStoreClicked();
			}
		});

		btnPlay = new Button(game.gameSkin, "play_select");
		layer.add(btnPlay).padLeft(5).padRight(250);
		btnPlay.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onContinueClicked();
			}
		});

		return layer;
	}

	private Table buildBuyMoreLayer() {
		Table layer = new Table();
		layer.left().top().padLeft(175).padTop(4);
		btnBuyMoreCoins = new Button(game.gameSkin, "button-buy-coins");
		layer.add(btnBuyMoreCoins);
		btnBuyMoreCoins.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				onBuyCoinsClicked();
			}
		});

		// Without transform a scene2d Group ignores rotation, so the shake in render would have no
		// visible effect.
		layer.setTransform(true);
		return layer;
	}

	private void onBuyCoinsClicked() {
		// The purchase window draws over these layers. render shows them again each frame once the
		// window reports it is closed.
		hideLevelSelectScreenMenu();
		purchaseCoinsWindow.showPurchaseCoinsWindowLayers();
	}

	private void onContinueClicked() {
		// levelNumberInt is the level last chosen through a button listener.
		game.setScreen(new GameScreen(game, heroType, levelNumberInt), null);
	}

	private void onStoreClicked() {
		game.setScreen(new ShopScreen(game), null);
	}

	private void backToMenu() {
		game.setScreen(new MenuScreen(game), null);
	}

	private void onHomeClicked() {
		backToMenu();
	}

	private void backToCharacterSelect() {
		game.setScreen(new CharacterSelectScreen(game), null);
	}

	private void hideLevelSelectScreenMenu() {
		layerHeadStone.setVisible(false);
		layerLevelScroll.setVisible(false);
		layerLevelMenu.setVisible(false);
		layerBuyMore.setVisible(false);
		// The tooltip is hidden too, but showLevelSelectScreenMenu leaves it alone; only the blink
		// in render turns it back on.
		layerPressPlayTooltip.setVisible(false);
	}

	private void showLevelSelectScreenMenu() {
		layerHeadStone.setVisible(true);
		layerLevelScroll.setVisible(true);
		layerLevelMenu.setVisible(true);
		layerBuyMore.setVisible(true);
	}

	private int getLastLevelUnlocked() {
		boolean isLocked;
		int lastLevelUnlocked = 1;
		// Scans all of levels 1–30 and keeps the last one whose saved flag is false, even if lower
		// levels are locked. If every flag is true it returns 1.
		for (int i = 1; i <= 30; i++) {
			isLocked = SaveManager.instance.loadDataValue("levellocked" + i, boolean.class);
			if (isLocked == false) {
				lastLevelUnlocked = i;
			}
		}

		return lastLevelUnlocked;
	}

	private int getDefaultPage(int highestLevelUnlocked) {
		return MathUtils.ceil(highestLevelUnlocked / 15f);
	}

	private void setPage(int levelPageNumber) {

		// hide all pages
		for (int i = 0; i < totalScrollPages; i++) {
			layerButtons.get(i).setVisible(false);
			layerPagination.get(i).setVisible(false);
		}

		layerButtons.get(levelPageNumber).setVisible(true);
		layerPagination.get(levelPageNumber).setVisible(true);

		// range of skull layers belonging to the current page
		int firstSkullLayer = (int) (tempTotalButtonsToPrint * overallPageNumber);
		int skullLayerLimit = (int) (tempTotalButtonsToPrint * (overallPageNumber + 1));
		
		// Every skull layer is hidden first, so those of the previous page do not stay on screen.
		for (int i = 0; i < 45; i++) {
			layerSkulls.get(i).setVisible(false);
		}

		for (int i = firstSkullLayer; i < skullLayerLimit; i++) {
			layerSkulls.get(i).setVisible(true);
		}
	}

	private void setLevelNumber(int setLevel) {
		levelNumberInt = setLevel;
	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (debugEnabled) {
			debugRebuildStage -= deltaTime;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}

		stage.act(deltaTime);
		stage.draw();

		// shaking buy more coins
		if (startShakingCountdown <= 0) {
			// The buy-coins button starts rocking 0.15 s after show; rot grows 10 units per second
			// and the sine keeps the tilt between -10 and 10 degrees; rot wraps at a whole period (2π).
			rot = (rot + radiansPerSecond * deltaTime) % MathUtils.PI2;
			shake = MathUtils.sin(rot) * shakeAmplitudeInDegrees;
			// The origin is the button's centre in the layer's coordinates, so the layer rocks
			// about the button.
			rotatingActor.setOrigin(btnBuyMoreCoins.getX(Align.center), btnBuyMoreCoins.getY(Align.center));
			rotatingActor.setRotation(shake);
		} else {
			startShakingCountdown -= deltaTime;
		}

		// blinking press play tooltip
		if (highestLevelUnlocked == 1) {
			if (startBlinkingCountdown <= 0) {
				startBlinkingCountdown = 0.5f;

				if (layerPressPlayTooltip.isVisible()) {
					layerPressPlayTooltip.setVisible(false);
				} else {
					layerPressPlayTooltip.setVisible(true);
				}
			} else {
				startBlinkingCountdown -= deltaTime;
			}
		}

		// check coin balance
		totalCoins = SaveManager.instance.loadDataValue("coinsCollected", int.class);
		// A higher saved balance rebuilds the stage, which also resets previousCoinTotal, so this
		// fires once per increase. The page shown before stays, with its skulls.
		if (previousCoinTotal < totalCoins) {
			int shownPage = overallPageNumber;
			rebuildStage();
			// rebuildStage recomputes overallPageNumber from the saved progress, so the page shown
			// before is restored after it.
			overallPageNumber = shownPage;
			setPage(overallPageNumber);
		}

		// show menu again once the purchase coins window is closed
		if (!purchaseCoinsWindow.getIsOpen()) {
			showLevelSelectScreenMenu();
		}

		// draw player coin counter
		stage.getBatch().begin();
		// Drawn after stage.draw so the counter sits above every layer. The 435x140 container is
		// scaled by 0.35 around (50, 50), near the top-left corner of the 480-high view.
		stage.getBatch().draw(Assets.instance.levelDecorations.coinsContainer, -15, 480 - 65, 50, 50, 435, 140, 0.35f,
				0.35f, 0);
		Assets.instance.fonts.levelComplete.draw(stage.getBatch(), "" + totalCoins, 80, 480 - 14);
		stage.getBatch().end();
	}

	@Override
	public InputProcessor getInputProcessor() {
		return stage;
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		Gdx.input.setCatchBackKey(true);
		stage = new Stage() {
			@Override
			public boolean keyUp(int keyCode) {
				// The Android back key returns to character select. Returning false lets the key
				// event carry on as unhandled.
				if (keyCode == Keys.BACK) {
					backToCharacterSelect();
				}
				return false;
			}
		};

		stage.setViewport(new StretchViewport(800, 480));
		rebuildStage();

		// buildLevelSelectLayers leaves every skull layer hidden, and only setPage shows the
		// skulls of the chosen page.
		setPage(overallPageNumber); // override automatic 0 page default
	}

	@Override
	public void hide() {
		// The stage is made anew in each show(), so disposing it here pairs with that.
		stage.dispose();
	}

	@Override
	public void pause() {

	}
}
