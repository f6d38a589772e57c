package descriptors.filter;

/**
 * Decides which platform-dependent built-in declarations a set of built-ins offers.
 */
public interface PlatformDependentDeclarationFilter {

    /** The filter that leaves every declaration in. */
    final class Default implements PlatformDependentDeclarationFilter {
        public static final Default INSTANCE = new Default();

        private Default() {
        }
    }
}
