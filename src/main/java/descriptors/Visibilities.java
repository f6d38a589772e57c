package descriptors;

/**
 * The visibilities descriptors are given.
 */
public final class Visibilities {

    public static final DescriptorVisibility PUBLIC = DescriptorVisibility.PUBLIC;

    private Visibilities() {
    }
}
