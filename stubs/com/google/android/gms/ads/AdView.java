// Stand-in for the ad SDK's banner view. There is no ad network: every load fails at once, so the
// activities hide the banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * Fails before returning; the SDK loads in the background and reports later.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			// 2: network error, as no ad server can be reached.
			listener.onAdFailedToLoad(2);
		}
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
