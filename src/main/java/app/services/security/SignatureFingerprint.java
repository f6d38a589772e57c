package app.services.security;

import java.util.Arrays;

/**
 * A package's signing certificate, hashed by its first 25 bytes and compared with the known ones
 * as a whole.
 */
final class SignatureFingerprint extends SignatureHash {
    private final byte[] bytes;

    SignatureFingerprint(byte[] certificate) {
        super(Arrays.copyOf(certificate, 25));
        this.bytes = certificate;
    }

    @Override
    byte[] getBytes() {
        return bytes;
    }
}
