/*
 * Waits until the quiz request task has finished and no question is sliding in. It then builds a
 * text picture of the screen from the activity's views and prints it. The method asserts nothing,
 * so it passes whatever the server sends, even when no question arrives.
 */
package com.example.myquiz;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsalio.quizapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the README gives it (not one of the tests): starts the quiz server stand-in, lets
 * Robolectric host the app (QuizApplication from the manifest, then QuizActivity with the quiz id of
 * -DquizId, 1 by default) and prints what the screen shows: [NN] is the current question, (Prev)
 * a disabled button.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizStart extends QuizTestSupport {

	@Test
	public void start() throws Exception {
		startServer();
		QuizActivity activity = launchQuiz(System.getProperty("quizId", "1")).get();
		// Waiting on the task status, rather than on the question text, also ends the wait for an
		// unknown quiz id, which leaves the screen empty.
		waitFor("the quiz request", () -> activity.getQuizDataTask.getStatus() == AsyncTask.Status.FINISHED
				&& !activity.isDisplayInProgress);

		StringBuilder screen = new StringBuilder("\n--- " + activity.getString(R.string.app_name) + " ---\n");
		screen.append(activity.txtDesc.getText()).append("\n\n");
		if (activity.txtQuest.getText().length() == 0) {
			screen.append("(no question shown)\n");
		} else {
			screen.append("Question: ").append(activity.txtQuest.getText())
					.append(activity.findViewById(R.id.imgQues).getVisibility() == View.VISIBLE ? " [image]" : "")
					.append('\n');
			// Rows are built straight from the adapter, so every choice is listed, including rows
			// the list has not laid out.
			for (int i = 0; i < activity.ansAdapter.getCount(); i++) {
				View row = activity.ansAdapter.getView(i, null, activity.lstAns);
				screen.append("  ").append(i + 1).append(") ")
						.append(((TextView) row.findViewById(R.id.description)).getText())
						.append(row.findViewById(R.id.banner).getVisibility() == View.VISIBLE ? " [image]" : "")
						.append('\n');
			}
			screen.append('\n');
			for (int id : new int[] { R.id.btnprev, R.id.btnopt1, R.id.btnopt2, R.id.btnopt3, R.id.btnopt4,
					R.id.btnopt5, R.id.btnopt6, R.id.btnopt7, R.id.btnopt8, R.id.btnopt9, R.id.btnopt10, R.id.btnnext }) {
				Button button = activity.findViewById(id);
				// Hidden number buttons are skipped. The red, current one prints as [NN], a
				// disabled one prints in parentheses and the others print bare. For example, on
				// question 1 of quiz 1 the numbers read [01] 02 03 and so on up to 10.
				if (button.getVisibility() == View.VISIBLE)
					screen.append(button.getCurrentTextColor() == Color.RED ? "[" + button.getText() + "]"
							: button.isEnabled() ? button.getText() : "(" + button.getText() + ")").append(' ');
			}
			screen.append("\n");
		}
		System.out.println(screen);
	}
}
