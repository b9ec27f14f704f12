/*
 * Checks the launch screen's database install: where it goes, when it is copied again, how much
 * room it needs, and how long the splash stays before the main screen opens. Free space is set in
 * 4096-byte blocks, so 23040 blocks are 90 MB, 23296 are 91 MB, and 30000 leave ample room.
 * Install tasks wait on LaunchApp.installer until runAll, which lets a test assert on the state
 * while the copy is still pending.
 */
package su.am.am.sostavfoodnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	static String patchDB() {
		// The directory the splash chose for the database, or null if it never chose one.
		return RuntimeEnvironment.getApplication().getSharedPreferences("patchDB", 0).getString("patchDB", null);
	}

	@Test
	public void firstLaunchInstallsDatabaseAndOpensMainAfterOneSecond() throws Exception {
		// Stored before launch to show that the splash applies it too.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("item_display_orientation", "SCREEN_ORIENTATION_LANDSCAPE").commit();
		LaunchApp.hostFreeBlocks(30000);
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
		TextView title = (TextView) splash.findViewById(R.id.autoResizeTextView1);
		assertEquals("СОСТАВ ПРОДУКТОВ", title.getText().toString());
		assertNotNull(title.getTypeface());
		// Without external storage set up, the internal files directory is chosen.
		assertEquals(splash.getFilesDir().toString(), patchDB());
		// Shown while the copy is still queued.
		assertTrue(splash.progressDialog.isShowing());

		LaunchApp.installer.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.progressDialog.isShowing());
		assertTrue(new File(patchDB(), "database.db").isFile());
		// Set only after a successful copy.
		assertTrue(splash.getSharedPreferences("DBextract", 0).getBoolean("DBcopy", false));
		// The main screen starts 1000 ms after the install: nothing at 900 ms, an intent at 1000
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void failedInstallIsNotMarkedCopied() throws Exception {
		LaunchApp.hostFreeBlocks(30000);
		// A directory in the file's place makes the copy fail.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "database.db").mkdirs();
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		LaunchApp.installer.runAll();
		// The default is true here, so false proves the flag was written false rather than left
		// unset.
		assertFalse(splash.getSharedPreferences("DBextract", 0).getBoolean("DBcopy", true));
		// The directory at that path does not count as an existing database.
		assertFalse(splash.databaseExistedAtStart);
	}

	@Test
	public void storageIsExternalWhenMountedWithRoomElseInternal() throws Exception {
		LaunchApp.hostFreeBlocks(30000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// About 117 MB free on mounted external storage, so external is chosen.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 30000, 30000, 30000);
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		assertEquals(splash.getExternalFilesDir(null).toString(), patchDB());

		// 91 MB free is enough, 90 MB is not
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 23040, 23040, 23040);
		// External now has 90 MB and internal 91 MB, so internal is chosen.
		LaunchApp.hostFreeBlocks(23296);
		splash = (SplashScreen) LaunchApp.startLauncher();
		assertEquals(splash.getFilesDir().toString(), patchDB());

		// Read-only external storage does not qualify, even with room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 30000, 30000, 30000);
		// Cleared so the assert below shows what this launch stores, not what the last one left.
		splash.getSharedPreferences("patchDB", 0).edit().clear().commit();
		splash = (SplashScreen) LaunchApp.startLauncher();
		assertEquals(splash.getFilesDir().toString(), patchDB());
	}

	@Test
	public void laterLaunchKeepsVersionZeroDatabaseAndOpensMainAfterThreeSeconds() throws Exception {
		LaunchApp.finishSplash(LaunchApp.launchSplashToInstall());
		File database = new File(patchDB(), "database.db");
		// An old timestamp that any new copy would replace.
		database.setLastModified(1000);
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		// Same version, so no install and no progress dialog.
		assertFalse(splash.progressDialog.isShowing());
		// Without an install the delay is 3000 ms: nothing at 2900 ms, an intent at 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotNull(shadowOf(splash).getNextStartedActivity());
		// The unchanged time shows the file was not written again.
		assertEquals(1000, database.lastModified());
	}

	@Test
	public void databaseOfAnotherVersionIsInstalledAgain() throws Exception {
		LaunchApp.finishSplash(LaunchApp.launchSplashToInstall());
		String path = new File(patchDB(), "database.db").getPath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		// Any version other than 0 makes the next launch install again.
		db.setVersion(2);
		db.close();
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		assertTrue(splash.progressDialog.isShowing());
		assertNotNull(LaunchApp.finishSplash(splash));
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// The fresh copy carries version 0 again.
		assertEquals(0, db.getVersion());
		db.close();
	}

	@Test
	public void noRoomShowsDialogWhoseOkClosesTheAppWithoutInstalling() throws Exception {
		// 90 MB internal and no external storage set up is not enough.
		LaunchApp.hostFreeBlocks(23040);
		SplashScreen splash = (SplashScreen) LaunchApp.startLauncher();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Не хватает места для базы данных, освободите до 90 мб, и запустите приложение снова.",
				shadowOf(dialog).getMessage().toString());
		assertFalse(splash.progressDialog.isShowing());
		// The negative button is the OK that closes the app.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		LaunchApp.installer.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Even with queued tasks run and the delay passed, no screen starts and no path is stored.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(patchDB());
	}
}
