/*
 * Drives the Mileage screen with fixes fed through Robolectric's LocationManager shadow and a
 * Geocoder shadow that answers every lookup with one address line, then checks what the screen
 * shows and what DbAdapter stores. Each fix is simulated and the main looper idled, so the
 * screen's location handling has run before the next assertion. The journey helper builds a
 * recorded trip of about 3.1 miles that the save and discard tests reuse. Saved journeys are
 * counted through a fresh DbAdapter, so the tests see only what reached the database.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GPS fixes and addresses come from Robolectric's location shadow and the geocoder shadow below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MileageTest.ShadowAddressGeocoder.class)
public class MileageTest {

	/** Every Geocoder the screen makes answers with the addresses that the test sets. */
	@Implements(Geocoder.class)
	public static class ShadowAddressGeocoder {
		/**
		 * Static so every Geocoder instance shares it; it outlives a test, so oneLineAddress
		 * replaces it before each one.
		 */
		static List<Address> addresses = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Ignores the coordinates and maxResults, returning the same list for any location.
			return addresses;
		}
	}

	private LocationManager locationManager;

	@Before
	public void oneLineAddress() {
		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "1 High Street");
		ShadowAddressGeocoder.addresses = new ArrayList<>(List.of(address));
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void anAccurateFixRevealsStartAndFillsTheStartAddress() {
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		// Start stays hidden until the first accurate fix; a 10 m fix then reveals it and fills
		// the start address.
		assertEquals(View.GONE, screen.findViewById(R.id.btnStart).getVisibility());
		fix(51.5, -0.1, 10);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStart).getVisibility());
		assertEquals("1 High Street\n", shown(screen, R.id.startAddress));
	}

	@Test
	public void aSavedJourneyIsListedWithTheOthers() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// A journey saved beforehand, so the new one must appear as the second row, position 1.
		db.addEntry("2 Station Road, ", "Date: 1/12/2026", "1.5 miles", "", "Mileage");

		Mileage screen = journey();
		screen.findViewById(R.id.btnSaveJourney).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MileageDisplay.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		MileageDisplay display = Robolectric.buildActivity(MileageDisplay.class, next).setup().get();
		ListAdapter rows = display.getListAdapter();
		assertEquals(2, rows.getCount());
		View saved = rows.getView(1, null, display.getListView());
		assertEquals("1 High Street\n", shown(saved, R.id.description));
		// The saved date must be exactly the departure time the screen showed.
		assertEquals(shown(screen, R.id.oLeftAt), shown(saved, R.id.date));
		assertEquals("3.1 miles", shown(saved, R.id.amount));
	}

	@Test
	public void deleteJourneyDiscardsItUnsaved() {
		Mileage screen = journey();
		screen.findViewById(R.id.btnDeleteJourney).performClick();
		assertTrue(screen.isFinishing());
		// Nothing was written, since savedJourneys reads the database directly.
		assertEquals(0, savedJourneys());
	}

	@Test
	public void deleteClearsAllSavedJourneys() {
		new DbAdapter(RuntimeEnvironment.getApplication()).open()
				.addEntry("2 Station Road, ", "Date: 1/12/2026", "1.5 miles", "", "Mileage");
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		screen.findViewById(R.id.btnDelete).performClick();
		assertEquals(0, savedJourneys());
		assertEquals(MileageDisplay.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emailListsEachSavedJourney() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		db.addEntry("2 Station Road, ", "Date: 1/12/2026", "1.5 miles", "", "Mileage");
		db.addEntry("3 Mill Lane, ", "Date: 2/12/2026", "4.0 miles", "", "Mileage");
		// An Expense row, absent from the expected text, shows that only Mileage entries are
		// mailed.
		db.addEntry("Stationery", "Date: 2/12/2026", "12", "", "Expense");

		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		screen.findViewById(R.id.btnEmail).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Mileage Log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each journey is prefixed by two newlines and labelled; the stored date already starts
		// with Date:, hence Date: Date: in the body.
		assertEquals("\n\nDeparted From: 2 Station Road, \nDate: Date: 1/12/2026\nDistance: 1.5 miles"
				+ "\n\nDeparted From: 3 Mill Lane, \nDate: Date: 2/12/2026\nDistance: 4.0 miles",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void closingOneScreenLeavesAnotherScreensDatabaseOpen() {
		new DbAdapter(RuntimeEnvironment.getApplication()).open()
				.addEntry("2 Station Road, ", "Date: 1/12/2026", "1.5 miles", "", "Mileage");
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		// A second screen is built and destroyed; deleting on the first must still reach the
		// database.
		Robolectric.buildActivity(Mileage.class).setup().destroy();
		screen.findViewById(R.id.btnDelete).performClick();
		assertEquals(0, savedJourneys());
	}

	@Test
	public void onlyFixesUnder30mCountAndTheCachedFixUnder100m() {
		Location cached = location(51.5, -0.1, 80);
		// An 80 m network fix cached before the screen starts is accepted at once: Start shows and
		// the address is filled, in its comma form.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, cached);
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnStart).getVisibility());
		assertEquals("1 High Street, ", shown(screen, R.id.startAddress));

		screen.findViewById(R.id.btnStart).performClick();
		// A fix of exactly 30 m is not counted, leaving travelled blank; 29.9 m is, so only fixes
		// strictly under 30 m count.
		fix(51.5, -0.1, 30);
		assertEquals("", shown(screen, R.id.oTravelled));
		fix(51.5, -0.1, 29.9f);
		assertEquals("0 m", shown(screen, R.id.oTravelled));
	}

	@Test
	public void aJumpOf200kmOrMoreIsDropped() {
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		fix(51.5, -0.1, 10);
		screen.findViewById(R.id.btnStart).performClick();
		// 2.5 degrees of latitude is about 278 km, so this step is dropped and travelled stays at
		// 0 m.
		fix(54.0, -0.1, 10);
		assertEquals("0 m", shown(screen, R.id.oTravelled));
		// The next step is measured from where the jump landed
		fix(54.045, -0.1, 10);
		// 0.045 degrees is about 5004 m, 3.1 miles; counting the jump would have given far more.
		assertEquals("3.1 miles", shown(screen, R.id.oMiles));
	}

	/** A first fix, Start, a fix about 5000 m north, then Stop. */
	private Mileage journey() {
		Mileage screen = Robolectric.buildActivity(Mileage.class).setup().get();
		fix(51.5, -0.1, 10);
		screen.findViewById(R.id.btnStart).performClick();
		// From 51.5 to 51.545 is about 5004 m, which the screen shows as 3.1 miles.
		fix(51.545, -0.1, 10);
		assertEquals("3.1 miles", shown(screen, R.id.oMiles));
		screen.findViewById(R.id.btnStop).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSaveJourney).getVisibility());
		return screen;
	}

	private void fix(double latitude, double longitude, float accuracy) {
		shadowOf(locationManager).simulateLocation(location(latitude, longitude, accuracy));
		// Idling the main looper runs the delivered update and anything it posts before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Location location(double latitude, double longitude, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static int savedJourneys() {
		// A new DbAdapter is opened per count; try-with-resources closes the cursor after
		// getCount.
		try (Cursor journeys = new DbAdapter(RuntimeEnvironment.getApplication()).open().fetchMileage()) {
			return journeys.getCount();
		}
	}

	private static String shown(Mileage screen, int id) {
		return shown(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Throws if no view has that id or it is not a TextView.
	 */
	private static String shown(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
