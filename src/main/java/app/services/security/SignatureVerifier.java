/*
 * Checks whether a package's signing certificate matches one of the known signatures. getInstance
 * lazily creates one process-wide instance that holds the application context, and seeds
 * ContextHolder on first use. isGoogleSigned passes the package to matchKnownSignature, which
 * wraps its single signature in a fingerprint and compares it against the allowed list.
 */
package app.services.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import gms.support.Preconditions;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
public class SignatureVerifier {
    private static SignatureVerifier instance;
    private final Context appContext;

    private SignatureVerifier(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static SignatureVerifier getInstance(Context context) {
        Preconditions.checkNotNull(context);
        // The lock ensures the instance is created only once; the context from the first call wins
        // and later contexts are ignored.
        synchronized (SignatureVerifier.class) {
            if (instance == null) {
                ContextHolder.initialize(context);
                instance = new SignatureVerifier(context);
            }
        }
        return instance;
    }

    private static SignatureHash matchKnownSignature(PackageInfo packageInfo, SignatureHash... knownSignatures) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        // Packages signed with zero certificates or with several are never matched; only a
        // single-signer package can pass.
        if (signatures.length != 1) {
            return null;
        }
        SignatureFingerprint signatureFingerprint = new SignatureFingerprint(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < knownSignatures.length; i++) {
            if (knownSignatures[i].equals(signatureFingerprint)) {
                return knownSignatures[i];
            }
        }
        return null;
    }

    public static boolean isGoogleSigned(PackageInfo packageInfo, boolean matchAll) {
        // Returns false for a null package, null signatures or no match; with matchAll true every
        // allowed signature is tried, with false only the first.
        return (packageInfo == null || packageInfo.signatures == null || (matchAll ? matchKnownSignature(packageInfo, KnownSignatures.ALLOWED_SIGNATURES) : matchKnownSignature(packageInfo, KnownSignatures.ALLOWED_SIGNATURES[0])) == null) ? false : true;
    }
}
