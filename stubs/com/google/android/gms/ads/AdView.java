// Stand-in for Google's ads library: a banner view that inflates from a layout. There is no ad
// network, so loadAd only logs the request and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drops the listener, which the library keeps.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("Ads", "banner requested; no ad network, no ad served");
	}
}
