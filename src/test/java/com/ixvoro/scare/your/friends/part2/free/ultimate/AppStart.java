/*
 * Launches the app's start screen inside a Robolectric test and records what it shows, without
 * asserting anything. The image service must start first, because startImageService also rewrites
 * URLS.webservice_path, which the screens read. The launcher class comes from the package manager,
 * so a change of launcher in the manifest needs no edit here.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, as Android would: the image service stand-in
 * on loopback, then the manifest's launcher activity. Prints the texts on screen and writes the
 * screen to target/start.png. Surefire runs it only when asked: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = Host.startImageService();

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// getLaunchIntentForPackage resolves the manifest's launcher entry. asSubclass throws
		// ClassCastException at once if that entry is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the decor view is laid out and has
		// its size before it is drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// Sized from the laid-out decor view; createBitmap would throw if either size were zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	private static void printTexts(View view) {
		// isShown checks every ancestor too, so text inside a hidden group is skipped even though
		// the walk still visits it.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
