package gms.support;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

/**
 * Binder interface. Both calls can fail with RemoteException across processes.
 */
public interface CertData extends IInterface {
    ObjectWrapper getCertificate() throws RemoteException;
    int getCertVersion() throws RemoteException;
}
