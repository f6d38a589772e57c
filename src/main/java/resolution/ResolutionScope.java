package resolution;

/**
 * A scope in which names are resolved.
 */
public interface ResolutionScope {

    /** The shared empty scope. */
    final class Empty implements ResolutionScope {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
