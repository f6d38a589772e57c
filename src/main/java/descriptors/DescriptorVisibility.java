package descriptors;

/**
 * Where a declaration can be seen from; the constants live in Visibilities.
 */
public enum DescriptorVisibility {
    PUBLIC
}
