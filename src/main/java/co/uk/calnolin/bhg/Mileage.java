/*
 * Measures a journey's distance from GPS fixes, and saves or emails a log of journeys. onCreate
 * asks for GPS updates, shows the date and a start address looked up from the last network fix,
 * and wires up the buttons; onLocationChanged then handles each fix. Two string flags drive the
 * flow: tracking becomes "Yes" on the first fix accurate to under 30 m, and started is set by
 * Start and cleared by Stop, so distance only builds up between them. Stop reveals Save and Delete
 * Journey, and Save writes the shown address, date and miles through DbAdapter before opening
 * MileageDisplay.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registered as its own LocationListener, so the GPS updates requested in onCreate arrive in
 * onLocationChanged.
 */
public class Mileage extends Activity implements LocationListener {

	/**
	 * Set only in onCreate from the last network fix; onLocationChanged works from its own
	 * parameter instead.
	 */
	double latitude; 
	double longitude; 
	/**
	 * Holds the network fix read in onCreate; the parameter of onLocationChanged shadows it.
	 */
	Location location;  

	
	private LocationManager locationManager; 
	private TextView tvPrevious;
	private TextView tvTravelled;
	private TextView tvCurrent;
	private TextView startAddress;
	private TextView tvMiles;
	private TextView tvMilesInt;
	private Cursor myCursor = null;
	/**
	 * The previous accurate fix, stored as strings and parsed back to float on each update. Both
	 * start as "0" and are overwritten only by fixes under 30 m, so a less accurate fix never
	 * becomes the previous point.
	 */
	private String lastLng = "0";
	private String lastLat = "0";	
	/**
	 * Metres counted since it was last zeroed, each step rounded to a whole metre.
	 */
	private Integer travelled = 0;
	/**
	 * Becomes "Yes" on the first fix under 30 m and is never set back. While it is "NO", every fix
	 * is reverse-geocoded into the start address. It is compared with equals, so the exact case of
	 * "Yes" and "NO" matters.
	 */
	private String tracking = "NO";
	/**
	 * Set to "Yes" by Start and to "NO" by Stop; steps are added to travelled only while it is
	 * "Yes".
	 */
	private String started = "NO";
	/**
	 * Acquired in onResume and released in onPause; the activity lifecycle always runs onResume
	 * before onPause, so each release has a matching acquire.
	 */
	private PowerManager.WakeLock wakeLock;
    /**
     * Opened in onCreate and closed in onDestroy; the button handlers use it in between.
     */
    private DbAdapter mDbHelper;    

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mileage);
		tvPrevious = (TextView) findViewById(R.id.oPrevious);
		tvCurrent = (TextView) findViewById(R.id.oCurrent);
		tvTravelled = (TextView) findViewById(R.id.oTravelled);
		tvMiles = (TextView) findViewById(R.id.oMiles);
		tvMilesInt = (TextView) findViewById(R.id.oMilesInt);
		startAddress = (TextView) findViewById(R.id.startAddress);

	       locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		     // A minimum time and distance of 0 ask for every GPS fix.
		     locationManager.requestLocationUpdates(
		             LocationManager.GPS_PROVIDER, 0, 0, this);  

   		// The journey buttons start hidden. Start appears once a fix is accurate enough, Stop
   		// after Start, and Save and Delete Journey after Stop.
   		final Button btnStart = (Button) findViewById(R.id.btnStart);
   		btnStart.setVisibility(View.GONE);
   		final Button btnStop = (Button) findViewById(R.id.btnStop);
   		btnStop.setVisibility(View.GONE);
   		final Button btnSaveJourney = (Button) findViewById(R.id.btnSaveJourney);
   		btnSaveJourney.setVisibility(View.GONE);
   		final Button btnDeleteJourney = (Button) findViewById(R.id.btnDeleteJourney);
   		btnDeleteJourney.setVisibility(View.GONE);

	     if (locationManager!=null) {  		
	       // A network fix gives a quick first position for the start address, before any GPS fix
	       // arrives.
	       location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	         if (location != null) {  
	                latitude = location.getLatitude();  
	                longitude = location.getLongitude();  
	                Log.i("MILEAGE",longitude+" "+latitude);    

	        		// tracking is always "NO" at this point, so only the network check decides.
	        		if (isNetworkAvailable() && "NO".equals(tracking)) {    
		        				
		            Geocoder gcd = new Geocoder(this, Locale.ENGLISH);  
		            List<Address> addresses;
		            try {
		            	  Log.i("MILEAGE","get address");
		            	  addresses = gcd.getFromLocation(latitude, longitude, 1);  
		            	  if (addresses != null && !addresses.isEmpty()) {  
			            	  Address returnedAddress = addresses.get(0);  
			                  StringBuilder strReturnedAddress = new StringBuilder("");  
		                  
			                  // Address lines run from 0 to getMaxAddressLineIndex inclusive,
			                  // hence <=. Each line is followed by ", ", so the text ends with a
			                  // trailing separator.
			                  for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {            
			                      strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(", ");          
			                  }     
			      			  startAddress.setText(strReturnedAddress.toString());
		            	  } else {  
		      				 startAddress.setText("No Address returned!");
		            	  }  
		            } catch (IOException e) {  
		                e.printStackTrace();  
	      				startAddress.setText("Address not returned!");
		            }	 		            
	
	         }
						          
	            // A network fix within 100 m is enough to offer Start early; onLocationChanged
	            // uses the stricter 30 m limit.
	            if (location.hasAccuracy()) {			            
		            if (location.getAccuracy()<100) {  		    			                 				
		           		btnStart.setVisibility(View.VISIBLE);
		                travelled = 0; 
		            }
		        }
	         
	    }
	       
	     }
	     
	       // A partial wake lock keeps the CPU running while the screen is off.
	       PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	       wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
	       
	       
	        mDbHelper = new DbAdapter(this);
	        mDbHelper.open();
	        
		   final Calendar c = Calendar.getInstance();
		   int mYear = c.get(Calendar.YEAR);
		   // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1.
		   int mMonth = c.get(Calendar.MONTH)+1;
		   int mDay = c.get(Calendar.DAY_OF_MONTH);
			TextView tvLeftAt = (TextView) findViewById(R.id.oLeftAt);
			// Save Journey stores this exact text as the date, "Date: " prefix included.
			tvLeftAt.setText("Date: "+mDay+"/"+mMonth+"/"+mYear);

		btnStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				started = "Yes";

            	   Button btnStart = (Button) findViewById(R.id.btnStart);           	   
            	   btnStart.setVisibility(View.GONE);
            	   Button btnView = (Button) findViewById(R.id.btnView);
            	   btnView.setVisibility(View.GONE);
            	   Button btnEmail = (Button) findViewById(R.id.btnEmail);
            	   btnEmail.setVisibility(View.GONE);
            	   Button btnDelete = (Button) findViewById(R.id.btnDelete);
            	   btnDelete.setVisibility(View.GONE);
            	   Button btnStop = (Button) findViewById(R.id.btnStop);
            	   btnStop.setVisibility(View.VISIBLE);
                   // Only the label is reset here; travelled was already zeroed wherever Start is
                   // made visible.
                   tvMiles.setText("0.0 miles");
			}
		});				

		btnSaveJourney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView myStartAddress = (TextView) findViewById(R.id.startAddress);
				
				String mySA = myStartAddress.getText().toString();
				
				TextView myLeftAt = (TextView) findViewById(R.id.oLeftAt);
				
				String myDate = myLeftAt.getText().toString();
				
				TextView myMiles = (TextView) findViewById(R.id.oMiles);
				
				String myMileage = myMiles.getText().toString();
				
		        // The displayed texts are stored as they are, so the mileage keeps its suffix, for
		        // example "1.6 miles".
		        mDbHelper.addEntry(mySA,myDate,myMileage,"","Mileage");
			    Intent i = new Intent(Mileage.this, MileageDisplay.class);
			    startActivity(i);
			    // Closing this screen triggers onDestroy, which stops GPS updates and closes the
			    // database.
			    finish();
			}
		});
		btnDeleteJourney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Discarding closes the screen without writing anything.
			    finish();
			}
		});
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing started stops the distance from growing, but accurate fixes still
				// refresh the display and the previous point.
				started = "NO";
				
        	   Button btnStop = (Button) findViewById(R.id.btnStop);
        	   btnStop.setVisibility(View.GONE);

        	   Button btnSaveJourney = (Button) findViewById(R.id.btnSaveJourney);
        	   btnSaveJourney.setVisibility(View.VISIBLE);
        	   Button btnDeleteJourney = (Button) findViewById(R.id.btnDeleteJourney);
        	   btnDeleteJourney.setVisibility(View.VISIBLE);
			}
		});
		
		Button btnView = (Button) findViewById(R.id.btnView);
		btnView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			    Intent i = new Intent(Mileage.this, MileageDisplay.class);
			    startActivity(i);
			}
		});	
		Button btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
		        // Unlike Save, this leaves the screen open beneath the list it starts.
		        mDbHelper.mileageClear();
    		    Intent i = new Intent(Mileage.this, MileageDisplay.class);
    		    startActivity(i);
			}
		});	

		Button btnEmail = (Button) findViewById(R.id.btnEmail);
		btnEmail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
	    	    	try {
	    	    		// Each row becomes three labelled lines read from the description, field2
	    	    		// and field3 columns. On an empty cursor isAfterLast is already true, so
	    	    		// the body is left empty.
	    	    		myCursor = mDbHelper.fetchMileage();
	    				myCursor.moveToFirst();
	    				String myJourneys = "";
	    				
	    				while (!myCursor.isAfterLast()) {
	    					myJourneys = myJourneys + "\n\n"+"Departed From: "+myCursor.getString(myCursor.getColumnIndex("description"))+"\n"+"Date: "+myCursor.getString(myCursor.getColumnIndex("field2"))+"\n"+"Distance: "+myCursor.getString(myCursor.getColumnIndex("field3"));
	    			    	
	    		            myCursor.moveToNext();
	    				}
	    				myCursor.close();

	    		  		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		  		emailIntent.setType("plain/text");
	    		        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });  
	    		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Mileage Log");
	    		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,myJourneys);	
	    		        
	    		        // If no app can take the send intent, the ActivityNotFoundException below
	    		        // is caught and ignored.
	    		        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	    	    	}
	    	      	catch(ActivityNotFoundException e) {
	    	      	}
			}
		});			
		
	}	

	/**
	 * Each fix may update the start address, but only fixes with a reported accuracy under 30 m
	 * change the distance, the display or the previous point.
	 */
	public void onLocationChanged(Location location) {  
	    String lat = String.valueOf(location.getLatitude());  
	    String lon = String.valueOf(location.getLongitude());  
	    // Distance is computed from float values: the current fix goes through its string form,
	    // and the previous fix is parsed back from the stored strings.
	    float thisLat = Float.valueOf(lat);
	    float thisLng = Float.valueOf(lon);
	    float prevLat = Float.valueOf(lastLat);
	    float prevLng = Float.valueOf(lastLng);
	    
	    double dblLat = 0.0;
	    double dblLon = 0.0;
	    
	    // These strings come from String.valueOf of a double, so they parse back to the same
	    // values; only the geocoder uses them.
	    try {
	          dblLat = Double.parseDouble(lat);
	    } catch (NumberFormatException ex) {
	        //not a double
	    }
	    try {
	        dblLon = Double.parseDouble(lon);
	    } catch (NumberFormatException ex) {
	    	//not a double
	    }

		if (isNetworkAvailable() && "NO".equals(tracking)) {    
	            Geocoder gcd = new Geocoder(this, Locale.ENGLISH);  
	            List<Address> addresses;
	            try {
	        	  addresses = gcd.getFromLocation(dblLat, dblLon, 1);  
	            	  
	            	  if (addresses != null && !addresses.isEmpty()) {  
			            	  Address returnedAddress = addresses.get(0);  
			                  StringBuilder strReturnedAddress = new StringBuilder("");  
		                  
			                  for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {            
			                      // Unlike onCreate, lines are joined with newlines here.
			                      strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");          
			                  }     
			      			  startAddress.setText(strReturnedAddress.toString());
		            	  } else {  
		      				 startAddress.setText("No Address returned!");
		            	  }  
		            } catch (IOException e) {  
		                e.printStackTrace();  
	      				startAddress.setText("Address not returned!");
		            }		            
		    	
	        }
		
        if (location.hasAccuracy()) {
	        if (location.getAccuracy()<30) {
	       		// The first accurate fix offers Start and zeroes travelled. Setting tracking ends
	       		// geocoding, so the start address keeps the value looked up for this fix.
	       		if ("NO".equals(tracking)) {
	           		Button myButton = (Button) findViewById(R.id.btnStart);
	           		myButton.setVisibility(View.VISIBLE);
	           		tracking = "Yes";
	                travelled = 0;
	       		}
	       		
	       		if ("Yes".equals(started)) {     	

	       			float[] curDist = new float[1];
	       			Location.distanceBetween(thisLat, thisLng, prevLat, prevLng, curDist);
	       			int thisMove = Math.round(curDist[0]);
	       			// Steps of 200000 m or more are dropped. One such step is measured from the
	       			// "0" starting values when Start, offered by the onCreate network fix, is
	       			// pressed before any accurate GPS fix.
	       			if (thisMove<200000) {
	       				travelled = travelled+thisMove;
	       			}
	       			}

       			tvCurrent.setText("lat="+lat+" lon="+lon);
       			tvPrevious.setText("prev lat="+lastLat+" lon="+prevLng);
       			tvTravelled.setText(travelled+" m");
       			// The current fix becomes the previous point only after its step has been counted.
       			lastLat = lat;
       			lastLng = lon;
       			// Rounds to tenths of a mile. For 2500 m, 25000 / 1609.3 = 15.53, which rounds to
       			// 16, so the label shows 1.6 miles and tvMilesInt shows 16.0.
       			double milesAsInt = Math.round((travelled*10)/1609.3);
       			double travelledMiles = (milesAsInt/10);
       			tvMiles.setText(String.valueOf(travelledMiles) + " miles");
       			tvMilesInt.setText(String.valueOf(milesAsInt));
	           	}
	           
	        }
			
	}

	  /**
	   * Provider changes are ignored; no fixes arrive while GPS is off.
	   */
	  public void onProviderDisabled(String provider) {  
	  }  
	 

	  public void onProviderEnabled(String provider) {  
	  }  
	 
	  public void onStatusChanged(String provider, int status, Bundle extras) {  
	  }  
	 
	  @Override
	  protected void onPause() {
	   super.onPause();
	   wakeLock.release();
	  }
	  @Override
	  protected void onResume() {
	   super.onResume();
	   wakeLock.acquire();
	  }
	  @Override
	  public void onDestroy() {
	      // Stops the GPS updates requested in onCreate, and closes the database opened there.
	      // Without this, fixes would keep arriving after the screen is gone.
	      locationManager.removeUpdates(this);  
	      mDbHelper.close();
	   super.onDestroy();
	  }
	  
		/**
		 * Returns true whenever getActiveNetworkInfo returns an object, without asking whether
		 * that network is connected, so a geocoder call can still fail with the IOException its
		 * callers catch.
		 */
		private boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			
			if (activeNetworkInfo != null) {
				return true;
			} else {
				return false;
			}
			
	  }
}
