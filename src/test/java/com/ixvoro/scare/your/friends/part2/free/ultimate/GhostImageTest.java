/*
 * Checks the screen that the alarm opens. It must show the bitmap held by the application, play
 * the sound named in preferences, and on Stop or Back silence the player and cancel the pending
 * alarm. The @Before method sets up that state as the earlier screens would, and each test then
 * opens the screen fresh. Stop leads to Home, while Back only closes the screen and empties the
 * cache.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GhostImageTest {

	private List<DataSource> played;
	/**
	 * assertSame later requires the screen to show this exact object.
	 */
	private Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
	private ShadowAlarmManager alarms;

	/** What SetImage, Play_Sound and SetTime leave behind before the alarm opens the screen. */
	@Before
	public void pickImageSoundAndTime() {
		// Installed before the screen is created, so every data source its player is given is
		// recorded.
		played = Host.recordSounds();
		Context context = RuntimeEnvironment.getApplication();
		((MyApplication) context).setBitmapImage(picked);
		// commit() writes synchronously, so the sound name is stored before the screen is created.
		context.getSharedPreferences("myPrefs", 0).edit().putString("Horror_Sound", "ghost.mp3").commit();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with an intent for MyScheduledReceiver. The later null checks need the
		// screen to cancel this same alarm.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, MyScheduledReceiver.class), 0);
		// First fire is one minute ahead, then every 60000 ms, so the alarm is still pending when
		// the tests look.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000, operation);
		alarms = shadowOf(alarmManager);
	}

	@Test
	public void showsPickedImagePlaysSoundAndStopOpensHome() throws Exception {
		Ghost_Image screen = Robolectric.setupActivity(Ghost_Image.class);
		// The image view's drawable must wrap the very bitmap stored on MyApplication.
		assertSame(picked, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_dis)).getDrawable()).getBitmap());
		assertTrue(screen.mPlayer.isPlaying());
		// recordSounds keys an asset by its offset in the apk, so this matches only if ghost.mp3
		// was the first source set.
		assertEquals(Host.asset(screen, "ghost.mp3"), played.get(0));

		screen.findViewById(R.id.stop).performClick();
		assertFalse(screen.mPlayer.isPlaying());
		// The alarm from setup was the only one scheduled, so null means it was cancelled.
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals(Home.class.getName(), Host.nextScreen(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backStopsCancelsClosesAndTrimsCache() throws Exception {
		Ghost_Image screen = Robolectric.setupActivity(Ghost_Image.class);
		final File cached = new File(screen.getCacheDir(), "old.png");
		// Placed directly in the cache dir, the level that trimCache empties.
		cached.createNewFile();
		Host.pressBack(screen);
		assertFalse(screen.mPlayer.isPlaying());
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue(screen.isFinishing());
		// Unlike Stop, Back starts no other screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Polled, because the file is gone only some time after pressBack returns.
		Host.idleUntil(() -> !cached.exists());
	}
}
