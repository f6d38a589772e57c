package storage;

import kotlin.jvm.functions.Function0;

/**
 * A value computed on first use and kept; invoke() returns it.
 */
public interface NotNullLazyValue<T> extends Function0<T> {
}
