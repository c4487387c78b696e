// Stand-in for Google Analytics, which is not rebuilt here: it hands out trackers that log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	/**
	 * A new object on each call, unlike Google's singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
