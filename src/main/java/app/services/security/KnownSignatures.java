/*
 * Signatures that SignatureVerifier accepts; when matchAll is false, only the first entry is
 * checked.
 */
package app.services.security;

final class KnownSignatures {
    static final SignatureHash[] ALLOWED_SIGNATURES = {new ReleaseSignature(SignatureHash.encodeLatin1("")), new DebugSignature(SignatureHash.encodeLatin1(""))};
}
