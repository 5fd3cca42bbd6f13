// Stand-in for the Millennial Media ad SDK's MMInterstitial, which no registry serves. It shows
// no ad and reaches no server: fetch() caches a pretend ad, isAdAvailable() tells whether one is
// cached, and display() answers the same and takes the cached ad.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial {
	private final Context context;
	private MMRequest request;
	private String apid;
	private boolean adCached;

	public MMInterstitial(Context context) {
		this.context = context;
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setApid(String apid) {
		this.apid = apid;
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
