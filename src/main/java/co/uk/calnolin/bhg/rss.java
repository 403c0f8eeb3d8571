/*
 * Shows a story page and an advert page in two WebViews, reading link, network and title from the
 * bundle stored under Intent.EXTRA_INTENT. The story loads when a network is active or network is
 * "local"; the advert needs a network. Both views pass tapped links through isAllowedUrl, and
 * links tapped in the advert load in the story view.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class rss extends Activity { 
	  
	@Override    
	public void onCreate(Bundle icicle) {        
		super.onCreate(icicle);        
		setContentView(R.layout.rss);
		WebView browser;
		String theStory = null;
		String theNetwork = null;
		Intent startingIntent = getIntent();
		// Without an intent or bundle, theStory stays null and isAllowedUrl rejects it, leaving
		// the story view empty.
		if (startingIntent != null){
			Bundle bundle = startingIntent.getBundleExtra(Intent.EXTRA_INTENT);
			if (bundle != null){
				theStory = bundle.getString("link");
				theNetwork = bundle.getString("network");
		        TextView textview = (TextView) findViewById(R.id.titleText);
		        textview.setText(bundle.getString("title"));
			};	
		}
		if (isNetworkAvailable() || "local".equals(theNetwork)) {
		    browser=(WebView)findViewById(R.id.story);
			browser.getSettings().setJavaScriptEnabled(true);
			if (isAllowedUrl(theStory)) {
				browser.loadUrl(theStory);
			}
		}
		
		if (isNetworkAvailable()) {
			browser=(WebView)findViewById(R.id.advert);
			browser.getSettings().setJavaScriptEnabled(true);
			browser.loadUrl("http://www.adverts.example/accountants/rssfeed.php?mode=android");
		}
		
		WebView storyEngine = (WebView)findViewById(R.id.story);
		storyEngine.setWebViewClient(new WebViewClient() {
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   if (isAllowedUrl(url)) {
			   view.loadUrl(url);
		   }
		   // Returning true stops the WebView's own navigation, so a URL that isAllowedUrl rejects
		   // is simply dropped.
		   return true;
		}
		});
		
		// Links tapped in the advert open in the story view
		WebView advertEngine = (WebView)findViewById(R.id.advert);
		advertEngine.setWebViewClient(new WebViewClient() {
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   if (isAllowedUrl(url)) {
			   WebView browser=(WebView)findViewById(R.id.story);
			   browser.getSettings().setJavaScriptEnabled(true);
			   browser.loadUrl(url);
		   }
		   return true;
		}
		});
		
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
	 * Accepts http or https in any letter case, e.g. "HTTPS:" passes, plus paths under the
	 * android_asset folder that contain no ".."; an asset path with .., a null url and other
	 * schemes such as javascript fail.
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
