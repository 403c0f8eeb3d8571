package co.uk.calnolin.bhg;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every saved journey: its start address, date and distance, one row each.
 */
public class MileageDisplay extends ListActivity {

	private DbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();

		// Saved journeys keep the start address in description, the date in field2 and the
		// distance in field3.
		Cursor journeys = mDbHelper.fetchMileage();
		setListAdapter(new SimpleCursorAdapter(this, R.layout.list, journeys,
				new String[] { DbAdapter.KEY_DESCRIPTION, DbAdapter.KEY_FIELD2, DbAdapter.KEY_FIELD3 },
				new int[] { R.id.description, R.id.date, R.id.amount }, 0));
	}
}
