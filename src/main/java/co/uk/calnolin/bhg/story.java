/*
 * Shows one page in the story WebView, taking link, network and title from the bundle under
 * Intent.EXTRA_INTENT and putting the title in the header. The link loads only when a network is
 * active or network is "local", and only if isAllowedUrl accepts it.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class story extends Activity { 
	  
	@Override    
	public void onCreate(Bundle icicle) {        
		super.onCreate(icicle);        
		setContentView(R.layout.story);
		WebView browser;
		String theStory = null;
		String theNetwork = null;
		Intent startingIntent = getIntent();
		// A missing intent or bundle leaves theStory null, which isAllowedUrl rejects, so nothing
		// loads.
		if (startingIntent != null){
			Bundle bundle = startingIntent.getBundleExtra(Intent.EXTRA_INTENT);
			if (bundle != null){
				theStory = bundle.getString("link");
				theNetwork = bundle.getString("network");
		        TextView textview = (TextView) findViewById(R.id.titleText);
		        textview.setText(bundle.getString("title"));
			};	
		}
		// Bundled asset pages load even without a connection
		if (isNetworkAvailable() || "local".equals(theNetwork)) {
		    browser=(WebView)findViewById(R.id.story);
			browser.getSettings().setJavaScriptEnabled(true);
			// The scrollbar is drawn over the page content.
			browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			if (isAllowedUrl(theStory)) {
				browser.loadUrl(theStory);
			}
		}
	}
	/**
	 * True whenever ConnectivityManager reports an active network.
	 */
	private boolean isNetworkAvailable()
	{    ConnectivityManager connectivityManager              = (ConnectivityManager)              getSystemService(Context.CONNECTIVITY_SERVICE);    
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();    
		return activeNetworkInfo != null; 
		} 

	/**
	 * Passes http and https in any letter case and asset paths without ".."; null and every other
	 * scheme fail.
	 */
	private static boolean isAllowedUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return true;
		}
		return url.startsWith("file:///android_asset/") && !url.contains("..");
	}

}
