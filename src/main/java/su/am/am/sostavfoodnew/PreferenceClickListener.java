/*
 * Dispatches settings clicks by preference key: history and favorites clearing ask for
 * confirmation, and save closes the screen. Returning false keeps default handling.
 */
package su.am.am.sostavfoodnew;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsToPrefs settings;

	PreferenceClickListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("item_history_clear")) { settings.confirmClearHistory(); }
		if(preference.getKey().equals("item_favorites_clear")) { settings.confirmClearFavorites(); }
		if(preference.getKey().equals("item_save_setting")) { settings.onBackPressed(); }
		return false;
    }
}
