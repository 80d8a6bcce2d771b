// Stand-in for the ad SDK's AdRequest: there is no ad network here, see AdView.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
