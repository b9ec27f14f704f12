/*
 * Opens the article chosen in a list dialog. The index "which" selects from two parallel lists, so
 * titles and ids must share order and length, and each id must parse as an integer.
 */
package su.am.am.sostavfoodnew;

import android.content.DialogInterface;

import java.util.ArrayList;

class ItemChoiceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final ArrayList<String> titles;
	private final ArrayList<String> ids;

	ItemChoiceListener(MainActivity activity, ArrayList<String> titles, ArrayList<String> ids) {
		this.activity = activity;
		this.titles = titles;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openArticle(titles.get(which), Integer.parseInt(ids.get(which)));
	}
}
