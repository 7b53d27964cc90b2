package com.cyrenex.runandgun.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cyrenex.runandgun.RunAndGunMain;

/**
 * Starts the game in an 800x480 desktop window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Run and Gun");
		config.setWindowedMode(800, 480);
		// The world is stepped once a frame and expects frames of about 1/60 s.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new RunAndGunMain(new DesktopActionResolver()), config);
	}
}
