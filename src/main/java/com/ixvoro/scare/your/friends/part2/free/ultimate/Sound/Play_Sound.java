/*
 * Shows a list of fifteen bundled horror sounds and plays the tapped one from the app's assets
 * while a dialog shows its name. The dialog's set button saves that sound's asset file name under
 * "Horror_Sound" in the "myPrefs" preferences, stops playback, opens SetTime and closes this
 * screen. Its cancel button only stops playback and closes the dialog. The single MediaPlayer
 * field is shared by the tap handler, both dialog buttons and onDestroy. Back asks whether to go
 * to Image_List, and a yes also empties the cache directory on a background thread.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.Sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Image_List;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Time.SetTime;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.IOException;

public class Play_Sound extends Activity {

	/**
	 * Null until the first tap; after that it holds the player made by the latest tap until
	 * onDestroy releases it.
	 */
	MediaPlayer mPlayer;

	private AdView mAdView;
	private TextView Title_Text;

	/**
	 * Parallel to Sound_File: entry n here is the label for file n there. Both hold 15 entries,
	 * and the list size comes from this array, so keep the two the same length and order.
	 */
	String Sound_name[] = { "Very Scary Sound", "Silent Sound", "Scary Bells",
			"Horror Wolf", "Horror Sound", "Horror Show", "Horror Screams",
			"Horror 1", "Horror 2", "Ghost Sound", "Evil Laugh",
			"Horror Effect Sound", "Scary Sound", "Horror 3", "Scary" };
	/**
	 * Names of files in the assets folder, opened with openFd when a row is tapped; the chosen
	 * entry from this array, not its label, is what gets saved.
	 */
	String Sound_File[] = { "very_scary.mp3", "silent_hill_siren.mp3",
			"scary_bells.mp3", "horror_wolf_howl.mp3", "horror_sound.mp3",
			"horror_show.mp3", "horror_screams.mp3", "horror.mp3",
			"horror2.mp3", "ghost.mp3", "evil_laugh.mp3", "effect_sound.mp3",
			"scary_sound.mp3", "horror3.mp3", "scary.mp3" };

	TextView selection;

	private ListView Listing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_sound);

		// StartApp ads

		StartAppAd.init(this, getResources().getString(R.string.Dev_ID),
				getResources().getString(R.string.App_ID));
		StartAppAd.showSlider(this);

		// Google ads

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		Listing = (ListView) findViewById(R.id.sound_list);

		Title_Text = (TextView) findViewById(R.id.title);

		Typeface tf = Typeface.createFromAsset(getAssets(), "ghost.ttf");
		Title_Text.setTypeface(tf);

		// The adapter's row count is the length of Sound_name, and a row's position is the index
		// used into both arrays when it is tapped.
		Listing.setAdapter(new SoundAdapter(this));

		Listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// custom dialog
				final Dialog dialog = new Dialog(Play_Sound.this);
				dialog.setContentView(R.layout.sound_dialog);

				// setting text on title bar
				SpannableStringBuilder ssBuilder = new SpannableStringBuilder(
						"       Playing...");
				StyleSpan span = new StyleSpan(
						Typeface.BOLD_ITALIC);
				ScaleXSpan span1 = new ScaleXSpan(2.0f);
				// End index 17 is the full length of the title, seven spaces plus the ten
				// characters of "Playing...", so both spans cover all of it; change the end if the
				// text changes.
				ssBuilder.setSpan(span, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ssBuilder.setSpan(span1, 0, 17,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				dialog.setTitle(ssBuilder);

				TextView Sound_Name = (TextView) dialog
						.findViewById(R.id.Sound_Name);
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"shlop.ttf");
				Sound_Name.setTypeface(tf);
				Sound_Name.setText(Sound_name[position]);

				ImageView image = (ImageView) dialog
						.findViewById(R.id.sound_image);
				image.setImageResource(R.drawable.sound);

				Button SetSound = (Button) dialog.findViewById(R.id.SetSound);
				Button Cancel = (Button) dialog.findViewById(R.id.Cancel);

				SetSound.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The stored value is the asset file name, e.g. "ghost.mp3" for position
						// 9; commit writes it synchronously before this activity finishes.
						final SharedPreferences myPrefs = getSharedPreferences(
								"myPrefs",  MODE_WORLD_READABLE);

						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("Horror_Sound", Sound_File[position]);
						prefsEditor.commit();

						dialog.dismiss();

						// By the time either button can be clicked, this same tap handler has
						// already assigned mPlayer the player it created, so the field is not null
						// here.
						if (mPlayer.isPlaying()) {
							mPlayer.stop();
							Log.v("log_tag", "Stop Play");
						} else {
							Log.v("log_tag", " Play");
						}

						Intent i = new Intent(Play_Sound.this, SetTime.class);
						startActivity(i);
						// Closing this screen keeps it off the back stack; SetTime's back dialog
						// starts a new one.
						finish();

					}
				});

				Cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Cancel only stops the sound; the stopped player is released on the next
						// tap or in onDestroy.
						if (mPlayer.isPlaying()) {
							mPlayer.stop();
							Log.v("log_tag", "Stop Play");
						} else {
							Log.v("log_tag", " Play");
						}

						dialog.dismiss();
					}
				});

				dialog.show();

				// A new player on every tap, after the previous tap's player is released. It is
				// kept in the field so the dialog buttons stop the sound started by this tap.
				if (mPlayer != null) {
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();

				Log.v("log_tag", "Play Soundd  " + Sound_File[position]);
				try {

					// An asset inside the package is read through a descriptor plus a start offset
					// and length; the descriptor can be closed once setDataSource has taken them.
					AssetFileDescriptor descriptor = getAssets().openFd(
							Sound_File[position]);
					mPlayer.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();

					// prepare blocks until the player is ready; if opening or preparing throws
					// IOException, the trace is printed and the dialog stays open with no sound.
					mPlayer.prepare();
					mPlayer.start();

				} catch (IOException e) {
					e.printStackTrace();
				}

				// Only logs the end of playback; the finished player is kept and released by the
				// next tap or onDestroy.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.v("log_tag", "Complete ");
					}
				});


			}

		});

		Listing.setVisibility(ListView.VISIBLE);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press (repeat count 0) goes to onBackPressed and is
		// consumed by returning true; repeats of a held key and all other keys get the default
		// handling.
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

		// Back never closes the screen directly; it asks first.
		Dialog_Box();

	}
	
	/**
	 * Deletes plain files at the top of the cache directory and the entries directly inside its
	 * subdirectories; File.delete fails on a non-empty directory, and the subdirectories
	 * themselves are never deleted, so anything nested deeper than one level stays.
	 */
	public void trimCache(Context context) {
		File dir = context.getCacheDir();

		Log.v("log_tag", "Deleted file=" + dir.getAbsolutePath());

		if (dir != null && dir.isDirectory()) {

			File[] children = dir.listFiles();
			// listFiles returns null when the directory cannot be listed, and then nothing is
			// deleted.
			if (children != null) {

				for (int i = 0; i < children.length; i++) {
					File temp = children[i];

					if (temp.isDirectory()) {
						File[] listFiles = temp.listFiles();

						for (int j = 0; j < listFiles.length; j++) {

							listFiles[j].delete();

							Log.v("log_tag",
									"Deleted file="
											+ listFiles[j].getName().toString()
													.trim());

						}

					} else {
						temp.delete();
					}
				}
			}
		}
	}


	/**
	 * Yes opens Image_List, finishes this screen and then trims the cache on a new thread; No only
	 * closes the dialog.
	 */
	private void Dialog_Box() {

		AlertDialog.Builder adb = new AlertDialog.Builder(
				Play_Sound.this);
		adb.setTitle("Warning");
		adb.setMessage("Do you want to change Horror Image?");
		adb.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent i = new Intent(Play_Sound.this, Image_List.class);
				startActivity(i);
				finish();

				// Delete Cache
				
				Thread thread = new Thread() {

					@Override
					public void run() {
						// Uses the application context, which outlives this activity after it has
						// been finished.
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
	 * Builds one row per Sound_name entry; getItem and getItemId both return the position itself,
	 * which the click listener uses as the index into both arrays.
	 */
	public class SoundAdapter extends BaseAdapter {

		private Context mContext;

		public final String ImageLoader = null;

		private Activity activity;

		public SoundAdapter(Activity a) {
			activity = a;

		}

		public int getCount() {
			return Sound_name.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused with only its label text and font reset; a new row is
			// inflated only when none is offered.
			if (view == null) {
				view = getLayoutInflater()
						.inflate(R.layout.sound_row, null);
			}

			final TextView text = (TextView) view.findViewById(R.id.label);

			Typeface tf = Typeface.createFromAsset(getAssets(), "shlop.ttf");
			text.setTypeface(tf);

			text.setText(Sound_name[position]);

			return view;
		}

	}
}
