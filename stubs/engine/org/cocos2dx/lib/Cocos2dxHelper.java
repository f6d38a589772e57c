package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Java side of the Cocos2d-x JavaScript runtime (on no registry; the engine is not
 * rebuilt). It holds the engine's activity, which the game sets, and runs tasks meant for the GL
 * thread at once, as it has no such thread. Kept out of the packaged jar.
 */
public class Cocos2dxHelper {
  public static Activity activity;

  public static Activity getActivity() {
    return activity;
  }

  public static void runOnGLThread(Runnable runnable) {
    runnable.run();
  }
}
