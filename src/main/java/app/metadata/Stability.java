/*
 * Enumerates three stability states: STABLE, FIR_UNSTABLE and IR_UNSTABLE.
 */
package app.metadata;

public enum Stability {
    STABLE, FIR_UNSTABLE, IR_UNSTABLE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
