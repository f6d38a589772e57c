package build;

/**
 * Build flags of the library; the packaged library is a release build.
 */
public final class BuildConfig {
    private static final boolean DEBUG = false;

    private BuildConfig() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
