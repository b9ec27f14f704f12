/*
 * Runs a full-text search as the user types and swaps the list's adapter to the results. When the
 * text is cleared, it restores the list view. Results are kept in activity.searchResults with
 * searchMode set, and ResultItemClickListener reads them to map a tapped row back to an article.
 */
package su.am.am.sostavfoodnew;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
	final MainActivity activity;

	SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Any edit hides an open article detail and brings the list back.
		if (activity.detailView.getVisibility() == View.VISIBLE) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.detailView.setVisibility(View.GONE);
		}				
		if (text.length() == 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.detailView.setVisibility(View.GONE);
			// With fewer than two entries on navigationStack, the home panel replaces the back
			// panel.
			if(activity.navigationStack.size() < 2) {activity.homePanel.setVisibility(View.VISIBLE);activity.backPanel.setVisibility(View.GONE);}
		} else {
			// A single character runs no search and leaves the current list as it is.
			if (text.length() > 1) {
				activity.searchMode = true;
				// Turn every word into a prefix query for the full-text search
				String query = text.toString().toLowerCase().replace(" ", "* ").concat("*");
				// Example: typing "Whole Milk" produces the query "whole* milk*".
				activity.searchResults = activity.dbHelper.searchArticles(query);
				ArrayList<String> all_articlesString = new ArrayList<String>();
				
				for (ArticleItem articleItem : activity.searchResults) { 					
					all_articlesString.add(articleItem.getText());
					}
				activity.searchAdapter = new ArrayAdapter<String>(activity.getBaseContext(), android.R.layout.simple_list_item_1, all_articlesString);
				activity.listView.setAdapter(activity.searchAdapter);
			}
		}		
	}
}
