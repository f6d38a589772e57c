package app.api;

import json.JsonKey;

public class ErrorResponse {
	@JsonKey("error")
	private ErrorDetail error;
	
	public ErrorDetail getError() {
		return error;
	}
	
	public static class ErrorDetail {
		/**
		 * This is a primitive, so a code never set by parsing reads as 0.
		 */
		@JsonKey("code")
		private int code;
		@JsonKey("message")
		private String message;
		
		public int getCode() {
			return code;
		}
	}
}
