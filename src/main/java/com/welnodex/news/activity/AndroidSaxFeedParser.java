/*
 * Downloads an RSS 2.0 document from feedUrl and turns each rss/channel/item into a Message. parse
 * builds an android.sax listener tree and hands its content handler to a JDK SAX reader, which
 * streams the feed through it. The listeners share the current field: an item's start creates a
 * Message, each child's closing text fills one field, and the item's end appends the Message to
 * the returned list.
 */
package com.welnodex.news.activity;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import com.welnodex.news.entity.Message;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the items of the RSS 2.0 feed at a URL with android.sax element listeners.
 */
public class AndroidSaxFeedParser {

	private final String feedUrl;
	/**
	 * The item being filled. It is only valid between an item's start and end events, because the
	 * child listeners write into it.
	 */
	private Message current;

	public AndroidSaxFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public List<Message> parse() {
		final List<Message> messages = new ArrayList<Message>();
		RootElement root = new RootElement("rss");
		// Elements match only on this exact path, so the channel's own title or link never reaches
		// current.
		Element item = root.getChild("channel").getChild("item");
		item.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				current = new Message();
			}
		});
		item.setEndElementListener(new EndElementListener() {
			public void end() {
				messages.add(current);
			}
		});
		item.getChild("title").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						current.setTitle(body);
					}
				});
		item.getChild("link").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						current.setLink(body);
					}
				});
		item.getChild("description").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						current.setDescription(body);
					}
				});
		item.getChild("pubDate").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						current.setDate(body);
					}
				});
		try {
			// android.util.Xml.parse needs the native Expat parser; the JDK's SAX parser feeds
			// the same handler on a device and off it.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// android.sax matches elements by namespace URI and local name, which the reader
			// reports only when namespace-aware.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(root.getContentHandler());
			InputStream in = new URL(feedUrl).openStream();
			try {
				// Parsing is synchronous, and the listeners run on this thread, so messages is
				// complete, in document order, when this returns.
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any network, XML or Message setter failure surfaces unchecked, and the partly filled
			// list is dropped.
			throw new RuntimeException(e);
		}
		return messages;
	}
}
