/*
 * Turns a salary, a tax code number and letter, a pay frequency, a student choice and an entered
 * benefit amount into take-home pay. onCreate prefills the tax code boxes from Constants and wires
 * every input so that Enter or a radio change reruns updateCalculator. The two String fields carry
 * the radio selections between listener calls; every other value is reread from the boxes on each
 * run. updateCalculator annualises the salary, derives an allowance from the code, taxes it in up
 * to three bands, charges national insurance in two bands, adds a student repayment and a benefit
 * clawback, and then shows each figure per year, per month (/12) and per week (/52) in integer
 * arithmetic.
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

public class CalculatorIncome extends Activity {

	
	/**
	 * Frequency tag read by updateCalculator: "Wk" multiplies by 52, "Mn" by 12, and any other
	 * value, "Yr" included, is taken as already annual.
	 */
	String radioButtonSelected = "Yr";
	/**
	 * Only the value "Yes" turns on the student repayment; "No" and anything else give 0.
	 */
	String radioButtonSelectedStudent = "No";
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
				
		setContentView(R.layout.calculatorincome);

		
		//PREFILL Screen as required
		final TextView taxNum = (TextView) findViewById(R.id.iTaxNum);
		// Prefilled so that a first calculation has a tax code even when only the salary is typed.
		taxNum.setText( Constants.conDefaultTaxCodeNum );
		final TextView taxLet = (TextView) findViewById(R.id.iTaxLet);
		taxLet.setText( Constants.conDefaultTaxCodeLet );
		
        WebView webview = (WebView)findViewById(R.id.advert);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/disclaimer.html");
        
		
		//Listen for enter key in salary box, to recalculate
		final EditText salaryEditText = (EditText) findViewById(R.id.iSalary);
		salaryEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();

					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(salaryEditText.getWindowToken(), 0);
					
							
					return true;
				}
				return false;
			}
		});		
		
		
		//Listen for enter key in taxNum box, to recalculate
		final EditText taxNumEditText = (EditText) findViewById(R.id.iTaxNum);
		taxNumEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();

					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(taxNumEditText.getWindowToken(), 0);
									
					return true;
				}
				return false;
			}
		});		

		
		//Listen for enter key in taxLet box, to recalculate
		final EditText taxLetEditText = (EditText) findViewById(R.id.iTaxLet);
		taxLetEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();

					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(taxLetEditText.getWindowToken(), 0);
										
					return true;
				}
				return false;
			}
		});		

		//Listen for enter key in cb box, to recalculate
		final EditText cbEditText = (EditText) findViewById(R.id.iCB);
		cbEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();

					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cbEditText.getWindowToken(), 0);
									
					return true;
				}
				return false;
			}
		});		
		
		
		//When the frequency is changed
		final RadioGroup frequencyRadioGroup = (RadioGroup) findViewById(R.id.iFrequency);
		// The checked ID is read back from the group rather than from checkedId; an ID matching no
		// case leaves the previous tag in place, and the recalculation still runs.
		frequencyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				   public void onCheckedChanged(RadioGroup group, int checkedId) {

					    //Get radiogroup
		            	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iFrequency);
		            	//Get radiogroup selected option
		            	int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
		        		switch(checkedRadioButton) 
		        		{ 
		        			case R.id.iFrequencyYr: radioButtonSelected = "Yr"; break;
		        			case R.id.iFrequencyMn: radioButtonSelected = "Mn"; break;
		        			case R.id.iFrequencyWk: radioButtonSelected = "Wk"; break;
		        		}
		        		updateCalculator();
		        }
		});
		
		
		//When the student is changed
		final RadioGroup studentRadioGroup = (RadioGroup) findViewById(R.id.iStudent);
		// Same pattern as the frequency group: the tag is updated only for the two known buttons
		// and then every output is recalculated.
		studentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				   public void onCheckedChanged(RadioGroup group, int checkedId) {

					    //Get radiogroup
		            	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iStudent);
		            	//Get radiogroup selected option
		            	int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
		        		switch(checkedRadioButton) 
		        		{ 
		        			case R.id.iStudentYes: radioButtonSelectedStudent = "Yes"; break;
		        			case R.id.iStudentNo: radioButtonSelectedStudent = "No"; break;
		        		}
		        		updateCalculator();
		        }
		});
		
		
		
		
	}
	
	
	/**
	 * Runs in a fixed order because later stages read earlier results: annual salary feeds
	 * allowance, tax, NI, student repayment, clawback and net; the tax code letter decides which
	 * tax bands apply at all.
	 */
	private void updateCalculator() {
		
		//Parse logic
		
		EditText salaryInput = (EditText) findViewById(R.id.iSalary);
		// An empty or non-numeric salary leaves 0, which makes every derived figure 0 or below.
		int iSalary = 0;
		try {
		  	iSalary = Integer.parseInt(salaryInput.getText().toString());
		}
		catch (NumberFormatException nfe)
		{
		  System.out.println("Could not parse " + nfe);
		}
		
		EditText taxNumInput = (EditText) findViewById(R.id.iTaxNum);
		int iTaxCodeNum = 0;
		try {
			iTaxCodeNum = Integer.parseInt(taxNumInput.getText().toString());
		}
		catch (NumberFormatException nfe)
		{
		  System.out.println("Could not parse " + nfe);
		}
		
		EditText taxLetInput = (EditText) findViewById(R.id.iTaxLet);
		// Uppercased so "l" matches "L"; the whole text is compared, so multi-letter codes such as
		// "BR", "D0" and "D1" must be typed exactly and any unknown code gives no allowance and no
		// band tax.
		String iTaxCodeLet = taxLetInput.getText().toString().toUpperCase();
		
		
		//Annualiser logic
		int answer = 0;
		// For example, 2000 entered with "Mn" selected gives an annual salary of 24000.
		if ("Wk".equals(radioButtonSelected)) {
			answer = iSalary * 52;
		} else if ("Mn".equals(radioButtonSelected)) {
			answer = iSalary * 12;
		} else {
			answer = iSalary;
		}
		int cAnnualSalary = answer;
		
		String myAnswer = String.valueOf(answer);
		TextView inAnnualSalary = (TextView)findViewById(R.id.oSalaryAn);
		inAnnualSalary.setText(myAnswer);
		
		// Monthly and weekly figures truncate: an annual 24001 shows 2000 per month and 461 per
		// week.
		answer = cAnnualSalary / 12;
		myAnswer = String.valueOf(answer);
		TextView inMonthlySalary = (TextView)findViewById(R.id.oSalaryMn);
		inMonthlySalary.setText(myAnswer);
				
		answer = cAnnualSalary / 52;
		myAnswer = String.valueOf(answer);
		TextView inWeeklySalary = (TextView)findViewById(R.id.oSalaryWk);
		inWeeklySalary.setText(myAnswer);
       	 

		//Al logic		
		
		answer = 0;
        // The allowance is the code number times ten plus 9 (plus 10 for "Y"), so 1000L gives
        // 10009. "K" gives a negative value, e.g. 100K gives 1 - 1009 = -1008, which adds to
        // taxable income. Every other letter, including "T", "BR", "D0" and "D1", leaves 0.
        if ("L".equals(iTaxCodeLet)) {answer = (iTaxCodeNum * 10) + 9;}
        if ("K".equals(iTaxCodeLet)) {answer = (1 - ((iTaxCodeNum * 10) + 9));}
        if ("P".equals(iTaxCodeLet)) {answer = (iTaxCodeNum * 10) + 9;}
        if ("Y".equals(iTaxCodeLet)) {answer = (iTaxCodeNum * 10) + 10;}
        int myAllowance = answer;
       	 

        //Ti logic
		
        
        answer = 0;
        // Taxable income is floored at 0 when salary does not exceed the allowance; with a
        // negative K allowance it is salary plus that amount, e.g. 20000 and -1008 give 21008.
        if (cAnnualSalary > myAllowance) {answer = cAnnualSalary - myAllowance;} 
        int myTaxableIncome = answer;

        
        //Tb logic
          
        answer = 0;
        // Income below the basic band is taxed in full at the lower rate, and anything at or above
        // it pays the lower rate on the whole band only, the excess being left to the next stages.
        if ("L".equals(iTaxCodeLet)||"K".equals(iTaxCodeLet)||"P".equals(iTaxCodeLet)||"T".equals(iTaxCodeLet)) 
        {
     	   if (myTaxableIncome < Constants.conBasicRateBand) 
     	   {
     		   answer = (myTaxableIncome * Constants.conLowerRate) / 100;
     	   } else {
     		   answer = (Constants.conBasicRateBand * Constants.conLowerRate) / 100;
     	   } 
        } 
        
        // "BR" puts all taxable income at the lower rate with no band cap; it cannot also match
        // the letters above, so only one branch sets the value.
        if ("BR".equals(iTaxCodeLet)) 
        {
     	   answer = (myTaxableIncome * Constants.conLowerRate) / 100;
        }
        int myBasicTax = answer;

        
        //Th logic
        
        answer = 0;
        if ("L".equals(iTaxCodeLet)||"K".equals(iTaxCodeLet)||"P".equals(iTaxCodeLet)||"T".equals(iTaxCodeLet)) 
        {
     	   // The higher rate applies to the slice between the basic band and the basic plus
     	   // additional band; beyond that top, the whole additional band is taxed at the higher
     	   // rate and no more.
     	   if (myTaxableIncome > Constants.conBasicRateBand + Constants.conAdditionalRateBand) 
     	   {
     		   answer = (Constants.conAdditionalRateBand * Constants.conHigherRate) / 100;
     	   } else if ((myTaxableIncome > Constants.conBasicRateBand) )
     	   {
     		   answer = ((myTaxableIncome - Constants.conBasicRateBand) * Constants.conHigherRate) / 100;
     	   } 
        }
        // "D0" taxes all taxable income at the higher rate.
        if ("D0".equals(iTaxCodeLet)) 
        {
     	   answer = (myTaxableIncome * Constants.conHigherRate) / 100;
        }
        int myHigherTax = answer;

  
        //Tb2 logic
        
        answer = 0;
        // The additional rate falls only on income above both bands combined, so the three stages
        // share out each pound exactly once for the banded letters.
        if ("L".equals(iTaxCodeLet)||"K".equals(iTaxCodeLet)||"P".equals(iTaxCodeLet)||"T".equals(iTaxCodeLet)) 
        {
     	   if (myTaxableIncome > Constants.conBasicRateBand + Constants.conAdditionalRateBand) 
     	   {
     		   answer = ((myTaxableIncome - Constants.conBasicRateBand - Constants.conAdditionalRateBand) * Constants.conAdditionalRate) / 100;
     	   }  
        }
        // "D1" taxes all taxable income at the additional rate.
        if ("D1".equals(iTaxCodeLet)) 
        {
     	   answer = (myTaxableIncome * Constants.conAdditionalRate) / 100;
        }
        int myAdditionalTax = answer;
 	 
        
        
        //T logic        	 

        answer = myBasicTax + myHigherTax + myAdditionalTax;
        int cAnnualTax = answer;
        myAnswer = String.valueOf(answer);
		TextView inAnnualTax = (TextView)findViewById(R.id.oIncomeTaxAn);
		inAnnualTax.setText(myAnswer);
		
		answer = cAnnualTax / 12;
		myAnswer = String.valueOf(answer);
		TextView inMonthlyTax = (TextView)findViewById(R.id.oIncomeTaxMn);
		inMonthlyTax.setText(myAnswer);
				
		answer = cAnnualTax / 52;
		myAnswer = String.valueOf(answer);
		TextView inWeeklyTax = (TextView)findViewById(R.id.oIncomeTaxWk);
		inWeeklyTax.setText(myAnswer);
       	 
 
       //Nb logic
       
       
       
       answer = 0;
       // National insurance is charged on annual salary, not on taxable income, so the tax code
       // does not affect it. Between the threshold and the top of the band, the excess pays the
       // lower rate; from the top upward, the whole band pays it.
       if (cAnnualSalary < Constants.conNIPrimaryThreshold){
    	   answer = 0;
       } else {
    	   if ((cAnnualSalary < (Constants.conNIPrimaryThreshold + Constants.conNIUpperEarningsBand)) ) {
    		   answer = (cAnnualSalary - Constants.conNIPrimaryThreshold) * Constants.conNILowerRate / 100 ;
    	   } else {
    		   answer = (Constants.conNIUpperEarningsBand * Constants.conNILowerRate) / 100 ;
    	   }
       }
       // The tax band variables are reused for the two NI parts; the tax values were already
       // summed into cAnnualTax, so overwriting them changes no output.
       myBasicTax = answer;
       
       
       //Nb2 logic
       
       answer = 0;
       // Only salary strictly above the threshold plus the band pays the upper rate, and only on
       // the part above that sum.
       if (cAnnualSalary > (Constants.conNIPrimaryThreshold + Constants.conNIUpperEarningsBand)){
    	   answer = (cAnnualSalary - Constants.conNIPrimaryThreshold - Constants.conNIUpperEarningsBand) * Constants.conNIUpperRate / 100 ;
       } 
       myHigherTax = answer;
       
       
       
       //N logic
       
       answer = myBasicTax + myHigherTax;
       int cAnnualNI = answer;
       myAnswer = String.valueOf(answer);
		TextView inAnnualNI = (TextView)findViewById(R.id.oNIAn);
		inAnnualNI.setText(myAnswer);
		
		answer = cAnnualNI / 12;
		myAnswer = String.valueOf(answer);
		TextView inMonthlyNI = (TextView)findViewById(R.id.oNIMn);
		inMonthlyNI.setText(myAnswer);
				
		answer = cAnnualNI / 52;
		myAnswer = String.valueOf(answer);
		TextView inWeeklyNI = (TextView)findViewById(R.id.oNIWk);
		inWeeklyNI.setText(myAnswer);
       	
       
       
       
       //S logic
       
       if (("Yes".equals(radioButtonSelectedStudent)) && (cAnnualSalary > Constants.conStudentPayback)) {
       	answer = (cAnnualSalary - Constants.conStudentPayback) * 9 / 100;
       	} else {
       	answer = 0;
       }
       int cAnnualStudent = answer;
       myAnswer = String.valueOf(answer);
		TextView studentAnnual = (TextView)findViewById(R.id.oStudentAn);
		studentAnnual.setText(myAnswer);
		
		answer = cAnnualStudent / 12;
		myAnswer = String.valueOf(answer);
		TextView studentMonthly = (TextView)findViewById(R.id.oStudentMn);
		studentMonthly.setText(myAnswer);
				
		answer = cAnnualStudent / 52;
		myAnswer = String.valueOf(answer);
		TextView studentWeekly = (TextView)findViewById(R.id.oStudentWk);
		studentWeekly.setText(myAnswer);
       	
       	
       	
		// Parsed here, after the other outputs, because only the clawback uses it; a blank or
		// non-numeric box leaves 0, giving a clawback of 0.
		EditText cbInput = (EditText) findViewById(R.id.iCB);
		int iCB = 0;
		try {
			iCB = Integer.parseInt(cbInput.getText().toString());
		}
		catch (NumberFormatException nfe)
		{
		  System.out.println("Could not parse " + nfe);
		}
		
		//CB logic
		
		answer = 0;
		// Above 50000 the clawback rises with salary: an entered 1000 at a salary of 55000 gives
		// 1000 - (5000*1000)/10000 = 500. Above 60000 the next test replaces it with the full
		// amount, and at 50000 or below it stays 0.
		if (cAnnualSalary > 50000) { 
			answer = iCB - (((60000 - cAnnualSalary) * iCB) / 10000 );
		}
		if (cAnnualSalary > 60000) { 
			answer = iCB;
		}
	    int cCB = answer;
		myAnswer = String.valueOf(answer);
		TextView cbAnnual = (TextView)findViewById(R.id.oCBAn);
		cbAnnual.setText(myAnswer);
		
		answer = cCB / 12;
		myAnswer = String.valueOf(answer);
		TextView cbMonthly = (TextView)findViewById(R.id.oCBMn);
		cbMonthly.setText(myAnswer);
		
		answer = cCB / 52;
		myAnswer = String.valueOf(answer);
		TextView cbWeekly = (TextView)findViewById(R.id.oCBWk);
		cbWeekly.setText(myAnswer);		
	
		
		
       //Net logic
		
		answer = cAnnualSalary - cAnnualTax - cAnnualNI - cAnnualStudent - cCB;
		int cAnnualPayable = answer;
		myAnswer = String.valueOf(answer);
		TextView netAnnual = (TextView)findViewById(R.id.oNetAn);
		netAnnual.setText(myAnswer);
		
		answer = cAnnualPayable / 12;
		myAnswer = String.valueOf(answer);
		TextView netMonthly = (TextView)findViewById(R.id.oNetMn);
		netMonthly.setText(myAnswer);
				
		answer = cAnnualPayable / 52;
		myAnswer = String.valueOf(answer);
		TextView netWeekly = (TextView)findViewById(R.id.oNetWk);
		netWeekly.setText(myAnswer);
		
		
		
	
		
	}
	
}
