/*
 * Runs the three list screens under Robolectric with no active network, so every page they open
 * must be a bundled asset. The per-screen tests check the header, then assertRowsOpenTheirPages
 * clicks rows, reads the title and link from the Bundle stored under Intent.EXTRA_INTENT, checks
 * the asset file, and starts story with the same intent to see its WebView load that link. The
 * filter test narrows each list to one row before clicking position 0.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Services, Tax Tables and Tax Savings open bundled pages in story, with no network too.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Before
	public void noNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is how ConnectivityManager reports being offline, and it is set
		// before any screen is built.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void servicesOpenTheirPagesAndTheLastRowOpensInformation() throws Exception {
		services screen = Robolectric.buildActivity(services.class).setup().get();
		assertEquals("Services", text(screen.getWindow().getDecorView(), R.id.titleText));
		// Rows 0 to 12 are story pages; row 13, checked below, opens information instead.
		assertRowsOpenTheirPages(screen, services.title, 13);

		screen.getListView().performItemClick(null, 13, 13);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(information.class.getName(), intent.getComponent().getClassName());
		information page = Robolectric.buildActivity(information.class, intent).setup().get();
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		// The app name is expected in the first child of the first view under the content frame.
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(page.getString(R.string.app_name), name.getText().toString());
	}

	@Test
	public void taxTablesOpenTheirPages() throws Exception {
		taxtables screen = Robolectric.buildActivity(taxtables.class).setup().get();
		assertEquals("Tax Tables", text(screen.getWindow().getDecorView(), R.id.titleText));
		assertEquals(R.drawable.taxtables, shadowOf(((ImageView) screen.findViewById(R.id.toppic)).getDrawable()).getCreatedFromResId());
		assertRowsOpenTheirPages(screen, taxtables.title, 15);
	}

	@Test
	public void taxSavingsOpenTheirPages() throws Exception {
		taxsavings screen = Robolectric.buildActivity(taxsavings.class).setup().get();
		assertEquals("Tax Savings", text(screen.getWindow().getDecorView(), R.id.titleText));
		assertEquals(R.drawable.taxsavings, shadowOf(((ImageView) screen.findViewById(R.id.toppic)).getDrawable()).getCreatedFromResId());
		assertRowsOpenTheirPages(screen, taxsavings.title, 8);
	}

	@Test
	public void aFilteredRowOpensItsOwnPage() throws Exception {
		String[][] cases = { { "vat", "services6.html" }, { "stamp", "taxtable14.html" }, { "pension", "savings6.html" } };
		ListActivity[] screens = { Robolectric.buildActivity(services.class).setup().get(),
				Robolectric.buildActivity(taxtables.class).setup().get(), Robolectric.buildActivity(taxsavings.class).setup().get() };
		for (int i = 0; i < screens.length; i++) {
			filter(screens[i], cases[i][0]);
			// Position 0 is the one row left, so the expected link shows the click follows the
			// filtered adapter, for example vat opens services6.html.
			screens[i].getListView().performItemClick(null, 0, 0);
			Bundle page = shadowOf(screens[i]).getNextStartedActivity().getBundleExtra(Intent.EXTRA_INTENT);
			assertEquals("file:///android_asset/" + cases[i][1], page.getString("link"));
		}
	}

	/** Filters the list as its text filter does with typed text, and waits for it to shorten to one row. */
	static void filter(ListActivity screen, String text) throws InterruptedException {
		ArrayAdapter<?> rows = (ArrayAdapter<?>) screen.getListAdapter();
		rows.getFilter().filter(text);
		// Up to 1000 rounds of 10 ms, about ten seconds: the filter works off the main thread and
		// posts its result to the main looper, which idle() then runs.
		for (int i = 0; i < 1000 && rows.getCount() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, 1, rows.getCount());
	}

	/**
	 * Each of the first rows shows its title and opens story with that title and a bundled page
	 * headed with it.
	 */
	private static void assertRowsOpenTheirPages(ListActivity screen, String[] titles, int rows) throws Exception {
		// The adapter must hold exactly the titles array, even when fewer rows are clicked.
		assertEquals(titles.length, screen.getListAdapter().getCount());
		for (int i = 0; i < rows; i++) {
			View row = screen.getListAdapter().getView(i, null, screen.getListView());
			assertEquals(titles[i], text(row, R.id.title));

			screen.getListView().performItemClick(row, i, i);
			// getNextStartedActivity removes what it returns, so each click is checked against its
			// own intent.
			Intent intent = shadowOf(screen).getNextStartedActivity();
			Bundle page = intent.getBundleExtra(Intent.EXTRA_INTENT);
			assertEquals(titles[i].trim(), page.getString("title").trim());
			String link = page.getString("link");
			assertTrue(link, link.startsWith("file:///android_asset/"));
			try (InputStream in = screen.getAssets().open(link.substring("file:///android_asset/".length()))) {
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// file.
				String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				assertTrue(link + " is headed " + titles[i], html.contains(titles[i].trim()));
			}

			story shown = Robolectric.buildActivity(story.class, intent).setup().get();
			assertEquals(page.getString("title"), text(shown.getWindow().getDecorView(), R.id.titleText));
			// The WebView must load the link itself, a local asset, since no network is available.
			assertEquals(link, shadowOf((WebView) shown.findViewById(R.id.story)).getLastLoadedUrl());
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
