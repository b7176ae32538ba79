/*
 * Shows a remote image named by the "Photo_URL" intent extra and lets the user choose it for the
 * next screen. onCreate opens a progress dialog. When a connection is available it starts
 * GetBitmapThread, which downloads and decodes the bitmap, posts it to the ImageView on the UI
 * thread and messages the handler to dismiss the dialog. Without a connection an alert is shown
 * instead. The decoded bitmap sits in a field shared by that thread and the button listener, which
 * hands it to the application object. Back returns to the image list and empties the cache
 * directory on a separate thread.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Image_List;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Internet_Check;
import com.ixvoro.scare.your.friends.part2.free.ultimate.MyApplication;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Sound.Play_Sound;
import com.startapp.android.publish.StartAppAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class SetImage extends Activity {

	private StartAppAd startAppAds = new StartAppAd(this);
	private Button Set_Image;

	private String Photo_URL;
	private TextView Title_Text;
	private ImageView Photo_Dis;
	private Bitmap bitmapImage;
	InputStream is;
	private MyApplication app;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setimage);
		StartAppAd.init(this, getResources().getString(R.string.Dev_ID),
				getResources().getString(R.string.App_ID));
		StartAppAd.showSlider(this);

		app = (MyApplication) getApplicationContext();

		Photo_Dis = (ImageView) findViewById(R.id.image_dis);

		Set_Image = (Button) findViewById(R.id.image_set);
		Set_Image.getBackground().setColorFilter(
				Color.rgb(112, 128, 144), PorterDuff.Mode.MULTIPLY);

		Title_Text = (TextView) findViewById(R.id.title);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The URL is read only when the intent carries extras; otherwise Photo_URL keeps its
			// null default.
			Photo_URL = extras.getString("Photo_URL").toString();

		}
		Typeface tf = Typeface.createFromAsset(getAssets(), "ghost.ttf");
		Title_Text.setTypeface(tf);

		Set_Image.setTypeface(tf);

		// The handler dismisses this once the download thread has shown the bitmap or failed.
		dialog = ProgressDialog.show(SetImage.this, "",
				"Loading Data ...Please Wait", true);
		// Only a connected device starts the download; otherwise the alert replaces it and the
		// dialog closes at once, leaving bitmapImage unset.
		if (Internet_Check.checkInternetConnection(getApplicationContext())) {
			GetBitmapThread getBitmapThread = new GetBitmapThread(Photo_URL);
			getBitmapThread.start();

		} else {

			Alert_dialog();
			dialog.dismiss();
		}

		Set_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.v("log_tag", "Set bitmap   "
						+ String.valueOf(bitmapImage));
				// bitmapImage is whatever the download thread has stored so far, so it is null if
				// decoding failed or has not finished yet.
				app.setBitmapImage(bitmapImage);
				
				Intent i = new Intent(SetImage.this, Play_Sound.class);
				startActivity(i);
				// Finishing here drops this screen from the back stack, so leaving Play_Sound does
				// not return to it.
				finish();

			}
		});
		Photo_Dis.setVisibility(View.VISIBLE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The ad object is told about resume and pause so it follows the activity lifecycle.
		startAppAds.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAds.onPause();
	}

	private void Alert_dialog() {
		// set pop up
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Connection Error");

		alertbox.setMessage("Please Check your internet connection");

		// Set a positive button and its click listener on alert dialog
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			// pos button click handler
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertbox.show();

	}

	public static String tempDir;

	/**
	 * Deletes the cache directory's files and goes one level into subdirectories, deleting their
	 * entries but leaving the subdirectories themselves in place.
	 */
	public void trimCache(Context context) {

		File dir = context.getCacheDir();
		Log.v("log_tag", "Deleted file=" + dir.getAbsolutePath());
		if (dir != null && dir.isDirectory()) {

			File[] children = dir.listFiles();
			if (children == null) {

			} else {

				for (int i = 0; i < children.length; i++) {
					File temp = children[i];

					if (temp.isDirectory()) {
						File[] listFiles = temp.listFiles();
						for (int k = 0; k < listFiles.length; k++) {
							listFiles[k].delete();
							Log.v("log_tag", "Deleted file="
									+ listFiles[k].getName().toString().trim());
						}
					}

					else {

						temp.delete();

					}

				}

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;

		// Only the first back event is redirected; repeated key events while held go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();

			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

	public void onBackPressed() {

		Intent i = new Intent(SetImage.this, Image_List.class);
		startActivity(i);
		finish();
		// The cache is cleared on a worker thread after finish so file deletion does not block the
		// UI, using the application context.
		Thread thread = new Thread() {
			@Override
			public void run() {

				trimCache(getApplicationContext());

			}
		};

		thread.start();

	}

	ProgressDialog dialog;
	/**
	 * The handler is created on the UI thread, so handleMessage runs there; any message, from
	 * success or failure, dismisses the progress dialog.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Log.v("log_tag", "In Handler  " + String.valueOf(bitmapImage));
			dialog.dismiss();

		}
	};

	class GetBitmapThread extends Thread {
		String imageUrl;

		public GetBitmapThread(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void run() {

			try {
				URL updateURL = new URL(imageUrl);
				URLConnection conn = updateURL.openConnection();
				is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads one byte at a time into a growable buffer that starts with room for 50
				// bytes, until end of stream.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				bis.close();

				// decodeByteArray returns null when the bytes are not a decodable image, and that
				// null is what the ImageView and button then receive.
				bitmapImage = BitmapFactory.decodeByteArray(baf.toByteArray(),
						0, baf.length());

				// Views may only be touched on the UI thread, so the bitmap is posted there from
				// this worker thread.
				runOnUiThread(new Runnable() {
					public void run() {

						Photo_Dis.setImageBitmap(bitmapImage);

					}

				});

				handler.sendEmptyMessage(0);

			} catch (Exception e) {
				// Failures also send the message, so the dialog is dismissed on every path through
				// run.
				Log.v("log_tag", "Error= " + e.toString());
				handler.sendEmptyMessage(0);

			}
		}
	}

}
