/*
 * Signature digest that other CertData objects can be compared against. The hash code is computed
 * once from the constructor bytes and also serves as the certificate version. Because of this,
 * equals first compares versions cheaply and only then compares the full byte arrays from getBytes
 * and the other object's unwrapped certificate.
 */
package app.services.security;

import android.os.RemoteException;

import gms.support.CertData;
import gms.support.CertDataStub;
import gms.support.Preconditions;
import k4.ObjectWrapper;
import k4.WrappedObject;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class SignatureHash extends CertDataStub {
    private int cachedHashCode;

    protected SignatureHash(byte[] bytes) {
        // Any array whose length isn't 25 is rejected before the hash is taken.
        Preconditions.checkArgument(bytes.length == 25);
        this.cachedHashCode = Arrays.hashCode(bytes);
    }

    protected static byte[] encodeLatin1(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    @Override // gms.support.CertDataStub
    public final WrappedObject getCertificate() {
        return ObjectWrapper.wrap(getBytes());
    }

    @Override // gms.support.CertDataStub
    public final int getCertVersion() {
        return hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        WrappedObject certificate;
        if (obj == null || !(obj instanceof CertData)) {
            return false;
        }
        try {
            CertData certData = (CertData) obj;
            if (certData.getCertVersion() == hashCode() && (certificate = certData.getCertificate()) != null) {
                return Arrays.equals(getBytes(), (byte[]) ObjectWrapper.unwrap(certificate));
            }
            return false;
        } catch (RemoteException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.cachedHashCode;
    }

    abstract byte[] getBytes();
}
