package k4;

import android.os.IInterface;

/**
 * An object handed across a binder interface, wrapped by {@link ObjectWrapper}.
 */
public interface WrappedObject extends IInterface {
}
