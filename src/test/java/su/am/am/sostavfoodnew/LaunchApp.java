package su.am.am.sostavfoodnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as Android does, from the manifest's launcher activity, with the host's part
 * only: free space on internal storage, and the install task run to its end. Run alone (see
 * README.md), it follows the app to the main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	static PausedExecutorService installer;

	/** Registers free blocks of 4096 bytes on internal storage and runs install tasks on installer. */
	static void hostFreeBlocks(int blocks) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
		installer = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(installer);
	}

	static Activity startLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Runs the install and the splash screen's delay, and returns the screen it started. */
	static Intent finishSplash(Activity splash) {
		installer.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(splash).getNextStartedActivity();
	}

	static Activity launchSplashToInstall() throws Exception {
		hostFreeBlocks(30000);
		return startLauncher();
	}

	static MainActivity launchToMain() throws Exception {
		Intent main = finishSplash(launchSplashToInstall());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	@Test
	public void run() throws Exception {
		Activity splash = launchSplashToInstall();
		System.out.println("== " + splash.getClass().getSimpleName() + ": " + ((TextView) splash.findViewById(R.id.autoResizeTextView1)).getText());
		System.out.println("   " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent intent = finishSplash(splash);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		System.out.println("== " + main.getClass().getSimpleName() + ": " + ((TextView) main.homePanel).getText());
		ListView list = main.listView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("   " + list.getAdapter().getItem(i));
	}
}
