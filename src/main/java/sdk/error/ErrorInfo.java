package sdk.error;

import android.content.Context;

/**
 * An SDK error as the login flow shows and reports it: its code, its name and its message.
 */
public interface ErrorInfo {

    /** The numeric code the game receives as the "errorCode" result extra. */
    int getCode();

    String getName();

    /** The message shown in the error dialog, read from the string resources. */
    String getMessage(Context context);
}
