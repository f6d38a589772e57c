package gms.support;

import build.BuildConfig;

public final class Preconditions {
    /**
     * Ensures the truth of an expression.
     * @param expression Expression to check.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // Thrown without a message, so the caller gets no detail on which argument failed.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks that the state is valid when debugging.
     * @param errorMessage Error message representing the error state.
     */
    public static void checkState(String errorMessage) {
        // Throws only in debug builds. In release builds this returns silently and the caller
        // keeps running.
        if (BuildConfig.isDebug()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Ensures that the reference is not null.
     * @param reference the variable.
     * @return the given variable.
     */
    public static <T extends Object> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
