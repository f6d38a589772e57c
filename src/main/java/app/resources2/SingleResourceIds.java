/*
 * Holds one constant integer resource identifier, assigned in a static initializer.
 */
package app.resources2;

public final class SingleResourceIds {

    public static final int resourceId;

    static {
        resourceId = 2131427439;
    }

}
