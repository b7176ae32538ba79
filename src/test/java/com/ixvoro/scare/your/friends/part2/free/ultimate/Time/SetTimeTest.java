/*
 * Checks the time screen, where a number and a unit picked from the spinner become a repeating
 * alarm. setTime fills both fields and presses Set. The intervals below show the spinner
 * positions: 0 is seconds, 1 is minutes and 2 is hours. A valid entry schedules one RTC_WAKEUP
 * alarm aimed at MyScheduledReceiver, whose first fire and spacing both equal the entered span.
 * Firing that alarm must start Ghost_Image in a new task, while a blank or oversized number only
 * warns.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvoro.scare.your.friends.part2.free.ultimate.Ghost_Image;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Host;
import com.ixvoro.scare.your.friends.part2.free.ultimate.MyScheduledReceiver;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Sound.Play_Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetTimeTest {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private SetTime setTime(String time, int unit) {
		SetTime screen = Robolectric.setupActivity(SetTime.class);
		((EditText) screen.findViewById(R.id.Enter_Time_Edit)).setText(time);
		((Spinner) screen.findViewById(R.id.time_selection_spin)).setSelection(unit);
		screen.findViewById(R.id.set_time).performClick();
		return screen;
	}

	@Test
	public void minutesSetRepeatingAlarmThatOpensGhostImage() throws Exception {
		long now = System.currentTimeMillis();
		// 5 at position 1 means five minutes: 5 × 60 000 = 300 000 ms.
		SetTime screen = setTime("5", 1);
		assertTrue(screen.isFinishing());
		assertEquals(1, alarms().getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(300000, alarm.getIntervalMs());
		// The first fire is now plus the interval, with 5 s allowed for the time the screen took.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 300000) < 5000);
		assertEquals(MyScheduledReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sending the PendingIntent delivers the broadcast, and idling the looper runs the
		// receiver.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Ghost_Image.class.getName(), started.getComponent().getClassName());
		// The receiver starts the screen from outside any activity, so the new-task flag must be
		// set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void secondsAndHoursSetTheirSpacing() {
		// 30 at position 0 gives 30 × 1000 = 30 000 ms.
		setTime("30", 0);
		assertEquals(30000, alarms().getNextScheduledAlarm().getIntervalMs());
		// 2 at position 2 gives 2 × 3 600 000 = 7 200 000 ms.
		setTime("2", 2);
		assertEquals(7200000, alarms().getNextScheduledAlarm().getIntervalMs());
		// 3 000 000 seconds is 3 000 000 000 ms, above Integer.MAX_VALUE (2 147 483 647), so the
		// product must be computed as a long.
		setTime("3000000", 0);
		assertEquals(3000000000L, alarms().getNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void blankOrTooLargeTimeWarnsAndSetsNothing() {
		// A blank entry and a number above the int range both count as missing time.
		for (String time : new String[] { " ", "99999999999" }) {
			SetTime screen = setTime(time, 0);
			assertEquals("Please Enter Time..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Each test starts with no alarms, so null means nothing was scheduled.
			assertNull(alarms().peekNextScheduledAlarm());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void backAsksToChangeSound() {
		SetTime screen = Robolectric.setupActivity(SetTime.class);
		// Back offers to go back to choosing the sound, and No keeps the screen open.
		assertEquals("Do you want to change Horror Sound?", Host.answerBack(screen, AlertDialog.BUTTON_NEGATIVE));
		assertFalse(screen.isFinishing());
		Host.answerBack(screen, AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals(Play_Sound.class.getName(), Host.nextScreen(screen));
	}
}
