/*
 * Starts MainActivity through the launcher intent, then polls the main looper until its progress
 * dialog closes, and then runs two more seconds of real and looper time so that late work such as
 * picture loads can finish. After that it reads the activity's text views and walks every row its
 * two list adapters build, printing the text found in each row. Last, it draws the whole window
 * into a bitmap and writes it as a PNG.
 */
package com.welnodex.news.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start: opens MainActivity as the launcher would, lets its first feed and
 * pictures load, prints what the screen shows and saves a picture of it to target/screen.png.
 * Run by the README's start command against the news service that news.server names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup().get();
		// Waits at most 100 rounds of 100 ms, about ten seconds; the real sleep gives work off the
		// main thread time to run, and idle runs whatever it has posted to the main looper.
		for (int i = 0; i < 100 && activity.mProgressDialog.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Always runs all 20 rounds: each one sleeps 100 ms and moves the looper clock on 100 ms,
		// so tasks posted with delays of up to two seconds also run.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("Header: " + activity.selectedCountryTv.getText());
		System.out.println("News panel: " + activity.countryOnDetailTv.getText()
				+ activity.newsTitleTv.getText());
		print("Option row", activity.newsOptionListView);
		print("News row", activity.newsListView);
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw paint real pixels into this ARGB bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/screen.png");
	}

	/**
	 * The hidden notice does not stop the loop, because rows come from the adapter rather than
	 * from the laid-out list; passing a null convertView builds a fresh row view for each index.
	 */
	private void print(String name, ListView list) {
		if (list.getVisibility() != View.VISIBLE) {
			System.out.println(name + "s: none shown");
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder line = new StringBuilder(name + " " + i + ":");
			collect(list.getAdapter().getView(i, null, list), line);
			System.out.println(line);
		}
	}

	/**
	 * Depth first, in child order: for two TextViews "A" and "B" in a row, the line becomes "News
	 * row 0: | A | B". Views that are neither text nor groups add nothing.
	 */
	private void collect(View view, StringBuilder line) {
		if (view instanceof TextView) {
			line.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), line);
			}
		}
	}
}
