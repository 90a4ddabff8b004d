package com.welnodex.news.entity;

import android.text.Html;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One story of a feed. The description is HTML: a picture followed by the story's text.
 */
public class Message {

	/**
	 * Takes the src of the first img tag. The value must be quoted with " or ' and follow
	 * whitespace; an unquoted src is not matched.
	 */
	private static final Pattern IMAGE = Pattern
			.compile("<img[^>]*\\ssrc=[\"']([^\"']*)[\"']");

	private String title;
	private URL link;
	private String description;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title.trim();
	}

	public URL getLink() {
		return link;
	}

	public void setLink(String link) {
		try {
			this.link = new URL(link.trim());
		} catch (MalformedURLException e) {
			// A malformed link aborts the whole parse.
			throw new RuntimeException(e);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description.trim();
	}

	/** The pubDate as the feed gives it, e.g. "Mon, 03 Jun 2013 10:00:00 GMT". */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date.trim();
	}

	/** The address of the description's picture, without the scheme and the leading "//". */
	public String getImage() {
		Matcher m = IMAGE.matcher(description);
		return m.find() ? m.group(1).replaceFirst("^([a-z]+:)?//", "") : "";
	}

	/** The description's text without its markup. */
	public String getShortDescription() {
		// Tags become spaces so text from adjacent cells stays apart, and fromHtml decodes
		// entities. "<td>Shares &amp; bonds <b>rose</b></td>" gives "Shares & bonds rose".
		return Html.fromHtml(description.replaceAll("<[^>]*>", " ")).toString()
				.trim();
	}
}
