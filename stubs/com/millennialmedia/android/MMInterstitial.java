// Stand-in for the Millennial Media ad SDK's MMInterstitial, which no registry serves. It shows
// no ad and reaches no server: fetch() caches a pretend ad, isAdAvailable() tells whether one is
// cached, and display() answers the same and takes the cached ad. With no server, the request and
// the apid go nowhere.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {
	private boolean adCached;

	public MMInterstitial(Context context) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setApid(String apid) {
	}

	public void fetch() {
		adCached = true;
	}

	public boolean isAdAvailable() {
		return adCached;
	}

	public boolean display() {
		boolean shown = adCached;
		adCached = false;
		return shown;
	}
}
