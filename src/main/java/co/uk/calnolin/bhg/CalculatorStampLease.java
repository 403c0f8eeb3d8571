/*
 * Works out the amounts payable on a lease from a premium, a lease length in whole years and up to
 * five yearly rents, all read from seven text fields. A radio group chooses between residential
 * ("Res") and commercial ("Com") thresholds. updateCalculator discounts the rents to a present
 * value at 3.5% a year and charges 1% on the part above a threshold. It then picks a percentage
 * for the premium from fixed bands and shows both charges and their sum. Every key listener and
 * the radio listener call updateCalculator, which re-reads all inputs each time, so
 * radioButtonSelected is the only state kept between calls.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

public class CalculatorStampLease extends Activity{
	/**
	 * Starts as "Res" and is changed only by the radio listener; a value other than "Res" or "Com"
	 * would give no rent charge and would select the commercial premium bands.
	 */
	String radioButtonSelected = "Res";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.calculatorstamplease);
		
		WebView webview = (WebView) findViewById(R.id.advert);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("file:///android_asset/disclaimer.html");

		// Attach listeners to input fields in this form
		final EditText edittextPremium = (EditText) findViewById(R.id.iLeasePaid);
        // Each of the seven fields gets the same handler: a key-down Enter recalculates, hides the
        // soft keyboard and is consumed, while every other key returns false so typing works
        // normally.
        edittextPremium.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
            	   InputMethodManager imm = (InputMethodManager)getSystemService(
            	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextPremium.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
		// The lease length decides how many years after the fifth are discounted, each using the
		// highest rent.
		final EditText edittextLength = (EditText) findViewById(R.id.iLease);
        edittextLength.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextLength.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        // Rents 1 to 5 are the yearly rents for the first five years; each is discounted by its
        // own year number.
        final EditText edittextr1 = (EditText) findViewById(R.id.iLeaseRent1);
        edittextr1.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextr1.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        final EditText edittextr2 = (EditText) findViewById(R.id.iLeaseRent2);
        edittextr2.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextr2.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        final EditText edittextr3 = (EditText) findViewById(R.id.iLeaseRent3);
        edittextr3.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextr3.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        final EditText edittextr4 = (EditText) findViewById(R.id.iLeaseRent4);
        edittextr4.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextr4.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });

        // The fifth rent is the last one entered; later years reuse the highest of the five.
        final EditText edittextr5 = (EditText) findViewById(R.id.iLeaseRent5);
        edittextr5.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextr5.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        RadioGroup residentialRadioGroup = (RadioGroup)findViewById(R.id.iLeaseResidential);
		residentialRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A checked id matching neither button, such as -1 after the group is cleared, keeps
			// the previous selection but still recalculates.
			RadioGroup radioGroup = (RadioGroup)findViewById(R.id.iLeaseResidential);
			int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
			switch (checkedRadioButton)
			{
			case R.id.iLeaseResidentialRes:
				radioButtonSelected = "Res";
				break;
			case R.id.iLeaseResidentialCom:
				radioButtonSelected = "Com";
				break;
			}
			updateCalculator();
			}
		});
	}
	
    // Implement the updateCalculator method
    private void updateCalculator() {
    // Every output is rebuilt from the current field values on each call; nothing from an earlier
    // call is reused.
    int answer = 0;
	/*
	 * First take the inputs
	 */

	EditText et = (EditText) findViewById(R.id.iLeasePaid);
	int iPremium;
	try{
		// Empty or non-integer text makes parseInt throw and becomes 0, so a blank rent year adds
		// nothing to the present value.
		iPremium = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iPremium = 0;
	}

	et = (EditText) findViewById(R.id.iLease);
	int iLength;
	try{
		iLength = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iLength = 0;
	}

	et = (EditText) findViewById(R.id.iLeaseRent1);
	int iRent1;
	try{
		iRent1 = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iRent1 = 0;
	}

	et = (EditText) findViewById(R.id.iLeaseRent2);
	int iRent2;
	try{
		iRent2 = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iRent2 = 0;
	}

	et = (EditText) findViewById(R.id.iLeaseRent3);
	int iRent3;
	try{
		iRent3 = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iRent3 = 0;
	}

	et = (EditText) findViewById(R.id.iLeaseRent4);
	int iRent4;
	try{
		iRent4 = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iRent4 = 0;
	}

	et = (EditText) findViewById(R.id.iLeaseRent5);
	int iRent5;
	try{
		iRent5 = Integer.parseInt(et.getText().toString());
	} catch(NumberFormatException nfe){
		System.out.println("Could not parse "+ nfe);
		iRent5 = 0;
	}
	
	// Detect Maximum Rent
	int maxRent = iRent1;
	// maxRent is the highest of the five rents; for a lease shorter than six years it is set to 0,
	// since there are no years after the fifth.
	if(iRent2 > maxRent){maxRent = iRent2;}
	if(iRent3 > maxRent){maxRent = iRent3;}
	if(iRent4 > maxRent){maxRent = iRent4;}
	if(iRent5 > maxRent){maxRent = iRent5;}
	if(iLength < 6){maxRent = 0;}
	
	// NPV Calculation, discounting each year's rent at 3.5%
	double npv = (iRent1/(Math.pow(1.035, 1)))*100;
	double answerD = npv;
	npv = (iRent2/(Math.pow(1.035, 2)))*100;
	answerD += npv;
	npv = (iRent3/(Math.pow(1.035, 3)))*100;
	answerD += npv;
	npv = (iRent4/(Math.pow(1.035, 4)))*100;
	answerD += npv;
	npv = (iRent5/(Math.pow(1.035, 5)))*100;
	answerD += npv;	
	// year counts from 5, so the exponent is year+1; a 7-year lease adds maxRent over 1.035^6 and
	// 1.035^7.
	for (int year=5; year < iLength; year++) {
		npv = (maxRent/(Math.pow(1.035, (year+1))))*100;
		answerD += npv;
	}

	npv = answerD/100;
	
	// Calculate the rate
	int myRate = 0;
	// The cast truncates the present value to whole units before the threshold tests.
	int npvInt = (int) npv;
	int answer2 = 0;
	// Residential leases pay 1% of the present value above 125000, using integer division, so
	// 135050 gives 100; at or below the threshold both values stay 0. Commercial leases use 150000
	// the same way.
	if("Res".equals(radioButtonSelected)){
		if(npvInt >= 125001){myRate = 1;answer2 = (npvInt-125000)/100;}
	}
	if("Com".equals(radioButtonSelected)){
		if(npvInt >= 150001){myRate = 1;answer2 = (npvInt-150000)/100;}
	}
	
	// oLeaseRateRents shows the percentage (0 or 1), and oLeaseNPVRents shows the amount charged
	// on the rents.
	TextView textview = (TextView)findViewById(R.id.oLeaseRateRents);
	String myAnswer = String.valueOf(myRate);
	textview.setText(myAnswer);
    TextView textviewNPV = (TextView)findViewById(R.id.oLeaseNPVRents);
	myAnswer = String.valueOf(answer2);
	textviewNPV.setText(myAnswer);
    // Save this for future reference
	int cPayableRent = answer2;
	
	// Calculate the rate on the premium
	if("Res".equals(radioButtonSelected)){
		// Each band's lower bound is exclusive, so a premium of exactly 250000 gets 1, not 3.
		// Residential bands give 5, 4, 3, 1 or 0; commercial bands reach at most 4 and start above
		// 150000.
		if(iPremium > 1000000){answer = 5;}else{
			if(iPremium > 500000){answer = 4;}else{
				if(iPremium > 250000){answer = 3;}else{
					if(iPremium > 125000){answer = 1;}else{
						answer = 0;
					}
				}
			}
		}
	}else{
		if(iPremium > 1000000){answer = 4;}else{
			if(iPremium > 500000){answer = 4;}else{
				if(iPremium > 250000){answer = 3;}else{
					if(iPremium > 150000){answer = 1;}else{
						answer = 0;
					}
				}
			}
		}
	}
	textview = (TextView)findViewById(R.id.oLeaseRate);
	myAnswer = String.valueOf(answer);
	textview.setText(myAnswer);
	// Save this for future reference
	int cRatePremium = answer;

	// The whole premium is charged at the single band percentage found above; 300000 at 3 gives
	// 9000.
	answer = (iPremium * cRatePremium)/100;
	textview = (TextView)findViewById(R.id.oLeasePremium);
	myAnswer = String.valueOf(answer);
	textview.setText(myAnswer);
    // Save this for future reference
	int cPayablePremium = answer;
	
	// The total payable is the charge on the rents plus the charge on the premium.
	answer = cPayableRent + cPayablePremium;
	textview = (TextView)findViewById(R.id.oLeasePayable);
	myAnswer = String.valueOf(answer);
	textview.setText(myAnswer);
}
}
