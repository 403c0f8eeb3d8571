/*
 * Works out a percentage rate and a tax figure for a purchase price typed by the user, under one
 * of two band tables chosen by a radio group. Both the Enter key on the price field and any change
 * of the radio selection call updateCalculator. That method reads the field afresh and writes the
 * rate and the amount payable into two TextViews. The chosen table is held in a String field that
 * the radio listener sets and the calculation reads.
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

public class CalculatorStampPurchase extends Activity{
/**
 * Starts as "Res", so the residential bands apply before any radio change; any other value selects
 * the commercial bands.
 */
String radioButtonSelected = "Res";

@Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            setContentView(R.layout.calculatorstamppurchase);
            
            WebView webview = (WebView) findViewById(R.id.advert);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl("file:///android_asset/disclaimer.html");
            
            // listener for enter button
        final EditText edittext = (EditText) findViewById(R.id.iPurchaseCost);
            // Returns true only for the Enter key-down, so that event is consumed; other keys
            // return false and reach the EditText as normal input.
            edittext.setOnKeyListener(new View.OnKeyListener() {
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // if the event is a key down event on the enter button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
            (keyCode == KeyEvent.KEYCODE_ENTER)) {
           // recalculate and hide the keyboard
           updateCalculator();

           InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
           return true;
        }
        return false;
            }
        });

        //Radio buttons listener
        RadioGroup residentialRadioGroup = (RadioGroup) findViewById(R.id.iPurchaseResidential);
residentialRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

 public void onCheckedChanged(RadioGroup group, int checkedId) {
  // When the radio options change, this method will be called

RadioGroup radioGroup = (RadioGroup) findViewById(R.id.iPurchaseResidential);      
// Reads the group's current selection instead of using checkedId; an id matching neither case
// leaves the previous table in place.
int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
 
    switch (checkedRadioButton) {
    	case R.id.iPurchaseResidentialRes:
    		radioButtonSelected = "Res";
        	break;
    	case R.id.iPurchaseResidentialCom:
    		radioButtonSelected = "Com";
        	break;
        default:
        	break;
       }
     updateCalculator();
        }
        });
    }
    
    private void updateCalculator(){
        EditText et = (EditText) findViewById(R.id.iPurchaseCost);
        int iCost = 0;
        try {
            // An empty or non-numeric entry, commas included (e.g. "250,000"), throws here and
            // leaves iCost at 0, so both outputs show 0.
            iCost = Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        
        int answer = 0;
        if("Res".equals(radioButtonSelected)){
	        // Bands are strict greater-than tests on the whole price, so exactly 250000 falls to
	        // the next test and gives rate 1, not 3.
	        if (iCost > 1000000) {answer = 5;}
	    	else if (iCost > 500000) {answer = 4;}
	    	else if (iCost > 250000) {answer = 3;}
	    	else if (iCost > 125000) {answer = 1;}       
	    	else {answer = 0;}
	    }else{
	    	if (iCost > 1000000) {answer = 4;}
	    	else if (iCost > 500000) {answer = 4;}
	    	else if (iCost > 250000) {answer = 3;}
	    	else if (iCost > 150000) {answer = 1;}       
	    	else {answer = 0;}
			
	    }
                
        String myAnswer = String.valueOf(answer);
        TextView textviewRate = (TextView) findViewById(R.id.oPurchaseRate);
        textviewRate.setText(myAnswer);
        
        //Calculate the tax based on entered cash consideration and selected rate
        int cRate = answer;

        // The one rate applies to the whole price, and integer division truncates: 300000
        // residential gives rate 3, then 300000*3/100 = 9000; a product past 2147483647 wraps in
        // int.
        myAnswer = String.valueOf(iCost*cRate/100);
        TextView textviewPayable = (TextView) findViewById(R.id.oPurchasePayable);
            textviewPayable.setText(myAnswer);
        
    }
}
