/*
 * Provides a single lazily unused-by-callers-free fallback built-ins object, created eagerly at
 * class load with its own lock-based storage manager and marked as a fallback. The companion only
 * forwards to the static getter.
 */
package builtins.fallback;

import builtins.base.AbstractBuiltIns;
import descriptors.filter.PlatformDependentDeclarationFilter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import storage.impl.LockBasedStorageManager;

/**
 * Built-Ins のフォールバック
 */
final class FallbackBuiltIns extends AbstractBuiltIns {

    public static final Companion companion = new Companion(null);

    /**
     * Created once when the class loads, so every caller shares the same storage manager and
     * fallback flag.
     */
    private static final AbstractBuiltIns instance = new FallbackBuiltIns();

    private FallbackBuiltIns() {
        super(new LockBasedStorageManager("FallbackBuiltIns"));
        // Flags this built-ins object as the fallback right after the base class is built.
        setFallback(true);
    }

    public static final AbstractBuiltIns getInstance() {
        return instance;
    }

    @Override
    protected PlatformDependentDeclarationFilter.Default getPlatformDependentDeclarationFilter() {
        return PlatformDependentDeclarationFilter.Default.INSTANCE;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AbstractBuiltIns getInstance() {
            return FallbackBuiltIns.getInstance();
        }
    }
}
