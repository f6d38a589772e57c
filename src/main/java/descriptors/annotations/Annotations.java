package descriptors.annotations;

import java.util.Collections;
import java.util.Iterator;

import i6.c_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The annotations on a declaration, looked up by fully qualified name.
 */
public interface Annotations extends Iterable<c_2> {

    boolean isEmpty();

    c_2 findAnnotation(g7.c_2 fqName);

    boolean hasAnnotation(g7.c_2 fqName);

    /** Holds the shared empty annotations. */
    final class Companion {
        private static final Annotations EMPTY = new Annotations() {
            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public c_2 findAnnotation(g7.c_2 fqName) {
                return null;
            }

            @Override
            public boolean hasAnnotation(g7.c_2 fqName) {
                return false;
            }

            @Override
            public Iterator<c_2> iterator() {
                return Collections.emptyIterator();
            }
        };

        private Companion() {
        }

        public static Annotations getEMPTY() {
            return EMPTY;
        }
    }

    /** Lookups shared by implementations: a linear search by fqName. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static c_2 findAnnotation(Annotations annotations, g7.c_2 fqName) {
            for (c_2 annotation : annotations) {
                if (Intrinsics.areEqual(annotation.getFqName(), fqName)) {
                    return annotation;
                }
            }
            return null;
        }

        public static boolean hasAnnotation(Annotations annotations, g7.c_2 fqName) {
            return findAnnotation(annotations, fqName) != null;
        }
    }
}
