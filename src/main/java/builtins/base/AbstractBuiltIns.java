package builtins.base;

import descriptors.KotlinType;
import descriptors.filter.PlatformDependentDeclarationFilter;
import storage.NotNullLazyValue;
import storage.StorageManager;

/**
 * The built-in declarations, with Any as the root type; made lazily by the given storage manager.
 */
public abstract class AbstractBuiltIns {

    private final NotNullLazyValue<KotlinType> anyType;
    private boolean fallback;

    protected AbstractBuiltIns(StorageManager storageManager) {
        this.anyType = storageManager.createLazyValue(() -> new KotlinType() {
            @Override
            public String toString() {
                return "Any";
            }
        });
    }

    /**
     * Marks these built-ins as the ones used when a module brings none of its own.
     */
    protected void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public KotlinType getAnyType() {
        return anyType.invoke();
    }

    protected abstract PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter();
}
