/*
 * Adds nothing to LinearLayout. Its only constructor is the one layout inflation calls, so code
 * cannot create it without an AttributeSet.
 */
package com.vellevel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the current question and its choices; QuizActivity slides it out and in between questions.
 */
public class AutoInflateLayout extends LinearLayout {

	public AutoInflateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
