/*
 * Stand-in of the Google Mobile Ads SDK, which is not rebuilt here: only the members the app calls.
 * Nothing is fetched; every load succeeds.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
