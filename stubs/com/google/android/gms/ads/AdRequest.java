// Stand-in for Google's ads library, which no registry here serves: there is no ad network, so a
// request is only built and logged, and no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {

		/**
		 * Ignores the id; the library records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
