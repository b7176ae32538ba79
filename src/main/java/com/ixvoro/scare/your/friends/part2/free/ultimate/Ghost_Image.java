/*
 * Shows the bitmap held by MyApplication and plays a sound asset whose file name comes from the
 * "Horror_Sound" preference, with ads loaded alongside. The Stop button and the back key both stop
 * playback and cancel the alarm broadcast aimed at MyScheduledReceiver, which is what launches
 * this screen. Stop then opens Home, while back only finishes and clears the cache on a worker
 * thread. The MediaPlayer created in onCreate is shared by these handlers and released in
 * onDestroy.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.IOException;

public class Ghost_Image extends Activity{

	private String Sound_Name;
	private Button Stop;
	private ImageView Image_Data;
	private MyApplication app;
	private AdView mAdView;
	MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghostimage);
		StartAppAd.init(this, getResources().getString(R.string.Dev_ID), getResources().getString(R.string.App_ID));	
		StartAppAd.showSlider(this);	

		app = (MyApplication) getApplicationContext();

		Stop = (Button) findViewById(R.id.stop);
		Image_Data = (ImageView) findViewById(R.id.image_dis);
		Log.v("log_tag","Finally");
		
		// Any failure to open or prepare the named asset is caught below, and the image stays on
		// screen without sound.
		Sound_Name = getSharedPreferences("myPrefs", Context.MODE_WORLD_READABLE).getString("Horror_Sound", "");

		Log.v("log_tag","Image Name  "+app.getBitmap());
		Image_Data.setImageBitmap(app.getBitmap());

		Typeface shlop_text = Typeface.createFromAsset(getAssets(),"shlop.ttf");
		Stop.setTypeface(shlop_text);
		Stop.getBackground().setColorFilter(Color.rgb(112, 128, 144), PorterDuff.Mode.MULTIPLY);
		mPlayer = new MediaPlayer();

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		try
		{
			AssetFileDescriptor afd = getAssets().openFd(Sound_Name);
			// Assets live inside the app package, so the player gets the package descriptor plus
			// this asset's offset and length rather than a file path.
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare() is synchronous, so onCreate waits here and playback starts only once the
			// sound is ready.
			mPlayer.prepare();
			mPlayer.start();

		}	catch (IOException e) {
			e.printStackTrace();
		}

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {

				Log.v("log_tag", "Complete ");
			}
		});

		Stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(mPlayer.isPlaying()){
					mPlayer.stop();
				}

				// Cancel the scheduled alarm that reopens this screen
				Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
				// AlarmManager.cancel removes alarms whose intent matches this one, so the
				// receiver class and request code 0 must match those used when the alarm was set.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, myIntent, 0);
				AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);



				Intent i = new Intent(Ghost_Image.this,Home.class); 
				startActivity(i);
				finish();


			}
		});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		boolean result=true;

		// Only the first back event is handled; held-key repeats still return true and are
		// swallowed, and other keys get the default handling.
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


		if(mPlayer.isPlaying()){
			mPlayer.stop();
		}
		Intent myIntent = new Intent(getBaseContext(), MyScheduledReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		// The worker is given the application context, so the cache trim can keep running after
		// this activity has finished.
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
	 * Deletes plain files at the top of the cache directory and the direct entries of each
	 * subdirectory, keeping the subdirectory itself; e.g. cache/a.jpg and cache/img/b.jpg are
	 * removed, while cache/img stays.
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
}
