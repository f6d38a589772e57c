/*
 * Server-side binder stub that answers incoming transactions by calling the abstract CertData
 * methods and writing their results into the reply parcel.
 */
package gms.support;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelUtils;
import k4.WrappedObject;

public abstract class CertDataStub extends BinderStub implements CertData {

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 1 replies with the certificate as a binder object and code 2 with the version int;
        // any other code returns false, reporting it as unhandled.
        switch (code) {
            case 1: {
                WrappedObject certificate = getCertificate();
                // The no-exception header goes before the payload because the reply is read in
                // that order.
                out.writeNoException();
                ParcelUtils.writeBinderObject(out, certificate);
                return true;
            }
            case 2: {
                int certVersion = getCertVersion();
                out.writeNoException();
                out.writeInt(certVersion);
                return true;
            }
        }
        return false;
    }
}
