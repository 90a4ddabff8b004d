/*
 * Fetches pictures on a pool of four threads, caches them by url, and sets them on the view back
 * on the main thread. imageViews records the url each view was last asked for, so a finished
 * download is shown only if its view still wants that url.
 */
package com.welnodex.news.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the UI thread and keeps those already loaded in memory. A recycled row's view
 * only gets the picture of the url it was last asked to show.
 */
public class ImageLoader {

	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are no longer referenced leave the map; a later DisplayImage for
	 * the same view overwrites its url.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(4);
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		// On a cache miss this passes null, clearing whatever picture a recycled view showed
		// before.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// For example, a view asked for pic.png and then for missing.png skips
						// pic.png's result here, because its latest url is missing.png.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A failed download caches nothing, so the next DisplayImage for that url tries again.
			return null;
		}
	}
}
