/*
 * Reports whether a connected network exists. It asks ConnectivityManager for the active network
 * and checks its connected flag.
 */
package com.jalrelix.radio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a connected network.
 */
public class InternetUtil {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null network means no active network, so it counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}
}
