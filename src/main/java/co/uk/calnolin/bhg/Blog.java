/*
 * Loads a remote XML feed on a background task, turns each item element into a row and shows the
 * rows in a filterable list. Tapping a row opens the story activity with that row's title and
 * link. onCreate starts RssLoadingTask: its onPreExecute shows a toast, doInBackground runs
 * loadRSS on a worker thread, and onPostExecute hides the progress bar and calls displayRSS.
 * loadRSS fills the shared data vector and mInflater, which displayRSS and CustomAdapter.getView
 * then read, so the adapter must not be built before the task finishes.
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

public class Blog extends ListActivity {
	RowData rd;
	/**
	 * Set in loadRSS and used by CustomAdapter.getView; it is ready in time because the adapter is
	 * created only in onPostExecute, after loadRSS has returned.
	 */
	private LayoutInflater mInflater;
	/**
	 * Backing list for CustomAdapter, holding the parsed rows in feed order.
	 */
	private Vector<RowData> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        final TextView titleText = (TextView)findViewById(R.id.titleText);
        titleText.setText("Events");

		startReadRss();
	}

	private void startReadRss()
	{
		// An AsyncTask instance can execute only once, so each load needs a new task.
		new RssLoadingTask().execute();
	}

	private void preReadRss()
	{
		Toast.makeText(this, "Reading list, Please wait.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Runs on the worker thread. Builds one RowData per "item" element in document order, each
	 * keeping the title and link that onListItemClick hands on.
	 */
	private void loadRSS()
	{
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data = new Vector<RowData>();
		final String xml = XMLfunctionsBlog.getXML();
		final Document doc = XMLfunctionsBlog.XMLfromString(xml);

		// Matches item elements at any depth in document order, so the loop index follows the
		// feed's order.
		final NodeList nodes = doc.getElementsByTagName("item");

		data = new Vector<RowData>();

		for (int i=0;i<nodes.getLength();i++)
		{
			try
			{
				final Element e = (Element)nodes.item(i);
				rd = new RowData(i, XMLfunctionsBlog.getValue(e, "title"), XMLfunctionsBlog.getValue(e, "description"), XMLfunctionsBlog.getValue(e, "pubDate"), XMLfunctionsBlog.getValue(e, "link"));
		    }
			catch (ParseException e)
			{
				e.printStackTrace();
		    }

			data.add(rd);
		}
	}

	private void displayRSS()
	{
		CustomAdapter adapter = new CustomAdapter(this, R.layout.list2, R.id.title, data);
		setListAdapter(adapter);
		// The filter ArrayAdapter provides compares typed text with each RowData.toString,
		// matching the start of that string or of any space-separated word in it.
		getListView().setTextFilterEnabled(true);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position,long id)
	{
		final Intent itemintent = new Intent(this, story.class);

		final Bundle args = new Bundle();
		// The tapped row's own item, so a filtered list opens the row that was tapped and the
		// feed is not fetched again on the UI thread.
		final RowData row = (RowData)parent.getItemAtPosition(position);

		args.putString("title", row.mTitle);
		args.putString("link", row.mLink);

		// The arguments travel as one nested Bundle under the EXTRA_INTENT key, so the story
		// activity has to read that key as a Bundle rather than as separate extras.
		itemintent.putExtra(Intent.EXTRA_INTENT, args);
		startActivity(itemintent);
	}

	/**
	 * One parsed feed item; mId is its index among the item elements, and mLink is not displayed
	 * but is passed on when the row is tapped.
	 */
	private class RowData
	{
		protected int mId;
		protected String mTitle;
		protected String mDetail;
		protected String mPubDate;
		protected String mLink;

		RowData(int id, String title, String detail, String pubdate, String link)
		{
			mId = id;
			mTitle = title;
			mDetail = detail;
			mPubDate = pubdate;
			mLink = link;
		}

		@Override
		public String toString() {
			// Besides debugging, this string is what the list's text filter matches against, so it
			// decides which rows stay visible.
			return mId + " " + mTitle + " " + mDetail + " " + mPubDate + " " + mLink;
		}
	}

	/**
	 * Fills each row's title, detail and publication date TextViews from a RowData.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData>
	{
		public CustomAdapter(Context context, int resource, int textViewResourceId,
				List<RowData> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowData rowData = getItem(position);

			// A row is inflated only when the list offers no recycled view; the holder stored as
			// its tag lets recycled rows skip the lookups.
			if (null == convertView)
			{
				convertView = mInflater.inflate(R.layout.list2, null);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder)convertView.getTag();

			TextView title = holder.gettitle();
			title.setText(rowData.mTitle);

			TextView detail = holder.getdetail();
			detail.setText(rowData.mDetail);

			TextView pubDate = holder.getpubDate();
			pubDate.setText(rowData.mPubDate);

			return convertView;
		}

		/**
		 * Finds each TextView on its first request and caches it, so a row is searched at most
		 * once per field.
		 */
		private class ViewHolder
		{
			private View mRow;
			private TextView title = null;
			private TextView detail = null;
			private TextView pubDate = null;

			public ViewHolder(View row)
			{
				mRow = row;
			}

			public TextView gettitle()
			{
				if (null == title)
				{
					title = (TextView)mRow.findViewById(R.id.title);
				}

				return title;
			}

			public TextView getdetail()
			{
				if (null == detail)
				{
					detail = (TextView)mRow.findViewById(R.id.detail);
				}

				return detail;
			}

			public TextView getpubDate()
			{
				if(null == pubDate)
				{
					pubDate = (TextView)mRow.findViewById(R.id.pubdate);
				}

				return pubDate;
			}
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * which is why the toast and the list setup sit outside loadRSS.
	 */
	public class RssLoadingTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			preReadRss();
		}


		@Override
		protected Void doInBackground(Void... params)
		{
			loadRSS();
		    return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			final ProgressBar bar = (ProgressBar)findViewById(R.id.progressBar);
			bar.setVisibility(View.GONE);

			displayRSS();
		}
	}
}
