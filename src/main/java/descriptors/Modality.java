package descriptors;

/**
 * Whether a declaration may be overridden.
 */
public enum Modality {
    OPEN,
    FINAL
}
