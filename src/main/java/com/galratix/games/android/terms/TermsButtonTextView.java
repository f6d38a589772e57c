/*
 * A TextView that serves as a button on the terms screens. Callers pick one of six color styles,
 * and each style pairs a text color with a background drawable. Enabling or disabling the view
 * also fades it. Gravity and layout width can be changed after inflation.
 */
package com.galratix.games.android.terms;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ColorResources;
import app.resources.DrawableResources;

public class TermsButtonTextView extends TextView {

    public enum TextGravity {
        DEFAULT, LEFT
    }

    public TermsButtonTextView(Context context, AttributeSet aSet) {

        super(context, aSet);
    }

    /**
     * Looks up the style's text color and background drawable from the resources. Every ColorStyle
     * value has its own case, so each call replaces both the text color and the background.
     */
    public void setColorStyle(ColorStyle aStyle) {

        Resources resources = getContext().getResources();
        switch (aStyle) {
        case CONTAINED_PRIMARY:
            setTextColor(resources.getColor(ColorResources.containedPrimary));
            setBackgroundResource(DrawableResources.containedPrimary);
            break;
        case CONTAINED_SECONDARY:
            setTextColor(resources.getColor(ColorResources.containedSecondary));
            setBackgroundResource(DrawableResources.containedSecondary);
            break;
        case CONTAINED_GRAY:
            setTextColor(resources.getColor(ColorResources.containedGray));
            setBackgroundResource(DrawableResources.containedGray);
            break;
        case OUTLINED_GRAY:
            setTextColor(resources.getColor(ColorResources.outlinedGray));
            setBackgroundResource(DrawableResources.outlinedGray);
            break;
        case OUTLINED_CYAN:
            setTextColor(resources.getColor(ColorResources.outlinedCyan));
            setBackgroundResource(DrawableResources.outlinedCyan);
            break;
        case OUTLINED_MAGENTA:
            setTextColor(resources.getColor(ColorResources.outlinedMagenta));
            setBackgroundResource(DrawableResources.outlinedMagenta);
            break;
        }
    }

    /**
     * Besides the normal enabled state, this sets opacity to 0.3 when disabled and back to 1 when
     * enabled, so a disabled button stays visible but faded.
     */
    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        if (enabled) {
            setAlpha(1.f);
        } else {
            setAlpha(0.3f);
        }
    }

    /**
     * Only LEFT changes anything. DEFAULT leaves whatever gravity the view already has instead of
     * resetting it.
     */
    public void setTextGravity(TextGravity gravity) {

        switch (gravity) {
        case LEFT:
            setGravity(Gravity.LEFT);
            break;
        default:
            break;
        }
    }

    /**
     * Edits the existing layout params in place and sets them again, so the view is laid out with
     * the new width. The view must already have params, as it does once added to a parent.
     */
    public void setLayoutWidth(int width) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public enum ColorStyle {
        CONTAINED_PRIMARY, CONTAINED_SECONDARY, CONTAINED_GRAY, OUTLINED_GRAY, OUTLINED_CYAN, OUTLINED_MAGENTA,
    }
}
