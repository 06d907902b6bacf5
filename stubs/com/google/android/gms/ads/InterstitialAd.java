// Stand-in for Google's ads library: a full-screen ad. There is no ad network, so loadAd only logs
// the request, the ad never loads and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Drops the listener, which the library keeps.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "interstitial requested for " + adUnitId + "; no ad network, no ad served");
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
