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

/**
 * Splits an entered amount into net, VAT and total at Constants.conVATRate percent.
 */
public class CalculatorVat extends Activity{
/**
 * "Yes" means the entered amount already includes VAT. This is the starting state until the radio
 * selection changes.
 */
String radioButtonSelected = "Yes";

@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.calculatorvat);
        
        WebView webview = (WebView) findViewById(R.id.advert);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/disclaimer.html");
        
        //listener for enter button
        final EditText edittext = (EditText) findViewById(R.id.iVATAmount);
        edittext.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                   // go straight to calculation
                   updateVATCalculator();
                   
                   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                   // Returning true consumes the Enter key so the field does not also act on it.
                   return true;
                }
                return false;
            }
        });

        //Radio buttons listener
        RadioGroup vatRadioGroup = (RadioGroup) findViewById(R.id.iInclusive);
        vatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            //When the radio options change, this method will be called
        	
        	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iInclusive);        
        	// Any id other than the two known buttons keeps the previous choice and still
        	// recalculates.
        	int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
        	 
        	    switch (checkedRadioButton) {
        	    	case R.id.iInclusiveYes:
        	    		radioButtonSelected = "Yes";
        	    		break;
        	    	case R.id.iInclusiveNo:
        	    		radioButtonSelected = "No";
        	        	break;
        	        default:
        	        	break;
        	    }
        	   updateVATCalculator();
        }
        });
    }
    
    private void updateVATCalculator(){
            EditText et = (EditText) findViewById(R.id.iVATAmount);
            int myAmount = 0;
          
			try {
			    // Unparseable or empty input falls back to 0, so all three outputs show 0.
			    myAmount = Integer.parseInt(et.getText().toString());
			} catch (NumberFormatException nfe) {
			    System.out.println("Could not parse " + nfe);
			}

			int myTotal = ((Constants.conVATRate + 100) * myAmount)/ 100;
			if("Yes".equals(radioButtonSelected)){
				// Integer division truncates. At 20%, a gross of 100 gives 10000 / 120 = 83, and the
				// VAT is what is left of the gross, 17, so the total stays the amount entered.
				myTotal = myAmount;
				myAmount = ( myAmount * 100) / (Constants.conVATRate + 100); //strip the VAT as the amount included it
			}

			 //net amount before VAT
	    	String myAnswer = String.valueOf(myAmount);
	        TextView textviewNet = (TextView) findViewById(R.id.oVATCost);
	        textviewNet.setText(myAnswer);
	        
	        //calculate VAT
	        myAnswer = String.valueOf(myTotal - myAmount);
	        TextView textviewVAT = (TextView) findViewById(R.id.oVAT);
	        textviewVAT.setText(myAnswer);
	        
	        //calculate Total
	        myAnswer = String.valueOf(myTotal);
	        TextView textviewTotal = (TextView) findViewById(R.id.oVATTotal);
	        textviewTotal.setText(myAnswer);
            
    }
}
