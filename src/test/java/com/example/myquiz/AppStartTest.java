/*
 * Checks startup when no server can be reached. The manifest's application is QuizApplication,
 * with ImageLoader already initialised. The launcher intent opens QuizActivity, which keeps the
 * quiz id extra and binds its adapter to the answer list. Once the quiz request fails, the
 * activity shows the reload button.
 */
package com.example.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsalio.quizapp.R;
import com.vellevel.commons.QuizApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends QuizTestSupport {

	@Test
	public void startsFromTheManifestAndShowsReloadWhenTheServerIsUnreachable() throws Exception {
		// Pointing the proxy at a port where nothing listens makes the quiz request fail, and that
		// failure is what brings up the reload button.
		stopServer();
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof QuizApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		// getLaunchIntentForPackage resolves the activity the manifest marks as the launcher.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(QuizActivity.class.getName(), launcher.getComponent().getClassName());

		ActivityController<QuizActivity> controller = launchQuiz("1");
		QuizActivity activity = controller.get();
		assertEquals("1", activity.quizId);
		assertNotNull(activity.lstAns);
		assertSame(activity.ansAdapter, activity.lstAns.getAdapter());

		View reload = activity.findViewById(R.id.reload);
		waitFor("the reload button", () -> reload.getVisibility() == View.VISIBLE);
	}
}
