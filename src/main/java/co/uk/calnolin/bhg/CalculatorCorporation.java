/*
 * Works out company tax for the corporation calculator screen. Pressing Enter in either the
 * profits box or the companies box runs updateCalculator, which rereads both boxes each time. It
 * chooses the small-companies rate or the main rate, works out marginal relief, and writes tax,
 * relief and payable as whole numbers into three text views. No state is kept between runs, so
 * every result comes only from what the boxes hold now.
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
import android.widget.TextView;

public class CalculatorCorporation extends Activity {

	
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
				
		setContentView(R.layout.calculatorcorporation);
		
        WebView webview = (WebView)findViewById(R.id.advert);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/disclaimer.html");
        
		
		//Listen for enter key in profits box, to recalculate
		final EditText profitsEditText = (EditText) findViewById(R.id.iCorporationProfits);
		// Consumes only the Enter key-down, so other keys still reach the box and the matching
		// key-up falls through with false; the keyboard is hidden after the results are written.
		profitsEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();

					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(profitsEditText.getWindowToken(), 0);
				
					return true;
				}
				return false;
			}
		});
		
		//Listen for enter key in number of companies box, to recalculate
		final EditText companiesEditText = (EditText) findViewById(R.id.iCorporationCompanies);
		companiesEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					updateCalculator();
	
					//Hide soft keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(companiesEditText.getWindowToken(), 0);
									
					return true;
				}
				return false;
			}
		});
		
	}
	
	
	/**
	 * Recomputes every output from scratch; the rate choice and the relief's lower test use the
	 * same divided limit, so a profit gets either the small rate with zero relief or the main rate
	 * with relief tested against the upper limit.
	 */
	private void updateCalculator() {
		
		//Parse logic
		
		EditText profitsInput = (EditText) findViewById(R.id.iCorporationProfits);
		// An empty or non-numeric box leaves 0, so blank profits give zero tax and a blank
		// companies count acts as 0.
		int iProfits = 0;
		try {
		  	iProfits = Integer.parseInt(profitsInput.getText().toString());
		}
		catch (NumberFormatException nfe)
		{
		  System.out.println("Could not parse " + nfe);
		}
		
		EditText companiesInput = (EditText) findViewById(R.id.iCorporationCompanies);
		int iCompanies = 0;
		try {
			iCompanies = Integer.parseInt(companiesInput.getText().toString());
		}
		catch (NumberFormatException nfe)
		{
		  System.out.println("Could not parse " + nfe);
		}
		
		
		//Tax logic
		int answer = 0;
		// Both limits are shared out by companies+1 with integer division, so entering 3 divides
		// each limit by 4; profits exactly equal to the divided limit still count as small. The
		// product truncates: at a rate of 19, profits of 150 give 2850/100 = 28.
		if (iProfits <= Constants.conLowerLimit / (iCompanies + 1)){
			answer = iProfits * Constants.conSmallCompaniesRate / 100; 
		} else {
			answer = iProfits * Constants.conMainRate / 100; 			
		}
		String myAnswer = String.valueOf(answer);
		TextView profitsMyAnswer = (TextView)findViewById(R.id.oCorporationTax);
		profitsMyAnswer.setText(myAnswer);
		int cTaxAmount = answer;
		
		
		
		
		//Marginal logic
		
		if (iProfits <= Constants.conLowerLimit / (iCompanies + 1)){
			answer = 0;
		} else if (iProfits >= Constants.conUpperLimit / (iCompanies + 1)) {
			answer = 0;
		} else {
			// Relief is the gap below the divided upper limit scaled by the numerator/denominator
			// fraction; multiplying first keeps the fraction from truncating to 0, e.g. a gap of
			// 400 with a 1/40 fraction gives 400*1/40 = 10.
			answer = (Constants.conUpperLimit / (iCompanies + 1) - iProfits) * Constants.conMarginalRateReliefNom / Constants.conMarginalRateReliefDenom ; 			
		}
		myAnswer = String.valueOf(answer);
		TextView marginalMyAnswer = (TextView)findViewById(R.id.oCorporationMarginal);
		marginalMyAnswer.setText(myAnswer);
		int cRelief = answer;
		
		
		//Payable logic
		
		answer = cTaxAmount - cRelief;
		myAnswer = String.valueOf(answer);
		TextView payableMyAnswer = (TextView)findViewById(R.id.oCorporationPayable);
		payableMyAnswer.setText(myAnswer);
		
		
		
			
		
	}
	
}
