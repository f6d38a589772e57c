package i6;

/**
 * One annotation on a declaration.
 */
public interface AnnotationDescriptor {

    g7.FqName getFqName();
}
