// Stand-in for Google Ad Manager's interstitial, which is not rebuilt here: it logs each request,
// never loads, so show() shows nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Only logs; Google's version fetches an ad.
	 */
	public void loadAd(PublisherAdRequest request) {
		Log.i("PublisherInterstitialAd", "ad requested");
	}

	public void show() {
	}
}
