/*
 * Public-field holders shaped like a single quiz's response, with attributes, error code/message
 * pairs and result entries. Each entry carries page content, a list of integer statuses, a type
 * and a list of questions, and each question carries its own list of choices.
 */
package com.vellevel.response;

import java.util.List;

public class ViewQuizResponse {
	public ResponseEntity response;

	public class ResponseEntity {
		public AttributesEntity attributes;
		public List<ResultEntity> result;
		public List<ErrorsEntity> errors;

		public class AttributesEntity {
			public String timestamp;
			public int error;
		}

		public class ResultEntity {
			public int id;
			public String topic;
			public String description;
			public String pageContent;
			public List<Integer> statusList;
			public String type;
			public String image;
			public List<QuestionListEntity> questionList;

			/**
			 * Question and choice ids are Strings here, while the quiz id above is an int.
			 */
			public class QuestionListEntity {
				public String question;
				public String image;
				public String id;
				public List<ChoicesEntity> choices;

				public class ChoicesEntity {
					public String title;
					public String image;
					public String id;
					/**
					 * Held as a String, so callers compare its text rather than read a boolean.
					 */
					public String correct;
				}
			}
		}

		public class ErrorsEntity {
			public String code;
			public String message;
		}
	}
}
