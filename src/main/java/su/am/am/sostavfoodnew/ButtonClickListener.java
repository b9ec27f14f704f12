package su.am.am.sostavfoodnew;

import android.view.View;

/**
 * The main screen's buttons: "Назад" goes back as the back key does, "В избранное" keeps the open
 * article.
 */
class ButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	ButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.backPanel) activity.onBackPressed();
		if (view.getId() == R.id.favoriteButton) activity.addFavorite();
	}
}
