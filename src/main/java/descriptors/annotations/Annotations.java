/*
 * Describes a declaration's annotations as an iterable of AnnotationDescriptor that can be
 * searched by fully qualified name. Companion holds one shared empty instance. DefaultImpls gives
 * implementations a lookup that walks the iteration and compares each fqName for equality.
 */
package descriptors.annotations;

import java.util.Collections;
import java.util.Iterator;

import i6.AnnotationDescriptor;
import kotlin.jvm.internal.Intrinsics;

/**
 * The annotations on a declaration, looked up by fully qualified name.
 */
public interface Annotations extends Iterable<AnnotationDescriptor> {

    boolean isEmpty();

    AnnotationDescriptor findAnnotation(g7.FqName fqName);

    boolean hasAnnotation(g7.FqName fqName);

    /** Holds the shared empty annotations. */
    final class Companion {
        /**
         * Answers as an empty iteration would: nothing is found and no annotation is present.
         */
        private static final Annotations EMPTY = new Annotations() {
            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public AnnotationDescriptor findAnnotation(g7.FqName fqName) {
                return null;
            }

            @Override
            public boolean hasAnnotation(g7.FqName fqName) {
                return false;
            }

            @Override
            public Iterator<AnnotationDescriptor> iterator() {
                return Collections.emptyIterator();
            }
        };

        private Companion() {
        }

        /**
         * Always returns the same instance, so callers may compare with it by identity.
         */
        public static Annotations getEMPTY() {
            return EMPTY;
        }
    }

    /** Lookups shared by implementations: a linear search by fqName. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Returns the first annotation whose fqName is equal, so with duplicates the earlier one
         * wins. It returns null when none match. Intrinsics.areEqual treats two nulls as equal, so
         * a null fqName matches an annotation whose fqName is null.
         */
        public static AnnotationDescriptor findAnnotation(Annotations annotations, g7.FqName fqName) {
            for (AnnotationDescriptor annotation : annotations) {
                if (Intrinsics.areEqual(annotation.getFqName(), fqName)) {
                    return annotation;
                }
            }
            return null;
        }

        /**
         * Searches the same way, so it is true exactly when findAnnotation finds something.
         */
        public static boolean hasAnnotation(Annotations annotations, g7.FqName fqName) {
            return findAnnotation(annotations, fqName) != null;
        }
    }
}
