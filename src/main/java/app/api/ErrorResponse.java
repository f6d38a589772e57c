/*
 * Gson target for an error reply shaped {"error":{"code":…,"message":…}}; ErrorDetail gives a
 * getter only for the numeric code.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
	@SerializedName("error")
	private ErrorDetail error;
	
	public ErrorDetail getError() {
		return error;
	}
	
	public static class ErrorDetail {
		@SerializedName("code")
		private int code;
		@SerializedName("message")
		private String message;
		
		public int getCode() {
			return code;
		}
	}
}
