/*
 * Runs MainActivity under Robolectric against a local HTTP server that serves RSS for requests
 * with a query and a PNG for those without one. news.server points NewsConstant at that server.
 * The helpers drive touches, clicks and the main looper, and poll in real time until the
 * background feed load ends, shown by the progress dialog closing.
 */
package com.welnodex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnodex.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The app's jobs, driven through MainActivity against feeds served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private HttpServer server;
	/** Feed items by query; any other query gets an empty channel. */
	private Map<String, String> feeds = new HashMap<String, String>();
	/** The feed addresses asked for, in order. */
	private List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Counts requests without a query. It is written on the server's thread and read on the test
	 * thread.
	 */
	private volatile int pictures;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			// Feed URLs always carry ned=…&output=rss, while picture URLs carry no query.
			if (query == null) {
				pictures++;
			} else {
				requests.add(exchange.getRequestURI().toString());
			}
			// The path is relative to the working directory.
			byte[] body = query == null ? Files.readAllBytes(Path.of("stubs/pictures/blue.png"))
					: ("<rss version=\"2.0\"><channel>" + feeds.getOrDefault(query, "")
							+ "</channel></rss>").getBytes(StandardCharsets.UTF_8);
			// /missing.png gets status 404, so URL.openStream throws and ImageLoader's download
			// yields null. It is still counted in pictures.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing.png") ? 404 : 200,
					body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Feeds are keyed by raw query, for example ned=in&output=rss for the default edition.
		System.setProperty("news.server", base);
		feeds.put("ned=in&output=rss", item("Monsoon reaches Kerala", "Mon, 03 Jun 2013 10:00:00 GMT")
				+ item("Rupee steadies", "Sun, 02 Jun 2013 16:20:00 GMT"));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String item(String title, String date) {
		return "<item><title>" + title + "</title><link>http://news.example.com/" + title.replace(' ', '-')
				+ "</link><pubDate>" + date + "</pubDate><description>&lt;img src=&quot;//"
				+ base.substring(7) + "/pic.png&quot;&gt;Text of " + title + "</description></item>";
	}

	private MainActivity start() {
		// The launcher intent and setup() run the full create, start and resume path.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		waitForFeed(activity);
		return activity;
	}

	private void waitForFeed(MainActivity activity) {
		// Up to 100 rounds of 50 ms, about five seconds. Idling the main looper delivers the
		// background load's posted result.
		for (int i = 0; i < 100 && activity.mProgressDialog.isShowing(); i++) {
			pause();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(activity.mProgressDialog.isShowing());
	}

	/** Waits for a moment of real time: Robolectric's SystemClock.sleep only moves its clock. */
	private void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the menu's slide animations run to their end. */
	private void animate() {
		// Moves Robolectric's clock on by one second, so pending animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void touch(View view, int action, float x, long time) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
	}

	private void swipe(View view, float fromX, float toX) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, 0);
		// A move halfway at 50 ms and an up at 100 ms make a fling. From 10 to 300, that is 290
		// pixels in 100 ms.
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50);
		touch(view, MotionEvent.ACTION_UP, toX, 100);
		animate();
	}

	private void click(MainActivity activity, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		waitForFeed(activity);
	}

	private View row(MainActivity activity, int position) {
		// Builds the row afresh with no recycled view, so each call shows the adapter's current
		// data.
		return activity.newsListView.getAdapter().getView(position, null, activity.newsListView);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsIndiaItsOptionsAndTopStories() {
		MainActivity activity = start();

		// With no saved choice, the first start shows India: 12 option rows, and the two served
		// items from ned=in.
		assertEquals("India", activity.selectedCountryTv.getText().toString());
		assertEquals("INDIA - ", activity.countryOnDetailTv.getText().toString());
		assertEquals(R.drawable.india, shadowOf(activity.flagDetail.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.india,
				shadowOf(activity.selectedCountryFlag.getDrawable()).getCreatedFromResId());
		assertEquals(12, activity.newsOptionListView.getAdapter().getCount());
		assertEquals("Top Stories", activity.newsTitleTv.getText().toString());
		assertEquals("/news?ned=in&output=rss", requests.get(0));
		assertEquals(2, activity.newsListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.newsListView.getVisibility());
	}

	@Test
	public void newsRowsShowHeadingDateTextAndThumbnail() {
		MainActivity activity = start();
		View row = row(activity, 0);

		// The posted text is the pubDate's first 16 characters, its day name and date without the
		// time.
		assertEquals("MONSOON REACHES KERALA", text(row, R.id.newsheadingtv));
		assertEquals("POSTED: Mon, 03 Jun 2013", text(row, R.id.newspostedtv));
		assertEquals("Text of Monsoon reaches Kerala", text(row, R.id.newsdescriptiontv));
		ImageView icon = (ImageView) row.findViewById(R.id.newsicon);
		// The thumbnail arrives through ImageLoader's pool and main-thread post, so this polls for
		// it.
		for (int i = 0; i < 100 && bitmap(icon) == null; i++) {
			pause();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(bitmap(icon));
	}

	@Test
	public void emptyFeedShowsNoNewsView() {
		// With no feeds, every query gets an empty channel.
		feeds.clear();
		MainActivity activity = start();

		assertEquals(View.GONE, activity.newsListView.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nonews).getVisibility());
	}

	@Test
	public void failedLoadToastsAndShowsNoNewsView() {
		// Stopping the server first makes the connection fail, so the load fails.
		server.stop(0);
		MainActivity activity = start();

		assertEquals("Could not load the news", ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.newsListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nonews).getVisibility());
	}

	@Test
	public void menuButtonTapsAndSwipesOpenAndCloseTheMenu() {
		MainActivity activity = start();
		View button = activity.revealFinder;

		// Pressing tints the button, and releasing clears the tint and toggles the menu.
		touch(button, MotionEvent.ACTION_DOWN, 10, 0);
		assertNotNull(button.getBackground().getColorFilter());
		touch(button, MotionEvent.ACTION_UP, 10, 50);
		assertNull(button.getBackground().getColorFilter());
		animate();
		assertTrue(activity.isMenuOpened());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_options).getVisibility());

		touch(button, MotionEvent.ACTION_DOWN, 10, 0);
		touch(button, MotionEvent.ACTION_UP, 10, 50);
		animate();
		assertFalse(activity.isMenuOpened());
		assertEquals(View.GONE, activity.findViewById(R.id.menu_options).getVisibility());

		swipe(button, 10, 300);
		assertTrue(activity.isMenuOpened());
		swipe(button, 300, 10);
		assertFalse(activity.isMenuOpened());
	}

	@Test
	public void headerSwipesOpenAndCloseTheMenu() {
		MainActivity activity = start();

		swipe(activity.headerParent, 10, 300);
		assertTrue(activity.isMenuOpened());
		swipe(activity.headerParent, 300, 10);
		assertFalse(activity.isMenuOpened());
	}

	@Test
	public void optionRowClosesMenuSetsHeadingAndLoadsItsSection() {
		feeds.put("ned=in&output=rss&topic=b", item("Car sales fall", "Mon, 03 Jun 2013 07:45:00 GMT"));
		MainActivity activity = start();
		activity.openMenu();
		animate();

		// Row 3's heading is "Business", slot 3, so the request ends &topic=b.
		click(activity, activity.newsOptionListView, 3);
		animate();

		assertFalse(activity.isMenuOpened());
		assertEquals("Business", activity.newsTitleTv.getText().toString());
		assertEquals("/news?ned=in&output=rss&topic=b", requests.get(requests.size() - 1));
		assertEquals("CAR SALES FALL", text(row(activity, 0), R.id.newsheadingtv));

		// Row 0 requests the top-stories URL without a topic.
		click(activity, activity.newsOptionListView, 0);
		assertEquals("/news?ned=in&output=rss", requests.get(requests.size() - 1));
	}

	@Test
	public void choosingAnEditionRebuildsTheMenuAndHoldsOnNextStart() {
		feeds.put("ned=de_at&output=rss", item("Hochwasser an der Donau", "Mon, 03 Jun 2013 10:00:00 GMT"));
		MainActivity activity = start();
		View editionHeader = activity.findViewById(R.id.editionheader);
		// The first click shows the country list instead of the options, the second hides it, and
		// the third shows it again for the click below.
		editionHeader.performClick();
		assertEquals(View.VISIBLE, activity.countries.getVisibility());
		assertEquals(View.GONE, activity.newsOptionListView.getVisibility());
		editionHeader.performClick();
		assertEquals(View.GONE, activity.countries.getVisibility());
		editionHeader.performClick();

		// Position 2 is edition de_at with German labels. Ten rows matches German's 12 labels less
		// the two sections whose codes are empty at position 2.
		click(activity, activity.countries, 2);

		assertEquals(View.VISIBLE, activity.newsOptionListView.getVisibility());
		assertEquals("Austria", activity.selectedCountryTv.getText().toString());
		assertEquals(R.drawable.austria,
				shadowOf(activity.selectedCountryFlag.getDrawable()).getCreatedFromResId());
		assertEquals("Schlagzeilen", activity.newsTitleTv.getText().toString());
		assertEquals(10, activity.newsOptionListView.getAdapter().getCount());
		assertEquals("Hochwasser an der Donau", text(row(activity, 0), R.id.newsheadingtv));

		// A new activity starts on the edition saved by the choice above.
		MainActivity next = start();
		assertEquals("Austria", next.selectedCountryTv.getText().toString());
		assertEquals("/news?ned=de_at&output=rss", requests.get(requests.size() - 1));
	}

	@Test
	public void everyEditionBuildsAsManyIconsAsLabelsAndAFeedPerRow() throws Exception {
		MainActivity activity = start();
		Field labels = MainActivity.class.getDeclaredField("newsOption");
		Field icons = MainActivity.class.getDeclaredField("newsOptionIcon");
		labels.setAccessible(true);
		icons.setAccessible(true);
		NewsConstant constant = new NewsConstant();
		for (int country = 0; country < activity.countriesName.length; country++) {
			// Calls the listener directly, with the id equal to the position.
			activity.onItemClick(activity.countries, null, country, country);
			waitForFeed(activity);
			List<?> rows = (List<?>) labels.get(activity);
			assertEquals(activity.countriesName[country], rows.size(), ((List<?>) icons.get(activity)).size());
			String top = constant.makeDefaultRssUrl(null, country);
			Set<String> topics = new HashSet<String>();
			// Starts at 1 because row 0 loads the topic-less top stories. Each later row must give
			// a non-empty topic, and no two rows may give the same URL.
			for (int i = 1; i < rows.size(); i++) {
				String url = constant.makeNewsOptionRssUrl(
						constant.language[constant.allCountriesLanguage[country]], country, i,
						(String) rows.get(i));
				assertTrue(url, url.startsWith(top + "&topic=") && url.length() > (top + "&topic=").length());
				assertTrue(url, topics.add(url));
			}
		}
	}

	@Test
	public void newsRowOpensItsLinkOrToastsWithoutConnection() {
		MainActivity activity = start();

		// Row 1 is the second item, so its link path ends in Rupee-steadies.
		click(activity, activity.newsListView, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://news.example.com/Rupee-steadies", intent.getDataString());

		// Clearing the active network makes isInternetAvailable return false.
		disconnect();
		click(activity, activity.newsListView, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWithoutConnectionToastsAndFinishes() {
		disconnect();
		// Built without the launcher intent. With no connection, it finishes before requesting
		// anything.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.isFinishing());
		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void imageLoaderShowsOnlyTheLastAskedPictureAndKeepsLoadedOnes() {
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader loader = new ImageLoader(context);
		ImageView view = new ImageView(context);
		// Both downloads run, for the same view.
		loader.DisplayImage(base + "/pic.png", view);
		// The row is recycled for a story whose picture is missing.
		loader.DisplayImage(base + "/missing.png", view);
		for (int i = 0; i < 20; i++) {
			pause();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Both paths are fetched, but the view wanted missing.png last, whose 404 leaves it
		// without a picture.
		assertEquals(2, pictures);
		assertNull(bitmap(view));

		ImageView other = new ImageView(context);
		// pic.png is already cached, so this sets it synchronously without a third download.
		loader.DisplayImage(base + "/pic.png", other);
		assertNotNull(bitmap(other));
		assertEquals(2, pictures);
	}

	private Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private void disconnect() {
		// setActiveNetworkInfo(null) makes getActiveNetworkInfo return null.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
