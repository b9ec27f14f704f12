/*
 * Stores the orientation picked in settings and applies it at once. Returning true lets the
 * preference save the new value.
 */
package su.am.am.sostavfoodnew;

import android.preference.Preference;

class OrientationChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsToPrefs settings;

	OrientationChangeListener(SettingsToPrefs settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {	
    	settings.orientation = newValue.toString();
        settings.applyOrientation();
        return true;
    }
}
