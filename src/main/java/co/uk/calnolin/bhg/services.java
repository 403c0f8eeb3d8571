/*
 * Lists fixed service names and opens a bundled page for the tapped one. onCreate builds one
 * RowData per title entry, with mId set to the array index, and binds them through CustomAdapter,
 * whose getView inflates simplelist rows with mInflater. onListItemClick maps the tapped row's mId
 * to an asset page shown by story, with network set to "local" so it loads offline. For the last
 * entry it starts the information activity instead.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class services extends ListActivity {
		
		/**
		 * Array order fixes both the row order and the page each index opens in onListItemClick,
		 * so adding or moving an entry needs a matching switch case.
		 */
		static final String[] title = new String[] { "Tax Planning", "Accounting Services ", "Managing for Growth", "Self Assessment Tax Returns", "Audit ","VAT","Payroll","Business Exit Strategies","Business Planning ","Private Wealth","Bloodstock and Racing","Solicitors  ","Company Secretarial","App Information" };
		static final String[] detail = new String[] { "", "", "","","","","","","","","","" };
		private LayoutInflater mInflater;
		private Vector<RowData> data; 
		RowData rd;
		
	@Override    
	public void onCreate(Bundle savedInstanceState) {         
		super.onCreate(savedInstanceState);         
		setContentView(R.layout.services);
        TextView textview = (TextView) findViewById(R.id.titleText);
        textview.setText("Services");
       
	    // Must be set before the adapter is built, since getView inflates each row with it.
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
         
	    // The adapter's filter matches typed text against each RowData's toString, e.g. "6
	    // Payroll".
	    CustomAdapter adapter = new CustomAdapter(this, R.layout.simplelist,R.id.title, data);
	    setListAdapter(adapter);
	    getListView().setTextFilterEnabled(true);
	}
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// A filtered list shows fewer rows, so the tapped row's own index in title picks the page.
		position = ((RowData)parent.getItemAtPosition(position)).mId;
		Intent itemintent = new Intent(this,story.class);
		Bundle b = new Bundle();
		b.putString("network", "local");
		b.putString("title", title[position]);
			// Index n opens services(n+1).html, e.g. 5 (VAT) opens services6.html; index 13
			// switches to another activity.
			switch (position) {
			case 0:
				b.putString("link", "file:///android_asset/services1.html");
				break;
			case 1:
				b.putString("link", "file:///android_asset/services2.html");
				break;
			case 2:
				b.putString("link", "file:///android_asset/services3.html");
				break;
			case 3:
				b.putString("link", "file:///android_asset/services4.html");
				break;
		 	case 4:
				b.putString("link", "file:///android_asset/services5.html");
				break;
		 	case 5:
		 		b.putString("link", "file:///android_asset/services6.html");
				break;
			case 6:
				b.putString("link", "file:///android_asset/services7.html");
				break;
			case 7:
				b.putString("link", "file:///android_asset/services8.html");
				break;
		 	case 8:
				b.putString("link", "file:///android_asset/services9.html");
				break;
		 	case 9:
		 		b.putString("link", "file:///android_asset/services10.html");
			break;
			case 10:
				b.putString("link", "file:///android_asset/services11.html");
				break;
			case 11:
				b.putString("link", "file:///android_asset/services12.html");
				break;
		 	case 12:
				b.putString("link", "file:///android_asset/services13.html");
				break;
		 	case 13:
				// The bundle built above, which holds network and title but no link, is still
				// attached to this new intent.
				itemintent = new Intent(this,information.class);
				break;
			}
	
	 	itemintent.putExtra(Intent.EXTRA_INTENT, b);  
		startActivity(itemintent);
	 	

	}
    /**
     * Binds only each row's title into simplelist rows; mInflater comes from the activity.
     */
    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);  
        }
        
        /**
         * Kept in the row view's tag; gettitle looks the TextView up once and caches it.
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
             
            // Only a fresh row needs inflating and a new holder; a recycled one carries its holder
            // in its tag.
            if(null == convertView) {
                convertView = mInflater.inflate(R.layout.simplelist, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder)convertView.getTag();
            
            TextView title = holder.gettitle();
            title.setText(rowData.mTitle);
             
            return convertView;
        }
    }
    
    /**
     * One entry of title; mId is its array index and mTitle the text shown.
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
            return mId + " " + mTitle;
        }
    }
}
