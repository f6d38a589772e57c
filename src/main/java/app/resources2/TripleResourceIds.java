/*
 * Holds three constant integer resource identifiers, each assigned once in the static initializer.
 */
package app.resources2;

public final class TripleResourceIds {

    public static final int firstResourceId;
    public static final int secondResourceId;
    public static final int thirdResourceId;

    static {
        firstResourceId = 2131689537;
        secondResourceId = 2131689638;
        thirdResourceId = 2131689650;
    }

}
