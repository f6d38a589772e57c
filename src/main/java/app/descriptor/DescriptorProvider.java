package app.descriptor;

import descriptors.SourceElement;

import x6.l_2;

/**
 * Extends SourceElement with getScope, which returns an l_2.
 */
public interface DescriptorProvider extends SourceElement {
    l_2 getScope();
}
