/*
 * Constant names for the viewQuiz request: its method name and the key for the quiz ID parameter.
 */
package com.vellevel.request;

public class ViewQuiz {

	public static final String METHOD_NAME = "viewQuiz";
	public static final String QUIZ_ID = "quizID";

}
