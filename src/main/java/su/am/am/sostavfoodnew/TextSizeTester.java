package su.am.am.sostavfoodnew;

import android.graphics.RectF;

/**
 * Fit test for choosing a text size. Callers act on the sign of the result.
 */
interface TextSizeTester {
    /**
     * @param suggestedSize
     *	    A suggested text size.
     * @param availableSpace
     *	    The available space.
     * @return -1 if the text fits the available space, 1 if it is too large.
     */  

	int test(int suggestedSize, RectF availableSpace);
}
