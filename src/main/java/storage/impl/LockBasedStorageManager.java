/*
 * All lazy values made by one manager share its single lock, so while one value computes, reading
 * any other value of the same manager waits.
 */
package storage.impl;

import kotlin.jvm.functions.Function0;
import storage.NotNullLazyValue;
import storage.StorageManager;

/**
 * Computes each lazy value once, under one lock per manager.
 */
public class LockBasedStorageManager implements StorageManager {

    private final Object lock = new Object();
    private final String debugText;

    public LockBasedStorageManager(String debugText) {
        this.debugText = debugText;
    }

    @Override
    public <T> NotNullLazyValue<T> createLazyValue(Function0<? extends T> computable) {
        return new NotNullLazyValue<T>() {
            private T value;

            @Override
            public T invoke() {
                synchronized (lock) {
                    // A null result is not kept: the computable runs again on each invoke until it
                    // returns a non-null value.
                    if (value == null) {
                        value = computable.invoke();
                    }
                    return value;
                }
            }
        };
    }

    @Override
    public String toString() {
        // debugText appears only here, to tell managers apart in logs.
        return "LockBasedStorageManager@" + Integer.toHexString(hashCode()) + " (" + debugText + ")";
    }
}
