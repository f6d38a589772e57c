package storage;

import kotlin.reflect.KProperty;

/**
 * Lets a lazy value back a delegated property.
 */
public final class StorageKt {

    private StorageKt() {
    }

    public static <T> T getValue(NotNullLazyValue<? extends T> value, Object thisRef, KProperty<?> property) {
        return value.invoke();
    }
}
