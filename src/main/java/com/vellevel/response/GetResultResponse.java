/*
 * Public-field holders shaped like the result response. They hold attributes with timestamp and
 * numeric error, result entries with title, description and image, and error code/message pairs.
 */
package com.vellevel.response;

import java.util.List;

public class GetResultResponse {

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
			public String title;
			public String description;
			public String image;
		}

		public class ErrorsEntity {
			public String code;
			public String message;
		}
	}
}
