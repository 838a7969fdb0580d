/*
 * Stand-in of the Google Mobile Ads SDK, which is not rebuilt here: only the members the app calls.
 * Nothing is fetched; every load succeeds.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain placeholder banner with the word "Ad". A load reports onAdLoaded on the main thread,
 * after loadAd has returned.
 */
public class AdView extends TextView {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Fetches nothing and always reports a load, unlike the SDK, which requests an ad and may
	 * fail.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null)
				adListener.onAdLoaded();
		});
	}

	public void destroy() {
		adListener = null;
	}
}
