/*
 * Keeps the application context from the first non-null context passed to initialize; later calls
 * and null contexts leave the stored context unchanged.
 */
package app.services.security;

import android.content.Context;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
final class ContextHolder {
    private static Context appContext;
    private static final Object lock = new Object();

    static synchronized void initialize(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
