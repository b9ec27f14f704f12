/*
 * Drives the main screen as one list view and one detail view, switching between them rather than
 * starting new screens. openSection pushes each section id on navigationStack and lists either its
 * subsections or, when it has none, its articles; openArticle hides the list, fills the detail
 * texts and records the article. onBackPressed unwinds these in a fixed order: the detail view,
 * then search, then the stack, then a two-press exit. History and favorites are both preference
 * files keyed by article id, read back into parallel title and id lists for the menu dialogs.
 */
package su.am.am.sostavfoodnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

import banner.BannerRequest;
import banner.BannerView;

/**
 * Browses the sections of the installed database, searches articles by composition and shows one
 * article at a time. Read articles go to the "history" preferences, chosen ones to "favorites".
 */
public class MainActivity extends Activity {
	ArticleDatabaseHelper dbHelper;
	// Section ids from the top (0) down to the one shown
	Stack<Integer> navigationStack = new Stack<Integer>();
	ArrayList<ArticleItem> currentItems;
	ArrayList<ArticleItem> searchResults;
	ArrayAdapter<String> searchAdapter;
	/**
	 * True when the list holds a leaf section's articles rather than subsections; set by
	 * openSection.
	 */
	boolean showingArticles = false;
	/**
	 * Cleared by openSection; onBackPressed checks it before it looks at the stack.
	 */
	boolean searchMode = false;
	boolean backPressedOnce = false;
	EditText searchField;
	ListView listView;
	View detailView;
	View homePanel;
	View backPanel;
	View onlineView;
	BannerView onlineLoader;
	BannerRequest onlineRequest;
	ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);
	Handler handler = new Handler();
	/**
	 * articleId and articleTitle hold the article last opened by openArticle; addFavorite stores
	 * these, not whatever the list shows.
	 */
	int articleId;
	String articleTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dbHelper = new ArticleDatabaseHelper(getApplicationContext());
		searchField = (EditText) findViewById(R.id.searchField);
		listView = (ListView) findViewById(R.id.listView);
		detailView = findViewById(R.id.detailView);
		homePanel = findViewById(R.id.homePanel);
		backPanel = findViewById(R.id.backPanel);
		onlineView = findViewById(R.id.onlineView);
		onlineLoader = (BannerView) findViewById(R.id.onlineLoader);
		onlineRequest = new BannerRequest();
		listView.setOnItemClickListener(new ResultItemClickListener(this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		ButtonClickListener buttonListener = new ButtonClickListener(this);
		backPanel.setOnClickListener(buttonListener);
		findViewById(R.id.favoriteButton).setOnClickListener(buttonListener);
		// Pushes the top section 0, so after creation the stack is never empty; with one entry the
		// home panel shows.
		openSection(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Read on every resume, not only on create, so a choice made in settings applies on return
		// to this screen.
		SettingsToPrefs.applyOrientation(this, prefs.getString("item_display_orientation", "SCREEN_ORIENTATION_PORTRAIT"));
		// Registered here and removed in onPause, so broadcasts arrive only while the screen is in
		// front; the two calls must stay paired, as unregistering a receiver that is not
		// registered throws.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(connectivityReceiver);
	}

	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, hence the null check
		// before isConnected.
		return info != null && info.isConnected();
	}

	/**
	 * Lists the subsections of section id, or its articles when it has none.
	 */
	public void openSection(int id) {
		// Pushed before the list is built, so the panel check below counts this section.
		navigationStack.push(id);
		currentItems = dbHelper.getChapters(id);
		showingArticles = currentItems.isEmpty();
		// A section with no subsections is a leaf and lists its articles instead; an empty leaf
		// gives an empty list.
		if (showingArticles) currentItems = dbHelper.getArticlesByCategory(id);
		searchMode = false;
		ArrayList<String> texts = new ArrayList<String>();
		for (ArticleItem item : currentItems) texts.add(item.getText());
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		// A size under 2 means only the top section is on the stack: the home panel there, the
		// back panel anywhere deeper.
		showPanel(navigationStack.size() < 2);
	}

	public void openArticle(String title, int id) {
		articleId = id;
		articleTitle = title;
		((TextView) findViewById(R.id.detailsText)).setText(dbHelper.getArticleDetails(id));
		((TextView) findViewById(R.id.descriptionText)).setText(dbHelper.getDescription(id));
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
		showPanel(false);
		// Keyed by id, so reading the same article again overwrites its entry instead of adding a
		// second one; commit writes before returning.
		getSharedPreferences("history", 0).edit().putString(String.valueOf(id), title).commit();
	}

	public void addFavorite() {
		// Same id key as history, so adding one article twice leaves a single entry.
		getSharedPreferences("favorites", 0).edit().putString(String.valueOf(articleId), articleTitle).commit();
		Toast.makeText(this, "Добавлено в избранное", Toast.LENGTH_SHORT).show();
	}

	void showPanel(boolean home) {
		homePanel.setVisibility(home ? View.VISIBLE : View.GONE);
		backPanel.setVisibility(home ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if (detailView.getVisibility() == View.VISIBLE) {
			detailView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Only the views change; the stack and the adapter are untouched, so the list returns
			// as it was.
			showPanel(navigationStack.size() < 2);
		} else if (searchMode) {
			searchField.setText("");
			// Pop then push of the same id: the stack keeps its size and the section shown before
			// the search is listed again.
			openSection(navigationStack.pop());
		} else if (navigationStack.size() > 1) {
			// Drops the current section, then pops the parent so openSection can push it back;
			// e.g. [0, 2, 5] becomes [0, 2] with section 2 listed.
			navigationStack.pop();
			openSection(navigationStack.pop());
		} else if (backPressedOnce) {
			finish();
		} else {
			backPressedOnce = true;
			Toast.makeText(this, "Нажмите «Назад» ещё раз для выхода", Toast.LENGTH_SHORT).show();
			// The posted runnable runs 2000 ms later; a second press while backPressedOnce is
			// still true finishes the activity.
			handler.postDelayed(new ResetFlagRunnable(this, handler), 2000);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 are the values onOptionsItemSelected switches on.
		menu.add(0, 1, 0, "История");
		menu.add(0, 2, 0, "Избранное");
		menu.add(0, 3, 0, "Настройки");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// titles and ids stay parallel: index i of each names the same article, and both are
		// handed to the choice listeners.
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		switch (item.getItemId()) {
			case 1:
				if (readArticles("history", titles, ids)) {
					new AlertDialog.Builder(this).setTitle("История")
					.setItems(titles.toArray(new String[0]), new ItemChoiceListener(this, titles, ids))
					.setNegativeButton("Закрыть", new CancelDialogListener(this)).create().show();
				} else showMessage("История пуста");
				return true;
			case 2:
				if (readArticles("favorites", titles, ids)) {
					new AlertDialog.Builder(this).setTitle("Избранное")
					.setItems(titles.toArray(new String[0]), new TitleChoiceListener(this, titles, ids))
					.setNegativeButton("Закрыть", new DismissDialogListener(this)).create().show();
				} else showMessage("Избранное пусто");
				return true;
			case 3:
				startActivity(new Intent(this, SettingsToPrefs.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Fills titles and ids from the preferences stored under name, an article id to its title.
	 * Returns false when there are none.
	 */
	boolean readArticles(String name, ArrayList<String> titles, ArrayList<String> ids) {
		// Each value is cast to String, so these files must hold only strings; the order is
		// whatever the map iterates, not the order of reading.
		for (Map.Entry<String, ?> entry : getSharedPreferences(name, 0).getAll().entrySet()) {
			ids.add(entry.getKey());
			titles.add((String) entry.getValue());
		}
		return !ids.isEmpty();
	}

	void showMessage(String message) {
		// AlertDialog dismisses itself after a button click, whatever the listener does.
		new AlertDialog.Builder(this).setMessage(message)
		.setPositiveButton("ОК", new NoOpDialogListener(this)).create().show();
	}
}
