/*
 * Confirmation handler that empties the "history" preferences file and commits the change before
 * returning.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

class ClearHistoryListener implements DialogInterface.OnClickListener {
	final SettingsToPrefs settings;

	ClearHistoryListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.getSharedPreferences("history", 0).edit().clear().commit();
	}
}
