/*
 * Constant names for the getAllQuiz request: its method name and the keys for the quiz ID, device
 * token and device type parameters.
 */
package com.vellevel.request;

public class GetAllQuiz {
	public static final String METHOD_NAME = "getAllQuiz";
	public static final String QUIZ_ID = "quizID";
	public static final String DEVICE_TOKEN = "deviceToken";
	public static final String DEVICE_TYPE = "deviceType";
}
