/*
 * Inflates or reuses a list row and fills it with one NewsOptionRow's text and icon.
 */
package com.welnodex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodex.news.R;

/**
 * Adapter over a fixed array of news option rows, each showing a title and an icon.
 */
public class NewsOptionAdapter extends ArrayAdapter<NewsOptionRow> {

	public NewsOptionAdapter(Context context, int resource, NewsOptionRow[] data) {
		super(context, resource, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses the recycled row when the list passes one and inflates only otherwise.
		// attachToRoot is false because the list adds the row itself.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.newsoption_list_row, parent, false);
		}
		// The row's data goes to the title, and its imageId is set as the icon's background, not
		// its image.
		NewsOptionRow item = getItem(position);
		((TextView) v.findViewById(R.id.newsoptiontitle)).setText(item.data);
		((ImageView) v.findViewById(R.id.newsoptionimage))
				.setBackgroundResource(item.imageId);
		return v;
	}
}
