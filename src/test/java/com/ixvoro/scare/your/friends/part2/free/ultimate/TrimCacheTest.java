/*
 * Checks that each of the five screens has a public trimCache(Context) that empties the app's
 * cache dir two levels deep. Files at the top and inside its folders are deleted, the folders
 * stay, and anything a further level down is kept. The method is looked up by reflection, so each
 * screen must declare it with exactly that signature. The files are made again on every pass, so
 * each screen is tested on its own.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ixvoro.scare.your.friends.part2.free.ultimate.Sound.Play_Sound;
import com.ixvoro.scare.your.friends.part2.free.ultimate.Time.SetTime;
import com.ixvoro.scare.your.friends.part2.free.ultimate.image.SetImage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrimCacheTest {

	@Test
	public void eachScreenDeletesCacheFilesAndFilesOneLevelDown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File dir = context.getCacheDir();
		File folder = new File(dir, "LazyList");
		File deeper = new File(folder, "deeper");
		Class<?>[] screens = { Image_List.class, SetImage.class, Play_Sound.class, SetTime.class, Ghost_Image.class };
		for (Class<?> screen : screens) {
			// Recreates the folders in case an earlier pass removed them.
			deeper.mkdirs();
			File top = new File(dir, "top");
			File inFolder = new File(folder, "image");
			File inDeeper = new File(deeper, "image");
			for (File file : new File[] { top, inFolder, inDeeper }) {
				file.createNewFile();
			}
			// get() without setup creates the activity without running onCreate, so only trimCache
			// itself touches the cache.
			Object activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).get();
			// getMethod finds only public methods, whether declared or inherited.
			screen.getMethod("trimCache", Context.class).invoke(activity, context);
			assertFalse(top.exists());
			assertFalse(inFolder.exists());
			// The folders themselves are not deleted.
			assertTrue(folder.isDirectory());
			// Two levels down is out of reach, so this file survives every pass.
			assertTrue(inDeeper.exists());
		}
	}
}
