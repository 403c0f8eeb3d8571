/*
 * Loads feed items on an AsyncTask and lists each item element as a row of title, description and
 * date; tapping a row opens story with that item's title and link. RssLoadingTask calls
 * preReadRss, then loadRSS on the worker thread to fill data and mInflater, then displayRSS on the
 * UI thread to bind data to a CustomAdapter. getView needs mInflater and the adapter wraps data,
 * so displayRSS must only follow a finished loadRSS.
 */
package co.uk.calnolin.bhg;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class news extends ListActivity {
	
	/**
	 * Set by loadRSS and used by getView to inflate list2 rows.
	 */
	private LayoutInflater mInflater;
	/**
	 * Rows in feed order; displayRSS hands this same Vector to the adapter.
	 */
	private Vector<RowData> data;
	 RowData rd; 
	

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        TextView textview = (TextView) findViewById(R.id.titleText);
        textview.setText("News");
        startReadRss();
        
         
    }
    
    /**
     * An AsyncTask instance can run only once, so each call builds a new one.
     */
    private void startReadRss(){		
		new RssLoadingTask().execute();
	}
    
    private void preReadRss(){
		Toast.makeText(this, "Reading list, Please wait.", Toast.LENGTH_LONG).show();
	}
    
    /**
     * Runs inside doInBackground, off the UI thread, so it must not touch views.
     */
    private void loadRSS(){			
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         data = new Vector<RowData>();
         
         String xml = XMLfunctions.getXML();
         Document doc = XMLfunctions.XMLfromString(xml);
         // All item elements in document order; with none, data stays empty and the list shows no
         // rows.
         NodeList nodes = doc.getElementsByTagName("item");
         
         data = new Vector<RowData>();
         
         // The index becomes mId, so ids run 0, 1, 2 in feed order.
         for (int i = 0; i < nodes.getLength(); i++) {
        	 
            try {
                
            	Element e = (Element)nodes.item(i);            	
            	// The description child fills mDetail, which the detail TextView shows; link is
            	// used only when a row is tapped.
            	rd = new RowData(i, XMLfunctions.getValue(e, "title"), XMLfunctions.getValue(e, "description"), XMLfunctions.getValue(e, "pubDate"),XMLfunctions.getValue(e, "link"));
                
            }
            catch (ParseException e) {
                e.printStackTrace(); 
           }

           data.add(rd);            
         }
       	
		
	}
    
    private void displayRSS() {
        // getView is overridden, so the text view id does not place any text, but the ArrayAdapter
        // filter still matches rows by RowData.toString.
        CustomAdapter adapter = new CustomAdapter(this, R.layout.list2,R.id.title, data);

        setListAdapter(adapter);

        getListView().setTextFilterEnabled(true);
    }
    
    /**
     * Takes the tapped row's own item, as loadRSS read it, so a filtered list opens the row that
     * was tapped and the feed is not fetched again on the UI thread.
     */
    public void onListItemClick(ListView parent, View v, int position, long id) {
		Intent itemintent = new Intent(this,story.class);
		Bundle b = new Bundle();
		
        RowData row = (RowData)parent.getItemAtPosition(position);

		b.putString("title", row.mTitle);
		b.putString("link", row.mLink);
	 	// story reads this bundle back under the same key; with no network entry set, it loads the
	 	// link only when a network is active.
	 	itemintent.putExtra(Intent.EXTRA_INTENT, b);  
		startActivity(itemintent);
	}

    
    private class CustomAdapter extends ArrayAdapter<RowData> {

        public CustomAdapter(Context context, int resource,
                int textViewResourceId, List<RowData> objects) {
            super(context, resource, textViewResourceId, objects);  
        }
        
        /**
         * Lives in a row view's tag; each getter looks up its TextView once and returns the cached
         * one after that.
         */
        private class ViewHolder {
        	private View mRow;
        	private TextView title = null;
        	private TextView detail = null;
        	private TextView pubDate = null;
        	
        	public ViewHolder(View row) { 
        		mRow = row; 
        	}
        	
        	public TextView gettitle() {
        		if(null == title) {
        			title = (TextView)mRow.findViewById(R.id.title);
        		}
        		return title;
        	}
        	
        	public TextView getdetail() {
        		if(null == detail) {
        			detail = (TextView)mRow.findViewById(R.id.detail);
        		}
        		return detail;
        	}

        	public TextView getpubDate() {
        		if(null == pubDate) {
        			pubDate = (TextView)mRow.findViewById(R.id.pubdate);
        		}
        		return pubDate;
        	}
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RowData rowData = getItem(position);
            ViewHolder holder;
             
            // A recycled row already carries its holder, so only a fresh inflate needs one.
            if(null == convertView) {
                convertView = mInflater.inflate(R.layout.list2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder)convertView.getTag();
            
            TextView title = holder.gettitle();
            title.setText(rowData.mTitle);
            
            TextView detail = holder.getdetail();
            detail.setText(rowData.mDetail);

            TextView pubDate = holder.getpubDate();
            pubDate.setText(rowData.mPubDate);
            
            return convertView;
        }
        
       
        	
    	}
    	
    

    private class RowData {
        protected int mId;
        protected String mTitle;
        protected String mDetail;
        protected String mPubDate;
        protected String mLink;
        RowData(int id, String title, String detail, String pubDate, String link) {
            mId = id;
            mTitle = title;
            mDetail = detail;
            mPubDate = pubDate;
            mLink = link;
        }
        @Override
        public String toString() {
            // This is the text the list filter matches on, e.g. id 2 and title "Budget" give "2
            // Budget " followed by detail, date and link; null fields print as "null".
            return mId + " " + mTitle + " " + mDetail+ " " + mPubDate+ " " + mLink;
        }
    }
    
    // Loads the feed off the UI thread, then shows it in the list
    public class RssLoadingTask extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected void onPreExecute() {
        	
            preReadRss();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
        	loadRSS();
            return null; 
        }
        
        @Override
        protected void onPostExecute(Void result) {
        	// Runs on the UI thread after doInBackground returns, so views can be changed here.
        	ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        	progressBar.setVisibility(View.GONE);
        	displayRSS(); 
        }
    }
 }
