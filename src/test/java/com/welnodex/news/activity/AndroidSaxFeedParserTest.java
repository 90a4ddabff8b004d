/*
 * Writes a two-item feed to a temporary file and parses it through its file URI, checking the
 * fields Message derives.
 */
package com.welnodex.news.activity;

import static org.junit.Assert.assertEquals;

import com.welnodex.news.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidSaxFeedParserTest {

	@Test
	public void readsEveryItemWithItsPictureAndPlainText() throws Exception {
		File feed = File.createTempFile("feed", ".xml");
		feed.deleteOnExit();
		// The first description is escaped markup and the second is CDATA. The channel-level title
		// checks that only item children are read.
		Files.writeString(feed.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<rss version=\"2.0\"><channel><title>News</title>"
				+ "<item><title>Markets &amp; Trade</title><link>http://news.example.com/1</link>"
				+ "<pubDate>Mon, 03 Jun 2013 10:00:00 GMT</pubDate><description>&lt;table&gt;&lt;tr&gt;"
				+ "&lt;td&gt;&lt;img alt=\"\" src=\"http://pictures.example.com/a.jpg\"&gt;&lt;/td&gt;"
				+ "&lt;td&gt;Shares &amp;amp; bonds &lt;b&gt;rose&lt;/b&gt;&lt;/td&gt;&lt;/tr&gt;&lt;/table&gt;"
				+ "</description></item>"
				+ "<item><title>Second</title><link>http://news.example.com/2</link>"
				+ "<pubDate>Sun, 02 Jun 2013 09:00:00 GMT</pubDate>"
				+ "<description><![CDATA[<img src='//pictures.example.com/b.png'>Plain text]]></description></item>"
				+ "</channel></rss>");

		// URL.openStream also reads file: URIs, so no server is needed.
		List<Message> messages = new AndroidSaxFeedParser(feed.toURI().toString()).parse();

		assertEquals(2, messages.size());
		Message first = messages.get(0);
		// The XML parser decodes the title's &amp; once.
		assertEquals("Markets & Trade", first.getTitle());
		assertEquals("http://news.example.com/1", first.getLink().toExternalForm());
		assertEquals("Mon, 03 Jun 2013 10:00:00 GMT", first.getDate());
		// The scheme and the leading "//" are stripped from the picture address.
		assertEquals("pictures.example.com/a.jpg", first.getImage());
		// The XML gives "&amp;" inside the text. Tags become spaces, and Html.fromHtml decodes the
		// entity and collapses the spaces into "Shares & bonds rose".
		assertEquals("Shares & bonds rose", first.getShortDescription());
		assertEquals("Second", messages.get(1).getTitle());
		// A protocol-relative src in single quotes is matched too, and its "//" is dropped.
		assertEquals("pictures.example.com/b.png", messages.get(1).getImage());
		assertEquals("Plain text", messages.get(1).getShortDescription());
	}
}
