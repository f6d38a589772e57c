package k4;

import android.os.Binder;
import android.os.IBinder;

/**
 * Wraps a local object as a binder, so that it can be passed where a {@link WrappedObject} is expected.
 */
public final class ObjectWrapper extends Binder implements WrappedObject {
    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static WrappedObject wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /**
     * The object a local wrapper holds; a wrapper from elsewhere cannot be opened.
     */
    public static Object unwrap(WrappedObject wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper) wrapper).wrapped;
        }
        throw new IllegalArgumentException("not a local ObjectWrapper");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
