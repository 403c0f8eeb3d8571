/*
 * Tests the news and events screens against a local HTTP server that serves files from
 * stubs/feeds. Before each test the server starts on a free port, and the feed.news and
 * feed.events system properties, which XMLfunctions.getXML and XMLfunctionsBlog.getXML read, point
 * at it. After each test the server stops and the properties are cleared, so the default feed
 * addresses apply again. The screens read their feeds off the main thread, so loaded polls until
 * the list adapter is set.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * News and Events read their feeds from the feed server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	private HttpServer server;

	@Before
	public void serveFeeds() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back from the server to
		// build the address.
		server = FeedServer.start(0, Paths.get("stubs/feeds").toAbsolutePath());
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("feed.news", address + "news.xml");
		System.setProperty("feed.events", address + "events.xml");
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Clearing the properties matters, because they are JVM-wide and would otherwise leak into
		// later tests.
		System.clearProperty("feed.news");
		System.clearProperty("feed.events");
	}

	@Test
	public void newsListsItemsAndOpensTheTappedOne() throws Exception {
		news screen = loaded(news.class);
		assertEquals("News", text(screen, R.id.titleText));
		assertEquals(3, screen.getListAdapter().getCount());
		assertRow(screen, 0, "Budget summary", "What the Budget means for you and your business.",
				"Mon, 07 Dec 2026 09:00:00 GMT");
		// The third item has no description
		assertRow(screen, 2, "Office closed over Christmas", "", "Fri, 27 Nov 2026 09:00:00 GMT");

		assertOpensStory(screen, 1, "Self assessment deadline",
				"http://www.accountants.example/news/self-assessment-deadline");
	}

	@Test
	public void aFilteredNewsRowOpensItsOwnStory() throws Exception {
		news screen = loaded(news.class);
		// After filtering, row 0 is the one match, so the tap must open that item rather than
		// whatever row 0 was in the full list.
		ListsTest.filter(screen, "deadline");
		assertOpensStory(screen, 0, "Self assessment deadline",
				"http://www.accountants.example/news/self-assessment-deadline");
	}

	@Test
	public void eventsListsItemsAndOpensTheTappedOne() throws Exception {
		Blog screen = loaded(Blog.class);
		assertEquals("Events", text(screen, R.id.titleText));
		assertEquals(2, screen.getListAdapter().getCount());
		assertRow(screen, 0, "Business breakfast", "Planning for the new tax year, with breakfast.",
				"Thu, 14 Jan 2027 08:00:00 GMT");

		assertOpensStory(screen, 1, "VAT seminar", "http://www.accountants.example/events/vat-seminar");
	}

	@Test
	public void aFeedThatCannotBeReadGivesAnEmptyList() throws Exception {
		// getXML returns "" when the read fails, and "" parses to an empty document, so the screen
		// should list nothing and still set an adapter and hide its progress bar.
		System.setProperty("feed.news", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.xml");
		news screen = loaded(news.class);
		assertEquals(0, screen.getListAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
	}

	/** Starts the screen and waits for its feed to be read and listed. */
	private static <T extends ListActivity> T loaded(Class<T> screenClass) throws InterruptedException {
		T screen = Robolectric.buildActivity(screenClass).setup().get();
		// Polls for at most 1000 x 10 ms, about ten seconds. Idling the main looper runs anything
		// the feed reader posted back, and the loop returns the screen even if its adapter is
		// still null.
		for (int i = 0; i < 1000 && screen.getListAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static void assertRow(ListActivity screen, int position, String title, String detail, String pubDate) {
		View row = screen.getListAdapter().getView(position, null, screen.getListView());
		assertEquals(title, text(row, R.id.title));
		assertEquals(detail, text(row, R.id.detail));
		assertEquals(pubDate, text(row, R.id.pubdate));
	}

	/** Taps the row, then starts story as the tap asks; the row opens with no second read of the feed. */
	private void assertOpensStory(ListActivity screen, int position, String title, String link) {
		// Both feeds are pointed at a path that gives nothing, so any second read would list no
		// rows; the story page's title and link must therefore come from the row that was tapped.
		String gone = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.xml";
		System.setProperty("feed.news", gone);
		System.setProperty("feed.events", gone);
		// A null view is enough here, since the position and id are what the tap handler gets.
		screen.getListView().performItemClick(null, position, position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(story.class.getName(), intent.getComponent().getClassName());
		story page = Robolectric.buildActivity(story.class, intent).setup().get();
		assertEquals(title, text(page, R.id.titleText));
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.story)).getLastLoadedUrl());
	}

	private static String text(android.app.Activity screen, int id) {
		// The text is looked up from the decor view, so the whole window is searched.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
