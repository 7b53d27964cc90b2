/*
 * Runs the coin store: a scene2d stage of stacked tables shows three pages of three items, lets
 * the player select one, and spends saved coins to unlock it. Purchase flags and the coin balance
 * live in SaveManager, and every build step reads them, so rebuildStage redraws the whole store
 * from saved state rather than from fields. render polls the three popup windows each frame and
 * shows, hides or rebuilds the shop from their flags. It also rebuilds whenever the saved coin
 * total rises above the value read at the last rebuild. show must run before anything else, since
 * it creates the stage that every other method uses.
 */
package com.cyrenex.runandgun.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.screens.windows.InsufficientCoinsWindow;
import com.cyrenex.runandgun.screens.windows.PurchaseCoinsWindow;
import com.cyrenex.runandgun.screens.windows.PurchaseItemConfirmationWindow;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

/**
 * Hands its Stage to the game as the input processor, and draws the price and coin text with the
 * stage's batch after the actors are drawn.
 */
public class ShopScreen extends AbstractGameScreen {
	/**
	 * The item onBuyClicked will buy; ALL is the bundle that sets the SPECIALFORCES, DESERTSTORM,
	 * SWAT and STEALTH flags along with its own.
	 */
	private enum ITEM_TYPE {
		SHIELD, WATCH, BOMB, HEART, SPECIALFORCES, DESERTSTORM, SWAT, STEALTH, ALL
	};

	// Layers
	private Table layerBackground;
	private Table layerHeadStone;
	/**
	 * One table per store page, indexed 0 to 2 by page number; a page's icons, price buttons and
	 * page dots sit at the same index in three lists, so setPage can toggle all three together.
	 */
	private Array<Table> layers;
	private Array<Table> layerButtons;
	private Array<Table> layerPagination;
	private Table layerLevelScroll;
	private Table layerControlButtons;
	private Table layerBuyItem;
	private Table layerBuyMore;

	/**
	 * The layer that the sway in render rotates; it is the buy-coins layer, whose transform is
	 * enabled so that the rotation applies.
	 */
	private Actor rotatingActor;

	// Windows
	private PurchaseCoinsWindow purchaseCoinsWindow;
	/**
	 * All three windows are recreated by every rebuildStage, so render always polls the instances
	 * from the latest rebuild.
	 */
	private PurchaseItemConfirmationWindow purchaseItemConfirmationWindow;
	private InsufficientCoinsWindow insufficientCoinsWindow;

	// Fonts
	private BitmapFont fontStorePrice;

	// Stage items
	private Stage stage;
	private Image imgBackground;
	private Image imgStoreHeadstone;
	/**
	 * These and the btnStoreItem fields are reassigned for each page during building, so
	 * afterwards they refer to page 2's buttons; each page's own buttons stay reachable only
	 * through its table.
	 */
	private Button imgStoreItem1;
	private Button imgStoreItem2;
	private Button imgStoreItem3;
	private Button btnScrollLeft;
	private Button btnScrollRight;
	private Image imgPagination1;
	private Image imgPagination2;
	private Image imgPagination3;
	private Image imgBuyItem;
	private Button btnStoreExit;
	/**
	 * totalCoins is the balance read each frame; previousCoinTotal is the balance at the last
	 * rebuild, and render rebuilds when the first exceeds the second.
	 */
	private int totalCoins;
	private int previousCoinTotal;

	// Buttons
	private Button btnStoreItem1;
	private Button btnStoreItem2;
	private Button btnStoreItem3;
	private Button btnBuyMoreCoins;
	private Button btnBuy;

	// Drawing variables
	private String buyPrice = "0";
	/**
	 * buyPrice is both the text drawn under the buy button and the value onBuyClicked parses, so
	 * it holds digits whenever Buy can be pressed; the buy button is disabled while it is blank.
	 * tempPrice keeps the shown price while hideShopScreenMenu blanks it, for showShopScreenMenu
	 * to restore.
	 */
	private String tempPrice = buyPrice;
	/**
	 * Current page, 0 to 2; it is a field so rebuilds keep it, and the shop stays on the same page
	 * after a purchase.
	 */
	private int overallPageNumber = 0;
	/**
	 * Null until the first selection; a stale value after setPage is harmless because setPage also
	 * sets the price to "0", which onBuyClicked skips.
	 */
	private ITEM_TYPE itemToBuy;

	// Rotation and shake
	private float rot;
	private float shake;
	/**
	 * Seconds before the buy-coins button starts to sway; render subtracts each frame's delta and
	 * starts the motion once this reaches zero or below.
	 */
	private float startShakingCountdown = 0.15f;
	final float radiansPerSecond = 10.0f;
	final float shakeAmplitudeInDegrees = 10.0f;

	/**
	 * With debugEnabled, render rebuilds the whole stage every 5 seconds; debugRebuildStage starts
	 * at 0, so the first debug frame rebuilds at once.
	 */
	private final float DEBUG_REBUILD_INTERVAL = 5.0f;
	private float debugRebuildStage;
	private boolean debugEnabled = false;

	public ShopScreen(DirectedGame game) {
		super(game);
	}

	/**
	 * Reconciles the pack flags, records the coin total, recreates the windows, then builds and
	 * stacks the layers. The flags must be fixed before buildShopLayers reads them to choose owned
	 * or unowned skins; for example, a save with all four packs but no allPurchased flag gets
	 * allPurchased set here, so the bundle shows as owned. The windows must exist before
	 * assembleStage, which adds their layers. Storing the coin total here makes render's rise
	 * check fire once per increase: 200 stored, 300 after buying coins, one rebuild that stores
	 * 300.
	 */
	private void rebuildStage() {
		// Make sure all the correct purchases are set if player already purchased All
		boolean preAll = SaveManager.instance.loadDataValue("allPurchased", boolean.class);
		boolean preSF = SaveManager.instance.loadDataValue("specialforcesPurchased", boolean.class);
		boolean preDS = SaveManager.instance.loadDataValue("desertstormPurchased", boolean.class);
		boolean preSW = SaveManager.instance.loadDataValue("swatPurchased", boolean.class);
		boolean preST = SaveManager.instance.loadDataValue("stealthPurchased", boolean.class);
		// If you have all secret packs but didn't get overall then fix that
		if(!preAll && preSF && preDS && preSW && preST) {
			SaveManager.instance.saveDataValue("allPurchased", true);
		}
		// If you have All Purchased but not everyone else then fix that
		if (preAll && (!preSF || !preDS || !preSW || !preST)) {
			// All four are written, not just the missing ones; writing true over true changes
			// nothing, so the result is the same.
			SaveManager.instance.saveDataValue("specialforcesPurchased", true);
			SaveManager.instance.saveDataValue("desertstormPurchased", true);
			SaveManager.instance.saveDataValue("swatPurchased", true);
			SaveManager.instance.saveDataValue("stealthPurchased", true);
		}
		
		
		// Now we can begin to build the store to look like what we bought or not bought
		previousCoinTotal = SaveManager.instance.loadDataValue("coinsCollected", int.class);

		// Create Windows
		purchaseCoinsWindow = new PurchaseCoinsWindow(game);
		// The insufficient-coins window gets the coin window created just above, so it is linked
		// to the same instance whose layers are stacked and whose open flag render polls.
		purchaseItemConfirmationWindow = new PurchaseItemConfirmationWindow(game);
		insufficientCoinsWindow = new InsufficientCoinsWindow(game, purchaseCoinsWindow);

		// Build Store Layers
		buildShopLayers();
		assembleStage();
	}

	/**
	 * Puts every layer into one Stack sized to the 800 by 480 virtual screen, so each table fills
	 * the screen and places its content by its own alignment and padding. Later children draw over
	 * earlier ones and are hit-tested first, so the windows are added last to sit above the shop.
	 * stage.clear removes the previous rebuild's stack; without it old and new layers would both
	 * draw.
	 */
	private void assembleStage() {

		// Clear stage before building
		stage.clear();

		Stack stack = new Stack();
		stage.addActor(stack);
		stack.setSize(800.0f, 480.0f);

		// Add all to stage stack
		// Background and lower layers
		stack.add(layerBackground);
		stack.add(layerHeadStone);

		// All three pages go into the stack, but only the visible one draws or takes touches,
		// since scene2d skips invisible actors in both.
		for (int i = 0; i < 3; i++) {
			stack.add(layers.get(i));
			stack.add(layerButtons.get(i));
			stack.add(layerPagination.get(i));
		}

		stack.add(layerLevelScroll);
		stack.add(layerControlButtons);
		stack.add(layerBuyItem);
		stack.add(layerBuyMore);
		// Windows
		stack.add(purchaseItemConfirmationWindow.getLayerPurchaseConfirmationHeadstone());
		stack.add(purchaseItemConfirmationWindow.getLayerPurchaseConfirmationItem());
		stack.add(purchaseItemConfirmationWindow.getLayerPurchaseConfirmationButtons());

		stack.add(insufficientCoinsWindow.getLayerInsufficientCoinsHeadstone());
		stack.add(insufficientCoinsWindow.getLayerInsufficientCoinsButtons());

		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsHeadstone());
		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsExit());
		stack.add(purchaseCoinsWindow.getLayerPurchaseCoinsButtons());
	}

	/**
	 * Creates fresh lists and all layers; each page's three tables start hidden and then the
	 * current page's are shown, so exactly one page is visible.
	 */
	private void buildShopLayers() {
		// Create new arrays
		layers = new Array<Table>();
		layerButtons = new Array<Table>();
		layerPagination = new Array<Table>();

		layerBackground = buildBackgroundLayer();
		layerHeadStone = buildHeadStoneLayer();
		// Build the layers of each of the 3 store pages
		for (int i = 0; i < 3; i++) {
			layers.add(buildItemsLayer(i));
			layers.get(i).setVisible(false);
			layerButtons.add(buildItemButtonsLayer(i));
			layerButtons.get(i).setVisible(false);
			layerPagination.add(buildLevelPaginationLayer(i));
			layerPagination.get(i).setVisible(false);
		}

		// Show the layers of the current page
		layers.get(overallPageNumber).setVisible(true);
		layerButtons.get(overallPageNumber).setVisible(true);
		layerPagination.get(overallPageNumber).setVisible(true);
		// Build rest of the static layers
		layerLevelScroll = buildLevelScrollLayer();
		layerControlButtons = buildControlButtonsLayer();
		layerBuyItem = buildBuyItemLayer();
		layerBuyMore = buildBuyMoreCoinsLayer();
		// Set rotating actor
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

		// Cells in this row get 55 pixels of bottom padding, which raises the headstone image
		// within the centered table.
		layer.row().padBottom(55.0f);

		imgStoreHeadstone = new Image(game.gameSkin, "store-headstone");
		layer.add(imgStoreHeadstone);

		return layer;
	}

	/**
	 * Builds one page's three item icons. An icon uses the owned skin and is disabled when its
	 * saved flag is true, and a disabled Button fires no change event, so an owned item cannot be
	 * selected again. Otherwise clicking it calls the same selection method as the price button
	 * below it. Page 0 holds shield, stopwatch and bomb; page 1 heart, special forces and desert
	 * storm; page 2 SWAT, stealth and the unlock-all bundle.
	 */
	private Table buildItemsLayer(int storePageNumber) {
		Table layer = new Table();

		// Anchored bottom center and lifted 220 pixels, above the price buttons at 167 and the
		// page dots at 128.
		layer.center().bottom().padBottom(220.0f);

		switch (storePageNumber) {
		case 0:
			// Shield Check
			if (!(Boolean) SaveManager.instance.loadDataValue("shieldPurchased", boolean.class))
				imgStoreItem1 = new Button(game.gameSkin, "store-shield-item");
			else {
				imgStoreItem1 = new Button(game.gameSkin, "store-shield-item-owned");
				imgStoreItem1.setDisabled(true);
			}
			imgStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onShieldClicked();
				}
			});
			// Stopwatch check
			if (!(Boolean) SaveManager.instance.loadDataValue("stopwatchPurchased", boolean.class))
				imgStoreItem2 = new Button(game.gameSkin, "store-stopwatch-item");
			else {
				imgStoreItem2 = new Button(game.gameSkin, "store-stopwatch-item-owned");
				imgStoreItem2.setDisabled(true);
			}

			imgStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onStopWatchClicked();
				}
			});
			// Bomb check
			if (!(Boolean) SaveManager.instance.loadDataValue("bombPurchased", boolean.class))
				imgStoreItem3 = new Button(game.gameSkin, "store-bomb-item");
			else {
				imgStoreItem3 = new Button(game.gameSkin, "store-bomb-item-owned");
				imgStoreItem3.setDisabled(true);
			}
			imgStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onBombClicked();
				}
			});

			break;
		case 1:
			// Heart Check
			if (!(Boolean) SaveManager.instance.loadDataValue("heartPurchased", boolean.class))
				imgStoreItem1 = new Button(game.gameSkin, "store-heart-item");
			else {
				imgStoreItem1 = new Button(game.gameSkin, "store-heart-item-owned");
				imgStoreItem1.setDisabled(true);
			}
			imgStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onHeartClicked();
				}
			});
			// SpecialForces Check
			if (!(Boolean) SaveManager.instance.loadDataValue("specialforcesPurchased", boolean.class))
				imgStoreItem2 = new Button(game.gameSkin, "store-special-forces-item");
			else {
				imgStoreItem2 = new Button(game.gameSkin, "store-special-forces-item-owned");
				imgStoreItem2.setDisabled(true);
			}
			imgStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onSpecialForcesClicked();
				}
			});
			// Desert Storm Check
			if (!(Boolean) SaveManager.instance.loadDataValue("desertstormPurchased", boolean.class))
				imgStoreItem3 = new Button(game.gameSkin, "store-desert-storm-item");
			else {
				imgStoreItem3 = new Button(game.gameSkin, "store-desert-storm-item-owned");
				imgStoreItem3.setDisabled(true);
			}
			imgStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onDesertStormClicked();
				}
			});
			break;
		case 2:
			// Swat check
			if (!(Boolean) SaveManager.instance.loadDataValue("swatPurchased", boolean.class))
				imgStoreItem1 = new Button(game.gameSkin, "store-swat-item");
			else {
				imgStoreItem1 = new Button(game.gameSkin, "store-swat-item-owned");
				imgStoreItem1.setDisabled(true);
			}
			imgStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onSwatClicked();
				}
			});
			// Stealth Check
			if (!(Boolean) SaveManager.instance.loadDataValue("stealthPurchased", boolean.class))
				imgStoreItem2 = new Button(game.gameSkin, "store-stealth-item");
			else {
				imgStoreItem2 = new Button(game.gameSkin, "store-stealth-item-owned");
				imgStoreItem2.setDisabled(true);
			}
			imgStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onStealthClicked();
				}
			});
			// UnlockAll Check
			if (!(Boolean) SaveManager.instance.loadDataValue("allPurchased", boolean.class))
				imgStoreItem3 = new Button(game.gameSkin, "store-unlockall-item");
			else {
				imgStoreItem3 = new Button(game.gameSkin, "store-unlockall-item-owned");
				imgStoreItem3.setDisabled(true);
			}
			imgStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onUnlockAllClicked();
				}
			});
			break;

		default:
			break;
		}

		// Add to layer
		layer.add(imgStoreItem1);
		// The 15-pixel gaps match the price buttons layer, so each price sits under its icon.
		layer.add(imgStoreItem2).padLeft(15.0f);
		layer.add(imgStoreItem3).padLeft(15.0f);

		return layer;
	}

	/**
	 * Builds the price buttons under one page's icons. The price in each skin name must agree with
	 * the string its selection method sets: 50, 50, 100 on page 0; 100, 400, 600 on page 1; 800,
	 * 1000, 1500 on page 2. An owned item's price button is disabled, like its icon.
	 */
	private Table buildItemButtonsLayer(int storePageNumber) {
		Table layer = new Table();

		layer.center().bottom().padBottom(167.0f);

		switch (storePageNumber) {
		case 0:
			btnStoreItem1 = new Button(game.gameSkin, "store-item-50");
			layer.add(btnStoreItem1);
			btnStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onShieldClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("shieldPurchased", boolean.class))
				btnStoreItem1.setDisabled(true);

			btnStoreItem2 = new Button(game.gameSkin, "store-item-50");
			layer.add(btnStoreItem2).padLeft(15.0f);
			btnStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onStopWatchClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("stopwatchPurchased", boolean.class))
				btnStoreItem2.setDisabled(true);

			btnStoreItem3 = new Button(game.gameSkin, "store-item-100");
			layer.add(btnStoreItem3).padLeft(15.0f);
			btnStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onBombClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("bombPurchased", boolean.class))
				btnStoreItem3.setDisabled(true);
			break;
		case 1:
			btnStoreItem1 = new Button(game.gameSkin, "store-item-100");
			layer.add(btnStoreItem1);
			btnStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onHeartClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("heartPurchased", boolean.class))
				btnStoreItem1.setDisabled(true);

			btnStoreItem2 = new Button(game.gameSkin, "store-item-400");
			layer.add(btnStoreItem2).padLeft(15.0f);
			btnStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onSpecialForcesClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("specialforcesPurchased", boolean.class))
				btnStoreItem2.setDisabled(true);

			btnStoreItem3 = new Button(game.gameSkin, "store-item-600");
			layer.add(btnStoreItem3).padLeft(15.0f);
			btnStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onDesertStormClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("desertstormPurchased", boolean.class))
				btnStoreItem3.setDisabled(true);

			break;
		case 2:
			btnStoreItem1 = new Button(game.gameSkin, "store-item-800");
			layer.add(btnStoreItem1);
			btnStoreItem1.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onSwatClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("swatPurchased", boolean.class))
				btnStoreItem1.setDisabled(true);

			btnStoreItem2 = new Button(game.gameSkin, "store-item-1000");
			layer.add(btnStoreItem2).padLeft(15.0f);
			btnStoreItem2.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onStealthClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("stealthPurchased", boolean.class))
				btnStoreItem2.setDisabled(true);

			btnStoreItem3 = new Button(game.gameSkin, "store-item-1500");
			layer.add(btnStoreItem3).padLeft(15.0f);
			btnStoreItem3.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onUnlockAllClicked();
				}
			});
			// Determine if button should be disabled upon rebuild
			if ((Boolean) SaveManager.instance.loadDataValue("allPurchased", boolean.class))
				btnStoreItem3.setDisabled(true);
			break;

		default:
			break;
		}
		return layer;
	}

	/**
	 * Builds the two arrows that flip pages with wrap-around; the 210-pixel pads push them out to
	 * either side of the item row.
	 */
	private Table buildLevelScrollLayer() {
		Table layer = new Table();

		btnScrollLeft = new Button(game.gameSkin, "scroll_left");
		layer.add(btnScrollLeft).bottom().center().padRight(210f);
		btnScrollLeft.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Going left from page 0 wraps to page 2; overallPageNumber is updated before
				// setPage, which only changes what is visible.
				overallPageNumber -= 1;
				if (overallPageNumber < 0) {
					overallPageNumber = 2;
				}
				setPage(overallPageNumber);
			}
		});

		btnScrollRight = new Button(game.gameSkin, "scroll_right");
		layer.add(btnScrollRight).bottom().center().padLeft(210f);
		btnScrollRight.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Going right from page 2 wraps to page 0.
				overallPageNumber += 1;
				if (overallPageNumber >= 3) {
					overallPageNumber = 0;
				}
				setPage(overallPageNumber);
			}
		});

		return layer;
	}

	private Table buildControlButtonsLayer() {
		Table layer = new Table();

		// Top-center alignment plus 490 pixels of left padding moves the exit button toward the
		// upper right of the 800-pixel-wide screen.
		layer.center().top().padTop(25.0f).padLeft(490.0f);

		btnStoreExit = new Button(game.gameSkin, "exit");
		layer.add(btnStoreExit);
		btnStoreExit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backToMenu();
			}
		});

		return layer;
	}

	/**
	 * Builds the three dots for one page, with the dot at that page's index drawn as selected;
	 * setPage shows the matching table.
	 */
	private Table buildLevelPaginationLayer(int storePageNumber) {
		Table layer = new Table();

		layer.center().bottom();
		layer.row().center().padBottom(128.0f);

		switch (storePageNumber) {
		case 0:
			imgPagination1 = new Image(game.gameSkin, "level_page_selected");
			imgPagination2 = new Image(game.gameSkin, "level_page_blank");
			imgPagination3 = new Image(game.gameSkin, "level_page_blank");
			break;
		case 1:
			imgPagination1 = new Image(game.gameSkin, "level_page_blank");
			imgPagination2 = new Image(game.gameSkin, "level_page_selected");
			imgPagination3 = new Image(game.gameSkin, "level_page_blank");
			break;
		case 2:
			imgPagination1 = new Image(game.gameSkin, "level_page_blank");
			imgPagination2 = new Image(game.gameSkin, "level_page_blank");
			imgPagination3 = new Image(game.gameSkin, "level_page_selected");
			break;

		default:
			break;
		}

		// Add them all to layer
		layer.add(imgPagination1);
		layer.add(imgPagination2).padLeft(10.0f);
		layer.add(imgPagination3).padLeft(10.0f);

		return layer;
	}

	/**
	 * Builds the preview of the selected item beside the Buy button; the selection methods swap
	 * this image's drawable, and setPage resets it to the nothing-selected drawable.
	 */
	private Table buildBuyItemLayer() {
		Table layer = new Table();

		layer.center().bottom().padBottom(73.0f).padLeft(185.0f);

		imgBuyItem = new Image(game.gameSkin, "store-nothing-selected");
		layer.add(imgBuyItem).padRight(27.0f);

		// Create button
		btnBuy = new Button(game.gameSkin, "store-buy");
		layer.add(btnBuy).padRight(25.0f);

		btnBuy.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onBuyClicked();
			}
		});

		return layer;
	}

	/**
	 * Builds the buy-coins button at the top left, next to the coin counter. setTransform(true) is
	 * needed because a Group applies its rotation only when transform is enabled, and render
	 * rotates this layer.
	 */
	private Table buildBuyMoreCoinsLayer() {
		Table layer = new Table();

		layer.left().top().padLeft(175.0f).padTop(4.0f);

		// Create button
		btnBuyMoreCoins = new Button(game.gameSkin, "button-buy-coins");
		layer.add(btnBuyMoreCoins);
		btnBuyMoreCoins.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onBuyCoinsClicked();
			}
		});

		layer.setTransform(true);

		return layer;
	}

	/**
	 * The shop controls are hidden first so they cannot be used under the coin window; render
	 * shows them again once that window reports itself closed.
	 */
	private void onBuyCoinsClicked() {
		// Open Purchase Coins Options window
		hideShopScreenMenu();
		purchaseCoinsWindow.showPurchaseCoinsWindowLayers();
	}

	/**
	 * Each selection method sets three values that must stay in step: the price text, the preview
	 * image and the item onBuyClicked will buy. Selecting spends nothing; coins change only when
	 * Buy is pressed.
	 */
	private void onShieldClicked() {
		buyPrice = "50";
		imgBuyItem.setDrawable(game.gameSkin, "store-shield-selected");
		itemToBuy = ITEM_TYPE.SHIELD;
	}

	private void onStopWatchClicked() {
		buyPrice = "50";
		imgBuyItem.setDrawable(game.gameSkin, "store-stopwatch-selected");
		itemToBuy = ITEM_TYPE.WATCH;
	}

	private void onBombClicked() {
		buyPrice = "100";
		imgBuyItem.setDrawable(game.gameSkin, "store-bomb-selected");
		itemToBuy = ITEM_TYPE.BOMB;
	}

	private void onHeartClicked() {
		buyPrice = "100";
		imgBuyItem.setDrawable(game.gameSkin, "store-heart-selected");
		itemToBuy = ITEM_TYPE.HEART;
	}

	private void onSpecialForcesClicked() {
		buyPrice = "400";
		imgBuyItem.setDrawable(game.gameSkin, "store-specialforces-selected");
		itemToBuy = ITEM_TYPE.SPECIALFORCES;
	}

	private void onDesertStormClicked() {
		buyPrice = "600";
		imgBuyItem.setDrawable(game.gameSkin, "store-desertstorm-selected");
		itemToBuy = ITEM_TYPE.DESERTSTORM;
	}

	private void onSwatClicked() {
		buyPrice = "800";
		imgBuyItem.setDrawable(game.gameSkin, "store-swat-selected");
		itemToBuy = ITEM_TYPE.SWAT;
	}

	private void onStealthClicked() {
		buyPrice = "1000";
		imgBuyItem.setDrawable(game.gameSkin, "store-stealth-selected");
		itemToBuy = ITEM_TYPE.STEALTH;
	}

	private void onUnlockAllClicked() {
		buyPrice = "1500";
		imgBuyItem.setDrawable(game.gameSkin, "store-unlockall-selected");
		itemToBuy = ITEM_TYPE.ALL;
	}

	/**
	 * Buys the selected item when the saved balance covers its price. The price is parsed back
	 * from buyPrice, so the "0" shown before a selection or after a page change does nothing. With
	 * enough coins, the item's flag is checked again in save data; if it is not owned, the price
	 * is deducted, the flag saved and the confirmation window shown. For example, 120 coins and
	 * the bomb at 100 leaves 20. Too few coins opens the insufficient-coins window instead, and
	 * render then hides the shop controls.
	 */
	private void onBuyClicked() {
		// Buying logic
		float price = Float.parseFloat(buyPrice);
		// The balance comes from save data, not totalCoins, so changes made since the last frame
		// count.
		int totalCoinsCollected = SaveManager.instance.loadDataValue("coinsCollected", int.class);
		int totalPrice = MathUtils.floor(price);

		// Only a positive price goes on, so the switch below runs only after a selection method
		// has set both the price and itemToBuy.
		if (price > 0.0f) {
			// Check if enough coins
			if (totalCoinsCollected >= totalPrice) {
				// Check if they are already not owned
				switch (itemToBuy) {
				case SHIELD:
					if (!(Boolean) SaveManager.instance.loadDataValue("shieldPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("shieldPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-shield-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case WATCH:
					if (!(Boolean) SaveManager.instance.loadDataValue("stopwatchPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("stopwatchPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-stopwatch-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case BOMB:
					if (!(Boolean) SaveManager.instance.loadDataValue("bombPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("bombPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-bomb-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case HEART:
					if (!(Boolean) SaveManager.instance.loadDataValue("heartPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("heartPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-heart-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case SPECIALFORCES:
					if (!(Boolean) SaveManager.instance.loadDataValue("specialforcesPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("specialforcesPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-special-forces-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case DESERTSTORM:
					if (!(Boolean) SaveManager.instance.loadDataValue("desertstormPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("desertstormPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-desert-storm-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case SWAT:
					if (!(Boolean) SaveManager.instance.loadDataValue("swatPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("swatPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-swat-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case STEALTH:
					if (!(Boolean) SaveManager.instance.loadDataValue("stealthPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						SaveManager.instance.saveDataValue("stealthPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-stealth-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;
				case ALL:
					// The bundle saves the four pack flags and then its own, leaving the same
					// state that rebuildStage's reconciliation would produce.
					if (!(Boolean) SaveManager.instance.loadDataValue("allPurchased", boolean.class)) {
						// Purchase item
						totalCoinsCollected -= totalPrice;
						// Make purchase
						SaveManager.instance.saveDataValue("coinsCollected", totalCoinsCollected);
						// Unlock each special item if All
						SaveManager.instance.saveDataValue("specialforcesPurchased", true);
						SaveManager.instance.saveDataValue("desertstormPurchased", true);
						SaveManager.instance.saveDataValue("swatPurchased", true);
						SaveManager.instance.saveDataValue("stealthPurchased", true);
						// Purchase all
						SaveManager.instance.saveDataValue("allPurchased", true);
						// Show items bought in confirmation window
						purchaseItemConfirmationWindow.setPurchaseConfirmationItem(game.gameSkin,
								"store-unlockall-item-owned");
						purchaseItemConfirmationWindow.showPurchaseItemConfirmationWindowLayers();
					}
					break;

				default:
					break;
				}
				// Play sound
				AudioManager.instance.play(Assets.instance.sounds.itemPurchased, 0.85f);
			} else {
				// Show Error window
				insufficientCoinsWindow.showInsufficientCoinsWindowLayers();
			}

		}
	}

	/**
	 * Called by both the exit button and the back-key handler installed in show.
	 */
	private void backToMenu() {
		game.setScreen(new MenuScreen(game), null);
	}

	/**
	 * Re-enables and shows the exit, scroll and buy controls and the current page's tables, then
	 * brings back the price that hideShopScreenMenu saved. render calls this every frame while the
	 * coin window is closed, so it must be harmless to repeat: when buyPrice is not blank it is
	 * left as it is.
	 */
	private void showShopScreenMenu() {
		btnBuy.setDisabled(false);
		btnScrollLeft.setDisabled(false);
		btnScrollRight.setDisabled(false);
		btnStoreExit.setDisabled(false);
		btnBuy.setVisible(true);
		btnScrollLeft.setVisible(true);
		btnScrollRight.setVisible(true);
		layers.get(overallPageNumber).setVisible(true);
		layerButtons.get(overallPageNumber).setVisible(true);
		layerPagination.get(overallPageNumber).setVisible(true);

		if (buyPrice == "") {
			buyPrice = tempPrice;
		}
	}

	/**
	 * Disables the controls and hides the current page, then moves the shown price into tempPrice
	 * and blanks buyPrice so no price is drawn. While the insufficient-coins window is open,
	 * render calls showShopScreenMenu and then this each frame: show restores the price from
	 * tempPrice and this saves and blanks it again, so the price survives until the window closes.
	 */
	private void hideShopScreenMenu() {
		btnBuy.setDisabled(true);
		btnScrollLeft.setDisabled(true);
		btnScrollRight.setDisabled(true);
		// The exit button is disabled but left visible, unlike the scroll and buy buttons.
		btnStoreExit.setDisabled(true);
		btnBuy.setVisible(false);
		btnScrollLeft.setVisible(false);
		btnScrollRight.setVisible(false);
		layers.get(overallPageNumber).setVisible(false);
		layerButtons.get(overallPageNumber).setVisible(false);
		layerPagination.get(overallPageNumber).setVisible(false);

		tempPrice = buyPrice;
		buyPrice = "";
	}

	/**
	 * Shows the given page and clears the selection display; hiding all three pages first leaves
	 * exactly one visible, whatever was shown before. It does not change overallPageNumber, so
	 * callers set that first.
	 */
	private void setPage(int storePageNumber) {
		// reset last price
		buyPrice = "0";
		imgBuyItem.setDrawable(game.gameSkin, "store-nothing-selected");
		// Set all the layers to false
		for (int i = 0; i < 3; i++) {
			layers.get(i).setVisible(false);
			layerButtons.get(i).setVisible(false);
			layerPagination.get(i).setVisible(false);
		}
		// Show only the desired layer
		layers.get(storePageNumber).setVisible(true);
		layerButtons.get(storePageNumber).setVisible(true);
		layerPagination.get(storePageNumber).setVisible(true);
	}

	/**
	 * Each frame clears to black, optionally debug-rebuilds, draws the actors and sways the
	 * buy-coins layer. It then reacts to the windows and the coin total, and finally draws the
	 * price and coin count over the actors. The rebuild checks come after stage.draw, so a rebuilt
	 * stage first appears on the next frame.
	 */
	@Override
	public void render(float deltaTime) {
		// Clear screen
		Gdx.gl.glClearColor(0x00 / 255.0f, 0x00 / 255.0f, 0x00 / 255.0f, 0xff / 255.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (debugEnabled) {
			debugRebuildStage -= deltaTime;
			if (debugRebuildStage <= 0) {
				debugRebuildStage = DEBUG_REBUILD_INTERVAL;
				rebuildStage();
			}
		}

		// render stage
		stage.act(deltaTime);
		stage.draw();
		// Rotation and shake
		// Give the buy coins button a shaking feeling
		if (startShakingCountdown <= 0) {
			// MathUtils.sin takes radians, so rot advances 10 radians per second. The sway repeats
			// about every 2π/10 ≈ 0.63 s, reaching ±10 degrees. Wrapping at a whole period (2π)
			// keeps rot from growing without bound and the sway from jumping.
			rot = (rot + deltaTime * radiansPerSecond) % MathUtils.PI2;
			shake = MathUtils.sin(rot) * shakeAmplitudeInDegrees;
			// The origin is the button's center in the layer's own coordinates, so the layer
			// pivots around the button. It is set every frame because a rebuild replaces both the
			// layer and the button.
			rotatingActor.setOrigin(btnBuyMoreCoins.getX(Align.center), btnBuyMoreCoins.getY(Align.center));
			rotatingActor.setRotation(shake);
		} else
			startShakingCountdown -= deltaTime;

		// Rebuild when the coin total has increased
		totalCoins = SaveManager.instance.loadDataValue("coinsCollected", int.class);
		// Only a rise triggers this; spending coins lowers the total and does not, so purchases
		// rebuild through the confirmation window's flag instead.
		if (previousCoinTotal < totalCoins) {
			rebuildStage();
		}

		// Show normal store when user hasn't asked to buy coins anymore
		if (!purchaseCoinsWindow.getIsOpen()) {
			showShopScreenMenu();
		}

		// Hide the store menu if there's not enough coins to buy item
		if (insufficientCoinsWindow.getIsOpen()) {
			// This runs after the show call above, so while the insufficient-coins window is open
			// the controls end each frame hidden.
			hideShopScreenMenu();
		}

		// Item has been purchased
		if (purchaseItemConfirmationWindow.getIsNeedRebuild()) {
			// rebuildStage has replaced the window, so this clears the flag on the new instance
			// that later frames poll.
			rebuildStage();
			purchaseItemConfirmationWindow.setIsNeedRebuild(false);
		}

		// Render Labels
		stage.getBatch().begin();
		// Render Prices
		fontStorePrice = Assets.instance.fonts.selectLevel;
		fontStorePrice.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		fontStorePrice.draw(stage.getBatch(), buyPrice, 310.0f, 110.0f, 0, Align.center, false);

		// render coin total
		float x = -15.0f;
		float scale = 0.35f;
		// The coin container is drawn at the top left at 435 by 140, scaled by 0.35 about the (50,
		// 50) origin, about 152 by 49 on screen.
		stage.getBatch().draw(Assets.instance.levelDecorations.coinsContainer, x, 480.0f - 85.0f, 50.0f, 50.0f,
				145.0f * 3, 140.0f, scale, scale, 0);
		Assets.instance.fonts.levelComplete.draw(stage.getBatch(),
				"" + String.valueOf((Object) SaveManager.instance.loadDataValue("coinsCollected", int.class)), 80.0f,
				466.0f);

		stage.getBatch().end();
	}

	@Override
	public InputProcessor getInputProcessor() {
		// Returns the stage so it receives touches and keys; the stage is only created in show.
		return stage;
	}

	@Override
	public void resize(int width, int height) {
		// The third argument centers the camera, so the 800 by 480 virtual area covers the whole
		// window, with StretchViewport scaling each axis separately.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// Catching the back key keeps Android from handling it itself, so the stage's keyUp below
		// can return to the menu.
		Gdx.input.setCatchBackKey(true);
		// Create stage and set it as input processor
		stage = new Stage() {
			@Override
			public boolean keyUp(int keyCode) {
				if (keyCode == Keys.BACK) {
					backToMenu();
				}
				// false is returned even after switching screens, so the key still counts as
				// unhandled by this stage.
				return false;
			}
		};

		// The viewport is set before rebuildStage, whose layers are laid out for 800 by 480.
		// setPage then runs after the rebuild because it needs the tables and preview image built
		// there, and it resets the price to "0".
		stage.setViewport(new StretchViewport(800.0f, 480.0f));
		// Rebuild stage
		rebuildStage();

		// Set initial page
		setPage(overallPageNumber);
	}

	@Override
	public void hide() {
		// Disposes the stage and its actors; show builds a new stage if this screen is shown
		// again.
		stage.dispose();
	}

	@Override
	public void pause() {
	}

}
