// Stand-in for Google Analytics' tracker, which is not rebuilt here: send writes the screen name
// to the log, so a screen view can be seen.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Ignores params and only logs; Google's sends the hit.
	 */
	public void send(Map<String, String> params) {
		Log.i("Tracker", "screen view: " + screenName);
	}
}
