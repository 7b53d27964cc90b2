// Stand-in: the desktop has no ad network and no store. This ActionResolver only logs the banner
// and interstitial calls, and answers every coin pack as not paid, granting no coins.
package com.cyrenex.runandgun.desktop;

import com.badlogic.gdx.Gdx;
import com.cyrenex.runandgun.util.ActionResolver;

public class DesktopActionResolver implements ActionResolver {

	public static final String TAG = DesktopActionResolver.class.getName();

	@Override
	public void showBanner() {
		Gdx.app.log(TAG, "showBanner: no ad network on the desktop");
	}

	@Override
	public void hideBanner() {
		Gdx.app.log(TAG, "hideBanner: no ad network on the desktop");
	}

	@Override
	public void showOrLoadInterstital() {
		Gdx.app.log(TAG, "showOrLoadInterstital: no ad network on the desktop");
	}

	@Override
	public void on500CoinsClicked() {
		purchaseNotCompleted(500);
	}

	@Override
	public void on1500CoinsClicked() {
		purchaseNotCompleted(1500);
	}

	@Override
	public void on4000CoinsClicked() {
		purchaseNotCompleted(4000);
	}

	private void purchaseNotCompleted(int coins) {
		Gdx.app.log(TAG, "Purchase of " + coins + " coins not completed: no store on the desktop, unpaid");
	}
}
