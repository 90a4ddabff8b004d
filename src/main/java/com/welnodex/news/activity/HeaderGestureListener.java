package com.welnodex.news.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the gestures of a GestureDetector into the calls of a MainControllerGestureEventListener:
 * a fling along its larger axis becomes a swipe, a single tap becomes tapUp.
 */
public class HeaderGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MIN_VELOCITY = 100;
	private MainControllerGestureEventListener listener;

	public HeaderGestureListener(MainControllerGestureEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The rest of the gesture only arrives when the down event is taken.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listener.tapUp();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		listener.onScroll(distanceX, distanceY, e1.getX(), e1.getY(),
				e2.getX(), e2.getY());
		// The scroll is passed on but reported as not handled.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();
		// The larger displacement picks the axis; equal displacements count as vertical.
		if (Math.abs(diffX) > Math.abs(diffY)) {
			// Both limits must be passed: 30 px at 500 px/s or 200 px at 50 px/s makes no swipe.
			if (Math.abs(diffX) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
				if (diffX > 0) {
					listener.onSwipeRight();
				} else {
					listener.onSwipeLeft();
				}
				return true;
			}
		} else if (Math.abs(diffY) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
			if (diffY > 0) {
				listener.onSwipeBottom();
			} else {
				listener.onSwipeTop();
			}
			return true;
		}
		// A fling that is too short or too slow is left unhandled.
		return false;
	}
}
