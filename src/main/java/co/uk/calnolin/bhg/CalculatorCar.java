/*
 * Estimates a company car benefit and the tax on it from a car value, a CO2 figure and three
 * yes/no choices: diesel, fuel provided and higher rate. Pressing Enter in either input or
 * changing any of the three radio groups calls updateCalculator. That method picks a benefit
 * percentage from CO2 bands, derives the car benefit, the fuel benefit, their total and the tax
 * payable, and writes each into an output TextView. The radio listeners store their choices in
 * three string fields, all starting at No, which updateCalculator reads.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public class CalculatorCar extends Activity {
	/**
	 * Each flag holds Yes or No and is changed only by its radio group's listener; starting at No
	 * means petrol, no fuel and the lower rate until the user chooses otherwise.
	 */
	String radioButtonSelectedDiesel = "No";
	String radioButtonSelectedFuel = "No";
	String radioButtonSelectedHigher = "No";

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.calculatorcar);
        final WebView advert = (WebView) findViewById(R.id.advert);
        advert.getSettings().setJavaScriptEnabled(true);
        advert.loadUrl("file:///android_asset/disclaimer.html");

        final EditText valueEdit = (EditText) findViewById(R.id.iCarValue);
        valueEdit.setOnKeyListener(new View.OnKeyListener() {
        	// An Enter key-down recomputes, hides the keyboard and is consumed; other keys return
        	// false so they still reach the field. The CO2 field's handler works the same way.
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// If the event is a key-down event on the "enter" button
        		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			// Perform action
        			updateCalculator();
//                  Hide keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), 0);
            		return true;
        		}
        		return false;
        	}
        });

        final EditText emissionEdit = (EditText) findViewById(R.id.iCarEmmission);
        emissionEdit.setOnKeyListener(new View.OnKeyListener() {
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// If the event is a key-down event on the "enter" button
        		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			// Perform action
        			updateCalculator();
//                  Hide keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(emissionEdit.getWindowToken(), 0);
            		return true;
        		}
        		return false;
        	}
        });

        final RadioGroup DieselGroup = (RadioGroup) findViewById(R.id.iDiesel);
        DieselGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
   			@Override
   			public void onCheckedChanged(RadioGroup DieselGroup, int checkedId) {
   				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iDiesel);
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
   				// An unmatched id, such as -1 when the group is cleared, keeps the previous
   				// choice; the fuel and higher-rate groups follow the same pattern.
   				switch (radioButtonId) {
   				case R.id.iDieselYes:
					radioButtonSelectedDiesel = "Yes";
					break;
   				case R.id.iDieselNo:
					radioButtonSelectedDiesel = "No";
					break;
   				}
   				updateCalculator();
   			}
   		});

        final RadioGroup FuelGroup = (RadioGroup) findViewById(R.id.iFuel);
        FuelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
   			@Override
   			public void onCheckedChanged(RadioGroup FuelGroup, int checkedId) {
   				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iFuel);
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
   				switch (radioButtonId) {
   				case R.id.iFuelYes:
					radioButtonSelectedFuel = "Yes";
					break;
   				case R.id.iFuelNo:
					radioButtonSelectedFuel = "No";
					break;
   				}
   				updateCalculator();
   			}
   		});

        final RadioGroup HigherGroup = (RadioGroup) findViewById(R.id.iHigher);
        HigherGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
   			@Override
   			public void onCheckedChanged(RadioGroup HigherGroup, int checkedId) {
   				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iHigher);
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
   				switch (radioButtonId) {
   				case R.id.iHigherYes:
					radioButtonSelectedHigher = "Yes";
					break;
   				case R.id.iHigherNo:
					radioButtonSelectedHigher = "No";
					break;
   				}
   				updateCalculator();
   			}
   		});
    }

    private void updateCalculator() {

      	final EditText valueEdit = (EditText) findViewById(R.id.iCarValue);
         int iValue;
        try
        {
          // Blank, non-numeric or out-of-range input becomes 0; a CO2 of 0 falls into the lowest
          // band below.
          iValue = Integer.parseInt(valueEdit.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Could not parse " + nfe);
          iValue = 0;
        }
    	final EditText emissionEdit = (EditText) findViewById(R.id.iCarEmmission);
    	int iCO2;
        try
        {
          iCO2 = Integer.parseInt(emissionEdit.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Could not parse " + nfe);
          iCO2 = 0;
        }

        // Benefit percentage by CO2 band: answer for petrol, answerD for diesel
        int answer = 0;
        int answerD = 0;

      	// Bands are tested from the top down, so the first threshold met wins. Most bands span 5
      	// units and step by one point, and diesel sits three points above petrol, capped at 35. A
      	// CO2 of 142 stops at the 140 branch, giving 19 for petrol and 22 for diesel.
      	if (iCO2 >= 220)
       	{
       		answer = 35;
       		answerD = 35;
      	}
       	else if (iCO2 >= 215)
       	{
       		answer = 34;
       		answerD = 35;
       	}
       	else if (iCO2 >= 210)
       	{
       		answer = 33;
       		answerD = 35;
       	}
       	else if (iCO2 >= 205)
       	{
       		answer = 32;
       		answerD = 35;
       	}
       	else if (iCO2 >= 200)
       	{
       		answer = 31;
       		answerD = 34;
       	}
       	else if (iCO2 >= 195)
       	{
       		answer = 30;
       		answerD = 33;
       	}
       	else if (iCO2 >= 190)
       	{
       		answer = 29;
       		answerD = 32;
       	}
       	else if (iCO2 >= 185)
       	{
       		answer = 28;
       		answerD = 31;
       	}
       	else if (iCO2 >= 180)
       	{
       		answer = 27;
       		answerD = 30;
       	}
       	else if (iCO2 >= 175)
       	{
       		answer = 26;
       		answerD = 29;
       	}
       	else if (iCO2 >= 170)
       	{
       		answer = 25;
       		answerD = 28;
       	}
       	else if (iCO2 >= 165)
       	{
       		answer = 24;
       		answerD = 27;
       	}
       	else if (iCO2 >= 160)
       	{
       		answer = 23;
       		answerD = 26;
       	}
       	else if (iCO2 >= 155)
       	{
       		answer = 22;
       		answerD = 25;
       	}
       	else if (iCO2 >= 150)
       	{
       		answer = 21;
       		answerD = 24;
       	}
       	else if (iCO2 >= 145)
       	{
       		answer = 20;
       		answerD = 23;
       	}
       	else if (iCO2 >= 140)
       	{
       		answer = 19;
       		answerD = 22;
       	}
       	else if (iCO2 >= 135)
       	{
       		answer = 18;
       		answerD = 21;
       	}
       	else if (iCO2 >= 130)
       	{
       		answer = 17;
       		answerD = 20;
       	}
       	else if (iCO2 >= 125)
       	{
       		answer = 16;
       		answerD = 19;
       	}
       	else if (iCO2 >= 121)
       	{
       		// 121 to 124 gives 15, while exactly 120 drops to the next branch and gets 14.
       		answer = 15;
       		answerD = 18;
       	}
       	else if (iCO2 >= 120)
       	{
       		answer = 14;
       		answerD = 17;
       	}
       	else if (iCO2 >= 115)
       	{
       		answer = 13;
       		answerD = 16;
       	}
       	else if (iCO2 >= 100)
       	{
       		// 100 to 114 share this band, which is wider than the 5-unit bands above it.
       		answer = 12;
       		answerD = 15;
       	}
       	else if (iCO2 >= 95)
       	{
       		answer = 11;
       		answerD = 14;
       	}
       	else if (iCO2 >= 76)
       	{
       		// 76 to 94 gives 10 for petrol and 13 for diesel.
       		answer = 10;
       		answerD = 13;
       	}
       	else
       	{
       		// Anything below 76, including a blank CO2 read as 0, gives 5 for petrol or 8 for
       		// diesel.
       		answer = 5;
       		answerD = 8;
       	}

      	// The choice is made after the table, so both percentages are always worked out and diesel
      	// simply takes the second one.
      	if ("Yes".equals(radioButtonSelectedDiesel))
      	{
      		answer = answerD;
      	}

      	// Kept because answer is reused for each later output, and the fuel benefit needs this
      	// percentage.
      	int myRate = answer;

      	String myAnswer = String.valueOf(answer);

    	TextView rateView = (TextView)findViewById(R.id.oBIK);
        rateView.setText(myAnswer);

    	// Integer division truncates: a value of 19999 at 19 percent gives 3799, not 3799.81.
    	answer = (myRate*iValue)/100;

        myAnswer = String.valueOf(answer);

    	TextView carView = (TextView)findViewById(R.id.oCar);
        carView.setText(myAnswer);

        int cCar = answer;

      	if ("Yes".equals(radioButtonSelectedFuel))
      	{
      		// The fuel benefit applies the same percentage to a fixed amount from Constants, so it
      		// does not depend on the car's value.
      		answer = (Constants.conFuelBenefit.intValue()*myRate)/100;
      	}
       	else
       	{
       		answer = 0;
       	}

        myAnswer = String.valueOf(answer);

    	TextView fuelView = (TextView)findViewById(R.id.oFuel);
        fuelView.setText(myAnswer);

        int cFuel = answer;
        answer = cCar+cFuel;

        myAnswer = String.valueOf(answer);

    	TextView totalView = (TextView)findViewById(R.id.oCarTotal);
        totalView.setText(myAnswer);

        int cTotal = answer;

     	// Tax payable is the total benefit times the chosen rate percentage from Constants,
     	// truncated by integer division.
     	if ("Yes".equals(radioButtonSelectedHigher))
      	{
      		answer = (Constants.conHigherRate.intValue()*cTotal)/100;
      	}
       	else
       	{
       		answer = (Constants.conLowerRate.intValue()*cTotal)/100;
       	}

        myAnswer = String.valueOf(answer);

    	TextView payableView = (TextView)findViewById(R.id.oCarPayable);
        payableView.setText(myAnswer);
    }
}
