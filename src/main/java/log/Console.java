package log;

import java.io.PrintStream;

/**
 * Debug console of the SDK: the streams its classes print their trace to.
 */
public final class Console {

    private Console() {
    }

    public static PrintStream out() {
        return System.out;
    }

    public static PrintStream err() {
        return System.err;
    }

    /** Same stream as {@link #out()}. */
    public static PrintStream getOut() {
        return out();
    }

    /** Same stream as {@link #out()}. */
    public static PrintStream getInstance() {
        return out();
    }
}
