/*
 * Checks that every home button starts the screen it is meant to start, each one declared in the
 * manifest, and that the website button opens the firm's site with a view intent.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void eachButtonStartsItsScreen() {
		CobhamMurphyActivity home = Robolectric.buildActivity(CobhamMurphyActivity.class).setup().get();
		int[] buttons = { R.id.btnNews, R.id.btnServices, R.id.btnMileage, R.id.btnTaxTables, R.id.btnTaxSavings,
				R.id.btnTaxCalculators, R.id.btnContact, R.id.btnSocial };
		Class<?>[] screens = { news.class, services.class, Mileage.class, taxtables.class, taxsavings.class,
				taxcalculators.class, contact.class, social.class };
		// buttons and screens are parallel arrays. Each click's intent is taken off the queue
		// before the next click, so every pass checks only its own button.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The screen is declared in the manifest, so Android can start it
			assertNotNull(home.getPackageManager().resolveActivity(started, 0));
		}
		home.findViewById(R.id.btnWebsite).performClick();
		Intent website = shadowOf(home).getNextStartedActivity();
		// Unlike the other buttons, the website button sends an implicit view intent with a web
		// address rather than naming a class.
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(Uri.parse("http://www.accountants.example"), website.getData());
	}
}
