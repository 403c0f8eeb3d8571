/*
 * Serves as the app's main menu: onCreate inflates R.layout.main and attaches a click listener to
 * each ImageButton in it. Eight of the buttons each build an explicit Intent naming another
 * activity class of this package and start it, so the menu itself keeps no state. The website
 * button instead hands a web address to the system with an implicit view Intent. A private helper
 * reports whether the system knows of an active network.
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
import android.widget.ImageButton;

public class CobhamMurphyActivity extends Activity {
   @Override
    public void onCreate(Bundle savedInstanceState) {

       // super.onCreate must run first, and setContentView must come before the findViewById
       // calls, which search only the inflated layout.
       super.onCreate(savedInstanceState);
       // Every ImageButton id looked up below must exist in this layout; otherwise findViewById
       // returns null and setting its listener throws NullPointerException.
       setContentView(R.layout.main);

      //implement the news button
      ImageButton btnNews = (ImageButton) findViewById(R.id.btnNews);
      btnNews.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      // An explicit Intent starts only an activity declared in the manifest; an
                      // undeclared target throws ActivityNotFoundException when the button is
                      // clicked.
                      Intent i = new Intent(CobhamMurphyActivity.this, news.class);
                      startActivity(i);
              }
      });

      //implement the services button
      ImageButton btnServices = (ImageButton) findViewById(R.id.btnServices);
      btnServices.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, services.class);
                      startActivity(i);
              }
      });

      //implement the mileage button
      ImageButton btnMileage = (ImageButton) findViewById(R.id.btnMileage);
      btnMileage.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, Mileage.class);
                      startActivity(i);
              }
      });


      //implement the tax tables button
      ImageButton btnTaxTables = (ImageButton) findViewById(R.id.btnTaxTables);
      btnTaxTables.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, taxtables.class);
                      startActivity(i);
              }
      });

      //implement the tax savings button 
      ImageButton btnTaxSavings = (ImageButton) findViewById(R.id.btnTaxSavings);
      btnTaxSavings.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, taxsavings.class);
                      startActivity(i);
              }
      });

      //implement the tax calculator button
      ImageButton btnTaxCalculators = (ImageButton) findViewById(R.id.btnTaxCalculators);
      btnTaxCalculators.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, taxcalculators.class);
                      startActivity(i);
              }
      });

      //implement the contact button
      ImageButton btnContact = (ImageButton) findViewById(R.id.btnContact);
      btnContact.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, contact.class);
                      startActivity(i);
              }
      });

      //implement the social button
      ImageButton btnSocial = (ImageButton) findViewById(R.id.btnSocial);
      btnSocial.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                      Intent i = new Intent(CobhamMurphyActivity.this, social.class);
                      startActivity(i);
              }
      });

      //implement the website button
      ImageButton btnWebsite = (ImageButton) findViewById(R.id.btnWebsite);
      btnWebsite.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                    // The implicit ACTION_VIEW Intent is resolved by whatever installed app
                    // handles the URI; if none does, startActivity throws
                    // ActivityNotFoundException.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.accountants.example"));
                      startActivity(i);
              }
      });
      
}
   
   /**
    * Returns true whenever getActiveNetworkInfo gives any object, even one for a network still
    * connecting, because it tests only for null; reading it requires the ACCESS_NETWORK_STATE
    * permission.
    */
   private boolean isNetworkAvailable() {
       ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
       NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
       return activeNetworkInfo != null;
   }

}
