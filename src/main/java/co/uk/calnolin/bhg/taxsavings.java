/*
 * Lists fixed tax-saving topics under a header image and opens a bundled page for the tapped one.
 * onCreate fills data with one RowData per title entry, with mId set to its array index, and binds
 * it through CustomAdapter, which inflates simplelist rows with mInflater. onListItemClick turns
 * the tapped row's mId into an asset link and title for story, with network "local" so the page
 * loads offline.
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

public class taxsavings extends ListActivity {  
	
		/**
		 * Order here must match the switch in onListItemClick, which maps each index to a page.
		 */
		static final String[] title = new String[] { "Salary Sacrifice", "Cycle To Work", "Childcare Vouchers", "Green Car Scheme", "Health Screening", "Parking Scheme", "Pension Scheme", "Other Savings" };          
		private LayoutInflater mInflater;
		private Vector<RowData> data; 
		RowData rd; 
		
	@Override    
	public void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.tabletoppic);   
        TextView textview = (TextView) findViewById(R.id.titleText);
        textview.setText("Tax Savings");
        // toppic shows the taxsavings drawable in the shared tabletoppic layout.
        ImageView imgview = (ImageView) findViewById(R.id.toppic);
        imgview.setImageResource(R.drawable.taxsavings);
   	
	    // getView inflates every row with this, so it is set before the adapter exists.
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
         
	    // Filtering compares typed text with each RowData's toString, e.g. "1 Cycle To Work".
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
		// Pages are not numbered by index: 0 opens savings7.html, 1 to 6 open savings1 to
		// savings6, and 7 opens savings8.html.
		switch (position) {
			case 0:
				b.putString("link", "file:///android_asset/savings7.html");
				// Titles here are literals, not read from title, so renaming a row means changing
				// both places.
				b.putString("title", "Salary Sacrifice");
				break;
			case 1:
				b.putString("link", "file:///android_asset/savings1.html");
				b.putString("title", "Cycle To Work");
				break;
			case 2:
				b.putString("link", "file:///android_asset/savings2.html");
				b.putString("title", "Childcare Vouchers");
				break;
			case 3:
				b.putString("link", "file:///android_asset/savings3.html");
				b.putString("title", "Green Car Scheme");
				break;
		 	case 4:
				b.putString("link", "file:///android_asset/savings4.html");
				b.putString("title", "Health Screening");
				break;
		 	case 5:
		 		b.putString("link", "file:///android_asset/savings5.html");
		 		b.putString("title", "Parking Scheme");
				break;
			case 6:
				b.putString("link", "file:///android_asset/savings6.html");
				b.putString("title", "Pension Scheme");
				break;
			case 7:
				b.putString("link", "file:///android_asset/savings8.html");
				b.putString("title", "Other Savings");
				break;
			}	
	 	// story reads this bundle back with getBundleExtra under the same key.
	 	itemintent.putExtra(Intent.EXTRA_INTENT, b);  
		startActivity(itemintent);	 	

	}
    /**
     * Binds only the title into simplelist rows.
     */
    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);  
        }
        
        /**
         * Held in the row's tag; gettitle finds the TextView once and caches it.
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
             
            // Only fresh rows are inflated and given a holder; recycled rows bring theirs in the
            // tag.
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
     * One topic; mId is its title index, which onListItemClick reads back.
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
