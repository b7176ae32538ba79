/*
 * Drives the SetImage screen under Robolectric, opening it each time with a Photo_URL extra built
 * from URLS.webservice_path and a file name. Most tests wait on the screen's progress dialog field
 * with Host.idleUntil before checking what the download left behind. They then check which screen
 * Host.nextScreen reports as started next, and that SetImage is finishing. Together the tests
 * cover a good download and hand-off of the bitmap, a failed download, the back key with an old
 * cache file, and a device with no connection.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixvoro.scare.your.friends.part2.free.ultimate.Host;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Image_List;
import com.ixvoro.scare.your.friends.part2.free.ultimate.MyApplication;
import com.ixvoro.scare.your.friends.part2.free.ultimate.R;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Sound.Play_Sound;
import com.ixvoro.scare.your.friends.part2.free.ultimate.json.URLS;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetImageTest {

	/**
	 * As a JUnit rule, this resource's before and after steps run around every test, so whatever
	 * Host.imageService sets up is in place before open builds the URL.
	 */
	@Rule
	public final ExternalResource imageService = Host.imageService();

	private SetImage open(String image) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetImage.class);
		intent.putExtra("Photo_URL", URLS.webservice_path + image);
		// setup runs create, start and resume, so each test gets a screen that is already shown.
		return Robolectric.buildActivity(SetImage.class, intent).setup().get();
	}

	@Test
	public void showsImageAndSetHandsItToPlaySound() throws Exception {
		final SetImage screen = open("Green_Ghost.png");
		Host.idleUntil(() -> !screen.dialog.isShowing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_dis)).getDrawable()).getBitmap();
		// The width is checked before the click, so the later equality with the application's
		// bitmap is made against this decoded download.
		assertEquals(120, shown.getWidth());

		screen.findViewById(R.id.image_set).performClick();
		// The set button must leave this same Bitmap object in MyApplication before it starts
		// Play_Sound.
		assertEquals(shown, ((MyApplication) screen.getApplication()).getBitmap());
		assertEquals(Play_Sound.class.getName(), Host.nextScreen(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failedDownloadClosesProgressDialog() throws Exception {
		final SetImage screen = open("Missing.png");
		// There is no assertion here: the only check is that the wait for the dialog to close ends
		// after the missing file's download fails.
		Host.idleUntil(() -> !screen.dialog.isShowing());
	}

	@Test
	public void backOpensImageListAndTrimsCache() throws Exception {
		SetImage screen = open("Green_Ghost.png");
		// The file is placed in the cache directory before back is pressed. The last wait allows
		// the trim to delete it after the screen has already moved on.
		final File cached = new File(screen.getCacheDir(), "old.png");
		cached.createNewFile();
		Host.pressBack(screen);
		assertEquals(Image_List.class.getName(), Host.nextScreen(screen));
		assertTrue(screen.isFinishing());
		Host.idleUntil(() -> !cached.exists());
	}

	@Test
	public void offlineShowsConnectionError() {
		Host.goOffline();
		SetImage screen = open("Green_Ghost.png");
		// With no connection, the progress dialog is not shown and an alert titled Connection
		// Error appears instead.
		assertFalse(screen.dialog.isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Error", shadowOf(alert).getTitle().toString());
	}
}
