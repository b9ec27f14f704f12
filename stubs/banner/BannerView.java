// Stand-in for the outside banner service's view, which can't be had here. load() fetches
// nothing: it shows a plain placeholder in the banner's place.
package banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BannerView extends TextView {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(BannerRequest request) {
		setBackgroundColor(0xFF2E7D32);
		setTextColor(0xFFFFFFFF);
		setText("Баннер");
	}
}
