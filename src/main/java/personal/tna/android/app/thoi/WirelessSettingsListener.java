/*
 * Handles the connection dialog's wireless button: the dialog is dismissed, then the system
 * wireless settings screen is started while MainActivity stays open, so coming back resumes it and
 * its onResume checks the network again.
 */
package personal.tna.android.app.thoi;

import android.content.DialogInterface;

import personal.tna.android.app.thoidi.AppManager;

class WirelessSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WirelessSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        AppManager.openWirelessSettings(activity);
    }
}
