package co.uk.calnolin.bhg;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the static information layout, with no further setup.
 */
public class information extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
	}	

}
