/*
 * Reads a number and a unit chosen from sec, min or hour, and schedules a repeating wake-up alarm
 * that broadcasts to MyScheduledReceiver. The alarm fires first after that delay and then again
 * after each further delay of the same length. Empty or non-numeric input shows a warning dialog
 * instead. After scheduling, the screen finishes and a background thread empties the cache
 * directory. Back asks whether to return to Play_Sound, where a yes also trims the cache.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.Time;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.scare.your.friends.part2.free.ultimate.MyScheduledReceiver;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Sound.Play_Sound;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.Calendar;

public class SetTime extends Activity {

	private EditText Enter_Time;
	private TextView Enter_Time_Text;

	private TextView Time_Format_Text;

	private TextView Title_Text;
	private AdView mAdView;

	private Spinner Time_Format;
	private Button Set_Time;

	/**
	 * Spinner labels; the click handler maps positions 0, 1 and 2 to seconds, minutes and hours,
	 * so this order must match that mapping.
	 */
	private String[] array_spinner;

	private int Final_Timing;
	/**
	 * Milliseconds between alarms, equal to the delay before the first one.
	 */
	private long Interval;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settime);

		// StartApp ads

		StartAppAd.init(this, getResources().getString(R.string.Dev_ID),
				getResources().getString(R.string.App_ID));
		StartAppAd.showSlider(this);

		array_spinner = new String[3];

		array_spinner[0] = "sec";
		array_spinner[1] = "min";
		array_spinner[2] = "hour";

		Time_Format = (Spinner) findViewById(R.id.time_selection_spin);

		Enter_Time = (EditText) findViewById(R.id.Enter_Time_Edit);

		Enter_Time_Text = (TextView) findViewById(R.id.enter_time_text);

		Time_Format_Text = (TextView) findViewById(R.id.time_selection_text);

		Title_Text = (TextView) findViewById(R.id.title);

		// Google ads

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		Typeface shlop_text = Typeface.createFromAsset(getAssets(),
				"shlop.ttf");

		Enter_Time_Text.setTypeface(shlop_text);
		Time_Format_Text.setTypeface(shlop_text);

		Typeface tf = Typeface.createFromAsset(getAssets(), "ghost.ttf");
		Title_Text.setTypeface(tf);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_spinner);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Time_Format.setAdapter(adapter);

		Set_Time = (Button) findViewById(R.id.set_time);

		Set_Time.getBackground().setColorFilter(
				Color.rgb(112, 128, 144),
				PorterDuff.Mode.MULTIPLY);

		Set_Time.setTypeface(tf);

		Set_Time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty or all-space input is rejected here, and text that does not parse as an int
				// below.
				if (Enter_Time.getText().toString().trim().equals("")) {
					Log.v("log_tag", "Time null ");
					Alert_Dialog_Box();

				} else {

					// Request code 0 and the same target intent give an equal PendingIntent on
					// every click, so setRepeating replaces any alarm scheduled earlier instead of
					// adding another.
					Intent myIntent = new Intent(getBaseContext(),
							MyScheduledReceiver.class);

					PendingIntent pendingIntent = PendingIntent.getBroadcast(
							getBaseContext(), 0, myIntent, 0);

					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					Calendar calendar = Calendar.getInstance();

					// The first trigger time is the current wall-clock time plus the entered
					// delay.
					calendar.setTimeInMillis(System.currentTimeMillis());

					try {
						// Text such as "abc", or a number beyond int range such as "3000000000",
						// throws here; the warning is shown and no alarm is set.
						Final_Timing = Integer.parseInt(Enter_Time.getText()
								.toString().trim());
					} catch (NumberFormatException e) {
						Alert_Dialog_Box();
						return;
					}

					// Example: 5 with min selected puts the first alarm five minutes from now and
					// sets Interval to 5 * 1000 * 60 = 300000 ms.
					if (Time_Format.getSelectedItemPosition() == 0) {

						calendar.add(Calendar.SECOND, Final_Timing);

						Log.v("log_tag", "Timing Sec  " + Final_Timing);

						Interval = Final_Timing * 1000L;

					}

					else if (Time_Format.getSelectedItemPosition() == 1) {

						calendar.add(Calendar.MINUTE, Final_Timing);

						Log.v("log_tag", "Timing min   " + Final_Timing);

						Interval = Final_Timing * 1000L * 60;

					}

					else if (Time_Format.getSelectedItemPosition() == 2) {

						calendar.add(Calendar.HOUR, Final_Timing);

						Log.v("log_tag", "Timing Hour   " + Final_Timing);

						// The 1000L literal makes the whole product long so it does not overflow
						// int: 1000 hours gives 3600000000 ms, above the int maximum 2147483647.
						Interval = Final_Timing * 1000L * 60 * 60;

					}

					// RTC_WAKEUP times the alarm by the wall clock and wakes the device when it
					// fires.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),Interval, pendingIntent);

					// The cache trim runs on its own thread with the application context, after
					// this activity has been told to finish.
					finish();
					
					// Delete Cache
					
					Thread thread = new Thread() {

						@Override
						public void run() {
							trimCache(getApplicationContext());
						}

					};
					thread.start();

				}

			}
		});

	}
	
    /**
     * Does the same one-level cache cleanup as Play_Sound. It deletes top-level files and the
     * entries directly inside subdirectories. Deeper content and the subdirectories themselves
     * stay.
     */
    public void trimCache(Context context) {
        File dir = context.getCacheDir();
        
        Log.v("log_tag","Deleted file="+ dir.getAbsolutePath());
        
        if (dir != null && dir.isDirectory()) {
        	
        	File[] children = dir.listFiles();
        	if (children != null)
        	{
        		
        		for (int i=0; i<children.length; i++) 
        		{
        			File temp = children[i];
        			
        			if (temp.isDirectory()) 
        			{
						File[] listFiles = temp.listFiles();
						
						for(int j = 0; j < listFiles.length; j++) {
							
							listFiles[j].delete();
							
							Log.v("log_tag", "Deleted file=" + listFiles[j].getName().toString().trim());
							
						}
						
					}
        			
        			else{
        				temp.delete();
        			}

        		}
		}

	}
	

}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back event of a press and routes it to the confirm dialog;
		// everything else gets the default handling.
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}

	@Override
	public void onBackPressed() {

		Dialog_Box();

	}

	/**
	 * Yes returns to Play_Sound, finishes this screen and trims the cache on a new thread; No just
	 * closes the dialog, and neither choice touches a scheduled alarm.
	 */
	private void Dialog_Box() {

		AlertDialog.Builder adb = new AlertDialog.Builder(SetTime.this);
		adb.setTitle("Warning");
		adb.setMessage("Do you want to change Horror Sound?");
		adb.setPositiveButton("Yes",
				new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(SetTime.this, Play_Sound.class);
						startActivity(i);
						finish();
						
						Thread thread = new Thread() {

							@Override
							public void run() {
								trimCache(getApplicationContext());
							}

						};
						thread.start();
						
						
					}
				});
		adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

			}
		});

		adb.setIcon(R.drawable.ic_launcher);
		adb.show();

	}

	/**
	 * Shown for empty or unparsable input; OK only closes it and leaves the typed text in place so
	 * it can be corrected.
	 */
	private void Alert_Dialog_Box() {

		AlertDialog.Builder adb = new AlertDialog.Builder(SetTime.this);
		adb.setTitle("Warning");
		adb.setMessage("Please Enter Time..");
		adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

			}
		});

		adb.setIcon(R.drawable.ic_launcher);
		adb.show();

	}

}
