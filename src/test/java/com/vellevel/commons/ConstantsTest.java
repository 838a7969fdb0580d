/*
 * Exercises the Constants helpers directly on Robolectric's application and activity. It covers
 * string preferences that treat an empty value as absent, a device check against a fixed list of
 * device ids, and the simple message dialog whose OK button can also finish its activity.
 */
package com.vellevel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.myquiz.ArthisoftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	public void preferencesReadBackWhatWasSetAndNullWhenEmptyRemovedOrCleared() {
		Context context = RuntimeEnvironment.getApplication();
		Constants.setValueToPreference(context, "a", "1");
		Constants.setValueToPreference(context, "b", "2");
		// An empty string reads back as null, the same as a key that was never set.
		Constants.setValueToPreference(context, "empty", "");
		assertEquals("1", Constants.getValueFromPreference(context, "a"));
		assertNull(Constants.getValueFromPreference(context, "empty"));
		assertNull(Constants.getValueFromPreference(context, "absent"));

		// Removing one key leaves the other keys in place, and clearAllValueFromPreference then
		// drops them all.
		Constants.removeValueFromPreference(context, "a");
		assertNull(Constants.getValueFromPreference(context, "a"));
		assertEquals("2", Constants.getValueFromPreference(context, "b"));
		Constants.clearAllValueFromPreference(context);
		assertNull(Constants.getValueFromPreference(context, "b"));
	}

	@Test
	public void checkIMEIAcceptsOnlyListedDeviceIds() {
		Application app = RuntimeEnvironment.getApplication();
		// Reading the device id needs READ_PHONE_STATE, so that permission is granted first.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the device id changes between the two calls, so the result depends on that value
		// alone.
		shadowOf(telephony).setDeviceId("357441055289412");
		assertTrue(Constants.checkIMEI(app));
		shadowOf(telephony).setDeviceId("123456789012345");
		assertFalse(Constants.checkIMEI(app));
	}

	@Test
	public void theMessageDialogButtonDismissesItAndFinishesTheScreenOnlyWhenAsked() {
		ArthisoftActivity activity = Robolectric.buildActivity(ArthisoftActivity.class).setup().get();
		Constants.showSimpleMessageDialog(activity, "Title", "Message", "OK", false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the queued dismissal. The activity stays open afterwards because the flag was
		// false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// With true, the same OK button also finishes the activity.
		Constants.showSimpleMessageDialog(activity, "Title", "Message", "OK", true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
