/*
 * Feeds hand-made motion events to HeaderGestureListener and records each callback it makes in a
 * string, in call order.
 */
package com.welnodex.news.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderGestureListenerTest {

	private StringBuilder calls = new StringBuilder();
	private HeaderGestureListener listener = new HeaderGestureListener(
			new MainControllerGestureEventListener() {
				public void onScroll(float distanceX, float distanceY, float e1X, float e1Y,
						float e2X, float e2Y) {
					calls.append("scroll " + distanceX + " " + distanceY + " " + e1X + " " + e1Y
							+ " " + e2X + " " + e2Y + ";");
				}

				public void tapUp() {
					calls.append("tap;");
				}

				public void onSwipeLeft() {
					calls.append("left;");
				}

				public void onSwipeRight() {
					calls.append("right;");
				}

				public void onSwipeTop() {
					calls.append("top;");
				}

				public void onSwipeBottom() {
					calls.append("bottom;");
				}
			});

	private MotionEvent at(float x, float y) {
		// Only x and y matter to onFling, so the times and action are fixed.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
	}

	@Test
	public void flingsSwipeAlongTheirLargerAxisOnlyWhenLongAndFastEnough() {
		// dy 200 exceeds dx 10, and |vy| 500 exceeds 100, so this is a swipe to the bottom. The
		// next fling, with dy −200, is a swipe to the top.
		listener.onFling(at(0, 0), at(10, 200), 0, 500);
		listener.onFling(at(0, 200), at(10, 0), 0, -500);
		// Horizontal, but dx 30 is not above 50, so nothing is called.
		listener.onFling(at(0, 0), at(30, 0), 500, 0);
		// dx 200 is long enough, but velocity 50 is not above 100, so nothing is called.
		listener.onFling(at(0, 0), at(200, 0), 50, 0);
		listener.onScroll(at(1, 2), at(3, 4), 5, 6);

		// onScroll passes the distances first, then the start point, then the end point.
		assertEquals("bottom;top;scroll 5.0 6.0 1.0 2.0 3.0 4.0;", calls.toString());
	}
}
