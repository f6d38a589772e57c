package app.terms;

/**
 * The part of the SDK an error log comes from; sent as the error's kind.
 */
public enum TermsLogCategory {
    INITIALIZE,
    TERMS_RE_AGREEMENT,
    OPTIONAL_UPDATE
}
