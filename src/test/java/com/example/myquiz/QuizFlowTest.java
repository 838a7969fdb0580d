/*
 * Each test starts from showQuiz, so the first question of quiz 1 is already on screen. The test
 * then drives the activity as a user would and reads the outcome back from its fields: the answer
 * list in serviceResponse, the question text, and the colours and enabled states of the number
 * buttons. Each answer is stored as a row index for its question, and the server scores them, not
 * the app. A red number marks the current question, a green one an answered question and a black
 * one an unanswered question.
 */
package com.example.myquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.velsalio.quizapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Answering, navigating and submitting quiz 1 of the stand-in (12 questions). */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest extends QuizTestSupport {

	/** The row of the right choice of each question of quiz 1. */
	private static final int[] RIGHT = { 1, 2, 1, 0, 1, 1, 3, 1, 2, 2, 0, 1 };

	/**
	 * Holds the chosen row for each question, counted from 0, so entry n belongs to question n+1.
	 */
	private static List<Integer> answers(QuizActivity activity) {
		return activity.serviceResponse.response.result.get(0).statusList;
	}

	private static int color(Button button) {
		return button.getCurrentTextColor();
	}

	@Test
	public void aTappedChoiceIsRecordedHighlightedAndLeadsToTheNextQuestion() throws Exception {
		QuizActivity activity = showQuiz();
		View first = activity.lstAns.getChildAt(0);
		// Tapping row 0 records 0 for question 1, gives that row the selected colour and starts
		// the move to question 2.
		activity.lstAns.performItemClick(first, 0, 0);
		assertEquals(0, (int) answers(activity).get(0));
		assertEquals(activity.getResources().getColor(R.color.choice_selected_bg_color),
				((ColorDrawable) activity.ansAdapter.getView(0, null, activity.lstAns).getBackground()).getColor());
		// The move is animated, so the next question is in place only once isDisplayInProgress
		// clears.
		waitFor("question 2", () -> !activity.isDisplayInProgress);

		assertEquals("Which planet is known as the red planet?", activity.txtQuest.getText().toString());
		// Question 1 is now answered and shows green, while question 2 is current and shows red.
		assertEquals(Color.GREEN, color(activity.findViewById(R.id.btnopt1)));
		assertEquals(Color.RED, color(activity.findViewById(R.id.btnopt2)));

		tapChoice(activity, 2);
		assertEquals(2, (int) answers(activity).get(1));

		// Next moves to the second page of number buttons at question 11. Its second button, 12,
		// then opens the last question.
		tap(activity, R.id.btnnext);
		tap(activity, R.id.btnopt2);
		CharSequence last = activity.txtQuest.getText();
		// Answering the last question records 3 at index 11. There is no next question, so the
		// text stays the same.
		tapChoice(activity, 3);
		assertEquals(3, (int) answers(activity).get(11));
		assertEquals(last, activity.txtQuest.getText());
	}

	@Test
	public void numberPrevNextAndBackButtonsNavigate() throws Exception {
		QuizActivity activity = showQuiz();
		// Number 3 jumps straight to question 3. That question has a picture, so imgQues becomes
		// visible.
		tap(activity, R.id.btnopt3);
		assertEquals("Which shape is shown in the picture?", activity.txtQuest.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgQues).getVisibility());
		assertEquals(Color.RED, color(activity.findViewById(R.id.btnopt3)));
		assertEquals(Color.BLACK, color(activity.findViewById(R.id.btnopt1)));

		// Next moves a whole page, from question 3 to question 11. Only buttons 11 and 12 stay
		// visible, the other eight go INVISIBLE, and next is disabled because there is no third
		// page.
		tap(activity, R.id.btnnext);
		assertEquals("Which picture shows a filled circle?", activity.txtQuest.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.imgQues).getVisibility());
		// The choices of question 11 carry pictures, shown in the banner view of each row.
		assertEquals(View.VISIBLE,
				activity.ansAdapter.getView(0, null, activity.lstAns).findViewById(R.id.banner).getVisibility());
		Button first = activity.findViewById(R.id.btnopt1);
		Button second = activity.findViewById(R.id.btnopt2);
		assertEquals("11", first.getText().toString());
		assertEquals("12", second.getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnopt3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnopt10).getVisibility());
		assertFalse(activity.findViewById(R.id.btnnext).isEnabled());
		assertTrue(activity.findViewById(R.id.btnprev).isEnabled());

		// Prev goes back a whole page to question 1, not to question 3 where the user was before.
		tap(activity, R.id.btnprev);
		assertEquals("How many days are there in a leap year?", activity.txtQuest.getText().toString());
		assertEquals("01", ((Button) activity.findViewById(R.id.btnopt1)).getText().toString());

		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void submitNeedsEveryAnswerThenOpensTheResultTheServerComputesRetriedByReload() throws Exception {
		QuizActivity activity = showQuiz();
		View submit = activity.findViewById(R.id.imgSubmit);
		// Submit is hidden on question 1 and appears once question 12, the last one, is shown.
		assertEquals(View.INVISIBLE, submit.getVisibility());
		tap(activity, R.id.btnnext);
		tap(activity, R.id.btnopt2);
		assertEquals(View.VISIBLE, submit.getVisibility());

		// With answers still missing, submit only shows the warning toast and never starts the
		// result request, so getResultDataTask stays null.
		submit.performClick();
		assertEquals(activity.getString(R.string.all_question_warning), ShadowToast.getTextOfLatestToast());
		assertNull(activity.getResultDataTask);

		// Prev returns to question 1, and each answer moves on by itself, so the loop answers all
		// twelve questions in order. For this table, (RIGHT[i] + 1) % 2 always picks row 0 or 1
		// and never the right row: for example, 3 becomes 0 and 2 becomes 1.
		tap(activity, R.id.btnprev);
		// The first five answers are right, the other seven wrong.
		for (int i = 0; i < RIGHT.length; i++)
			tapChoice(activity, i < 5 ? RIGHT[i] : (RIGHT[i] + 1) % 2);
		// The server is down at the first submit: reload then retries the result, not the quiz.
		stopServer();
		submit.performClick();
		View reload = activity.findViewById(R.id.reload);
		waitFor("the reload button", () -> reload.getVisibility() == View.VISIBLE);
		// Once the server is up again, reload resends the stored answers instead of starting over.
		startServer();
		reload.performClick();
		// QuizActivity finishes itself once it has started ResultActivity.
		waitFor("the result screen", activity::isFinishing);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		// The title and description come from the server's reply: 5 right answers out of 12,
		// matching the loop above.
		assertEquals("You scored 5 out of 12", result.getStringExtra("title"));
		assertEquals("<b>5</b> of your 12 answers are correct.", result.getStringExtra("description"));
		assertEquals("http://quizhost.example/images/result.png", result.getStringExtra("image"));
		// The quiz id is passed on to the result screen under the prefQuizId key.
		assertEquals("1", result.getStringExtra(activity.getString(R.string.prefQuizId)));
	}
}
