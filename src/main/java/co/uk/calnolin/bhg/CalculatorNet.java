/*
 * Grosses up a take-home salary typed by the user, with its pay period and a student-loan choice,
 * into the pre-deduction salary plus its tax, NI and loan parts. onCreate connects the salary
 * field's Enter key and both radio groups to updateCalculator, and the two string fields carry the
 * radio choices from those listeners into the calculation. updateCalculator annualises the input,
 * then walks the deduction bands in order. Each stage extends maxGross, the largest net salary the
 * bands so far can explain, until the net figure falls inside a band. It then writes yearly,
 * monthly and weekly results into the layout.
 */
package co.uk.calnolin.bhg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Each recalculation starts from the current field text and the two choice strings, so no totals
 * carry over between updates.
 */
public class CalculatorNet extends Activity {

	/**
	 * Pay period code read by updateCalculator: "Wk" multiplies by 52, "Mn" by 12, and any other
	 * value, including this default "Yr", is taken as already annual.
	 */
	String radioButtonSelected = "Yr";
	/**
	 * Only the exact value "Yes" turns on the 9 percent loan deduction in updateCalculator;
	 * anything else leaves it at zero.
	 */
	String radioButtonSelectedStudent = "No";
	int previousMaxGross;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.calculatornet);

		WebView web = (WebView) findViewById(R.id.advert);
		web.getSettings().setJavaScriptEnabled(true);
		// Shows a page bundled with the app rather than remote content.
		web.loadUrl("file:///android_asset/disclaimer.html");
		
		final EditText edittext = (EditText) findViewById(R.id.iNetSalary);
		
		// Only the key-down half of Enter triggers a recalculation. Returning true consumes it so
		// no newline reaches the field, while returning false for every other key lets normal
		// typing through.
		edittext.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		          // Perform action on key press
		          updateCalculator();
		          // Hide the soft keyboard
		          InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		          imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		          return true;
		        }
		        return false;
		    }
		});

		final RadioGroup frequencyRadioGroup = (RadioGroup) findViewById(R.id.iNetFrequency);
		
		frequencyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The id is re-read from the group itself. An id outside the three cases keeps the
				// previous period, though the recalculation still runs.
				RadioGroup rg = (RadioGroup) findViewById(R.id.iNetFrequency);
				int checkedButton=rg.getCheckedRadioButtonId();
				// Remember the selected pay frequency
				switch (checkedButton) {
				
					case R.id.iNetFrequencyYr:
						radioButtonSelected = "Yr";
						break;
					case R.id.iNetFrequencyMn:
						radioButtonSelected = "Mn";
						break;
					case R.id.iNetFrequencyWk:
						radioButtonSelected = "Wk";
						break;					
				}
				updateCalculator();
			}
		});
		
		final RadioGroup studentRadioGroup = (RadioGroup) findViewById(R.id.iNetStudent);
		
		studentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id other than Yes or No keeps the previous loan choice but still
				// recalculates.
				RadioGroup rg = (RadioGroup) findViewById(R.id.iNetStudent);
				int checkedButton=rg.getCheckedRadioButtonId();
				// Remember whether a student loan is being repaid
				switch (checkedButton) {
				
					case R.id.iNetStudentYes:
						radioButtonSelectedStudent = "Yes";
						break;
					case R.id.iNetStudentNo:
						radioButtonSelectedStudent = "No";
						break;
				}
				updateCalculator();
			}
		});
	}

	/**
	 * Touches views, so it must run on the UI thread, as both listener callers do. Amounts are
	 * whole units, and every percentage step truncates toward zero.
	 */
	private void updateCalculator() {
		EditText et = (EditText) findViewById(R.id.iNetSalary);
		int iSalary;
		
		try {
	        // Empty or non-numeric text, such as a decimal value, falls back to 0 instead of
	        // aborting, so every output view is still refreshed.
	        iSalary = Integer.parseInt(et.getText().toString());
	    } catch (java.lang.NumberFormatException nfe) {
	    	System.out.println("Could not parse " + nfe);
    		iSalary = 0;
	    }
		
		int answer;
		if ("Wk".equals(radioButtonSelected)) {
			// Annualises the take-home figure: for example, 500 weekly becomes 26000, and 2000
			// monthly becomes 24000.
			answer = iSalary*52;
		} else if ("Mn".equals(radioButtonSelected)) {
			answer = iSalary*12;
		} else {
			answer = iSalary;
		}
		int annualSalary = answer;
		
		TextView textview = (TextView) findViewById(R.id.oNetSalaryAn);
		String myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		// Monthly and weekly net are derived back from the annual total by integer division, so
		// 26000 a year shows as 2166 monthly and 500 weekly.
		answer = annualSalary / 12;
		textview = (TextView) findViewById(R.id.oNetSalaryMn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = annualSalary / 52;
		textview = (TextView) findViewById(R.id.oNetSalaryWk);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		
		int myTax = 0;
		int myNI = 0;
		int myStudent = 0;
		int student;
		if ("Yes".equals(radioButtonSelectedStudent)) {
			// Percentage of each band's gross taken for the loan. It is added only from the
			// basic-rate stage onward, so earlier bands stay loan-free.
			student = 9;
		} else {
			student = 0;
		}
		// maxGross starts at the NI primary threshold. Each stage compares annualSalary against it
		// to decide whether its band is used fully or only partly.
		int maxGross = Constants.conNIPrimaryThreshold;
		int myAllowance = Constants.conPersonalAllowance;
		// Personal allowance tapers away between the clawback start and end
		if (annualSalary > Constants.conPAClawbackEnd) {
			myAllowance = 0;
		} else if (annualSalary > Constants.conPAClawbackStart) {
			// Linear taper on annualSalary: a salary halfway between start and end gives clawback
			// 0.5, so an allowance of 12000 becomes 6000, floored to a whole unit.
			double tophalf = annualSalary - Constants.conPAClawbackStart;
			double bottomhalf = Constants.conPAClawbackEnd - Constants.conPAClawbackStart;
			double clawback = 1.0 - tophalf/bottomhalf;
			double newAllowance = myAllowance*clawback;
			myAllowance = (int) Math.floor(newAllowance);
		}
		// alreadyTaxed marks the gross income covered so far; each later stage sizes its band as
		// the next boundary minus this value.
		int alreadyTaxed = myAllowance;

				// When the allowance equals the primary threshold, neither branch runs and the
				// next stage starts straight from the threshold.
				if ((annualSalary > Constants.conNIPrimaryThreshold) && (myAllowance > Constants.conNIPrimaryThreshold)) {
					// NI is due on the part of the allowance above the primary threshold
					int myIncrement =  myAllowance - Constants.conNIPrimaryThreshold;
					// Only NI comes off this slice, so it adds (100 - NI rate) percent of its
					// width to maxGross; for example, a 1000 slice at 12 percent adds 880.
					int maxGrossIncrement = (100 - Constants.conNILowerRate) * myIncrement / 100;
					maxGross = maxGross + maxGrossIncrement;
					if (annualSalary > maxGross) {
						myNI = myNI + (Constants.conNILowerRate * myIncrement / 100);
					} else {
						// Only part of the slice is used here. The net above the threshold is
						// grossed up by 100/(100 - rate) before the rate is applied, so 880 net at
						// 12 percent gives 1000 gross and 120 NI.
						myNI = myNI + (Constants.conNILowerRate * ((annualSalary - Constants.conNIPrimaryThreshold) * 100 / (100 - Constants.conNILowerRate)) / 100);
					}
				} else if (myAllowance < Constants.conNIPrimaryThreshold){
					// Income between the allowance and the NI primary threshold is taxed at the lower rate
					alreadyTaxed = Constants.conNIPrimaryThreshold;
					int maxTaxIncrement =  Constants.conNIPrimaryThreshold - myAllowance;
					myTax = myTax + (maxTaxIncrement * Constants.conLowerRate/100);
					// That tax is taken before NI starts, so the net reachable at the threshold
					// falls by the same amount.
					maxGross = maxGross - (maxTaxIncrement * Constants.conLowerRate/100);
				}
				if (annualSalary > maxGross) {
					// Band with tax and NI but no loan, from alreadyTaxed up to the loan payback
					// threshold. Its net value uses both rates: 10000 gross at 20 and 12 percent
					// adds 6800.
					int myIncrement =  Constants.conStudentPayback - alreadyTaxed;
					alreadyTaxed = Constants.conStudentPayback;
					int maxGrossIncrement = (100 - Constants.conNILowerRate - Constants.conLowerRate) * myIncrement / 100;
					maxGross = maxGross + maxGrossIncrement;
					if (annualSalary > maxGross) {
						myNI = myNI + (Constants.conNILowerRate * myIncrement / 100);
						myTax = myTax + (Constants.conLowerRate * myIncrement / 100);
					} else {
						int taxThisBand = Constants.conLowerRate + Constants.conNILowerRate;
						// annualSalary - maxGross + maxGrossIncrement is the net above the
						// previous maxGross, grossed up by the combined rate. For example, 3400
						// net at 32 percent gives 5000 gross, split into 1000 tax and 600 NI.
						int taxableThisBand = (annualSalary - maxGross + maxGrossIncrement) * 100 / (100 - taxThisBand);
						myNI = myNI + (Constants.conNILowerRate * taxableThisBand / 100);
						myTax = myTax + (Constants.conLowerRate * taxableThisBand / 100);
					}
				}
				// Holds maxGross from before each band extends it, so a partly used band grosses
				// up only the net that lies inside that band.
				int previousMaxGross;
				// Reaches basic rate tax band and student loan part of calc
				if (annualSalary > maxGross) {
					// The basic-rate band ends at its width plus the allowance, measured from
					// where the previous stage stopped.
					int myIncrement =  Constants.conBasicRateBand + myAllowance - alreadyTaxed;
					alreadyTaxed = Constants.conBasicRateBand + myAllowance;
					// The loan joins tax and NI here, so each unit of gross in this band leaves
					// 100 - NI - tax - student percent as net.
					int maxGrossIncrement = (100 - Constants.conNILowerRate - Constants.conLowerRate - student) * myIncrement / 100;
					previousMaxGross = maxGross;
					maxGross = maxGross + maxGrossIncrement;
					if (annualSalary > maxGross) {
						myNI = myNI + (Constants.conNILowerRate * myIncrement / 100);
						myTax = myTax + (Constants.conLowerRate * myIncrement / 100);
						myStudent = myStudent + (student * myIncrement / 100);
					} else {
						// Uses previous Gross, which is still base amount
						int taxThisBand = Constants.conLowerRate + Constants.conNILowerRate + student;
						int taxableThisBand = (annualSalary - previousMaxGross) * 100 / (100 - taxThisBand);
						myNI = myNI + (Constants.conNILowerRate * taxableThisBand / 100);
						myTax = myTax + (Constants.conLowerRate * taxableThisBand / 100);
						myStudent = myStudent + (student * taxableThisBand / 100);
					}
				}
				// Reaches NIUpperEarningsLimit but not Higher Tax band
				if (annualSalary > maxGross) {
					// From the end of the basic band to the NI upper earnings boundary, the higher
					// tax rate applies while NI stays at its lower rate.
					int myIncrement =  Constants.conNIUpperEarningsBand - alreadyTaxed;
					alreadyTaxed = Constants.conNIUpperEarningsBand;
					int maxGrossIncrement = (100 - Constants.conNILowerRate - Constants.conHigherRate - student) * myIncrement / 100;
					previousMaxGross = maxGross;
					maxGross = maxGross + maxGrossIncrement;
					if (annualSalary > maxGross) {
						myNI = myNI + (Constants.conNILowerRate * myIncrement / 100);
						myTax = myTax + (Constants.conHigherRate * myIncrement / 100);
						myStudent = myStudent + (student * myIncrement / 100);
					} else {
						int taxThisBand = Constants.conHigherRate + Constants.conNILowerRate + student;
						int taxableThisBand = (annualSalary - previousMaxGross) * 100 / (100 - taxThisBand);
						myNI = myNI + (taxableThisBand * Constants.conNILowerRate / 100);
						myTax = myTax + (taxableThisBand * Constants.conHigherRate / 100);
						myStudent = myStudent + (taxableThisBand * student / 100);
					}
				}
				// Reaches Higher Tax band and student loan part of calc
				if (annualSalary > maxGross) {
					// This band runs to conUpperRateBand, with NI at its upper rate alongside
					// higher-rate tax and the loan.
					int myIncrement =  Constants.conUpperRateBand - alreadyTaxed;
					alreadyTaxed = Constants.conUpperRateBand ;
					int taxThisBand = Constants.conHigherRate + Constants.conNIUpperRate + student;
					int maxGrossIncrement = (100 - Constants.conNIUpperRate - Constants.conHigherRate - student) * myIncrement / 100;
					previousMaxGross = maxGross;
					maxGross = maxGross + maxGrossIncrement;
					if (annualSalary > maxGross) {
						myNI = myNI + (Constants.conNIUpperRate * myIncrement / 100);
						myTax = myTax + (Constants.conHigherRate * myIncrement / 100);
						myStudent = myStudent + (student * myIncrement / 100);
					} else {
						int taxableThisBand = (annualSalary - previousMaxGross) * 100 / (100 - taxThisBand);
						Log.i("1","taxThisBand" + taxThisBand);
						Log.i("1","taxableThisBand" + taxableThisBand);
						myNI = myNI + (Constants.conNIUpperRate * taxableThisBand / 100);
						myTax = myTax + (Constants.conHigherRate * taxableThisBand / 100);
						myStudent = myStudent + (student * taxableThisBand / 100);
					}
					// Reaches as far as Additional Rate Tax band - no possible income threshold
				} if (annualSalary > maxGross) {
					int taxThisBand = Constants.conAdditionalRate + Constants.conNIUpperRate + student;
					int taxableThisBand = (annualSalary - maxGross) * 100 / (100 - taxThisBand);
					myNI = myNI + (Constants.conNIUpperRate * taxableThisBand / 100);
					myTax = myTax + (Constants.conAdditionalRate * taxableThisBand / 100);
					myStudent = myStudent + (student * taxableThisBand / 100);
				}

		// Output Answer for this step
		textview = (TextView) findViewById(R.id.oNetTaxAn);
		myAnswer = String.valueOf(myTax);
		textview.setText(myAnswer);
		textview = (TextView) findViewById(R.id.oNetNIAn);
		myAnswer = String.valueOf(myNI);
		textview.setText(myAnswer);
		textview = (TextView) findViewById(R.id.oNetStudentAn);
		myAnswer = String.valueOf(myStudent);
		textview.setText(myAnswer);			
		// Gross pay is rebuilt as net plus all three deductions.
		answer = annualSalary + myTax + myNI + myStudent;
		textview = (TextView) findViewById(R.id.oNetNetAn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);

		// Monthly and weekly figures each divide an annual total with truncation, so the period
		// deductions plus period net can fall a unit or two short of the period gross shown.
		answer = myTax / 12;
		textview = (TextView) findViewById(R.id.oNetTaxMn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = myNI / 12;
		textview = (TextView) findViewById(R.id.oNetNIMn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = myStudent / 12;
		textview = (TextView) findViewById(R.id.oNetStudentMn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);						
		answer = (annualSalary + myTax + myNI + myStudent) / 12;
		textview = (TextView) findViewById(R.id.oNetNetMn);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = myTax / 52;
		textview = (TextView) findViewById(R.id.oNetTaxWk);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = myNI / 52;
		textview = (TextView) findViewById(R.id.oNetNIWk);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
		answer = myStudent / 52;
		textview = (TextView) findViewById(R.id.oNetStudentWk);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);						
		answer = (annualSalary + myTax + myNI + myStudent)  / 52;
		textview = (TextView) findViewById(R.id.oNetNetWk);
		myAnswer = String.valueOf(answer);
		textview.setText(myAnswer);
	}
}
