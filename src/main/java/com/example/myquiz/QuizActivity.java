/*
 * Loads one quiz by the id passed in the intent, shows its questions one at a time, and sends the
 * chosen answers to get a result. GetQuizDataTask calls the "viewQuiz" service and fills
 * serviceResponse. It also builds statusList, which holds the chosen choice index for each
 * question, with -1 for unanswered. Every move between questions is an animation chain:
 * displayNextQuestion slides the panel out, the out_right end listener loads the question at
 * questionNumber and calls displayPage, and the end of in_left clears isDisplayInProgress.
 * Submitting turns statusList into a JSON string for the "getResult" service, then opens
 * ResultActivity. Every handler that reads serviceResponse needs the first load to have succeeded.
 */
package com.example.myquiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthisoftlib.commons.AISCommon;
import com.velsalio.quizapp.R;
import com.vellevel.commons.AnsAdapter;
import com.vellevel.commons.Constants;
import com.vellevel.commons.QuizApplication;
import com.vellevel.commons.QuizApplication.AdLoadedListener;
import com.vellevel.customviews.AutoInflateLayout;
import com.vellevel.response.GetResultResponse;
import com.vellevel.response.ViewQuizResponse;
import com.vellevel.response.ViewQuizResponse.ResponseEntity.ResultEntity.QuestionListEntity.ChoicesEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizActivity extends ArthisoftActivity implements OnClickListener {

	TextView txtQuest, txtDesc;
	AnsAdapter ansAdapter;
	List<ChoicesEntity> ansList;
	ListView lstAns;
	/**
	 * Set to the size of questionList after a successful load and stays 0 until then; the paging
	 * and submit loops run up to this count.
	 */
	int totalQuestions = 0;
	private ArthisoftActivity context;
	ViewQuizResponse serviceResponse;
	Animation clickAnimation;
	/**
	 * Zero-based index into both questionList and statusList; -1 until the quiz loads. The
	 * out_right end listener reads this field, not the value passed to displayNextQuestion.
	 */
	private int questionNumber = -1;
	private ProgressBar progressBar;
	private ImageView reload, imgQues;
	/**
	 * isDisplayInProgress is true from the start of a slide-out until in_left ends, and every
	 * navigation handler ignores taps while it is set. isNeedToSubmit tells the reload button
	 * which request to retry.
	 */
	protected boolean isDisplayInProgress, isNeedToSubmit;
	AutoInflateLayout autoInflate;
	private Animation in_left, out_right;
	GetQuizDataTask getQuizDataTask;
	GetResultDataTask getResultDataTask;
	String quizId;
	ImageButton btnBack;
	ImageView imgSubmit;
	Button btnPrev, btnNext, btnOpt1, btnOpt2, btnOpt3, btnOpt4, btnOpt5,
			btnOpt6, btnOpt7, btnOpt8, btnOpt9, btnOpt10;
	GetResultResponse getResultResponse;

	/** Loading image with universal image loader **/
	private DisplayImageOptions options;

	private QuizApplication app;

	/**
	 * Screen width, and a matching 16:9 height used to size the question image.
	 */
	private int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		context = this;
		// Admob initialize
		app = (QuizApplication) getApplicationContext();
		clickAnimation = AnimationUtils.loadAnimation(context,
                R.anim.animation_click);
		
		// Initialize the variables
		ansList = new ArrayList<ChoicesEntity>();
		// For a screen 1080 pixels wide, height becomes 1080 * 9 / 16 = 607 after integer
		// division.
		width = new AISCommon(context).getScreenSizeInPixels()[0];
		height = (width * 9) / 16;
		/** Loading image with universal image loader **/
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.loading)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		autoInflate = findViewById(R.id.autoInflate);
		progressBar = findViewById(R.id.progressBar);
		reload = findViewById(R.id.reload);
		imgQues = findViewById(R.id.imgQues);
		btnBack = findViewById(R.id.btnBack);
		imgSubmit = findViewById(R.id.imgSubmit);
		txtDesc = findViewById(R.id.txtdesc);
		txtQuest = findViewById(R.id.txtQues);
		lstAns = findViewById(R.id.lstAns);
		ansAdapter = new AnsAdapter(this, ansList);

		// Set static buttons width and height based on top image height.
		final ImageView top = findViewById(R.id.top_image);
		// Posted so it runs after layout, when top.getHeight() returns the measured height instead
		// of 0.
		top.post(new Runnable() {
			
			@Override
			public void run() {
				int height = top.getHeight();
				findViewById(R.id.topPanel).getLayoutParams().height = height;
				// The back button is two thirds of the banner height and square, with a sixth as
				// left margin: for a 150 px banner it is 100x100 with a 25 px margin.
				btnBack.getLayoutParams().width = height * 2 / 3;
				btnBack.getLayoutParams().height = height * 2 / 3;
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
				params.leftMargin = height / 6;
				
				imgSubmit.getLayoutParams().height = height * 2 / 3;
			}
		});

		// Initialize the answer list with adapter.
		lstAns.setAdapter(ansAdapter);
		
		// Manage the onItemClick of listview.
		lstAns.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position is stored as the choice index for the current question. The list
				// then moves on by itself unless this is the last question.
				view.startAnimation(clickAnimation);
				// The rows are the choices: row n records choice index n.
				if (!isDisplayInProgress) {
					showLogDebug("questionNumber:" + questionNumber, "Pos:"
							+ position);
					// This loop and the one after the update only log every question's stored
					// status; they change nothing.
					int count = serviceResponse.response.result.get(0).questionList
							.size();
					for (int i = 0; i < count; i++) {
						int sel = serviceResponse.response.result.get(0).statusList
								.get(i);
						showLogDebug("QueNo:" + i, " Status:" + sel);
					}
					// Overwrites any earlier answer, so tapping another row changes the choice.
					serviceResponse.response.result.get(0).statusList.set(
							questionNumber, position);
					ansAdapter
							.setSel(serviceResponse.response.result.get(0).statusList
									.get(questionNumber));
					ansAdapter.notifyDataSetChanged();
					for (int i = 0; i < totalQuestions; i++) {
						int sel = serviceResponse.response.result.get(0).statusList
								.get(i);
						showLogDebug("QueNo:" + i, " Status:" + sel);
					}
					showLogError("asd", "----------");
					// On the last question the view stays put, so the submit image shown for it
					// stays visible.
					if (questionNumber != totalQuestions - 1) {
						questionNumber++;
						displayNextQuestion(questionNumber);
					}
				}
			}
		});

		// Find buttons.
		btnPrev = findViewById(R.id.btnprev);
		btnOpt1 = findViewById(R.id.btnopt1);
		btnOpt2 = findViewById(R.id.btnopt2);
		btnOpt3 = findViewById(R.id.btnopt3);
		btnOpt4 = findViewById(R.id.btnopt4);
		btnOpt5 = findViewById(R.id.btnopt5);
		btnOpt6 = findViewById(R.id.btnopt6);
		btnOpt7 = findViewById(R.id.btnopt7);
		btnOpt8 = findViewById(R.id.btnopt8);
		btnOpt9 = findViewById(R.id.btnopt9);
		btnOpt10 = findViewById(R.id.btnopt10);
		btnNext = findViewById(R.id.btnnext);
		
		// Manage onClick event of previous button.
		btnPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				if (!isDisplayInProgress) {
					// Jumps to the first question of the previous page of ten: from question index
					// 23, page 2 becomes 1 and the index becomes 10. displayPage disables this
					// button on page 0.
					int tempPageNumber = (questionNumber / 10) - 1;
					questionNumber = (tempPageNumber * 10);
					displayNextQuestion(questionNumber);
				}
			}
		});

		// Manage onClick event of next button.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				if (!isDisplayInProgress) {
					// Jumps to the first question of the next page: index 23 gives page 3 and
					// index 30. displayPage disables this button on the last page.
					int tempPageNumber = (questionNumber / 10) + 1;
					questionNumber = (tempPageNumber * 10);
					displayNextQuestion(questionNumber);
				}
			}
		});

		// Manage onClick event of submit button.
		imgSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				// Submission goes ahead only when every question has a choice index of 0 or more.
				// One -1 shows the warning toast instead.
				boolean goAhead = true;
				for (int i = 0; i < totalQuestions; i++) {
					int sel = serviceResponse.response.result.get(0).statusList
							.get(i);
					if (sel < 0) {
						goAhead = false;
						break;
					}
				}
				if (goAhead) {
					Log.e("Submit button", "into GoAhead");
					isNeedToSubmit = true;
					// A new task starts only if none exists or the last one has finished; a
					// request already running is never doubled.
					if (getResultDataTask == null
							|| getResultDataTask.getStatus() == Status.FINISHED) {
						getResultDataTask = new GetResultDataTask();
						getResultDataTask.execute();
					}
				} else {
					Toast.makeText(QuizActivity.this,
							getString(R.string.all_question_warning),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Manage onClick event of back button.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				finish();
			}
		});

		// Manage onClick events with one method.
		btnOpt1.setOnClickListener(this);
		btnOpt2.setOnClickListener(this);
		btnOpt3.setOnClickListener(this);
		btnOpt4.setOnClickListener(this);
		btnOpt5.setOnClickListener(this);
		btnOpt6.setOnClickListener(this);
		btnOpt7.setOnClickListener(this);
		btnOpt8.setOnClickListener(this);
		btnOpt9.setOnClickListener(this);
		btnOpt10.setOnClickListener(this);

		// Get the Quiz id from the intent variable.
		quizId = getIntent().getStringExtra(getString(R.string.prefQuizId));
		// Manage onClick event of reload button.
		reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				// Retries the submit once submit has been pressed, otherwise the quiz load. This
				// matches the two tasks, which both show the reload image when their response is
				// null.
				if (isNeedToSubmit) {
					if (getResultDataTask == null
							|| getResultDataTask.getStatus() == Status.FINISHED) {
						getResultDataTask = new GetResultDataTask();
						getResultDataTask.execute();
					}
				} else {
					if (getQuizDataTask == null
							|| getQuizDataTask.getStatus() == Status.FINISHED) {
						getQuizDataTask = new GetQuizDataTask();
						getQuizDataTask.execute();
					}
				}
			}
		});

		// Execute the get quiz Data Task.
		getQuizDataTask = new GetQuizDataTask();
		getQuizDataTask.execute();

		// Left side animation.
		in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		in_left.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The slide-in is the last step of a transition, so navigation is unlocked only
				// here.
				isDisplayInProgress = false;
			}
		});
		// Right side animation.
		out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		out_right.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showLogDebug("out_right_end", "Test:1");
				// Posting defers the content swap to a later pass of the main thread's message
				// loop, after this callback has returned.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// A null or empty question text hides the text view, so image-only
						// questions take no space for it.
						if (serviceResponse.response.result.get(0).questionList
								.get(questionNumber).question != null
								&& !serviceResponse.response.result.get(0).questionList
										.get(questionNumber).question.isEmpty()) {
							txtQuest.setText(serviceResponse.response.result
									.get(0).questionList.get(questionNumber).question);
							txtQuest.setVisibility(View.VISIBLE);
						} else {
							txtQuest.setText("");
							txtQuest.setVisibility(View.GONE);
						}
						showLogDebug("out_right_end", "Test:2");
						// The image is shown only for a non-blank URL, sized to the 16:9 box from
						// onCreate, and loaded with the cached options.
						if (serviceResponse.response.result.get(0).questionList
								.get(questionNumber).image != null
								&& serviceResponse.response.result.get(0).questionList
										.get(questionNumber).image.trim()
										.length() > 0) {
							showLogDebug("out_right_end", "Test:3");
							imgQues.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgQues
									.getLayoutParams();
							layoutParams.width = width;
							layoutParams.height = height;
							imgQues.setLayoutParams(layoutParams);
							imgQues.invalidate();
							ImageLoader.getInstance().displayImage(
									serviceResponse.response.result.get(0).questionList
											.get(questionNumber).image, imgQues,
									options);
							showLogDebug("out_right_end", "Test:4");
						} else {
							showLogDebug("out_right_end", "Test:5");
							imgQues.setVisibility(View.GONE);
						}
						// ansList is the list given to the adapter in onCreate, so clearing and
						// refilling it replaces the rows with this question's choices.
						ansList.clear();
						ansList.addAll(serviceResponse.response.result.get(0).questionList
								.get(questionNumber).choices);
						showLogDebug("out_right_end", "Test:6");
						
						// Marks the stored choice for this question, which is -1 when unanswered.
						ansAdapter.setSel(serviceResponse.response.result
								.get(0).statusList.get(questionNumber));
						showLogDebug("out_right_end", "Test:7");
						ansAdapter.notifyDataSetChanged();
						lstAns.setAdapter(ansAdapter);
						// Submit appears only on the last question; displayNextQuestion hides it
						// again at the start of every transition.
						if (totalQuestions == questionNumber + 1) {
							imgSubmit.setVisibility(View.VISIBLE);
							imgSubmit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animation_bounce));
						}
						// Integer division gives the page of ten, e.g. index 23 is on page 2
						// (questions 21 to 30).
						int pageNumber = questionNumber / 10;
						showLogDebug("out_right_end", "Test:8");
						autoInflate.clearAnimation();
						autoInflate.startAnimation(in_left);
						displayPage(pageNumber);
						showLogDebug("out_right_end", "Test:9");
					}
				});
			}
		});
	}

	/**
	 * Manage onClick events for the question number buttons.
	 */
	@Override
	public void onClick(View v) {
		// Handles the ten numbered page buttons. Their label is the one-based question number, so
		// "07" parses to 7 and selects index 6. Tapping the current question does nothing.
		if (!isDisplayInProgress) {
			v.startAnimation(clickAnimation);
			int number = Integer.valueOf(((TextView) v).getText().toString());
			if (questionNumber != number - 1) {
				questionNumber = number - 1;
				displayNextQuestion(questionNumber);
			}
		}
	}

	/**
	 * Only starts the slide-out; the question is actually drawn by the out_right end listener,
	 * using the questionNumber field. The parameter is used only to check that it is not equal to
	 * totalQuestions.
	 */
	void displayNextQuestion(int questionNumber) {
		if (!isDisplayInProgress) {
			// An index equal to totalQuestions means there is no question to show, so no
			// transition starts and isDisplayInProgress stays false.
			if (questionNumber != totalQuestions) {
				isDisplayInProgress = true;
				autoInflate.clearAnimation();
				autoInflate.startAnimation(out_right);
				imgSubmit.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Update the display according to the page number.
	 */
	void displayPage(final int pageNumber) {
		// Redraws the numbered buttons and the prev/next state for a page of ten. Both arrows are
		// enabled first and then disabled at the ends.
		findViewById(R.id.choiceLayout).setVisibility(View.VISIBLE);
		btnPrev.setEnabled(true);
		btnPrev.setTextColor(Color.WHITE);
		btnNext.setEnabled(true);
		btnNext.setTextColor(Color.WHITE);
		// Buttons btnopt1 to btnopt10 are found by resource name, so button i stands for question
		// pageStart + i (one-based).
		int pageStart = pageNumber * 10;
		showLogDebug("asd", "------------");
		for (int i = 0; i < totalQuestions; i++) {
			int sel = serviceResponse.response.result.get(0).statusList.get(i);
			// Logs every question's status; the display does not depend on it.
			showLogError("Page:" + pageNumber, "QueNo:" + i + " Status:" + sel);
		}
		for (int i = 1; i <= 10; i++) {
			Button quesBtn = findViewById(getResources()
					.getIdentifier("btnopt" + i, "id", getPackageName()));
			// Hides buttons past the last question: with 23 questions on page 2, buttons 4 to 10
			// give 24 to 30, which are more than 23.
			if (pageStart + i > totalQuestions) {
				quesBtn.setVisibility(View.INVISIBLE);
			} else {
				quesBtn.setVisibility(View.VISIBLE);
				int sel = serviceResponse.response.result.get(0).statusList
						.get((pageNumber * 10) + (i - 1));
				// Black for unanswered, green for answered; the red for the current question below
				// overrides either.
				if (sel == -1) {
					quesBtn.setTextColor(Color.BLACK);
				} else if (sel > -1) {
					quesBtn.setTextColor(Color.GREEN);
				}
				if (i - 1 == questionNumber % 10) {
					quesBtn.setTextColor(Color.RED);
				}
				// Numbers below 10 get a leading zero ("01" to "09"). onClick parses the label
				// back, and the zero does not change the value.
				if (pageStart + i > 9) {
					quesBtn.setText(String.valueOf(pageStart + i));
				} else {
					quesBtn.setText("0" + String.valueOf(pageStart + i));
				}
			}
		}
		if (pageNumber == 0) {
			btnPrev.setEnabled(false);
			btnPrev.setTextColor(Color.GRAY);
		}
		// The last page index is (totalQuestions - 1) / 10: 23 questions give page 2, and exactly
		// 20 give page 1.
		if (pageNumber == (totalQuestions - 1) / 10) {
			btnNext.setEnabled(false);
			btnNext.setTextColor(Color.GRAY);
		}
	}

	/**
	 * Fetches the quiz, hides the reload image while busy, and on success resets all answers and
	 * shows the first question.
	 */
	class GetQuizDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reload.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The quiz id is the only request parameter.
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("quizID", quizId);
			String response = Constants.makeWebServiceCall(context,
					"viewQuiz", parameters);
			// The response is parsed only to pretty-print it for the log. A JSONException here
			// affects logging alone; the raw string is still returned.
			if (response != null) {
				try {
					showLogError(getClass().getSimpleName() + " Response:",
							new JSONObject(response).toString(4));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			// A null result is a failed call: an error message is shown and the reload image is
			// made visible so the user can retry.
			if (result != null) {
				try {
					serviceResponse = (ViewQuizResponse) Constants
							.getGSONFromResponse(context, result,
									ViewQuizResponse.class);
					if (serviceResponse != null
							&& serviceResponse.response != null
							&& serviceResponse.response.attributes != null) {
						// error 0 marks success. statusList is rebuilt with one -1 per question,
						// so a reload throws away any earlier answers.
						if (serviceResponse.response.attributes.error == 0) {
							txtDesc.setText(serviceResponse.response.result
									.get(0).description);
							totalQuestions = serviceResponse.response.result
									.get(0).questionList.size();
							serviceResponse.response.result.get(0).statusList = new ArrayList<Integer>();
							for (int i = 0; i < totalQuestions; i++) {
								serviceResponse.response.result.get(0).statusList
										.add(-1);
							}
							// Setting the field before displayNextQuestion matters, because the
							// animation listener reads the field.
							questionNumber = 0;
							displayNextQuestion(questionNumber);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showLogError("Error Response",
						"Please check your internet connection.");
				showErrorMessage(context);
				reload.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posts the chosen answers for scoring and opens ResultActivity with whatever the response
	 * holds.
	 */
	class GetResultDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reload.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Builds the answer JSON by string joining. For each question it adds the question id
			// under the key "questinID", plus the chosen choice's correct flag and id. The submit
			// check makes sure every index passed to choices.get is at least 0.
			String ansJson = "{\"answer\":[";
			for (int i = 0; i < totalQuestions; i++) {
				ansJson += "{\"questinID\": \""
						+ serviceResponse.response.result.get(0).questionList
								.get(i).id + "\",";
				int sel = serviceResponse.response.result.get(0).statusList
						.get(i);
				ansJson += "\"correct\": \""
						+ serviceResponse.response.result.get(0).questionList
								.get(i).choices.get(sel).correct + "\",";
				ansJson += "\"id\": \""
						+ serviceResponse.response.result.get(0).questionList
								.get(i).choices.get(sel).id + "\"";
				// A comma follows each entry except the last, e.g. two questions give
				// {"answer":[{...},{...}]}.
				ansJson += "}" + (i == totalQuestions - 1 ? "" : ",");
			}
			ansJson += "]}";
			showLogDebug("final json", ansJson);
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("quizID", quizId);
			// The quiz id is sent again alongside the answers.
			parameters.put("Answer", ansJson);
			String response = Constants.makeWebServiceCall(context,
					"getResult", parameters);
			if (response != null) {
				try {
					showLogError(getClass().getSimpleName() + " Response:",
							response + " asd");
					showLogError(getClass().getSimpleName() + " Response:",
							new JSONObject(response).toString(4));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			if (result != null) {
				try {
					getResultResponse = (GetResultResponse) Constants
							.getGSONFromResponse(context, result,
									GetResultResponse.class);
					if (getResultResponse != null
							&& getResultResponse.response != null
							&& getResultResponse.response.attributes != null) {
						// Only title, image and description that are non-null and not blank go
						// into the intent; the quiz id is always passed.
						if (getResultResponse.response.attributes.error == 0) {
							Intent intent = new Intent(QuizActivity.this,
									ResultActivity.class);
							if (getResultResponse.response.result.get(0).title != null
									&& getResultResponse.response.result
											.get(0).title.trim().length() > 0) {
								intent.putExtra(
										"title",
										getResultResponse.response.result
												.get(0).title);
							}
							if (getResultResponse.response.result.get(0).image != null
									&& getResultResponse.response.result
											.get(0).image.trim().length() > 0) {
								intent.putExtra(
										"image",
										getResultResponse.response.result
												.get(0).image);
							}
							if (getResultResponse.response.result.get(0).description != null
									&& getResultResponse.response.result
											.get(0).description.trim()
											.length() > 0) {
								intent.putExtra(
										"description",
										getResultResponse.response.result
												.get(0).description);
							}
							intent.putExtra(
									getString(R.string.prefQuizId), quizId);
							startActivity(intent);
							// Finishing removes the quiz from the back stack, so Back from the
							// result screen does not come back here.
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showLogError("Error Response",
						"Please check your internet connection.");
				showErrorMessage(context);
				reload.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Loading Admob ad which is placed on the bottom of the Activity.
	 */
	void loadAd() {
		// Asks the application for an ad if it has none yet, and places an ad it already holds
		// straight into adLayout. The listener also places the ad whenever the application reports
		// a load.
		final LinearLayout adLayout = findViewById(R.id.adLayout);
		// Load the banner ad.
		if (!app.isAdLoaded) {// if ad not loaded, then load it.
			app.loadAd(context);
		} else {// if ad already loaded, place it into the view.
			app.setAdToLayout(adLayout);
		}
		app.setOnAdLoadedListener(new AdLoadedListener() {

			@Override
			public void onAdLoaded(boolean isAdLoaded) {
				app.setAdToLayout(adLayout);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so the ad layout is filled again each time the activity comes
		// back to the front.
		loadAd();
	}
}
