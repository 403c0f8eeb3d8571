/*
 * Lists fixed tax-table topics under a header image and opens the bundled page for the tapped one.
 * onCreate builds one RowData per title entry, with mId set to its array index, and binds them
 * through CustomAdapter, whose getView inflates simplelist rows with mInflater. onListItemClick
 * reads the tapped row's mId and sends story an asset link and title, with network "local" so the
 * page loads without a connection.
 */
package co.uk.calnolin.bhg;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class taxtables extends ListActivity {
		
		/**
		 * Fifteen entries, indexes 0 to 14; each index needs its own case in onListItemClick,
		 * which has one per entry.
		 */
		static final String[] title = new String[] { "Capital Allowances", "Car and Fuel Benefits", "Capital Gains Tax", "Corporation Tax",  "Inheritance Tax", "VAT", "Tax Credits", "ISAs", "Income Tax Rates", "Income Tax Reliefs", "Mileage Allowance Payments", "National Insurance", "Social Security", "Stamp Duty", "Pension Premiums" };        
		private LayoutInflater mInflater;
		private Vector<RowData> data; 
		RowData rd;
		
	@Override    
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.tabletoppic);
        TextView textview = (TextView) findViewById(R.id.titleText);
        textview.setText("Tax Tables");
        // toppic shows the taxtables drawable.
        ImageView imgview = (ImageView) findViewById(R.id.toppic);
        imgview.setImageResource(R.drawable.taxtables);
        
	    // Set before the adapter is built because getView inflates each row with it.
	    mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         data = new Vector<RowData>(); 
   		 for (int i = 0; i < title.length; i++) {
   			 try {
   				 rd = new RowData(i, title[i]); 
   			 }
   			 catch (ParseException e) {
   				 e.printStackTrace();
   			 }
   			 data.add(rd);
   		 }   
         
	    // The adapter's filter matches typed text against each RowData's toString, e.g. "7 ISAs".
	    CustomAdapter adapter = new CustomAdapter(this, R.layout.simplelist,R.id.title, data);
	    setListAdapter(adapter);
	    getListView().setTextFilterEnabled(true);
	}
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// A filtered list shows fewer rows, so the tapped row's own index in title picks the page.
		position = ((RowData)parent.getItemAtPosition(position)).mId;
		Intent itemintent = new Intent(this,story.class);
		Bundle b = new Bundle();
		// "local" lets story load the asset page with no active network.
		b.putString("network", "local");
		// Index n opens taxtable(n+1).html, e.g. 7 (ISAs) opens taxtable8.html and 14 opens
		// taxtable15.html.
		switch (position) {
			case 0:
				b.putString("link", "file:///android_asset/taxtable1.html");
				// Titles are written out here rather than read from title, so a rename must change
				// both places.
				b.putString("title", "Capital Allowances");
				break;
			case 1:
				b.putString("link", "file:///android_asset/taxtable2.html");
				b.putString("title", "Car and Fuel Benefits");
				break;
			case 2:
				b.putString("link", "file:///android_asset/taxtable3.html");
				b.putString("title", "Capital Gains Tax");
				break;
			case 3:
				b.putString("link", "file:///android_asset/taxtable4.html");
				b.putString("title", "Corporation Tax");
				break;
		 	case 4:
				b.putString("link", "file:///android_asset/taxtable5.html");
				b.putString("title", "Inheritance Tax");
				break;
		 	case 5:
		 		b.putString("link", "file:///android_asset/taxtable6.html");
		 		b.putString("title", "VAT");
				break;
			case 6:
				b.putString("link", "file:///android_asset/taxtable7.html");
				b.putString("title", "Tax Credits");
				break;
			case 7:
				b.putString("link", "file:///android_asset/taxtable8.html");
				b.putString("title", "ISAs");
				break;
		 	case 8:
				b.putString("link", "file:///android_asset/taxtable9.html");
				b.putString("title", "Income Tax Rates");
				break;
		 	case 9:
		 		b.putString("link", "file:///android_asset/taxtable10.html");
		 		b.putString("title", "Income Tax Reliefs");
				break;
			case 10:
				b.putString("link", "file:///android_asset/taxtable11.html");
				b.putString("title", "Mileage Allowance Payments");
				break;
			case 11:
				b.putString("link", "file:///android_asset/taxtable12.html");
				b.putString("title", "National Insurance");
				break;
		 	case 12:
				b.putString("link", "file:///android_asset/taxtable13.html");
				b.putString("title", "Social Security");
				break;
		 	case 13:
				b.putString("link", "file:///android_asset/taxtable14.html");
				b.putString("title", "Stamp Duty");
				break;
		 	case 14:
		 		b.putString("link", "file:///android_asset/taxtable15.html");
		 		b.putString("title", "Pension Premiums");
				break;
			}	
	 	// story reads the bundle back with getBundleExtra under this same key.
	 	itemintent.putExtra(Intent.EXTRA_INTENT, b);  
		startActivity(itemintent);	 	

	}
    /**
     * Fills only the title TextView of each simplelist row.
     */
    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);  
        }
        
        /**
         * Held in the row view's tag; gettitle looks up the TextView on first use and then returns
         * the cached one.
         */
        private class ViewHolder {
        	private View mRow;
        	private TextView title = null;
        	
        	public ViewHolder(View row) { 
        		mRow = row; 
        	}
        	
        	public TextView gettitle() {
        		if(null == title) {
        			title = (TextView)mRow.findViewById(R.id.title);
        		}
        		return title;
        	}
        }        	

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RowData rowData = getItem(position);
            ViewHolder holder;
             
            // Only a fresh row is inflated and gets a new holder; a recycled row already has one
            // in its tag.
            if(null == convertView) {
                convertView = mInflater.inflate(R.layout.simplelist, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Read back from the tag for new and recycled rows alike.
            holder = (ViewHolder)convertView.getTag();
            
            TextView title = holder.gettitle();
            title.setText(rowData.mTitle);
             
            return convertView;
        }
    }
    
    /**
     * One topic; mId is its title index, which onListItemClick maps to a page.
     */
    private class RowData {
        protected int mId;
        protected String mTitle; 
        
        RowData(int id, String title) {
            mId = id;
            mTitle = title; 
        }
        @Override
        public String toString() {
            // Gives "index title", e.g. "13 Stamp Duty", the text the list filter searches.
            return mId + " " + mTitle;
        }
    }
}
