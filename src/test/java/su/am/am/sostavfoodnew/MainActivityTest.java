/*
 * Exercises the main screen end to end against the database the install puts in place, so the
 * expected titles and nutrition lines are that database's content. Each test starts from a fresh
 * launch through the splash screen with the top section listed; helpers read the adapter's
 * strings, click rows by position and drain the main looper. Clicked positions follow the shown
 * lists, e.g. top position 1 is the confectionery section.
 */
package su.am.am.sostavfoodnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity main;

	@Before
	public void launch() throws Exception {
		// Runs the splash and the install before every test, so each starts on the top section.
		main = LaunchApp.launchToMain();
	}

	List<String> shownItems() {
		ListAdapter adapter = main.listView.getAdapter();
		List<String> items = new ArrayList<String>();
		// Each adapter item is read as a string, as the list shows it.
		for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
		return items;
	}

	void click(int position) {
		// Goes through the list's item-click listener, as a tap would.
		shadowOf(main.listView).performItemClick(position);
	}

	String details() {
		return ((TextView) main.findViewById(R.id.detailsText)).getText().toString();
	}

	void idle() {
		// Runs queued main-looper work, such as delivery of a sent broadcast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void browseOpensSubsectionsThenArticlesOfALeaf() {
		assertEquals(Arrays.asList("Молочные продукты", "Кондитерские изделия", "Напитки"), shownItems());
		assertEquals(View.VISIBLE, main.homePanel.getVisibility());
		// Position 1 has subsections; once the stack holds two ids the back panel replaces the
		// home panel.
		click(1);
		assertEquals(Arrays.asList("Шоколад", "Печенье"), shownItems());
		assertEquals(View.VISIBLE, main.backPanel.getVisibility());
		assertEquals(View.GONE, main.homePanel.getVisibility());
		// Chocolate has no subsections, so its articles are listed and showingArticles turns true.
		click(0);
		assertTrue(main.showingArticles);
		assertEquals(Arrays.asList("Шоколад горький", "Шоколад молочный"), shownItems());
	}

	@Test
	public void articleShowsDetailsAndDescriptionAndGoesToHistory() {
		click(0);
		// The dairy section lists articles at once; its second row is article id 1, the key its
		// history entry is stored under.
		click(1);
		assertEquals(View.VISIBLE, main.detailView.getVisibility());
		assertEquals(View.GONE, main.listView.getVisibility());
		// Details are the title followed by a nutrition line.
		assertEquals("Молоко 3,2%\n[K: 60]  [Б: 2.9]  [Ж: 3.2]  [У: 4.7]", details());
		assertEquals("Пастеризованное коровье молоко.", ((TextView) main.findViewById(R.id.descriptionText)).getText().toString());
		assertEquals("Молоко 3,2%", main.getSharedPreferences("history", 0).getString("1", null));
	}

	@Test
	public void searchByCompositionPrefixesEachWordFromTwoCharacters() {
		main.searchField.setText("м");
		// One character stays below the search threshold, so the three top sections remain.
		assertFalse(main.searchMode);
		assertEquals(3, shownItems().size());
		// With two words of two or more characters each, exactly the two articles below come back,
		// each with its nutrition line.
		main.searchField.setText("Мол сах");
		assertTrue(main.searchMode);
		assertEquals(Arrays.asList("Какао-напиток\n[K: 377]  [Б: 4.1]  [Ж: 3.8]  [У: 82.3]",
				"Шоколад молочный\n[K: 550]  [Б: 6.9]  [Ж: 35.7]  [У: 52.4]"), shownItems());
		click(1);
		assertEquals(View.VISIBLE, main.detailView.getVisibility());
		assertEquals("Шоколад молочный\n[K: 550]  [Б: 6.9]  [Ж: 35.7]  [У: 52.4]", details());
		// Clearing the field leaves search and returns to the top list with the home panel.
		main.searchField.setText("");
		assertEquals(View.VISIBLE, main.listView.getVisibility());
		assertEquals(View.GONE, main.detailView.getVisibility());
		assertEquals(View.VISIBLE, main.homePanel.getVisibility());
	}

	@Test
	public void touchingTheListHidesTheKeyboard() {
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(main.searchField, 0);
		// A single down event is enough for the keyboard to close.
		main.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void backLeavesArticleThenSearchThenSectionThenExitsOnSecondPressInTime() {
		click(1);
		click(0);
		// Path: confectionery, chocolate, first article; the stack now holds three ids.
		click(0);
		main.onBackPressed();
		assertEquals(View.VISIBLE, main.listView.getVisibility());
		assertEquals(Arrays.asList("Шоколад горький", "Шоколад молочный"), shownItems());
		main.searchField.setText("мука");
		// The back panel click takes the same route as a back press, so it leaves search first and
		// keeps the section.
		main.findViewById(R.id.backPanel).performClick();
		assertFalse(main.searchMode);
		assertEquals(Arrays.asList("Шоколад горький", "Шоколад молочный"), shownItems());
		main.onBackPressed();
		assertEquals(Arrays.asList("Шоколад", "Печенье"), shownItems());
		main.onBackPressed();
		assertEquals(3, shownItems().size());
		assertEquals(View.VISIBLE, main.homePanel.getVisibility());

		// At the top, the first press only warns with a toast.
		main.onBackPressed();
		assertEquals("Нажмите «Назад» ещё раз для выхода", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// After the two-second window the flag is cleared, so the next press warns again instead
		// of exiting; only a press inside that new window finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.backPressedOnce);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void historyListsReadArticlesAndOpensThePickedOne() {
		shadowOf(main).clickMenuItem(1);
		// With no history yet, the menu shows a message instead of a list.
		assertEquals("История пуста", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(0);
		click(0);
		main.onBackPressed();
		// Two different dairy articles are opened, giving two history entries.
		click(2);
		shadowOf(main).clickMenuItem(1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, dialog.getItems().length);
		// Dialog order follows the preference map, so the item is found by title rather than by
		// position.
		dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf("Кефир 1%"));
		assertEquals("Кефир 1%\n[K: 40]  [Б: 3]  [Ж: 1]  [У: 4]", details());
	}

	@Test
	public void favoritesKeepTheOpenArticleAndOpenThePickedOne() {
		shadowOf(main).clickMenuItem(2);
		assertEquals("Избранное пусто", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Opens the drinks section and its second article.
		click(2);
		click(1);
		main.findViewById(R.id.favoriteButton).performClick();
		assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
		// Two presses: the detail view back to the list, then the stack back to the top.
		main.onBackPressed();
		main.onBackPressed();
		shadowOf(main).clickMenuItem(2);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Only the favorite appears; history entries are kept in a separate file.
		assertEquals(Arrays.asList("Сок яблочный"), Arrays.asList(dialog.getItems()));
		dialog.clickOnItem(0);
		assertEquals("Сок яблочный\n[K: 46]  [Б: 0.5]  [Ж: 0.1]  [У: 10.1]", details());
	}

	@Test
	public void settingsOpenFromTheMenu() {
		shadowOf(main).clickMenuItem(3);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Only the started intent's class is checked; the settings screen itself is not run.
		assertEquals(SettingsToPrefs.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void onlineBlockFollowsConnectivityBroadcasts() {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Hidden until a connected network is reported.
		assertEquals(View.GONE, main.onlineView.getVisibility());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The receiver was registered in onResume and delivery runs on the main looper, hence
		// idle().
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.VISIBLE, main.onlineView.getVisibility());
		// The loader shows the text that BannerView.load sets.
		assertEquals("Баннер", main.onlineLoader.getText().toString());
		// A null network info counts as offline and hides the block again.
		shadowOf(manager).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.GONE, main.onlineView.getVisibility());
	}
}
