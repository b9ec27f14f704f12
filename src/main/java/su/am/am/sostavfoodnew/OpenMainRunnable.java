/*
 * Runnable that opens the main activity from the splash screen, clearing activities above any
 * existing main instance, and then finishes the splash activity.
 */
package su.am.am.sostavfoodnew;

import android.content.Intent;

class OpenMainRunnable implements Runnable {
    final SplashScreen screen;
    OpenMainRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(screen, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        screen.startActivity(mainIntent);
        screen.finish();
    }
}
