package binder;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Parcel helpers of the binder stubs.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    /** Writes the interface's binder, or null. */
    public static void writeBinderObject(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
