/*
 * Offers two buttons, one to call the firm and one to email it, and each sends an Intent and
 * leaves the rest to another app. PHONE and EMAIL feed those intents, and ContactSocialTest
 * expects the same two values written out in full, so a change to either constant must be made
 * there too.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Calls or emails the firm.
 */
public class contact extends Activity {

	static final String PHONE = "01632960000";
	static final String EMAIL = "info@accountants.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);

		Button btnCall = (Button) findViewById(R.id.btnCall);
		// ACTION_DIAL only fills in the dialler, so the app needs no permission to place calls.
		btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialler opens with the number filled in; the user places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PHONE)));
			}
		});

		Button btnEmail = (Button) findViewById(R.id.btnEmail);
		btnEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					// The type is set before the extras, and EXTRA_EMAIL takes an array of
					// recipients, here just EMAIL.
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { EMAIL });
					// createChooser wraps emailIntent in an ACTION_CHOOSER intent under
					// EXTRA_INTENT, which is where ContactSocialTest finds it.
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
				catch(ActivityNotFoundException e) {
				}
			}
		});
	}
}
