/*
 * SdkException subtype made from a message, with or without an underlying cause; it adds no state.
 */
package app.error;

import sdk.error.SdkException;

public class StoreCauseException extends SdkException {
	public StoreCauseException(String message) {
		super(message);
	}
	
	public StoreCauseException(String message, Throwable cause) {
		super(message, cause);
	}
}
