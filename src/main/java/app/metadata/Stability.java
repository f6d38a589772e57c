package app.metadata;

public enum Stability {
    STABLE, FIR_UNSTABLE, IR_UNSTABLE;

    /**
     * Wraps the array from values() once, during class initialisation.
     */
    private static final n5.a_2 $ENTRIES = n5.b_2.a(values());
}
