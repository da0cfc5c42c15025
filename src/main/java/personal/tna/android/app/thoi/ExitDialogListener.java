/*
 * Handles the connection dialog's close button: whatever button index is passed, the dialog is
 * dismissed first, then every activity AppManager lists is finished.
 */
package personal.tna.android.app.thoi;

import android.content.DialogInterface;

import personal.tna.android.app.thoidi.AppManager;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppManager.finishAll();
    }
}
