/*
 * Helpers that subclasses call directly: each hands off to Log, Toast or Constants and keeps no
 * state, so the calls can come in any order once the activity exists.
 */
package com.example.myquiz;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velsalio.quizapp.R;
import com.vellevel.commons.Constants;

/**
 * Base Activity of the quiz screens: logging, toasts and the no-connection message.
 */
public class ArthisoftActivity extends Activity {

	public void showLogDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public void showLogError(String tag, String message) {
		Log.e(tag, message);
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells the user that the server could not be reached.
	 */
	public void showErrorMessage(ArthisoftActivity context) {
		// Passing false keeps the screen open when OK is pressed. With true, as ConstantsTest
		// shows, the button also finishes the activity.
		Constants.showSimpleMessageDialog(context,
				context.getString(R.string.app_name),
				context.getString(R.string.internet_error),
				context.getString(R.string.ok), false);
	}
}
