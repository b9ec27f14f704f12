/*
 * Reacts to a broadcast by checking the activity's connectivity. When online, it shows the online
 * view and loads the stored request into the online loader. Otherwise it hides the view.
 */
package su.am.am.sostavfoodnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ConnectivityReceiver extends BroadcastReceiver {
	final MainActivity activity;

	ConnectivityReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(activity.isOnline()) { activity.onlineView.setVisibility(View.VISIBLE); activity.onlineLoader.load(activity.onlineRequest);
		} else {
			activity.onlineView.setVisibility(View.GONE);
		}
	}
}
