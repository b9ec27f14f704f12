/*
 * Decides whether the view's text fits a rectangle at a trial size. It sets that size on the
 * view's paint, measures the text into the view's textRect and compares the result with the
 * available space. It returns -1 when the text fits and 1 otherwise.
 */
package su.am.am.sostavfoodnew;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

@SuppressWarnings("deprecation")
class TextSizeChecker implements TextSizeTester {
	final AutoResizeTextView textView;

	TextSizeChecker(AutoResizeTextView textView) {
		this.textView = textView;
	}

	@TargetApi(16)
	@Override
	public int test(int textSize, RectF availableSpace) {
		// The paint keeps this trial size after the method returns.
		textView.paint.setTextSize(textSize);
		boolean singleLine = textView.getMaxLines() == 1;
		String text = textView.getText().toString();
		if (singleLine) {
			// Single line: ignore the position of line break possibilities
			textView.textRect.bottom = textView.paint.getFontSpacing();
			textView.textRect.right = textView.paint.measureText(text);
		} else {
			// Multiline: take the position of line break possibilities into account
			StaticLayout layout = new StaticLayout(text, textView.paint,
					textView.widthLimit, Layout.Alignment.ALIGN_NORMAL, textView.spacingMult, textView.spacingAdd, true);
			// More lines than getMaxLines() counts as too large whatever the measured size; a
			// limit of -1 skips this check.
			if (textView.getMaxLines() != -1 && layout.getLineCount() > textView.getMaxLines()) return 1;
			textView.textRect.bottom = layout.getHeight();
			int maxWidth = -1;
			for (int i = 0; i < layout.getLineCount(); i++) {
				// The widest line sets the width, so a short last line does not shrink the
				// measured box.
				if (maxWidth < layout.getLineWidth(i)) maxWidth = (int) layout.getLineWidth(i);
			}
			textView.textRect.right = maxWidth;
		}
		// Placing the measured box at 0,0 makes the containment test compare it against
		// availableSpace from the origin.
		textView.textRect.offsetTo(0, 0);
		if (availableSpace.contains(textView.textRect)) {
			return -1;
		} else return 1;
	}
}
