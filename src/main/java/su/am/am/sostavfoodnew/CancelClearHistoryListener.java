/*
 * Cancels the history confirmation dialog and leaves the history untouched.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

class CancelClearHistoryListener implements DialogInterface.OnClickListener {
	final SettingsToPrefs settings;

	CancelClearHistoryListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
