package com.ixvoro.scare.your.friends.part2.free.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvoro.scare.your.friends.part2.free.ultimate.json.URLS;
import com.sun.net.httpserver.HttpServer;

import imageservice.ImageService;

import java.util.concurrent.Callable;

/**
 * The host's part in the tests: the image service stand-in on loopback, and waiting for the
 * app's worker threads.
 */
public class Host {

	/** Starts the image service stand-in on a free loopback port and points the app at it. */
	public static HttpServer startImageService() throws Exception {
		HttpServer server = ImageService.start(0, ImageService.DEFAULT_FOLDER);
		URLS.webservice_path = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server;
	}

	/** Runs the main looper until done is true; fails after ten seconds. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
