/*
 * Computes a salary-sacrifice comparison from a purchase cost and a salary typed into two text
 * fields. Income tax, employee NIC and employer NIC are worked out from the rates and bands in
 * Constants twice: once on the full salary and once on the salary reduced by the net cost. The
 * differences between the two runs are shown in six output views. Both key listeners and the radio
 * group listener call updateCalculator, which re-reads every input from the views each time, so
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

public class CalculatorSacrifice extends Activity{
	/**
	 * Holds "Yes" or "No" to match the checked reclaim button; it starts at "Yes", and only the
	 * radio group listener changes it, before updateCalculator reads it.
	 */
	String radioButtonSelected = "Yes";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.calculatorsacrifice);

		// The WebView shows a bundled HTML page with JavaScript enabled and takes no part in the
		// calculation.
		WebView webview = (WebView) findViewById(R.id.advert);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("file:///android_asset/disclaimer.html");

		// Attach listeners to input fields in this form
		final EditText edittextCost = (EditText) findViewById(R.id.iSacrificeCost);
        // Only a key-down Enter is consumed; every other key, including the matching key-up,
        // returns false so the EditText still handles normal typing.
        edittextCost.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   // The keyboard is hidden after recalculating so the outputs can be seen; the
                   // field's window token tells the input method which window to close it for.
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextCost.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
		// Same Enter handling as the cost field, so either input can trigger a full recalculation.
		final EditText edittextSalary = (EditText) findViewById(R.id.iSacrificeSalary);
        edittextSalary.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               boolean consumed;
                // If the event is a key-down event on the "enter" button
               if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                   (keyCode == KeyEvent.KEYCODE_ENTER)) {
                 // Perform action on key press
            	   updateCalculator();
                   InputMethodManager imm = (InputMethodManager)getSystemService(
                   	      Context.INPUT_METHOD_SERVICE);
            	   imm.hideSoftInputFromWindow(edittextSalary.getWindowToken(), 0);
                   consumed = true;
               } else consumed = false;
                return consumed;
            }
        });
        
        RadioGroup reclaimRadioGroup = (RadioGroup)findViewById(R.id.iSacrificeReclaim);
		reclaimRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A checked id matching neither case, such as -1 after the group is cleared, leaves
			// radioButtonSelected unchanged but still recalculates.
			RadioGroup radioGroup = (RadioGroup)findViewById(R.id.iSacrificeReclaim);
			int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
			switch (checkedRadioButton)
			{
			case R.id.iSacrificeReclaimYes:
				radioButtonSelected = "Yes";
				break;
			case R.id.iSacrificeReclaimNo:
				radioButtonSelected = "No";
				break;
			}
			updateCalculator();
			}
		});
	}
	
	    // Implement the updateCalculator method
	    private void updateCalculator() {
	    // Rebuilds every output from scratch; answer is reused as a scratch value for each step
	    // and copied into a named local before it is overwritten.
	    int answer = 0;
		/*
		 * First take the inputs
		 */

		EditText et = (EditText) findViewById(R.id.iSacrificeCost);
		int iCost;
		try{
			// Blank or non-numeric text, including decimals such as 12.5, makes parseInt throw and
			// is treated as 0, so a partly filled form still produces figures.
			iCost = Integer.parseInt(et.getText().toString());
		} catch(NumberFormatException nfe){
			System.out.println("Could not parse "+ nfe);
			iCost = 0;
		}
		
		et = (EditText) findViewById(R.id.iSacrificeSalary);
		int iSalary;
		try{
			iSalary = Integer.parseInt(et.getText().toString());
		} catch(NumberFormatException nfe){
			System.out.println("Could not parse "+ nfe);
			iSalary = 0;
		}

		/*
		 * Calculation Actual Cost
		 */
		if("Yesnolongerrequired".equals(radioButtonSelected)){
			answer = (iCost*100)/(Constants.conVATRate+100);
		}else{
			answer = iCost;
		}
		// The net cost shown here becomes cNetCost, the amount subtracted from the salary in every
		// "after the purchase" step below.
		TextView textview = (TextView)findViewById(R.id.oSacrificeCost);
		String myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	    // Save this as the NetCost for future reference
		int cNetCost = answer;
		
		/*
		 * Calculate the Tax Saving
		 */
		
		// Calculate the personal allowance
		if(iSalary <= Constants.conPersonalAllowance){
			// A salary at or below the allowance is wholly covered by it, so taxableIncome comes
			// out as 0.
			answer = iSalary;
		}else{
			if(iSalary < Constants.conPersonalAllowanceStart){
				answer = Constants.conPersonalAllowance;
			}else{
				if(iSalary < Constants.conPersonalAllowanceEnd){
					// Above conPersonalAllowanceStart the allowance shrinks by half the excess,
					// using integer division; a salary 2001 above the start loses 1000. From
					// conPersonalAllowanceEnd upward the allowance is 0.
					answer = (Constants.conPersonalAllowance - ((iSalary-Constants.conPersonalAllowanceStart)/2));
				}else{
					answer = 0;
				}
			}
		}
		int personalAllowance = answer;
		// Calculate the personal allowance after purchase
		answer = 0;
		// Same taper on the reduced salary; if the cost exceeds the salary the difference is
		// negative, falls into this first branch, and taxableIncomeSaving still comes out as 0.
		if((iSalary-cNetCost) <= Constants.conPersonalAllowance){
			answer = (iSalary-cNetCost);
		}else{
			if((iSalary-cNetCost) < Constants.conPersonalAllowanceStart){
				answer = Constants.conPersonalAllowance;
			}else{
				if((iSalary-cNetCost) < Constants.conPersonalAllowanceEnd){
					answer = (Constants.conPersonalAllowance - (((iSalary-cNetCost)-Constants.conPersonalAllowanceStart)/2));
				}else{
					answer = 0;
				}
			}
		}
		int personalAllowanceSaving = answer;
		
		// Reduce by taxable income
		int taxableIncome = iSalary - personalAllowance;
		// Reduce by taxable income after purchase
		int taxableIncomeSaving = iSalary - cNetCost - personalAllowanceSaving;
		
		// BASIC RATE CALCULATION
		// Calculate the tax before the purchase
		if(taxableIncome < Constants.conBasicRateBand){
			// Below the band the whole taxable income is charged at the basic rate; otherwise the
			// full band is. Rates are whole percentages, and integer division by 100 truncates
			// toward zero.
			answer = (Constants.conLowerRate*taxableIncome)/100;
		}else{
			answer = (Constants.conLowerRate*Constants.conBasicRateBand)/100;
		}
		int taxBasic = answer;
		// Calculate the tax after the purchase
		if(taxableIncomeSaving < Constants.conBasicRateBand){
			answer = (Constants.conLowerRate*taxableIncomeSaving)/100;
		}else{
			answer = (Constants.conLowerRate*Constants.conBasicRateBand)/100;
		}
		int taxBasicSaving = answer;
		
		// HIGHER RATE CALCULATION
		// Calculate tax before the purchase
		if(taxableIncome > Constants.conBasicRateBand && taxableIncome <= Constants.conUpperRateBand){
			// Only the slice between conBasicRateBand and conUpperRateBand is charged here;
			// taxable income exactly equal to conBasicRateBand fails both tests and gets 0.
			answer = ((taxableIncome-Constants.conBasicRateBand)*Constants.conHigherRate)/100;
		}else{
			if(taxableIncome > Constants.conUpperRateBand){
				answer = ((Constants.conUpperRateBand-Constants.conBasicRateBand)*Constants.conHigherRate)/100;
			}else{
				answer = 0;
			}
		}
		int taxHigher = answer;
		// Calculate tax after the purchase
		if(taxableIncomeSaving > Constants.conBasicRateBand && taxableIncomeSaving <= Constants.conUpperRateBand){
			answer = ((taxableIncomeSaving-Constants.conBasicRateBand)*Constants.conHigherRate)/100;
		}else{
			if(taxableIncomeSaving > Constants.conUpperRateBand){
				answer = ((Constants.conUpperRateBand-Constants.conBasicRateBand)*Constants.conHigherRate)/100;
			}else{
				answer = 0;
			}
		}
		int taxHigherSaving = answer;

		// ADDITIONAL RATE CALCULATION
		// Calculate tax before the purchase
		if(taxableIncome > Constants.conUpperRateBand){
			// Everything above conUpperRateBand is charged at the additional rate, with no upper
			// limit.
			answer = ((taxableIncome - Constants.conUpperRateBand)*Constants.conAdditionalRate)/100; 
		}else{
			answer = 0;
		}
		int taxAdditional = answer;
		// Calculate tax after the purchase
		if(taxableIncomeSaving > Constants.conUpperRateBand){
			answer = ((taxableIncomeSaving - Constants.conUpperRateBand)*Constants.conAdditionalRate)/100; 
		}else{
			answer = 0;
		}
		int taxAdditionalSaving = answer;
		
		// Calculate the total tax saving
		answer = taxBasic + taxHigher + taxAdditional - taxBasicSaving - taxHigherSaving - taxAdditionalSaving;
		// The tax saving is the tax on the full salary minus the tax on the reduced salary, summed
		// over all three bands.
		textview = (TextView)findViewById(R.id.oSacrificeTaxSaving);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	    // Save this as the cTaxSaving for future reference
		int cTaxSaving = answer;
		
		/*
		 * Calculate the NIC Saving
		 */
		
		// Lower Rate Calculation
		// Calculate NIC before the purchase
		if(iSalary <= Constants.conNIPrimaryThreshold){
			answer = 0;
		}else{
			// conNIUpperEarningsBand is a width added to the primary threshold, not an absolute
			// limit; above that sum the lower-rate part is capped at the full band width.
			if(iSalary <= (Constants.conNIPrimaryThreshold+Constants.conNIUpperEarningsBand)){
				answer = ((iSalary - Constants.conNIPrimaryThreshold)*Constants.conNILowerRate)/100;
			}else{
				answer = (Constants.conNIUpperEarningsBand*Constants.conNILowerRate)/100;
			}
		}
		
		int niLowerRate = answer;
		// Calculate NIC after the purchase
		if((iSalary-cNetCost) <= Constants.conNIPrimaryThreshold){
			answer = 0;
		}else{
			if((iSalary-cNetCost) <= (Constants.conNIPrimaryThreshold+Constants.conNIUpperEarningsBand)){
				answer = ((iSalary - cNetCost - Constants.conNIPrimaryThreshold)*Constants.conNILowerRate)/100;
			}else{
				answer = (Constants.conNIUpperEarningsBand*Constants.conNILowerRate)/100;
			}
		}
		
		int niLowerRateSaving = answer;
		
		// Higher Rate Calculation
		// Calculate NIC before the purchase
		if(iSalary > (Constants.conNIPrimaryThreshold+Constants.conNIUpperEarningsBand)){
			// Earnings above the threshold plus the band width are charged at conNIUpperRate, with
			// no cap.
			answer = ((iSalary - Constants.conNIPrimaryThreshold - Constants.conNIUpperEarningsBand)*Constants.conNIUpperRate)/100;
		}else{
			answer = 0;
		}
		
		int niHigherRate = answer;
		
		// Calculate NIC after the purchase
		if((iSalary - cNetCost)  > (Constants.conNIPrimaryThreshold+Constants.conNIUpperEarningsBand)){
			answer = ((iSalary - cNetCost - Constants.conNIPrimaryThreshold - Constants.conNIUpperEarningsBand)*Constants.conNIUpperRate)/100;
		}else{
			answer = 0;
		}
		
		int niHigherRateSaving = answer;
		
		// Combine results
		answer = niLowerRate + niHigherRate - niLowerRateSaving - niHigherRateSaving;
		// The NIC saving is the before-minus-after total across both rates.
		textview = (TextView)findViewById(R.id.oSacrificeNISaving);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	    // Save this as the cNISaving for future reference
		int cNISaving = answer;

		
		/*
		 * Calculate the saving to the employee
		 */
		
		answer = iCost - cNISaving - cTaxSaving;
		// The employee saving is the cost less both savings; for example, a cost of 1000 with a
		// tax saving of 200 and an NIC saving of 120 shows 680.
		textview = (TextView)findViewById(R.id.oSacrificeSaving);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		
		/*
		 * Calculate the employers NIC saving
		 */

		if(iSalary < Constants.conEmployerNICBand){
			answer = 0;
		}else{
			// The rate is divided by 1000, not 100, so conEmployerNICRate is held in tenths of a
			// percent; a rate of 125 on an excess of 10000 gives 1250.
			answer = ((iSalary - Constants.conEmployerNICBand)*Constants.conEmployerNICRate)/1000;
		}
		int employerNI = answer;
		if((iSalary - cNetCost) < Constants.conEmployerNICBand){
			answer = 0;
		}else{
			answer = ((iSalary - cNetCost - Constants.conEmployerNICBand)*Constants.conEmployerNICRate)/1000;
		}
		int employerNISaving = answer;
		
		// The employer saving is the drop from charging NIC on the full salary to charging it on
		// the reduced salary.
		answer = employerNI - employerNISaving;
		textview = (TextView)findViewById(R.id.oSacrificeEmployerNISaving);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	    // Save this as the cEmployerNISaving for future reference
		int cEmployerNISaving = answer;
		
		// conSmallCompaniesRate is a whole percentage of the employer NIC saving; a rate of 20 on
		// 1250 gives 250.
		answer = (Constants.conSmallCompaniesRate * cEmployerNISaving)/100;
		textview = (TextView)findViewById(R.id.oSacrificeCorporation);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	    // Save this as the cCorporationTax for future reference
		int cCorporationTax = answer;
		
		// The net employer saving deducts that amount, so 1250 less 250 shows 1000.
		answer = cEmployerNISaving - cCorporationTax;
		textview = (TextView)findViewById(R.id.oSacrificeEmployerSaving);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	   }
}
