package app.descriptor;

import descriptors.a1_2;

import x6.l_2;

/**
 * Extends a1_2 with getScope, which returns an l_2.
 */
public interface DescriptorProvider extends a1_2 {
    l_2 getScope();
}
