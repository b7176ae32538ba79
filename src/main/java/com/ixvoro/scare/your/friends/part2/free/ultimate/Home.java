/*
 * Start screen with one button that opens Image_List and closes itself. The back key either exits
 * or, until the user picks "Rate It Now", shows a rating dialog. That choice is remembered as
 * "Rate" = "1" in this activity's private preferences, which the back handler reads on later
 * presses. The per-instance ad object is given the resume, pause and back events.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;

public class Home extends Activity {


	private Button Scare_Friends;
	private StartAppAd startAppAds = new StartAppAd(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);


		StartAppAd.init(this, getResources().getString(R.string.Dev_ID), getResources().getString(R.string.App_ID));
		StartAppAd.showSplash(this, savedInstanceState);    
		StartAppAd.showSlider(this);

		Scare_Friends = (Button) findViewById(R.id.scare_friends);
		Typeface tf = Typeface.createFromAsset(getAssets(),"shlop.ttf");
		Scare_Friends.setTypeface(tf);
		Scare_Friends.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);


		Scare_Friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {		

				Intent i = new Intent(Home.this, Image_List.class);	
				startActivity(i);
				finish();
			}
		});


	}


	@Override
	public void onResume() {
		super.onResume();
		this.startAppAds.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Ask for a rating until the user has chosen to rate the app
			String text = getPreferences(MODE_PRIVATE).getString("Rate", "");
			Log.v("log_tag","Back "+text);
			// getPreferences is scoped to this activity, so this read sees the value written by
			// the dialog's positive button below.
			if(text.equals("1")){
				startAppAds.onBackPressed();
				finish();
			}

			else{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle("Rate SHOCKING Your Friends 2 App");
				alertbox.setMessage("If you enjoy using "+getResources().getString(R.string.app_name)+", whould you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!");

				alertbox.setPositiveButton("Rate It Now", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{

						SharedPreferences sharedPreferences = Home.this.getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Saved before leaving for the store, so later back presses skip the
						// dialog and exit directly.
						editor.putString("Rate", "1");
						editor.commit();
						// The market scheme opens the store app; if no app handles it, the same
						// listing opens as a web page. This branch does not finish Home, so Home
						// stays open after the store is launched.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixvoro.scare.your.friends.part2.free.ultimate")));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixvoro.scare.your.friends.part2.free.ultimate")));
						}

					}
				});

				alertbox.setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
						// Declining saves nothing, so the dialog appears again on the next back
						// press.
						startAppAds.onBackPressed();
						finish();
					}
				});

				alertbox.show();

			}
			// Back is always consumed here, so the default back behaviour never runs; on the
			// dialog path the activity stays open until a button is chosen.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onPause() {
		super.onPause();
		this.startAppAds.onPause();
	}





}
