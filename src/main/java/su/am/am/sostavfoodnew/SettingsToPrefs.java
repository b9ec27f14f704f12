/*
 * Settings screen built from R.xml.my_settings, wiring an orientation choice and three actions to
 * listener objects that call back into this activity. The orientation string is read from default
 * preferences on create and applied at once. OrientationChangeListener updates it by storing the
 * new value in the orientation field before calling applyOrientation. Clearing history or
 * favorites goes through a confirmation dialog, whose positive button wipes the matching
 * preferences file.
 */
package su.am.am.sostavfoodnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class SettingsToPrefs extends PreferenceActivity {	
    SharedPreferences prefs;
    /**
     * Expected to hold one of the three SCREEN_ORIENTATION_* names that applyOrientation
     * recognises.
     */
    String orientation;
    public void applyOrientation () {
    	applyOrientation(this, orientation);
    }
    /**
     * The same mapping for any screen: the splash screen applies it at start, the main screen when it resumes.
     */
    static void applyOrientation (Activity activity, String orientation) {
    	// A value that matches none of the three names leaves the requested orientation unchanged.
    	if(orientation.contentEquals("SCREEN_ORIENTATION_SENSOR")) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if(orientation.contentEquals("SCREEN_ORIENTATION_PORTRAIT")) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(orientation.contentEquals("SCREEN_ORIENTATION_LANDSCAPE")) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    /**
     * Field initialisers run before onCreate, so both listeners exist when onCreate attaches them.
     */
    public Preference.OnPreferenceChangeListener orientationListener = new OrientationChangeListener(this);
    
	/**
	 * Only the positive button clears the "history" preferences; the negative button just cancels
	 * the dialog.
	 */
	public void confirmClearHistory() {
		AlertDialog.Builder confirmHistoryClear = new AlertDialog.Builder(this);
    	confirmHistoryClear.setTitle("Очистка истории, подтвердите действие")
		.setPositiveButton("Да, удалить", new ClearHistoryListener(this))
    	.setNegativeButton("НЕТ", new CancelClearHistoryListener(this));
    	AlertDialog alert = confirmHistoryClear.create();
    	alert.show();
	}
	
	/**
	 * Same confirmation flow as history, but the positive button empties the "favorites"
	 * preferences.
	 */
	public void confirmClearFavorites() {
		AlertDialog.Builder confirmFavoritesClear = new AlertDialog.Builder(this);
    	confirmFavoritesClear.setTitle("Очистка избранного, подтвердите действие")
		.setPositiveButton("Да, удалить", new ClearFavoritesListener(this))
    	.setNegativeButton("НЕТ", new CancelClearFavoritesListener(this));
    	// Get the AlertDialog from create()
    	AlertDialog alert = confirmFavoritesClear.create();
    	alert.show();
	}	
    		    
    public Preference.OnPreferenceClickListener clickListener = new PreferenceClickListener(this);
    	
	/**
	 * Also reached from the "item_save_setting" preference and the menu key, so both close the
	 * screen the same way back does.
	 */
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    }	    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
        // The portrait default matches the splash screen's default, so both screens agree before
        // the user picks a value.
        orientation = prefs.getString("item_display_orientation", "SCREEN_ORIENTATION_PORTRAIT");        
        applyOrientation();
        addPreferencesFromResource(R.xml.my_settings);
        
    	// Must follow addPreferencesFromResource, because findPreference finds entries only after
    	// the XML is loaded.
    	findPreference("item_display_orientation").setOnPreferenceChangeListener(orientationListener);
        
    	findPreference("item_history_clear").setOnPreferenceClickListener(clickListener);
    	findPreference("item_favorites_clear").setOnPreferenceClickListener(clickListener);
    	findPreference("item_save_setting").setOnPreferenceClickListener(clickListener);
    	
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	/**
	 * The menu key closes settings like back and reports the event as handled; every other key
	 * goes to the default handler, whose result is returned.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
	    	switch (keyCode) {	        
		        case KeyEvent.KEYCODE_MENU:
		        	onBackPressed();
		            return true;
		        default: result = super.onKeyUp(keyCode, event);		
		        break;		        	        
	    	}	    	
		return result;
	}
	
}
