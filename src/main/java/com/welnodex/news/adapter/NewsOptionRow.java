/*
 * Pairs a display label with a drawable resource id.
 */
package com.welnodex.news.adapter;

public class NewsOptionRow {
	 int imageId;
	    
	    String data;
	   
	   public NewsOptionRow(String data,int imageId){
	        this.data= data;
	        this.imageId= imageId;
	    }
}
