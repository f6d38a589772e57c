/*
 * Wraps an AccessibilityNodeInfo so callers can get it back or run an action on it, passing the
 * action and arguments straight through and returning the node's answer.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility node (real or virtual) of a view.
 */
public class VirtualNode {
    private final AccessibilityNodeInfo info;

    public VirtualNode(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public boolean performAction(int action, Bundle arguments) {
        return info.performAction(action, arguments);
    }
}
