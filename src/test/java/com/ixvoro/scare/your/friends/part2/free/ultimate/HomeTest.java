/*
 * Checks the start screen: it is the manifest's launcher, it styles its Scare Friends button, it
 * opens the image list, and on Back it offers a rating dialog. The rating tests cover the dialog's
 * outcomes. Rate It Now stores "1" under Rate in the activity's own preferences and opens the
 * store page. Remind Me Later closes the screen. Once the app has been rated, Back closes without
 * asking again. The store tests tell the in-app link from the web fallback by the intent's data
 * uri.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The package id appears in both uris, and the tests compare whole uris, so a package rename
	 * must change both.
	 */
	private static final String MARKET = "market://details?id=com.ixvoro.scare.your.friends.part2.free.ultimate";
	private static final String WEB = "http://play.google.com/store/apps/details?id=com.ixvoro.scare.your.friends.part2.free.ultimate";

	@Test
	public void launcherOpensHomeWithRedScareButton() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checked first, so the launch below starts the same intent that Android would.
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(Home.class, launch).setup().get();
		assertEquals("Scare Prank", home.getTitle().toString());
		Button button = (Button) home.findViewById(R.id.scare_friends);
		assertEquals("Scare Friends", button.getText().toString());
		// Only proves that some typeface other than the default was set, not which one.
		assertNotEquals(Typeface.DEFAULT, button.getTypeface());
		// The filter is compared by value, so this requires exactly pure red with MULTIPLY on
		// layer 0 of the background.
		assertEquals(new PorterDuffColorFilter(Color.rgb(255, 0, 0), PorterDuff.Mode.MULTIPLY),
				((LayerDrawable) button.getBackground()).getDrawable(0).getColorFilter());
	}

	@Test
	public void scareFriendsOpensImageListAndCloses() {
		Home home = Robolectric.setupActivity(Home.class);
		home.findViewById(R.id.scare_friends).performClick();
		assertEquals(Image_List.class.getName(), Host.nextScreen(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateItNowStoresRatingOpensStoreAndLaterBackCloses() {
		Home home = Robolectric.setupActivity(Home.class);
		Host.answerBack(home, AlertDialog.BUTTON_POSITIVE);
		// The positive answer keeps the screen open; only the store page is started.
		assertFalse(home.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate It Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// getPreferences(0) is this activity's own private file, separate from the app's myPrefs.
		assertEquals("1", home.getPreferences(0).getString("Rate", ""));
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(MARKET), store.getData());

		// A new instance reads the stored rating, so Back closes it at once.
		Home again = Robolectric.setupActivity(Home.class);
		Host.pressBack(again);
		assertTrue(again.isFinishing());
		// No newer dialog appeared, because the latest one is still the first screen's.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void storePageFallsBackToWebWithoutMarketApp() {
		// Only the web uri resolves to an activity. With checkActivities on, starting an intent
		// that resolves to nothing throws ActivityNotFoundException, so the market link fails and
		// the screen is expected to fall back to WEB.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		Home home = Robolectric.setupActivity(Home.class);
		Host.answerBack(home, AlertDialog.BUTTON_POSITIVE);
		// The start that went through must carry the web uri.
		assertEquals(Uri.parse(WEB), shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void remindMeLaterCloses() {
		Home home = Robolectric.setupActivity(Home.class);
		Host.answerBack(home, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Remind Me Later", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertTrue(home.isFinishing());
		// Remind Me Later starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
