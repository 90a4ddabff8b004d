/*
 * Pairs a label with a drawable resource id; CountryListAdapter reads both fields.
 */
package com.welnodex.news.adapter;

public class Country_row {
	 
	    int imageId;
	    String data;
	   public Country_row(String data,int imageId){
	        this.data= data;
	        this.imageId= imageId;
	    }
}
