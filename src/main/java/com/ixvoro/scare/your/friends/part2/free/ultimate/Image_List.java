/*
 * Lists scary images fetched from a web service and lets the user pick one. onCreate shows a
 * progress dialog and, when a connection exists, starts All_GhostImage_List. That thread parses
 * the JSON reply into three parallel lists and posts message 0, and the handler then attaches
 * ImageAdapter on the main thread and dismisses the dialog. Tapping a row passes that row's URL to
 * SetImage and closes this screen. Without a connection an alert is shown instead; back returns to
 * Home and trims the cache on a worker thread.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.scare.your.friends.part2.free.ultimate.LazyLoad.ImageLoader;
import com.ixvoro.scare.your.friends.part2.free.ultimate.image.SetImage;
import com.ixvoro.scare.your.friends.part2.free.ultimate.json.AllWebservice;
import com.ixvoro.scare.your.friends.part2.free.ultimate.json.URLS;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image_List extends Activity {

	/**
	 * Image_Name, Image_URL and User_ID are filled together, one entry per JSON row, so the same
	 * index refers to the same image in each.
	 */
	private ArrayList<String> Image_Name = new ArrayList<String>();
	private ArrayList<String> Image_URL = new ArrayList<String>();
	private ArrayList<String> User_ID = new ArrayList<String>();
	protected static final String TAG = Image_List.class.getName();
	private TextView Title_text;
	private ListView Scary_List;
	private String All_Horror_Image = "Horror_Image2.php";
	private ImageLoader imageLoader;
	private AdView mAdView;
	ProgressDialog dialog;
	private StartAppAd startAppAds = new StartAppAd(this);


	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Any message dismisses the progress dialog, but only what == 0 installs the adapter.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {

				// The adapter keeps this Image_URL list and reads Image_Name by the same position,
				// so both lists must be filled before this runs.
				Image_List.this.Scary_List.setAdapter(new ImageAdapter(Image_List.this, Image_URL));
			}

			Image_List.this.dialog.dismiss();

		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list);
		StartAppAd.init(this, getResources().getString(R.string.Dev_ID), getResources().getString(R.string.App_ID));	
		StartAppAd.showSlider(this);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		this.Scary_List = ((ListView) findViewById(R.id.scarylist));
		this.Title_text = ((TextView) findViewById(R.id.title));

		Typeface tf = Typeface.createFromAsset(getAssets(),"ghost.ttf");
		Title_text.setTypeface(tf);


		this.Scary_List.setVisibility(View.VISIBLE);
		this.Scary_List
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(Image_List.this,
						SetImage.class);
				// position indexes Image_URL directly, which lines up because the adapter's data
				// is that same list.
				intent.putExtra("Photo_URL", Image_List.this.Image_URL.get(position));
				startActivity(intent);
				finish();
			}
		});

		this.dialog = ProgressDialog.show(Image_List.this, "",
				"Please Wait......", true);


		// With no connection no worker starts, so the handler never fires and the dialog is
		// dismissed here instead.
		if (Internet_Check.checkInternetConnection(this.getApplicationContext())){
			new All_GhostImage_List().start();

		}
		else
		{
			Alert_dialog();
			this.dialog.dismiss();
		}



	}
	@Override
	public void onResume() {
		super.onResume();
		this.startAppAds.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.startAppAds.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		boolean result=true;

		if(( keyCode == KeyEvent.KEYCODE_BACK ) && (event.getRepeatCount() == 0)) {
			onBackPressed();                
		}
		else
		{
			result=super.onKeyDown(keyCode, event);
		}            
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Image_List.this, Home.class);	
		startActivity(i);
		finish();
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				trimCache(getApplicationContext());
			}
		};

		thread.start();
	}

	/**
	 * Same single-level cleanup as in Ghost_Image: top-level files and each subdirectory's direct
	 * entries are deleted, and the subdirectories are kept.
	 */
	public  void trimCache(Context context) {
		File dir = context.getCacheDir();
		Log.v("log_tag","Deleted file="+dir.getAbsolutePath());
		if (dir != null && dir.isDirectory()) {

			File[] children = dir.listFiles();
			if(children!=null){
				for (int i = 0; i < children.length; i++) {
					File temp = children[i];
					if (temp.isDirectory()) {
						File[] listFiles = temp.listFiles();
						for (int j = 0; j < listFiles.length; j++) {
							listFiles[j].delete();
							Log.v("log_tag","Deleted file="+listFiles[j].getName().toString().trim());
						}   
					} 	
					else
					{
						temp.delete();
					}



				}
			}
		}



	}

	/**
	 * Builds one row per URL in data, showing the name at the same index in Image_Name and loading
	 * the picture through imageLoader.
	 */
	public class ImageAdapter extends BaseAdapter {


		private Activity	activity;
		private ArrayList<String>	 data;
		public final String ImageLoader = null;


		public ImageAdapter(Activity a,  ArrayList<String> d) {

			this.activity = a;
			this.data = d;
			// Sets the outer activity's imageLoader field, so the loader made by the latest
			// adapter is the one getView uses.
			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public long getItemId(int position) {
			return position; 
		} 

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Recycled rows are reused as they are; their text and tag are set again below and a
			// new image is requested for the current position.
			if (convertView == null)
				v = Image_List.this.getLayoutInflater().inflate(  R.layout.horror_image_row, null);
			else 
				v = convertView;

			ImageView iv = (ImageView) v.findViewById(R.id.imageView1);

			TextView text = (TextView) v.findViewById(R.id.textView1);

			Typeface tf = Typeface.createFromAsset(getAssets(),"shlop.ttf");
			text.setTypeface(tf);
			text.setText(Image_List.this.Image_Name.get(position));
			
			// The tag records which URL this possibly recycled ImageView should now show, and it
			// is set before the loader is asked to fill it.
			iv.setTag(data.get(position));

			imageLoader.DisplayImage(data.get(position), activity, iv);
			
			
			return v;

		}

	}




	class All_GhostImage_List extends Thread
	{
		@Override
		public void run()
		{	 	

			try {

				// Runs off the main thread because it waits on the network; results reach the
				// views only through the handler.
				JSONArray jArray = AllWebservice.getJSONfromURL(URLS.webservice_path+Image_List.this.All_Horror_Image);


				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);

					// Parsing stops at the first element that is not a JSON object, so any later
					// rows are dropped.
					if (json_data == null) {
						break;

					}

					// getString throws if a key is missing, which ends the loop in the catch
					// below; rows added before that stay in the lists, but no adapter is set.
					Image_List.this.User_ID.add(json_data.getString("ID"));
					Image_List.this.Image_Name.add(json_data.getString("Image_Name"));
					Image_List.this.Image_URL.add(json_data.getString("image_URL"));

				}

				// Sent once, after every row has been parsed, so the adapter is only built from
				// fully filled lists.
				Image_List.this.handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				Image_List.this.dialog.dismiss();

			}

		}
	}

	private void Alert_dialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Connection Error");
		alertbox.setMessage("Please Check your internet connection");

		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) 
			{
				// OK closes this screen, since there is no data to show.
				finish();        		       		
			}
		});
	


		alertbox.show();

	
	}
}
