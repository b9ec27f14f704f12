/*
 * Routes a tap in the main list to one of three targets, depending on the list shown. The current
 * article list opens an article. The search results open an article when searchMode is set.
 * Otherwise the chapter list opens a section by id. The position indexes whichever list backs the
 * adapter.
 */
package su.am.am.sostavfoodnew;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	ResultItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {    	
		if (activity.showingArticles && !activity.searchMode) {
			activity.openArticle(activity.currentItems.get(position).getText(), activity.currentItems.get(position).getId());
		} else {
			if (activity.searchMode) {
				activity.openArticle(activity.searchResults.get(position).getText(), activity.searchResults.get(position).getId());
			} else {
				activity.openSection(activity.currentItems.get(position).getId());
			}
		}
	}
}
