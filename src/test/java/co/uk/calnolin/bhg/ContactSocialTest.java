/*
 * Checks where the contact and social buttons lead: the dial and email intents with the firm's
 * number and address, the rss page opened with the right title, the page and the advert, and the
 * events button starting Blog. Each check builds a fresh activity and reads the intent its click
 * queued.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactSocialTest {

	@Test
	public void callDialsTheFirm() {
		contact screen = Robolectric.buildActivity(contact.class).setup().get();
		screen.findViewById(R.id.btnCall).performClick();
		// The number is compared as the parsed tel: Uri, so it must match contact.PHONE exactly.
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:01632960000"), dial.getData());
	}

	@Test
	public void emailWritesToTheFirm() {
		contact screen = Robolectric.buildActivity(contact.class).setup().get();
		screen.findViewById(R.id.btnEmail).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent sits inside the chooser under EXTRA_INTENT, where createChooser put it.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@accountants.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void twitterAndLinkedInOpenInRss() {
		assertOpensInRss(R.id.btnTwitter, "Twitter", "https://twitter.com/accountantsexample");
		assertOpensInRss(R.id.btnLinkedIn, "LinkedIn", "https://www.linkedin.com/company/accountants-example");
	}

	@Test
	public void eventsOpensBlog() {
		social screen = Robolectric.buildActivity(social.class).setup().get();
		screen.findViewById(R.id.btnEvents).performClick();
		assertEquals(Blog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The rss screen is built from the intent the click queued, so the title and link are checked
	 * the way rss itself reads them from that intent's Bundle.
	 */
	private static void assertOpensInRss(int button, String title, String link) {
		social screen = Robolectric.buildActivity(social.class).setup().get();
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(rss.class.getName(), intent.getComponent().getClassName());
		rss page = Robolectric.buildActivity(rss.class, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.titleText)).getText().toString());
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.story)).getLastLoadedUrl());
		// The advert view loads a fixed feed page, whatever page was passed in.
		assertEquals("http://www.adverts.example/accountants/rssfeed.php?mode=android",
				shadowOf((WebView) page.findViewById(R.id.advert)).getLastLoadedUrl());
	}
}
