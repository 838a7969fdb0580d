/*
 * Stand-in of the Google Mobile Ads SDK, which is not rebuilt here: only the members the app calls.
 * Nothing is fetched; every load succeeds.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
