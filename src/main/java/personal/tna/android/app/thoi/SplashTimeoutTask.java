/*
 * Posted 8000 ms after the splash starts, so the content appears even when no ad event arrives.
 */
package personal.tna.android.app.thoi;

class SplashTimeoutTask implements Runnable {
    final SplashActivity activity;

    SplashTimeoutTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showContent();
    }
}
