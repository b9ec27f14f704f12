/*
 * Clears the activity's backPressedOnce flag and removes any further queued runs of this runnable
 * from the handler.
 */
package su.am.am.sostavfoodnew;

import android.os.Handler;

class ResetFlagRunnable implements Runnable {
	final MainActivity activity;
	private final Handler handler;

	ResetFlagRunnable(MainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
		handler.removeCallbacks(this);
	}
}
