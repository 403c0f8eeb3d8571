package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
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
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.btnWebsite).performClick();
		Intent website = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(Uri.parse("http://www.accountants.example"), website.getData());
	}
}
