/*
 * Unchecked wrapper that carries another exception as its cause.
 */
package sdk.error;

/**
 * 別の例外をラップする例外。
 */
public class SdkWrappedException extends SdkException {
    public SdkWrappedException(Throwable t) {
        super(t);
    }
}
