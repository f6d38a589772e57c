package app.services.security;

import java.util.Arrays;

/**
 * A known signing certificate, held as its bytes and hashed by its first 25 bytes, as
 * SignatureFingerprint is, so the two can be equal.
 */
final class ReleaseSignature extends CachedSignatureHash {
    private final byte[] bytes;

    ReleaseSignature(byte[] bytes) {
        super(Arrays.copyOf(bytes, 25));
        this.bytes = bytes;
    }

    @Override
    protected byte[] computeBytes() {
        return bytes;
    }
}
