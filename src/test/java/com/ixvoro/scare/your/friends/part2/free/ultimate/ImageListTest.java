/*
 * Drives the image list against the image service on loopback, which the rule starts and stops
 * around each test. openList waits for the progress dialog to close, the sign that the JSON list
 * has been fetched, before any test looks at rows. The tests then follow the data. JSON rows get
 * names and thumbnails, loaded through ImageLoader into its LazyList folder, and a tap passes the
 * row's url to SetImage. Other tests cover the failures: a list that cannot be fetched or parsed,
 * and a device that is offline.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.scare.your.friends.part2.free.ultimate.LazyLoad.ImageLoader;
import com.ixvoro.scare.your.friends.part2.free.ultimate.image.SetImage;
import com.ixvoro.scare.your.friends.part2.free.ultimate.json.URLS;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageListTest {

	@Rule
	public final ExternalResource imageService = Host.imageService();

	private Image_List openList() throws Exception {
		final Image_List list = Robolectric.setupActivity(Image_List.class);
		// The fetch runs off the main thread, so the dialog can only be seen closing by polling
		// with the looper idled.
		Host.idleUntil(() -> !list.dialog.isShowing());
		return list;
	}

	@Test
	public void listsEveryImageByNameWithItsThumbnail() throws Exception {
		Image_List list = openList();
		final ListView listView = (ListView) list.findViewById(R.id.scarylist);
		// Rows appear only after the adapter is set and the list lays out, which can take more
		// than one looper pass.
		Host.idleUntil(() -> listView.getChildCount() == 3);
		String[] names = { "Green Ghost", "Orange Spike", "Purple Moon" };
		for (int i = 0; i < names.length; i++) {
			View row = listView.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			final ImageView thumbnail = (ImageView) row.findViewById(R.id.imageView1);
			Host.idleUntil(() -> thumbnail.getDrawable() != null);
			// Each thumbnail must be the decoded image, checked by its width of 120 pixels.
			assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
		// There is one cache file per distinct url, named by its hash, so three rows leave exactly
		// three files.
		assertEquals(3, new File(list.getCacheDir(), "LazyList").listFiles().length);
	}

	/**
	 * Sets the tag before loading, as list rows must, because ImageLoader delivers a bitmap only
	 * while the tag still equals the url.
	 */
	private static void show(ImageLoader loader, Image_List list, ImageView view, String url) {
		view.setTag(url);
		loader.DisplayImage(url, list, view);
	}

	@Test
	public void recycledRowKeepsOnlyItsOwnImage() throws Exception {
		Image_List list = openList();
		// A separate loader, with its own memory cache and worker, that shares the LazyList folder
		// with any other loader on this context.
		ImageLoader loader = new ImageLoader(list);
		final ImageView row = new ImageView(list);
		final ImageView other = new ImageView(list);
		show(loader, list, other, URLS.webservice_path + "Orange_Spike.png");
		// Puts Orange_Spike into this loader's memory cache, so the row's later request for it is
		// answered at once.
		Host.idleUntil(() -> other.getDrawable() != null);
		Bitmap orange = ((BitmapDrawable) other.getDrawable()).getBitmap();

		// The row starts loading one image, then is recycled for the one in memory; a later load
		// ends after the first.
		show(loader, list, row, URLS.webservice_path + "Green_Ghost.png");
		// Served from memory on the calling thread, so the row shows the orange bitmap and its tag
		// now names Orange_Spike.
		show(loader, list, row, URLS.webservice_path + "Orange_Spike.png");
		// Queued behind Green_Ghost, and its result is posted after Green_Ghost's. So once
		// Purple_Moon appears, the Green_Ghost post has already run.
		show(loader, list, other, URLS.webservice_path + "Purple_Moon.png");
		Host.idleUntil(() -> other.getDrawable() != null);
		// Green_Ghost arrived while the tag named Orange_Spike, so it was dropped and the row
		// still holds the very orange bitmap.
		assertSame(orange, ((BitmapDrawable) row.getDrawable()).getBitmap());
	}

	@Test
	public void rowOpensSetImageWithItsUrl() throws Exception {
		Image_List list = openList();
		ListView listView = (ListView) list.findViewById(R.id.scarylist);
		// Position 2 is the third row, Purple Moon; the clicked view is passed as null.
		listView.performItemClick(null, 2, 2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(SetImage.class.getName(), next.getComponent().getClassName());
		// The extra holds the full url: the service path plus the file name.
		assertEquals(URLS.webservice_path + "Purple_Moon.png", next.getStringExtra("Photo_URL"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void backOpensHomeAndTrimsCache() throws Exception {
		final Image_List list = openList();
		final File cached = new File(list.getCacheDir(), "old.png");
		cached.createNewFile();
		Host.pressBack(list);
		assertEquals(Home.class.getName(), Host.nextScreen(list));
		assertTrue(list.isFinishing());
		Host.idleUntil(() -> !cached.exists());
	}

	@Test
	public void listThatIsNotJsonOrUnreachableLeavesNoDialog() throws Exception {
		// Answers every path with 200 and an HTML page, so the fetch succeeds but JSON parsing
		// fails.
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/", exchange -> {
			byte[] page = "<html>Server error</html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		broken.start();
		// Port 1 on loopback is expected to refuse connections, which gives an I/O failure rather
		// than a parse failure.
		String[] services = { "http://127.0.0.1:" + broken.getAddress().getPort() + "/", "http://127.0.0.1:1/" };
		for (String service : services) {
			URLS.webservice_path = service;
			Image_List list = openList();
			// Both failures must end with the dialog closed and no adapter set.
			assertNull(((ListView) list.findViewById(R.id.scarylist)).getAdapter());
		}
		broken.stop(0);
	}

	@Test
	public void offlineShowsConnectionErrorAndOkCloses() {
		Host.goOffline();
		Image_List list = Robolectric.setupActivity(Image_List.class);
		// Checked straight after setup, with no polling, so the offline case must be settled on
		// the main thread while the screen is created.
		assertFalse(list.dialog.isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Error", shadowOf(alert).getTitle().toString());
		// OK on the Connection Error alert closes the screen.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}
}
