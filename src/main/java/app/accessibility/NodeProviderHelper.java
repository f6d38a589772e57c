/*
 * Exposes a set of virtual accessibility nodes through an AccessibilityNodeProvider. The default
 * constructor builds a FocusNodeProvider whose callbacks all delegate back to this helper's lookup
 * methods and unwrap each returned VirtualNode into an AccessibilityNodeInfo, and getProvider
 * hands that object out. The helper's own lookups return null or false, so as written the provider
 * finds no nodes and no focus, and handles no action.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderHelper {
    /**
     * Typed as Object so the second constructor can accept any provider; the default constructor
     * stores a FocusNodeProvider bound to this helper.
     */
    private final Object provider;

    /**
     * Adds focus lookup to the adapter; a null node from findFocusedNode becomes a null result
     * rather than an exception.
     */
    static class FocusNodeProvider extends NodeProviderAdapter {
        FocusNodeProvider(NodeProviderHelper nodeProviderHelper) {
            super(nodeProviderHelper);
        }

        @Override // android.view.accessibility.AccessibilityNodeProvider
        public AccessibilityNodeInfo findFocus(int focusType) {
            VirtualNode focusedNode = this.helper.findFocusedNode(focusType);
            if (focusedNode == null) {
                return null;
            }
            return focusedNode.unwrap();
        }
    }

    static class NodeProviderAdapter extends AccessibilityNodeProvider {
        final NodeProviderHelper helper;

        NodeProviderAdapter(NodeProviderHelper nodeProviderHelper) {
            this.helper = nodeProviderHelper;
        }

        @Override // android.view.accessibility.AccessibilityNodeProvider
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            VirtualNode virtualNode = this.helper.getVirtualNode(virtualViewId);
            if (virtualNode == null) {
                return null;
            }
            return virtualNode.unwrap();
        }

        @Override // android.view.accessibility.AccessibilityNodeProvider
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<VirtualNode> nodes = this.helper.findVirtualNodesByText(text, virtualViewId);
            // A null list from the helper is passed through as null, not as an empty list; a
            // non-null list is copied into a new list of unwrapped infos in the same order.
            if (nodes == null) {
                return null;
            }
            List<AccessibilityNodeInfo> nodeInfos = new ArrayList<>();
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                nodeInfos.add(nodes.get(i).unwrap());
            }
            return nodeInfos;
        }

        @Override // android.view.accessibility.AccessibilityNodeProvider
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.helper.performVirtualAction(virtualViewId, action, arguments);
        }
    }

    public NodeProviderHelper() {
        this.provider = new FocusNodeProvider(this);
    }

    public VirtualNode getVirtualNode(int virtualViewId) {
        return null;
    }

    public List<VirtualNode> findVirtualNodesByText(String text, int virtualViewId) {
        return null;
    }

    public VirtualNode findFocusedNode(int focusType) {
        return null;
    }

    public Object getProvider() {
        return this.provider;
    }

    public boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public NodeProviderHelper(Object provider) {
        this.provider = provider;
    }
}
