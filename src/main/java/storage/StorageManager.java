package storage;

import kotlin.jvm.functions.Function0;

/**
 * Makes the lazy values descriptors keep.
 */
public interface StorageManager {

    <T> NotNullLazyValue<T> createLazyValue(Function0<? extends T> computable);
}
