/*
 * Hides the soft keyboard tied to the search field's window whenever the attached view is touched.
 * Returning false leaves the touch for the view's own handling.
 */
package su.am.am.sostavfoodnew;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	HideKeyboardTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
		return false;
	}
}
