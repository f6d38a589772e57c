/*
 * Binder interface giving a wrapped certificate object and an integer certificate version.
 */
package gms.support;

import android.os.IInterface;
import android.os.RemoteException;

import k4.WrappedObject;

public interface CertData extends IInterface {
    WrappedObject getCertificate() throws RemoteException;
    int getCertVersion() throws RemoteException;
}
