/*
 * Links the firm's social pages and its events list. Both page buttons go through openPage, which
 * starts rss with the page title and address, so rss shows the page inside the app. The events
 * button starts Blog directly and passes no extras.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The firm's Twitter and LinkedIn pages, shown in rss, and its events list.
 */
public class social extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);

		Button btnTwitter = (Button) findViewById(R.id.btnTwitter);
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The title passed here is what rss shows in its title bar, and ContactSocialTest
				// checks both the title and the loaded address.
				openPage("Twitter", "https://twitter.com/accountantsexample");
			}
		});

		Button btnLinkedIn = (Button) findViewById(R.id.btnLinkedIn);
		btnLinkedIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPage("LinkedIn", "https://www.linkedin.com/company/accountants-example");
			}
		});

		Button btnEvents = (Button) findViewById(R.id.btnEvents);
		btnEvents.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The explicit class needs the outer social.this, because inside the listener
				// "this" is the anonymous OnClickListener.
				startActivity(new Intent(social.this, Blog.class));
			}
		});
	}

	// rss reads the page back from Intent.EXTRA_INTENT under "title" and "link"
	private void openPage(String title, String link) {
		Intent itemintent = new Intent(this, rss.class);
		// Both strings go into one Bundle stored under a single extra, rather than as two separate
		// extras on the Intent.
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("link", link);
		itemintent.putExtra(Intent.EXTRA_INTENT, b);
		startActivity(itemintent);
	}
}
