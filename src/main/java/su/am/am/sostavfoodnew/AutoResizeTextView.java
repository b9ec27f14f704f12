package su.am.am.sostavfoodnew;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shows its text at the largest size, up to the one given to setTextSize, that fits
 * the view's space less padding. The size is found again whenever the text, that size or the
 * view's size changes.
 */
public class AutoResizeTextView extends TextView {
	private static final int MIN_TEXT_SIZE = 8;
	TextPaint paint;
	final RectF textRect = new RectF();
	private final RectF availableSpace = new RectF();
	int widthLimit;
	float spacingMult = 1.0f;
	float spacingAdd = 0.0f;
	private float maxTextSize;
	private final TextSizeTester sizeTester = new TextSizeChecker(this);
	// False while TextView's constructor runs, before the fields above are set.
	private boolean initialized;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new TextPaint(getPaint());
		maxTextSize = getTextSize();
		initialized = true;
	}

	@Override
	public void setTextSize(float size) {
		maxTextSize = size;
		adjustTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		spacingMult = mult;
		spacingAdd = add;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		adjustTextSize();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (width != oldWidth || height != oldHeight) adjustTextSize();
	}

	private void adjustTextSize() {
		if (!initialized || getWidth() <= 0 || getHeight() <= 0) return;
		// Measures with the view's current typeface and style
		paint.set(getPaint());
		widthLimit = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		availableSpace.right = widthLimit;
		availableSpace.bottom = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		int low = MIN_TEXT_SIZE;
		int high = (int) maxTextSize;
		int best = low;
		while (low <= high) {
			int size = (low + high) >>> 1;
			if (sizeTester.test(size, availableSpace) < 0) {
				best = size;
				low = size + 1;
			} else {
				high = size - 1;
			}
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
	}
}
