/*
 * Fills news rows from a list of Message items, each row showing a heading, a short description, a
 * posted date and a remotely loaded icon. getView either reuses a recycled row's holder or
 * inflates resourceId and caches a new holder. It then fills the views from the message at that
 * position. Icons go through this adapter's own ImageLoader.
 */
package com.welnodex.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodex.news.R;
import com.welnodex.news.activity.ImageLoader;
import com.welnodex.news.entity.Message;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<Message> {

	public ImageLoader imageLoader;
	private List<Message> data;

	private Context context;

	/**
	 * Overwritten on every getView call, so these fields only ever refer to the most recently
	 * bound row.
	 */
	NewsHolder hold;
	View row;

	int resourceId;
	String countryLanguage;

	public NewsListAdapter(Context context, int resourceId,
			List<Message> objects, String countryLanguage) {
		super(context, resourceId, objects);
		this.context = context;
		this.countryLanguage = countryLanguage;
		imageLoader = new ImageLoader(context);

		this.resourceId = resourceId;
		this.data = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		row = convertView;

		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(resourceId, parent, false);

			hold = new NewsHolder();
			hold.newsHead = (TextView) row.findViewById(R.id.newsheadingtv);
			hold.newsDate = (TextView) row.findViewById(R.id.newspostedtv);
			hold.newsDesc = (TextView) row
					.findViewById(R.id.newsdescriptiontv);
			hold.icon = (ImageView) row.findViewById(R.id.newsicon);
			row.setTag(hold);
		} else {

			hold = (NewsHolder) row.getTag();
		}

		Message message = data.get(position);

		// countryLanguage must be non-null. Titles are uppercased only when it equals "english",
		// ignoring case; other titles are shown as given.
		if (countryLanguage.equalsIgnoreCase("english")) {
			hold.newsHead.setText(message.getTitle().toUpperCase());
		} else {
			hold.newsHead.setText(message.getTitle());
		}

		hold.newsDesc.setText(message.getShortDescription());
		// The date needs at least four space-separated tokens, or the indexing below throws. For
		// example, "a b c d e" shows as "POSTED: a b c d".
		String[] date = message.getDate().split(" ");

		hold.newsDate.setText("POSTED: " + date[0] + " " + date[1] + " "
				+ date[2] + " " + date[3]);

		imageLoader.DisplayImage("http://" + message.getImage(), hold.icon);

		return row;
	}

	private static class NewsHolder {

		public TextView newsHead;

		public TextView newsDate;

		public TextView newsDesc;

		public ImageView icon;

	}
}
