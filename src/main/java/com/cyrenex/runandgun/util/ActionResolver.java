/*
 * Declares the callbacks the shared game code calls for banner and interstitial ads and for three
 * coin-pack purchases.
 */
package com.cyrenex.runandgun.util;

public interface ActionResolver {
    public void showBanner();
    public void hideBanner();
    public void showOrLoadInterstital();

    public void on500CoinsClicked();
    public void on1500CoinsClicked();
    public void on4000CoinsClicked();
}
