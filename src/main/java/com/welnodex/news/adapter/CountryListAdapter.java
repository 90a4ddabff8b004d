/*
 * Fills list rows from an array of Country_row entries, each row showing a country name and a flag
 * image. getView reuses a recycled row by reading the holder stored in its tag. Otherwise it
 * inflates country_list_row, finds both views and stores them as a new holder.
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

public class CountryListAdapter extends ArrayAdapter<Country_row> {
	Country_row data[] = null;
	private LayoutInflater inflater;

	private Context context;
	private int resource;

	public CountryListAdapter(Context context, int resource, Country_row[] data) {
		super(context, resource, data);
		this.context = context;
		this.resource = resource;
		this.data=data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// On the recycled path this fresh holder is replaced by the one already held in the row's
		// tag.
		CountryHolder hold = new CountryHolder();

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.country_list_row, null);
			TextView t = (TextView) v.findViewById(R.id.country_name);
			ImageView im =(ImageView) v.findViewById(R.id.flagimage);
			
			hold.country = t;
			hold.flag = im;
			v.setTag(hold);

		} else {

			hold = (CountryHolder) v.getTag();
		}

		// Reads from the array given to the constructor, so position must be below its length.
		Country_row item = data[position];
		hold.country.setText(item.data);
		// imageId is applied as a drawable resource id to the view's background.
		hold.flag.setBackgroundResource(item.imageId);
        
		return v;

	}

	/**
	 * Caches the looked-up views on each row so that recycled rows skip findViewById.
	 */
	private static class CountryHolder {
		
		public TextView country;
		
		public ImageView flag;

	}
}
