/*
 * Shows the tax calculators as a list under a titled picture header. The title and screen arrays
 * are parallel: row i shows title[i], and tapping it starts screen[i]. CalculatorsTest walks all
 * nine rows and checks both arrays, so any entry added or moved has to go into both arrays at the
 * same index.
 */
package co.uk.calnolin.bhg;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Menu of the tax calculators. Row i opens screen[i].
 */
public class taxcalculators extends ListActivity {

		/**
		 * Nine titles, in the same order as screen below; their count sets how many rows the list
		 * shows.
		 */
		static final String[] title = new String[] { "Capital Gains Tax", "Company Car", "Corporation Tax", "Income Tax", "Net to Gross", "Salary Sacrifice", "Stamp Duty Lease", "Stamp Duty Purchase", "VAT" };
		static final Class<?>[] screen = new Class<?>[] { CalculatorCapital.class, CalculatorCar.class, CalculatorCorporation.class, CalculatorIncome.class, CalculatorNet.class, CalculatorSacrifice.class, CalculatorStampLease.class, CalculatorStampPurchase.class, CalculatorVat.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tabletoppic provides the titleText and toppic views filled below, plus the list this
		// ListActivity fills.
		setContentView(R.layout.tabletoppic);
        TextView textview = (TextView) findViewById(R.id.titleText);
        textview.setText("Tax Calculators");
        ImageView imgview = (ImageView) findViewById(R.id.toppic);
        imgview.setImageResource(R.drawable.taxcalculators);

	    // Each row inflates simplelist and puts its title into that layout's R.id.title TextView.
	    setListAdapter(new ArrayAdapter<String>(this, R.layout.simplelist, R.id.title, title));
	}
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// position is used directly as an index into screen, which holds only while the list has
		// exactly one row per title and no header view, which none is added here.
		startActivity(new Intent(this, screen[position]));
	}
}
