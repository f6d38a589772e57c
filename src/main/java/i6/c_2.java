package i6;

/**
 * One annotation on a declaration.
 */
public interface c_2 {

    g7.c_2 getFqName();
}
