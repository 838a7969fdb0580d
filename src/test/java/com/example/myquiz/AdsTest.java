/*
 * Checks the app-wide ad handling of QuizApplication. Every QuizActivity shares one AdView, which
 * moves into whichever screen attached it last. After destroy, that AdView is replaced by a new
 * one. The file also checks that ResultActivity shows an interstitial, which the test reads back
 * from the log.
 */
package com.example.myquiz;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.velsalio.quizapp.R;
import com.vellevel.commons.QuizApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends QuizTestSupport {

	@Test
	public void theBannerIsPlacedOnceLoadedReusedOnResumeAndRebuiltAfterDestroy() throws Exception {
		// The quiz server is not needed here, because the banner loads even when no request can
		// reach the server.
		stopServer();
		ActivityController<QuizActivity> controller = launchQuiz("1");
		QuizApplication app = (QuizApplication) controller.get().getApplication();
		LinearLayout adLayout = controller.get().findViewById(R.id.adLayout);
		waitFor("the banner", () -> app.isAdLoaded && app.adView.getParent() == adLayout);
		AdView banner = app.adView;

		// A second screen takes the same AdView out of the first screen's adLayout rather than
		// building another one.
		QuizActivity other = launchQuiz("1").get();
		assertSame(banner, app.adView);
		assertSame(other.findViewById(R.id.adLayout), banner.getParent());

		// After destroy, the first screen's resume builds a fresh banner, loads it and puts it
		// back into its own layout.
		app.destroy();
		controller.pause().resume();
		waitFor("a new banner", () -> app.isAdLoaded && app.adView.getParent() == adLayout);
		assertNotSame(banner, app.adView);
	}

	@Test
	public void theResultScreenShowsTheInterstitialOnceLoaded() throws Exception {
		Robolectric.buildActivity(ResultActivity.class).setup();
		// ShadowLog keeps every Log call. The first line under the InterstitialAd tag must say the
		// ad was shown.
		waitFor("the interstitial", () -> !ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("shown"));
	}
}
