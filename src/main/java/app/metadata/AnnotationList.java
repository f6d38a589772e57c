package app.metadata;

import java.util.Iterator;
import java.util.List;

import u5.f0_2;
import u5.q_2;
import u5.z_2;

public class AnnotationList implements i6.g_2 {


    /**
     * Holds the single property reference that getAnnotations passes at index 0 when it reads
     * annotationsHolder.
     */
    static final y5.j_2<Object>[] $$delegatedProperties = new y5.j_2[]{f0_2.f(new z_2(f0_2.b(AnnotationList.class),
            "annotations", "getAnnotations()Ljava/util/List;"))};
    private final x7.i_2 annotationsHolder;
    public AnnotationList(x7.n_2 storageManager, t5.a_2<? extends List<? extends i6.c_2>> compute) {
        q_2.f(storageManager, "storageManager");
        q_2.f(compute, "compute");
        // The annotations are computed lazily through the storage manager.
        this.annotationsHolder = storageManager.e(compute);
    }

    /**
     * isEmpty and iterator both go through this getter, so neither calls compute directly.
     */
    private final List<i6.c_2> getAnnotations() {
        return (List) x7.m_2.a(this.annotationsHolder, this, $$delegatedProperties[0]);
    }

    @Override // i6.g_2

    public i6.c_2 c(g7.c_2 fqName) {
        // Lookup by fqName is handed to the shared helpers in i6.g_2.b_2.
        return i6.g_2.b_2.a(this, fqName);
    }

    @Override // i6.g_2

    public boolean h(g7.c_2 fqName) {
        return i6.g_2.b_2.b(this, fqName);
    }

    @Override // i6.g_2

    public boolean isEmpty() {
        return getAnnotations().isEmpty();
    }

    @Override // java.lang.Iterable

    public Iterator<i6.c_2> iterator() {
        return getAnnotations().iterator();
    }
}
