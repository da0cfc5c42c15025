/*
 * Turns banner ad events into showing the splash content: loaded, failed, closed and
 * left-application each call showContent or its fallback, and every event is logged under the
 * SplashActivity tag. An opened ad only logs, so the content appears once the ad is closed or the
 * user leaves the app, unless it was shown before.
 */
package personal.tna.android.app.thoi;

import com.google.android.gms.ads.AdListener;

import personal.tna.android.app.thoidi.Logger;

class SplashAdListener extends AdListener {
    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    final SplashActivity activity;

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.showContent();
        Logger.logInfo("SplashActivity", "onAdClosed................");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Same as showContent; a failed ad still shows the start button.
        activity.showContentFallback();
        Logger.logInfo("SplashActivity", "onAdFailedToLoad................");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        activity.showContent();
        Logger.logInfo("SplashActivity", "onAdLeftApplication................");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.showContent();
        Logger.logInfo("SplashActivity", "onAdLoaded................");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Logger.logInfo("SplashActivity", "onAdOpened................");
    }
}
