/*
 * Reports whether a network is connected by asking the system connectivity service for its active
 * network, which Host.goOffline sets to null.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet_Check {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean checkInternetConnection(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, and that counts as offline.
		return info != null && info.isConnected();
	}
}
