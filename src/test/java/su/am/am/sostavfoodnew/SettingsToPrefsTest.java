/*
 * Drives the settings list by row position: 0 opens the orientation choice, 1 and 2 ask before
 * clearing history and favorites, and 3 closes the screen. After each click the main looper is
 * drained, so dialogs and their handlers run before the asserts.
 */
package su.am.am.sostavfoodnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsToPrefsTest {

	SettingsToPrefs open() {
		return Robolectric.buildActivity(SettingsToPrefs.class).setup().get();
	}

	void clickItem(SettingsToPrefs settings, int position) {
		shadowOf(settings.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orientationTakesEffectAtOnceAndOnLaterScreens() throws Exception {
		SettingsToPrefs settings = open();
		// Portrait is the default when no orientation is stored.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
		clickItem(settings, 0);
		// Choice 2 in the orientation dialog is landscape, and it applies to the open screen at
		// once.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
		// A later main screen reads the same preference in onResume.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, LaunchApp.launchToMain().getRequestedOrientation());
	}

	@Test
	public void clearingAsksFirstAndOnlyYesClears() {
		SettingsToPrefs settings = open();
		SharedPreferences history = settings.getSharedPreferences("history", 0);
		SharedPreferences favorites = settings.getSharedPreferences("favorites", 0);
		history.edit().putString("1", "Молоко 3,2%").commit();
		favorites.edit().putString("2", "Кефир 1%").commit();
		clickItem(settings, 1);
		// Negative leaves the history untouched; only positive empties it, and only that one file.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(history.getAll().isEmpty());
		clickItem(settings, 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(history.getAll().isEmpty());
		assertFalse(favorites.getAll().isEmpty());

		// Row 2 asks the same way for favorites.
		clickItem(settings, 2);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(favorites.getAll().isEmpty());
		clickItem(settings, 2);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(favorites.getAll().isEmpty());
	}

	@Test
	public void saveItemAndMenuKeyCloseTheScreen() {
		SettingsToPrefs settings = open();
		clickItem(settings, 3);
		assertTrue(settings.isFinishing());
		settings = open();
		// The menu key closes the screen just as the save row does.
		settings.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(settings.isFinishing());
	}
}
