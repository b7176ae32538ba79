/*
 * Holds the test-side helpers that several test classes share. startImageService, and the rule
 * built from it, run ImageService on loopback and repoint URLS.webservice_path at it. The other
 * helpers drive Robolectric: they fake the network state and media sources, send the Back key,
 * answer dialogs and pump the main looper. The looper must be idled after each input so that
 * posted work runs.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixvoro.scare.your.friends.part2.free.ultimate.json.URLS;
import com.sun.net.httpserver.HttpServer;

import imageservice.ImageService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part in the tests: the image service stand-in on loopback, the network, sounds
 * that the media player accepts, the Back key, and waiting for the app's worker threads.
 */
public class Host {

	/** Starts the image service stand-in on a free loopback port and points the app at it. */
	public static HttpServer startImageService() throws Exception {
		// Port 0 asks the system for any free port, which is read back on the next line.
		HttpServer server = ImageService.start(0, ImageService.DEFAULT_FOLDER);
		// The trailing slash matters: callers append file names such as Purple_Moon.png directly.
		URLS.webservice_path = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server;
	}

	/** The image service stand-in around each test of a class that holds this as a rule. */
	public static ExternalResource imageService() {
		return new ExternalResource() {
			// Held from before until after, so each test stops the server it started.
			private HttpServer server;

			@Override
			protected void before() throws Exception {
				server = startImageService();
			}

			@Override
			protected void after() {
				server.stop(0);
			}
		};
	}

	/** Takes the device's network away. */
	public static void goOffline() {
		Context context = RuntimeEnvironment.getApplication();
		// Internet_Check reads a null active network as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done is true; fails after ten seconds. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds with a 20 ms sleep make the ten seconds. Each round first runs due
		// main-looper work, so results posted from worker threads get delivered.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after idling, so a condition that posted UI work just met is seen in the
			// same round.
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Lets the app's media players take any source, and returns the list of the sources they
	 * were given. An asset is told by its offset in the apk.
	 */
	public static List<DataSource> recordSounds() {
		final List<DataSource> played = new ArrayList<DataSource>();
		// Each descriptor-based source becomes "apk@" plus its offset, so two openings of the same
		// asset compare equal.
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source is accepted, with a 1000 ms duration and no preparation delay, so
			// start() leads straight to playing.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		return played;
	}

	/** The source of the asset called name, as recordSounds lists it. */
	public static DataSource asset(Context context, String name) throws Exception {
		AssetFileDescriptor afd = context.getAssets().openFd(name);
		// Closed at once, because only its start offset reaches the transform that recordSounds
		// sets.
		afd.close();
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	public static void pressBack(Activity screen) {
		// Sent straight to onKeyDown rather than through the window. The looper is then idled to
		// run anything the handler posted.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses Back, answers the dialog that it shows with button and returns its message. */
	public static String answerBack(Activity screen, int button) {
		pressBack(screen);
		// The latest dialog is taken to be the one Back opened. If Back showed none, an older
		// dialog from the same test would be answered instead.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	/** The class name of the screen that screen started last. */
	public static String nextScreen(Activity screen) {
		// getNextStartedActivity takes that start off the shadow's queue, so a second call reads
		// the next start.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}
}
