package com.cyrenex.runandgun;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.cyrenex.runandgun.game.Assets;
import com.cyrenex.runandgun.screens.DirectedGame;
import com.cyrenex.runandgun.screens.MenuScreen;
import com.cyrenex.runandgun.util.ActionResolver;
import com.cyrenex.runandgun.util.SaveManager;

/**
 * The game itself. Each platform starts it with its own ActionResolver for ads and coin purchases.
 */
public class RunAndGunMain extends DirectedGame {

	private static final String SKIN_UI = "images/runandgun-ui.json";

	public RunAndGunMain(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		// The defaults must be in the save before AudioManager is first touched: its constructor
		// reads the mute flags.
		SaveManager.instance.initializeDefaults1();
		SaveManager.instance.initializeDefaults2();
		SaveManager.instance.initializeDefaults3();
		SaveManager.instance.initializeDefaults4();
		SaveManager.instance.initializeDefaults5();
		visibleAds = SaveManager.instance.loadDataValue("visibleAds", boolean.class);

		manager = new AssetManager();
		Assets.instance.init(manager);
		// The skin loads images/runandgun-ui.atlas beside it.
		manager.load(SKIN_UI, Skin.class);
		manager.finishLoading();
		gameSkin = manager.get(SKIN_UI, Skin.class);

		if (visibleAds) {
			actionResolver.showBanner();
		}
		setScreen(new MenuScreen(this), null);
	}
}
