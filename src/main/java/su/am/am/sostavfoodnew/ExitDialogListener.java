/*
 * Dialog button listener that closes its dialog and then finishes the splash activity, so pressing
 * it leaves the splash screen.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
    final SplashScreen screen;
    ExitDialogListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
        screen.finish();
    }
}
