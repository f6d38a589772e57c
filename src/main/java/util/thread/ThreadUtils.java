/*
 * Checks whether the calling thread is the main looper's thread by comparing identity.
 */
package util.thread;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
