/*
 * Ends the app when the dialog it is set on is cancelled: onCancel finishes every activity
 * AppManager has listed, then AppManager clears that list.
 */
package personal.tna.android.app.thoi;

import android.content.DialogInterface;

import personal.tna.android.app.thoidi.AppManager;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        AppManager.finishAll();
    }
}
