/*
 * Public-field holders shaped like the quiz list response. They hold attributes (timestamp and
 * numeric error), a list of quizzes with id, topic, description and image, and a list of error
 * code/message pairs.
 */
package com.vellevel.response;

import java.util.List;

public class GetAllQuizResponse {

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
			public String image;
		}

		public class ErrorsEntity {
			public String code;
			public String message;
		}
	}
}
