/*
 * Drives each tax calculator screen under Robolectric and checks the figures its output views
 * show. The open, enter, tap, shown and assertShows helpers do all the work: every check reads the
 * outputs just after the Enter or the tap that comes before it, so the order of the inputs within
 * a test matters. The first tests cover one typical case per screen, and the later ones check band
 * edges, tax codes and blank fields.
 */
package co.uk.calnolin.bhg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Figures are typed into the screens, with Enter, and radio buttons are tapped, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	/**
	 * Checks that each menu row shows its title, starts its screen, and that the started screen
	 * loads the disclaimer into its advert view.
	 */
	@Test
	public void menuOpensEachCalculatorWithTheDisclaimer() {
		taxcalculators menu = Robolectric.buildActivity(taxcalculators.class).setup().get();
		assertEquals(9, menu.getListAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View row = menu.getListAdapter().getView(i, null, menu.getListView());
			assertEquals(taxcalculators.title[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			// The row view, the position and the id are all passed as i, matching the arguments
			// the list would give onListItemClick.
			menu.getListView().performItemClick(row, i, i);
			// getNextStartedActivity removes the intent from the queue, so each pass through the
			// loop sees only the intent from its own tap.
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(taxcalculators.screen[i].getName(), intent.getComponent().getClassName());
			// The screen is built from the intent the menu sent; asSubclass is needed because
			// screen holds Class<?>.
			Activity calculator = Robolectric.buildActivity(taxcalculators.screen[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals("file:///android_asset/disclaimer.html",
					shadowOf((WebView) calculator.findViewById(R.id.advert)).getLastLoadedUrl());
		}
	}

	/**
	 * The taxable gain is the gain less the exemption: 6000000 - 10600 = 5989400. Turning relief
	 * off raises the payable figure by 900000, from 777032 to 1677032.
	 */
	@Test
	public void capitalGains() {
		CalculatorCapital screen = open(CalculatorCapital.class);
		enter(screen, R.id.iCapitalTaxable, "100000");
		enter(screen, R.id.iCapitalGains, "6000000");
		// With relief, only the gain beyond the relief limit is charged at the higher rate
		assertShows(screen, new int[] { R.id.oCapitalGains, R.id.oCapitalExemption, R.id.oCapitalTaxable, R.id.oCapitalPayable },
				"6000000", "10600", "5989400", "777032");
		tap(screen, R.id.iReliefNo);
		assertShows(screen, new int[] { R.id.oCapitalPayable }, "1677032");
	}

	/**
	 * 20000 at 19% is 3800, and 20% of that is 760. With diesel, fuel and the higher rate, 22%
	 * gives 4400, the total is 4400 + 4444 = 8844, and 40% of 8844 is 3537.6, shown as 3537.
	 */
	@Test
	public void companyCar() {
		CalculatorCar screen = open(CalculatorCar.class);
		enter(screen, R.id.iCarValue, "20000");
		enter(screen, R.id.iCarEmmission, "142");
		int[] outputs = { R.id.oBIK, R.id.oCar, R.id.oFuel, R.id.oCarTotal, R.id.oCarPayable };
		assertShows(screen, outputs, "19", "3800", "0", "3800", "760");
		tap(screen, R.id.iDieselYes);
		tap(screen, R.id.iFuelYes);
		tap(screen, R.id.iHigherYes);
		assertShows(screen, outputs, "22", "4400", "4444", "8844", "3537");
	}

	/**
	 * The tax on 400000 at 21% is 84000, and the payable figure is 84000 - 2750 = 81250. With one
	 * associated company the marginal relief falls to 875, so the payable figure is 83125.
	 */
	@Test
	public void corporationTax() {
		CalculatorCorporation screen = open(CalculatorCorporation.class);
		int[] outputs = { R.id.oCorporationTax, R.id.oCorporationMarginal, R.id.oCorporationPayable };
		enter(screen, R.id.iCorporationProfits, "400000");
		assertShows(screen, outputs, "84000", "2750", "81250");
		// One associated company halves both limits
		enter(screen, R.id.iCorporationCompanies, "1");
		assertShows(screen, outputs, "84000", "875", "83125");
	}

	@Test
	public void incomeTax() {
		// These defaults are on screen before anything is typed.
		CalculatorIncome screen = open(CalculatorIncome.class);
		assertShows(screen, new int[] { R.id.iTaxNum, R.id.iTaxLet }, "1000", "L");
		enter(screen, R.id.iSalary, "2500");
		tap(screen, R.id.iFrequencyMn);
		// 2500 a month is 30000 a year, and 30000 / 52 = 576.9 shows as 576 a week. The net figure
		// is 30000 - 3998 - 2645 = 23357.
		assertShows(screen, new int[] { R.id.oSalaryAn, R.id.oSalaryMn, R.id.oSalaryWk, R.id.oIncomeTaxAn, R.id.oIncomeTaxMn,
				R.id.oIncomeTaxWk, R.id.oNIAn, R.id.oNIMn, R.id.oNIWk, R.id.oStudentAn, R.id.oCBAn, R.id.oNetAn, R.id.oNetMn,
				R.id.oNetWk }, "30000", "2500", "576", "3998", "333", "76", "2645", "220", "50", "0", "0", "23357", "1946", "449");
		tap(screen, R.id.iStudentYes);
		// The loan repayment of 1350 a year shows as 112 a month (112.5) and 25 a week (25.96),
		// and it brings the net figure down to 23357 - 1350 = 22007.
		assertShows(screen, new int[] { R.id.oStudentAn, R.id.oStudentMn, R.id.oStudentWk, R.id.oNetAn },
				"1350", "112", "25", "22007");
	}

	@Test
	public void netToGross() {
		CalculatorNet screen = open(CalculatorNet.class);
		enter(screen, R.id.iNetSalary, "2000");
		tap(screen, R.id.iNetFrequencyMn);
		// The monthly and weekly figures are the annual ones divided by 12 and 52 with the
		// fraction dropped: 24000 / 52 = 461.5 shows as 461, and 30949 / 12 = 2579.08 shows as
		// 2579.
		assertShows(screen, new int[] { R.id.oNetSalaryAn, R.id.oNetSalaryMn, R.id.oNetSalaryWk, R.id.oNetTaxAn, R.id.oNetTaxMn,
				R.id.oNetTaxWk, R.id.oNetNIAn, R.id.oNetNIMn, R.id.oNetNIWk, R.id.oNetStudentAn, R.id.oNetNetAn, R.id.oNetNetMn,
				R.id.oNetNetWk }, "24000", "2000", "461", "4190", "349", "80", "2759", "229", "53", "0", "30949", "2579", "595");
	}

	@Test
	public void salarySacrifice() {
		CalculatorSacrifice screen = open(CalculatorSacrifice.class);
		enter(screen, R.id.iSacrificeCost, "2000");
		enter(screen, R.id.iSacrificeSalary, "30000");
		// Cost 2000 gives 400 in tax (20%) and 240 in NI (12%), so the saving is 2000 - 400 - 240
		// = 1360. The employer saves 276 in NI (13.8%) and loses 55 of it to corporation tax (20%
		// of 276 = 55.2), leaving 221.
		assertShows(screen, new int[] { R.id.oSacrificeCost, R.id.oSacrificeTaxSaving, R.id.oSacrificeNISaving,
				R.id.oSacrificeSaving, R.id.oSacrificeEmployerNISaving, R.id.oSacrificeCorporation, R.id.oSacrificeEmployerSaving },
				"2000", "400", "240", "1360", "276", "55", "221");
	}

	@Test
	public void stampDutyLease() {
		CalculatorStampLease screen = open(CalculatorStampLease.class);
		// The five rent fields are typed in after the premium and the term, so the last Enter
		// computes with all of them filled.
		enter(screen, R.id.iLeasePaid, "300000");
		enter(screen, R.id.iLease, "10");
		for (int id : new int[] { R.id.iLeaseRent1, R.id.iLeaseRent2, R.id.iLeaseRent3, R.id.iLeaseRent4, R.id.iLeaseRent5 }) {
			enter(screen, id, "20000");
		}
		int[] outputs = { R.id.oLeaseRateRents, R.id.oLeaseNPVRents, R.id.oLeaseRate, R.id.oLeasePremium, R.id.oLeasePayable };
		// Ten years of 20000 discounted at 3.5% come to 166332
		assertShows(screen, outputs, "1", "413", "3", "9000", "9413");
		tap(screen, R.id.iLeaseResidentialCom);
		assertShows(screen, outputs, "1", "163", "3", "9000", "9163");
	}

	@Test
	public void stampDutyPurchase() {
		CalculatorStampPurchase screen = open(CalculatorStampPurchase.class);
		enter(screen, R.id.iPurchaseCost, "140000");
		// 140000 at 1% is 1400; switching to the other property type puts the same price in the 0%
		// band.
		assertShows(screen, new int[] { R.id.oPurchaseRate, R.id.oPurchasePayable }, "1", "1400");
		tap(screen, R.id.iPurchaseResidentialCom);
		assertShows(screen, new int[] { R.id.oPurchaseRate, R.id.oPurchasePayable }, "0", "0");
	}

	@Test
	public void vat() {
		CalculatorVat screen = open(CalculatorVat.class);
		int[] outputs = { R.id.oVATCost, R.id.oVAT, R.id.oVATTotal };
		enter(screen, R.id.iVATAmount, "120");
		// Inclusive 120 splits into 100 net and 20 VAT. Exclusive, 20% of 120 is 24, for a total
		// of 144.
		assertShows(screen, outputs, "100", "20", "120");
		tap(screen, R.id.iInclusiveNo);
		assertShows(screen, outputs, "120", "24", "144");
		// The VAT is what the truncated net leaves of the gross, so the total is the amount entered
		tap(screen, R.id.iInclusiveYes);
		enter(screen, R.id.iVATAmount, "100");
		assertShows(screen, outputs, "83", "17", "100");
	}

	@Test
	public void capitalGainsBranches() {
		// Each case builds a fresh screen through the capital helper, so no state carries over
		// from the case before it. In the first, 50000 - 5000 = 45000 in gains, less 10600 leaves
		// 34400, and 10% of that is 3440.
		int[] outputs = { R.id.oCapitalGains, R.id.oCapitalExemption, R.id.oCapitalTaxable, R.id.oCapitalPayable };
		// Relief, gains within the relief limit: all at the entrepreneurs' rate
		assertShows(capital("20000", "50000", "5000", true), outputs, "45000", "10600", "34400", "3440");
		// Relief, part of the basic rate band left for gain beyond the relief limit
		assertShows(capital("20000", "5100000", "", true), outputs, "5100000", "10600", "5089400", "522830");
		// No relief, the gain runs past the basic rate band
		assertShows(capital("40000", "20000", "", false), outputs, "20000", "10600", "9400", "2430");
		// Net gains under the exemption leave nothing to tax
		assertShows(capital("20000", "12000", "3000", false), outputs, "10600", "10600", "0", "0");
	}

	@Test
	public void netToGrossBandsStartWhereTheLastOneEnded() {
		CalculatorNet screen = open(CalculatorNet.class);
		// The loop reuses one screen, and each enter replaces the net figure. The assertion
		// message is the net value, so a failure names the case that broke.
		String[][] cases = {
				// net, gross: partly into the NI band below the allowance, into the band up to the
				// student loan threshold, between the basic band and the NI upper limit, and with
				// the allowance tapered away
				{ "9700", "9937" }, { "12000", "13301" }, { "35000", "47981" }, { "80000", "132463" } };
		for (String[] c : cases) {
			enter(screen, R.id.iNetSalary, c[0]);
			assertEquals(c[0], c[1], shown(screen, R.id.oNetNetAn));
		}
	}

	@Test
	public void carBenefitBands() {
		CalculatorCar screen = open(CalculatorCar.class);
		// Each pair is a CO2 figure and the expected percentage. Pairs such as 120/121 and 124/125
		// sit either side of a band edge, and 220 reaches the top rate of 35.
		String[][] bands = { { "75", "5" }, { "76", "10" }, { "95", "11" }, { "100", "12" }, { "115", "13" },
				{ "120", "14" }, { "121", "15" }, { "124", "15" }, { "125", "16" }, { "219", "34" }, { "220", "35" } };
		for (String[] band : bands) {
			enter(screen, R.id.iCarEmmission, band[0]);
			assertEquals("CO2 " + band[0], band[1], shown(screen, R.id.oBIK));
		}
		// Diesel adds 3, up to 35
		tap(screen, R.id.iDieselYes);
		enter(screen, R.id.iCarEmmission, "200");
		// With diesel, 200 gives 34 and 205 stops at 35 rather than going higher.
		assertEquals("34", shown(screen, R.id.oBIK));
		enter(screen, R.id.iCarEmmission, "205");
		assertEquals("35", shown(screen, R.id.oBIK));
	}

	@Test
	public void corporationLimits() {
		CalculatorCorporation screen = open(CalculatorCorporation.class);
		int[] outputs = { R.id.oCorporationTax, R.id.oCorporationMarginal, R.id.oCorporationPayable };
		// 300000 at 20% is 60000 with no marginal relief. One pound more moves the whole profit to
		// 21%: 63000.21 shows as 63000, less 2999 of marginal relief, leaving 60001. At 1500000
		// the 21% rate applies with no relief: 315000.
		enter(screen, R.id.iCorporationProfits, "300000");
		assertShows(screen, outputs, "60000", "0", "60000");
		enter(screen, R.id.iCorporationProfits, "300001");
		assertShows(screen, outputs, "63000", "2999", "60001");
		enter(screen, R.id.iCorporationProfits, "1500000");
		assertShows(screen, outputs, "315000", "0", "315000");
	}

	@Test
	public void incomeTaxCodesBandsAndChildBenefit() {
		CalculatorIncome screen = open(CalculatorIncome.class);
		String[][] cases = {
				// salary, code number, code letters, tax
				{ "20000", "100", "k", "4201" }, { "20000", "1000", "BR", "4000" }, { "20000", "1000", "D0", "8000" },
				{ "20000", "1000", "D1", "9000" }, { "42019", "1000", "L", "6402" }, { "42029", "1000", "L", "6406" },
				{ "200000", "1000", "L", "71743" } };
		// The code number and letters are entered before the salary, so the salary's Enter comes
		// last and computes with the new code; the message shows salary and code.
		for (String[] c : cases) {
			enter(screen, R.id.iTaxNum, c[1]);
			enter(screen, R.id.iTaxLet, c[2]);
			enter(screen, R.id.iSalary, c[0]);
			assertEquals(c[0] + " " + c[1] + c[2], c[3], shown(screen, R.id.oIncomeTaxAn));
		}
		// With 1000 of child benefit, the charge is 0 at 50000, 500 at 55000 and the full 1000 at
		// 65000.
		enter(screen, R.id.iCB, "1000");
		String[][] charges = { { "50000", "0" }, { "55000", "500" }, { "65000", "1000" } };
		for (String[] c : charges) {
			enter(screen, R.id.iSalary, c[0]);
			assertEquals(c[0], c[1], shown(screen, R.id.oCBAn));
		}
	}

	@Test
	public void stampDutyPurchaseBands() {
		CalculatorStampPurchase screen = open(CalculatorStampPurchase.class);
		// Each threshold is checked one pound either side, so an off-by-one at a band edge shows
		// up as a wrong rate.
		String[][] residential = { { "125000", "0" }, { "125001", "1" }, { "250000", "1" }, { "250001", "3" },
				{ "500001", "4" }, { "1000001", "5" } };
		for (String[] c : residential) {
			enter(screen, R.id.iPurchaseCost, c[0]);
			assertEquals(c[0], c[1], shown(screen, R.id.oPurchaseRate));
		}
		tap(screen, R.id.iPurchaseResidentialCom);
		String[][] commercial = { { "150000", "0" }, { "150001", "1" }, { "1000001", "4" } };
		for (String[] c : commercial) {
			enter(screen, R.id.iPurchaseCost, c[0]);
			assertEquals(c[0], c[1], shown(screen, R.id.oPurchaseRate));
		}
	}

	@Test
	public void blankFieldsCountAsZero() {
		CalculatorVat vat = open(CalculatorVat.class);
		enter(vat, R.id.iVATAmount, "");
		// A blank amount gives 0 in all three outputs instead of failing to parse.
		assertShows(vat, new int[] { R.id.oVATCost, R.id.oVAT, R.id.oVATTotal }, "0", "0", "0");
		CalculatorCorporation corporation = open(CalculatorCorporation.class);
		enter(corporation, R.id.iCorporationProfits, "");
		assertShows(corporation, new int[] { R.id.oCorporationTax, R.id.oCorporationPayable }, "0", "0");
		// A blank losses field takes nothing off the gains
		assertShows(capital("30000", "20000", "", true), new int[] { R.id.oCapitalGains }, "20000");
		CalculatorSacrifice sacrifice = open(CalculatorSacrifice.class);
		// Only the salary is filled; with no cost entered, the cost and both savings stay at 0.
		enter(sacrifice, R.id.iSacrificeSalary, "30000");
		assertShows(sacrifice, new int[] { R.id.oSacrificeCost, R.id.oSacrificeTaxSaving, R.id.oSacrificeSaving }, "0", "0", "0");
	}

	/**
	 * Any tap on relief happens first. Taxable and gains are set without Enter, and the single
	 * Enter comes on the losses field, so the one calculation sees all three inputs.
	 */
	private static CalculatorCapital capital(String taxable, String gains, String losses, boolean relief) {
		CalculatorCapital screen = open(CalculatorCapital.class);
		if (!relief) {
			tap(screen, R.id.iReliefNo);
		}
		((EditText) screen.findViewById(R.id.iCapitalTaxable)).setText(taxable);
		((EditText) screen.findViewById(R.id.iCapitalGains)).setText(gains);
		enter(screen, R.id.iCapitalLosses, losses);
		return screen;
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// setup runs the activity through create, start and resume, so its views are laid out and
		// their listeners attached.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Types the value into the field and presses Enter there. */
	private static void enter(Activity screen, int field, String value) {
		EditText edit = (EditText) screen.findViewById(field);
		edit.setText(value);
		// Only the key-down event is sent; the tests rely on it alone to make the screen
		// recalculate.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static void tap(Activity screen, int radioButton) {
		((RadioButton) screen.findViewById(radioButton)).performClick();
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The resource name of each id is the assertion message, so a failure names the field. values
	 * must have at least as many entries as ids.
	 */
	private static void assertShows(Activity screen, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screen.getResources().getResourceEntryName(ids[i]), values[i], shown(screen, ids[i]));
		}
	}
}
