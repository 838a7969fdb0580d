/*
 * Constant names for the getResult request: its method name and the keys for the quiz ID and
 * answer parameters.
 */
package com.vellevel.request;

public class GetResult {

	public static final String METHOD_NAME = "getResult";
	public static final String QUIZ_ID = "quizID";
	public static final String ANSWER = "Answer";

}
