/*
 * SdkException subtype built from a message only; it has no cause constructor.
 */
package app.error;

import sdk.error.SdkException;

public class StoreException extends SdkException {
	public StoreException(String message) {
		super(message);
	}
}
