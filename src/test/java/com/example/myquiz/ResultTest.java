/*
 * Drives ResultActivity from an intent that carries a title, an HTML description, an optional
 * image URL and the quiz id, the same extras QuizActivity sends. The screen renders these, then
 * writes a PNG snapshot of itself into a folder named after app_name on external storage. Each
 * share button sends that file to its own app by package name, or shows an error toast when the
 * app is missing. Destroy deletes the file. Tests wait for the snapshot because it is written
 * after the image loads or after a delay.
 */
package com.example.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalio.quizapp.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest extends QuizTestSupport {

	/**
	 * A null image leaves the extra out altogether, and the activity then hides imgResult.
	 */
	private static ActivityController<ResultActivity> launchResult(String image) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, ResultActivity.class)
				.putExtra("title", "You scored 5 out of 12")
				.putExtra("description", "<b>5</b> of your 12 answers are correct.")
				.putExtra(context.getString(R.string.prefQuizId), "1");
		if (image != null)
			intent.putExtra("image", image);
		return Robolectric.buildActivity(ResultActivity.class, intent).setup();
	}

	/**
	 * Builds the path the activity writes to: external storage, then a folder named after
	 * app_name, then temp.png.
	 */
	private static File snapshot(ResultActivity activity) {
		return new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name) + "/temp.png");
	}

	@Test
	public void showsTheResultSavesItsSnapshotAndDeletesItOnDestroy() throws Exception {
		// The image URL is fetched through the proxy, so the server must be up for the picture to
		// load.
		startServer();
		ActivityController<ResultActivity> controller = launchResult("http://quizhost.example/images/result.png");
		ResultActivity activity = controller.get();
		File snapshot = snapshot(activity);
		waitFor("the snapshot", snapshot::exists);

		assertEquals("You scored 5 out of 12", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
		// The bold tags are rendered rather than shown as text, and trim allows for whitespace
		// around the converted text.
		assertEquals("5 of your 12 answers are correct.",
				((TextView) activity.findViewById(R.id.txtDesc)).getText().toString().trim());
		ImageView image = activity.findViewById(R.id.imgResult);
		// An intrinsic width of 160 shows that the downloaded picture reached the view.
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
		assertTrue(snapshot.length() > 0);

		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
		// Destroying the activity deletes the snapshot. Pause and stop come first, as the
		// lifecycle requires.
		controller.pause().stop().destroy();
		assertFalse(snapshot.exists());
	}

	@Test
	public void withoutAnImageTheSnapshotIsWrittenAfterItsDelay() throws Exception {
		ResultActivity activity = launchResult(null).get();
		assertEquals(View.GONE, activity.findViewById(R.id.imgResult).getVisibility());
		// With no image to wait for, the snapshot still appears once its delay has passed on the
		// looper's clock.
		waitFor("the snapshot", snapshot(activity)::exists);
	}

	@Test
	public void eachShareButtonSendsTheSnapshotToItsAppOrToastsThatItIsMissing() throws Exception {
		ResultActivity activity = launchResult(null).get();
		waitFor("the snapshot", snapshot(activity)::exists);
		Uri snapshot = Uri.parse("file:///" + snapshot(activity).getAbsolutePath());
		int[][] buttons = { { R.id.facebook, R.string.facebook_error }, { R.id.instagram, R.string.instagram_eeror },
				{ R.id.twitter, R.string.twitter_error }, { R.id.whatsapp, R.string.whatsapp_error } };
		String[] packages = { "com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp" };
		for (int i = 0; i < buttons.length; i++) {
			View button = activity.findViewById(buttons[i][0]);
			button.performClick();
			assertEquals(activity.getString(buttons[i][1]), ShadowToast.getTextOfLatestToast());

			PackageInfo app = new PackageInfo();
			app.packageName = packages[i];
			shadowOf(activity.getPackageManager()).installPackage(app);
			button.performClick();
			Intent share = shadowOf(activity).getNextStartedActivity();
			assertNotNull(share);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("image/*", share.getType());
			assertEquals(packages[i], share.getPackage());
			assertEquals(snapshot, share.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void shareSendsNothingBeforeTheSnapshotIsSavedOrWhenItCannotBeSaved() throws Exception {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
		assertTrue(appDir.createNewFile()); // a plain file where the folder should be: the snapshot cannot be written
		PackageInfo app = new PackageInfo();
		app.packageName = "com.whatsapp";
		// The app is installed before launch, so any error toast that follows is caused by the
		// snapshot, not by a missing app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		ResultActivity activity = launchResult(null).get();
		View whatsapp = activity.findViewById(R.id.whatsapp);

		// The snapshot has not been written yet, so the tap starts nothing and still shows
		// whatsapp_error.
		whatsapp.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.whatsapp_error), ShadowToast.getTextOfLatestToast());

		// Two seconds of looper time covers the snapshot delay. The write fails against the
		// blocking file, so the second tap still sends nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		whatsapp.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// delete must succeed, which leaves external storage as it was before this test.
		assertTrue(appDir.delete());
	}
}
