/*
 * Shared setup for the app tests. startServer and stopServer switch the http proxy system
 * properties between a running QuizServer and a free port with no listener, so the app's own URLs
 * reach either the local server or nothing at all. launchQuiz runs QuizActivity through its full
 * setup with a quiz id extra. tap, tapChoice and waitFor then move the main looper's clock on
 * until the animation or request they started has settled. Tests choose the server state before
 * launching.
 */
package com.example.myquiz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.velsalio.quizapp.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.QuizServer;

/**
 * Runs the app against the quiz server stand-in, reached as the app reaches it: through the JVM's
 * proxy setting.
 */
public abstract class QuizTestSupport {

	protected QuizServer server;

	/** Starts the stand-in on a free port and points the proxy at it. */
	protected void startServer() throws IOException {
		// Port 0 asks for any free port, so the real port is read with getPort only after start.
		server = new QuizServer(0, Path.of("stubs/server"));
		server.start();
		pointProxyAt(server.getPort());
	}

	/** Points the proxy at a port where nothing listens, as when the server can't be reached. */
	protected void stopServer() throws IOException {
		if (server != null) {
			server.stop();
			server = null;
		}
		// Binding port 0 reserves a free port just long enough to read its number. Closing the
		// socket leaves that port with no listener, so connections through the proxy are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			pointProxyAt(socket.getLocalPort());
		}
	}

	private static void pointProxyAt(int port) {
		// HttpURLConnection reads these properties for http URLs, so the app's requests go to this
		// local port whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@After
	public void stopServerAfterTest() {
		// Stops any server a test left running. The field is not cleared here because JUnit
		// creates a new instance for each test.
		if (server != null)
			server.stop();
	}

	protected static ActivityController<QuizActivity> launchQuiz(String quizId) {
		Context context = RuntimeEnvironment.getApplication();
		// The quiz id goes in under the prefQuizId resource string, the key that QuizActivity
		// reads into quizId.
		Intent intent = new Intent(context, QuizActivity.class)
				.putExtra(context.getString(R.string.prefQuizId), quizId);
		// setup runs create, start, postCreate, resume and visible, so the screen is live when
		// this returns.
		return Robolectric.buildActivity(QuizActivity.class, intent).setup();
	}

	/** Starts the stand-in and the quiz screen with quiz 1, and waits for its first question. */
	protected QuizActivity showQuiz() throws IOException {
		startServer();
		QuizActivity activity = launchQuiz("1").get();
		waitFor("the first question", () -> activity.txtQuest.getText().length() > 0 && !activity.isDisplayInProgress);
		return activity;
	}

	/** Taps row position of the choice list and waits for the next question to settle. */
	protected static void tapChoice(QuizActivity activity, int position) {
		// getChildAt counts only rows already laid out, starting from the first visible one, so
		// the position is shifted by that offset. For a row that is not on screen, the adapter
		// builds a view instead.
		View row = activity.lstAns.getChildAt(position - activity.lstAns.getFirstVisiblePosition());
		if (row == null)
			row = activity.ansAdapter.getView(position, null, activity.lstAns);
		activity.lstAns.performItemClick(row, position, position);
		waitFor("the next question", () -> !activity.isDisplayInProgress);
	}

	/** Taps a button and waits for the question it leads to. */
	protected static void tap(QuizActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		waitFor("the question", () -> !activity.isDisplayInProgress);
	}

	/** Runs the main looper, moving its clock on, until the condition holds (10 seconds at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The ten-second limit is measured on the wall clock. idleFor moves the looper's own clock
		// on by 50 ms each round, so delayed messages fire without any real waiting.
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// The short real sleep lets threads other than the main looper run between rounds.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set instead of swallowing it. The loop still ends only
				// when the condition holds or the time runs out.
				Thread.currentThread().interrupt();
			}
		}
	}
}
