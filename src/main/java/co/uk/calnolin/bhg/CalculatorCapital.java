/*
 * Works out a capital gains tax figure from three whole-number inputs (taxable income, gains and
 * losses) and a yes/no relief choice. Pressing Enter in any input or changing the relief radio
 * group calls updateCalculator. That method re-reads every field and derives the chargeable gains,
 * the exemption used, the taxable gain and the tax payable, writing each into its own output
 * TextView. The relief choice lives in radioButtonSelected, which the group listener sets and
 * updateCalculator reads; every threshold and rate comes from Constants.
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

public class CalculatorCapital extends Activity {
	/**
	 * Starts as Yes, so the relief branch of the tax calculation is used until the group listener
	 * records No.
	 */
	String radioButtonSelected = "Yes";

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.calculatorcapital);
        final WebView advert = (WebView) findViewById(R.id.advert);
        advert.getSettings().setJavaScriptEnabled(true);
        advert.loadUrl("file:///android_asset/disclaimer.html");

        final EditText taxableEdit = (EditText) findViewById(R.id.iCapitalTaxable);
        taxableEdit.setOnKeyListener(new View.OnKeyListener() {
        	// Only an Enter key-down recomputes and hides the keyboard; returning true consumes it
        	// so the field does not also handle Enter, and returning false lets every other key
        	// through as typing. The gains and losses fields use the same handler.
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// If the event is a key-down event on the "enter" button
        		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			// Perform action
        			updateCalculator();
//                  Hide keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(taxableEdit.getWindowToken(), 0);
            		return true;
        		}
        		return false;
        	}
        });

        final EditText gainsEdit = (EditText) findViewById(R.id.iCapitalGains);
        gainsEdit.setOnKeyListener(new View.OnKeyListener() {
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// If the event is a key-down event on the "enter" button
        		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			// Perform action
        			updateCalculator();
//                  Hide keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(gainsEdit.getWindowToken(), 0);
            		return true;
        		}
        		return false;
        	}
        });

        final EditText lossesEdit = (EditText) findViewById(R.id.iCapitalLosses);
        lossesEdit.setOnKeyListener(new View.OnKeyListener() {
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// If the event is a key-down event on the "enter" button
        		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        			(keyCode == KeyEvent.KEYCODE_ENTER)) {
        			// Perform action
        			updateCalculator();
//                  Hide keyboard
        			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(lossesEdit.getWindowToken(), 0);
            		return true;
        		}
        		return false;
        	}
        });

        final RadioGroup ReliefGroup = (RadioGroup) findViewById(R.id.iRelief);
        ReliefGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
   			@Override
   			public void onCheckedChanged(RadioGroup ReliefGroup, int checkedId) {
   				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iRelief);
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
   				// Any other id, such as -1 when nothing is checked, leaves radioButtonSelected
   				// unchanged before the recompute.
   				switch (radioButtonId) {
   				case R.id.iReliefYes:
					radioButtonSelected = "Yes";
					break;
   				case R.id.iReliefNo:
					radioButtonSelected = "No";
					break;
   				}
   				updateCalculator();
   			}
   		});
    }

    private void updateCalculator() {

    	final EditText taxableEdit = (EditText) findViewById(R.id.iCapitalTaxable);

        int myCapitalTaxable;
        try
        {
          // Empty text, non-digits or a value beyond int range all throw NumberFormatException, so
          // such input counts as 0; the gains and losses fields are read the same way.
          myCapitalTaxable = Integer.parseInt(taxableEdit.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Could not parse " + nfe);
          myCapitalTaxable = 0;
        }

        final EditText gainsEdit = (EditText) findViewById(R.id.iCapitalGains);
    	int myChargeableGains;
        try
        {
          myChargeableGains = Integer.parseInt(gainsEdit.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Could not parse " + nfe);
          myChargeableGains = 0;
        }

        final EditText lossesEdit = (EditText) findViewById(R.id.iCapitalLosses);
    	int myChargeableLosses;
        try
        {
          myChargeableLosses = Integer.parseInt(lossesEdit.getText().toString());
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Could not parse " + nfe);
          myChargeableLosses = 0;
        }

        int answer = 0;

        // Chargeable gains: income below the exemption is taken as is; otherwise net gains below
        // the exemption are raised to it; otherwise net gains are used. With an exemption of
        // 10000, income 8000 gives 8000, income 20000 with net gains 6000 gives 10000, and income
        // 20000 with net gains 25000 gives 25000.
        if (myCapitalTaxable < Constants.conAnnualExemption.intValue())
      	{
        	answer = myCapitalTaxable;
      	}
        else if (myChargeableGains - myChargeableLosses < Constants.conAnnualExemption.intValue())
      	{
        	answer = Constants.conAnnualExemption;
      	}
    	else
    	{
    		answer = myChargeableGains - myChargeableLosses;
    	}

        int cChargeableGains = answer;

        String myAnswer = String.valueOf(answer);

    	TextView gainsView = (TextView)findViewById(R.id.oCapitalGains);
        gainsView.setText(myAnswer);

        // The exemption used is the smaller of chargeable gains and the exemption, so the taxable
        // gain below is 0 whenever chargeable gains are at or under the exemption.
        if (cChargeableGains > Constants.conAnnualExemption.intValue())
    	{
        	answer = Constants.conAnnualExemption;
    	}
    	else
    	{
    		answer = cChargeableGains;
    	}

        int cAnnualExemption = answer;

        myAnswer = String.valueOf(answer);

    	TextView exemptionView = (TextView)findViewById(R.id.oCapitalExemption);
        exemptionView.setText(myAnswer);

    	answer = cChargeableGains - cAnnualExemption;

        int cTaxableGains = answer;

        myAnswer = String.valueOf(answer);

    	TextView taxableView = (TextView)findViewById(R.id.oCapitalTaxable);
        taxableView.setText(myAnswer);

        // Tax payable depends on entrepreneurs' relief and on how much of the basic rate band is left
    	if ("Yes".equals(radioButtonSelected))
    	{
    		// A taxable gain within the relief limit is charged at the entrepreneurs' rate alone.
    		if (cTaxableGains <= Constants.conERLimit.intValue())
      		{
    			// Each product is divided by 100 in integer arithmetic, so every part is truncated
    			// to whole units before the parts are added.
    			answer = cTaxableGains * Constants.conEntrepreneursRatePercent.intValue() / 100;
      		}
      		else if (myCapitalTaxable - Constants.conPersonalAllowance.intValue() >= Constants.conBasicRateBand.intValue())
      		{
      			// This branch applies when income above the personal allowance already fills the
      			// whole basic rate band, so all gain beyond the relief limit is charged at the
      			// higher rate.
      			answer = ((Constants.conERLimit.intValue())*Constants.conEntrepreneursRatePercent.intValue()/100) + ((cTaxableGains-Constants.conERLimit.intValue())*Constants.conHigherRatePercent.intValue()/100);
      		}
      		else if (myCapitalTaxable >= Constants.conPersonalAllowance.intValue())
      		{
      			// With income at or above the allowance, the relief limit is charged at the
      			// entrepreneurs' rate, the unused band at basic rate and the rest of the gain at
      			// higher rate. With a band of 30000, an allowance of 10000 and income of 25000,
      			// the unused band is 30000 - 25000 + 10000 = 15000.
      			answer = ((Constants.conERLimit.intValue())*Constants.conEntrepreneursRatePercent.intValue()/100) + ((Constants.conBasicRateBand.intValue()-myCapitalTaxable+Constants.conPersonalAllowance.intValue())*Constants.conBasicRatePercent.intValue()/100) + ((cTaxableGains-Constants.conERLimit.intValue()-(Constants.conBasicRateBand.intValue()-myCapitalTaxable+Constants.conPersonalAllowance.intValue()))*Constants.conHigherRatePercent.intValue()/100);
      		}
      		else
      		{
      			// Income below the allowance leaves the whole band unused, so after the relief
      			// limit a full band is charged at basic rate and the remainder at higher rate.
      			answer = ((Constants.conERLimit.intValue())*Constants.conEntrepreneursRatePercent.intValue()/100) + ((Constants.conBasicRateBand.intValue())*Constants.conBasicRatePercent.intValue()/100) + ((cTaxableGains-Constants.conERLimit.intValue()-Constants.conBasicRateBand.intValue())*Constants.conHigherRatePercent.intValue()/100);
      		}
    	}
    	else
    	{
    		// Income above the allowance already fills the band, so the whole taxable gain is
    		// charged at the higher rate.
    		if (myCapitalTaxable - Constants.conPersonalAllowance.intValue() >= Constants.conBasicRateBand.intValue())
      		{
      			answer = cTaxableGains * Constants.conHigherRatePercent.intValue() / 100;
      		}
      		else if ((cTaxableGains > 0) && ((Math.max(myCapitalTaxable, Constants.conPersonalAllowance.intValue())+cTaxableGains) > Constants.conBasicRateBand.intValue() + Constants.conPersonalAllowance.intValue()))
      		{
      			// The gain pushes income past allowance plus band, so the remaining band is taxed
      			// at basic rate and the rest at higher rate. For example, 5000 of band left
      			// against a 12000 gain leaves 7000 at the higher rate. Income below the personal
      			// allowance leaves the whole band.
      			answer = (Constants.conBasicRateBand.intValue()-Math.max(myCapitalTaxable, Constants.conPersonalAllowance.intValue())+Constants.conPersonalAllowance.intValue())*Constants.conBasicRatePercent.intValue()/100 + (cTaxableGains-(Constants.conBasicRateBand.intValue()-Math.max(myCapitalTaxable, Constants.conPersonalAllowance.intValue())+Constants.conPersonalAllowance.intValue()))*Constants.conHigherRatePercent.intValue()/100;
      		}
      		else
      		{
      			// Reached when the gain fits in the remaining band; the whole gain is then taxed at
      			// basic rate.
      			answer = cTaxableGains * Constants.conBasicRatePercent.intValue() / 100;
      		}
    	}

        myAnswer = String.valueOf(answer);

    	TextView payableView = (TextView)findViewById(R.id.oCapitalPayable);
        payableView.setText(myAnswer);
    }
}
