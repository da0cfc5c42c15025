/*
 * Run 1500 ms after a first back press; resetting backPressCount to 0 cancels the pending exit.
 */
package personal.tna.android.app.thoi;

class ResetBackPressTask implements Runnable {
    final MainActivity activity;

    ResetBackPressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressCount = 0;
    }
}
