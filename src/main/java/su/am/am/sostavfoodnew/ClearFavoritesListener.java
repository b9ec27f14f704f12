/*
 * Confirmation handler that removes every entry from the "favorites" preferences file and writes
 * the change synchronously with commit.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

class ClearFavoritesListener implements DialogInterface.OnClickListener {
	final SettingsToPrefs settings;

	ClearFavoritesListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.getSharedPreferences("favorites", 0).edit().clear().commit();
	}
}
