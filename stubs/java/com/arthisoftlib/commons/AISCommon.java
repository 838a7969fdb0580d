/*
 * Replacement of the Arthisoft library's AISCommon, which can't be had: only the member the app calls.
 */
package com.arthisoftlib.commons;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

	private final Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	/**
	 * @return {width, height} of the display in pixels.
	 */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
