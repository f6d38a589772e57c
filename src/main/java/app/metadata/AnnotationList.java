/*
 * Annotations container whose descriptor list is produced by a supplied function the first time it
 * is needed, with the storage manager holding the lazy value. isEmpty and iteration read the list
 * through getAnnotations, while name lookups go through the shared default helpers.
 */
package app.metadata;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public class AnnotationList implements descriptors.annotations.Annotations {


    /**
     * Reference to the "annotations" property, passed to StorageKt.getValue as the delegated
     * property being read.
     */
    static final kotlin.reflect.KProperty<Object>[] $$delegatedProperties = new kotlin.reflect.KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AnnotationList.class),
            "annotations", "getAnnotations()Ljava/util/List;"))};
    private final storage.NotNullLazyValue annotationsHolder;
    /**
     * Both arguments are rejected when null before anything else runs. The compute function is not
     * called here.
     */
    public AnnotationList(storage.StorageManager storageManager, kotlin.jvm.functions.Function0<? extends List<? extends i6.AnnotationDescriptor>> compute) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(compute, "compute");
        // The annotations are computed lazily through the storage manager.
        this.annotationsHolder = storageManager.createLazyValue(compute);
    }

    /**
     * Every reader goes through this method, so the list is computed at most once and then reused.
     */
    private final List<i6.AnnotationDescriptor> getAnnotations() {
        return (List) storage.StorageKt.getValue(this.annotationsHolder, this, $$delegatedProperties[0]);
    }

    @Override // Annotations

    public i6.AnnotationDescriptor findAnnotation(g7.FqName fqName) {
        // Lookup by fqName is handed to the shared helpers in Annotations.DefaultImpls.
        return descriptors.annotations.Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override // Annotations

    public boolean hasAnnotation(g7.FqName fqName) {
        return descriptors.annotations.Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override // Annotations

    public boolean isEmpty() {
        // This call, or iterator, forces the first computation of the list.
        return getAnnotations().isEmpty();
    }

    @Override // java.lang.Iterable

    public Iterator<i6.AnnotationDescriptor> iterator() {
        return getAnnotations().iterator();
    }
}
