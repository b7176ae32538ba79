/*
 * Loads bitmaps for image views off the UI thread, using two cache levels. DisplayImage answers
 * from the in-memory map at once. Otherwise it clears the view and queues a job on the single
 * worker, where getBitmap reads a file named after the url's hash and downloads that file first if
 * it is missing. The loaded bitmap goes into the memory map and is posted through the activity's
 * UI thread, where the view's tag decides whether it is still wanted.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate.LazyLoad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread: from memory, else from a file cache inside the app's cache
 * dir (which the screens' trimCache empties), else from the network into that file cache.
 */
public class ImageLoader {

	/**
	 * The worker thread and the UI thread both use this map, so it is synchronized. Nothing here
	 * removes entries.
	 */
	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	/**
	 * One worker, so that a url asked for twice (a row laid out again) is downloaded once and its
	 * file is never read while it is being written.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public ImageLoader(Context context) {
		// Only the path is fixed here; getBitmap creates the folder on the first download.
		cacheDir = new File(context.getCacheDir(), "LazyList");
	}

	/**
	 * Shows the image at url in imageView. A row that was recycled meanwhile holds another url in
	 * its tag, and then the bitmap is not set.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {

		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears whatever the recycled view showed before, so an old image does not stay up while
		// the new one loads.
		imageView.setImageDrawable(null);

		executor.submit(new Runnable() {
			public void run() {

				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				// Stored before posting, so a later DisplayImage for the same url takes the fast
				// path even if this view has moved on to another url.
				memoryCache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The check runs when the bitmap is delivered, not when the job was
						// queued. In recycledRowKeepsOnlyItsOwnImage, the Green_Ghost job finishes
						// after the row's tag has become the Orange_Spike url, so its bitmap is
						// dropped.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {

		// The file name is the decimal String hashCode of the url; a hash of -12345 gives the file
		// "-12345". A file that already exists is reused without asking the server again.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				cacheDir.mkdirs();
				InputStream is = new URL(url).openStream();
				FileOutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			} catch (Exception e) {
				Log.v("log_tag", "Error= " + e.toString());
				// Removes a partial file, so the next request downloads again rather than decoding
				// a truncated image.
				file.delete();
				return null;
			}
		}
		// Gives null if the file cannot be decoded, and DisplayImage then leaves the view cleared.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
