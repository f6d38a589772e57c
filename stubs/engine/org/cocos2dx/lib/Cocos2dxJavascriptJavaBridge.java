package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x runtime's Java-to-JavaScript bridge (on no registry; the engine is not
 * rebuilt). It records each script handed to the JavaScript engine. Kept out of the packaged jar.
 */
public class Cocos2dxJavascriptJavaBridge {
  /** Scripts evaluated, in order. */
  public static final List<String> EVALUATED = new ArrayList<>();

  public static int evalString(String script) {
    EVALUATED.add(script);
    return 0;
  }
}
