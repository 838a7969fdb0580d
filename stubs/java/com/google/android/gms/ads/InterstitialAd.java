/*
 * Stand-in of the Google Mobile Ads SDK, which is not rebuilt here: only the members the app calls.
 * Nothing is fetched; every load succeeds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A load reports onAdLoaded on the main thread, after loadAd has returned; show only logs.
 */
public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null)
				adListener.onAdLoaded();
		});
	}

	/**
	 * Unlike the SDK's show, no listener call such as onAdOpened or onAdClosed follows.
	 */
	public void show() {
		Log.i("InterstitialAd", "interstitial shown");
	}
}
