/*
 * Caches the result of computeBytes behind a weak reference, so the bytes are rebuilt only after
 * the garbage collector clears them. getBytes synchronizes on the instance, so only one caller at
 * a time checks the cache or computes the bytes.
 */
package app.services.security;

import java.lang.ref.WeakReference;

abstract class CachedSignatureHash extends SignatureHash {
    private static final WeakReference<byte[]> EMPTY_REFERENCE = new WeakReference<>(null);
    private WeakReference<byte[]> cachedBytes;

    CachedSignatureHash(byte[] bytes) {
        super(bytes);
        this.cachedBytes = EMPTY_REFERENCE;
    }

    @Override // app.services.security.SignatureHash
    final byte[] getBytes() {
        synchronized (this) {
            byte[] bytes = this.cachedBytes.get();
            if (bytes != null) {
                return bytes;
            }
            byte[] data = computeBytes();
            this.cachedBytes = new WeakReference<>(data);
            return data;
        }
    }

    protected abstract byte[] computeBytes();
}
