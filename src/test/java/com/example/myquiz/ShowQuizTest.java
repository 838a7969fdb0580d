/*
 * Covers what QuizActivity shows after the quiz request. For quiz 1 that is the description, the
 * first question, its choices and the first page of number buttons. An id the server does not know
 * leaves the screen empty, with no dialog and no reload. When the server is unreachable, the
 * activity shows the internet error dialog and a reload button that fetches the quiz again once
 * the server is back.
 */
package com.example.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsalio.quizapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowQuizTest extends QuizTestSupport {

	@Test
	public void showsTheDescriptionTheFirstQuestionItsChoicesAndTheNumberButtons() throws Exception {
		QuizActivity activity = showQuiz();

		assertEquals("How many days are there in a leap year?", activity.txtQuest.getText().toString());
		assertTrue(activity.txtDesc.getText().toString().startsWith("Twelve questions"));
		// There are four choice rows. Row 1 reads 366, the row that RIGHT in QuizFlowTest lists as
		// correct for question 1.
		assertEquals(4, activity.lstAns.getCount());
		View row = activity.ansAdapter.getView(1, null, activity.lstAns);
		assertEquals("366", ((TextView) row.findViewById(R.id.description)).getText().toString());

		Button first = activity.findViewById(R.id.btnopt1);
		Button last = activity.findViewById(R.id.btnopt10);
		// Numbers are two digits with a leading zero. The current one is red and the others are
		// black.
		assertEquals("01", first.getText().toString());
		assertEquals(Color.RED, first.getCurrentTextColor());
		assertEquals("10", last.getText().toString());
		assertEquals(Color.BLACK, last.getCurrentTextColor());
		// Prev is disabled on the first page of numbers.
		assertFalse(activity.findViewById(R.id.btnprev).isEnabled());
	}

	@Test
	public void anUnknownQuizLeavesTheScreenEmpty() throws Exception {
		startServer();
		QuizActivity activity = launchQuiz("99").get();
		// The test waits only for the task, since no question will come. The extra second of
		// looper time lets any delayed display run first.
		waitFor("the quiz request", () -> activity.getQuizDataTask.getStatus() == AsyncTask.Status.FINISHED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(0, activity.txtDesc.getText().length());
		assertEquals(0, activity.txtQuest.getText().length());
		// An unknown id is treated as an empty answer, not a failure, so the choices stay hidden
		// and neither reload nor a dialog appears.
		assertEquals(View.GONE, activity.findViewById(R.id.choiceLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.reload).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnreachableServerShowsTheErrorAndReloadFetchesTheQuizOnceItIsUp() throws Exception {
		stopServer();
		QuizActivity activity = launchQuiz("1").get();
		View reload = activity.findViewById(R.id.reload);
		waitFor("the reload button", () -> reload.getVisibility() == View.VISIBLE);
		// The dialog carries the same message text as showErrorMessage, internet_error.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(activity.getString(R.string.internet_error), shadowOf(dialog).getMessage().toString());

		startServer();
		// Reload fetches the quiz again and hides itself once the first question is shown.
		reload.performClick();
		waitFor("the first question", () -> activity.txtQuest.getText().length() > 0);
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals(4, activity.lstAns.getCount());
	}
}
