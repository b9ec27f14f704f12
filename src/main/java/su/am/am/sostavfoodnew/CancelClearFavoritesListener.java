/*
 * Dialog button listener that only cancels the dialog it is attached to, with no further action.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

class CancelClearFavoritesListener implements DialogInterface.OnClickListener {
    final SettingsToPrefs settings;
    CancelClearFavoritesListener(SettingsToPrefs settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
