/*
 * Callback contract for gesture events: a scroll with its distances and both event coordinates, a
 * tap-up, and four swipe directions.
 */
package com.welnodex.news.activity;

import java.util.EventListener;

public interface MainControllerGestureEventListener extends EventListener {

	public void onScroll(float distanceX, float distanceY, float e1X, float e1Y, float e2X, float e2Y);
	public void tapUp();
	public void onSwipeLeft();
	public void onSwipeRight();
	public void onSwipeTop();
	public void onSwipeBottom();
}
