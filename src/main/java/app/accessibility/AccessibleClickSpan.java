/*
 * Bridges a text span click into an accessibility action: on click it packs its span id into a
 * Bundle under a fixed key and asks the stored node to perform the stored action id, ignoring the
 * clicked view.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickSpan extends ClickableSpan {
    private final int spanId;
    private final VirtualNode node;
    private final int actionId;

    public AccessibleClickSpan(int spanId, VirtualNode node, int actionId) {
        this.spanId = spanId;
        this.node = node;
        this.actionId = actionId;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.node.performAction(this.actionId, bundle);
    }
}
