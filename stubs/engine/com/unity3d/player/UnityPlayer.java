package com.unity3d.player;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's engine class (Unity's classes.jar is on no registry; the engine is not
 * rebuilt). It holds the engine's current activity and records the messages sent to the engine.
 * Kept out of the packaged jar.
 */
public class UnityPlayer {
  public static Activity currentActivity;

  /** Messages sent, each as {gameObject, methodName, message}. */
  public static final List<String[]> SENT = new ArrayList<>();

  public static void UnitySendMessage(String gameObject, String methodName, String message) {
    SENT.add(new String[] {gameObject, methodName, message});
  }
}
