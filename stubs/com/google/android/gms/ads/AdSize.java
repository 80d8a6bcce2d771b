// Stand-in for the ad SDK's AdSize: there is no ad network here, see AdView.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * These sizes carry no width or height, unlike the SDK's.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
