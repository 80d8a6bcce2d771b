// Stand-in for the ad SDK's full-screen ad. There is no ad network: every load fails at once and
// no ad is ever loaded, so the home menu acts on a tap at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// 2: network error, as no ad server can be reached.
			listener.onAdFailedToLoad(2);
		}
	}

	/**
	 * Always false; the SDK returns true after a load succeeds.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
