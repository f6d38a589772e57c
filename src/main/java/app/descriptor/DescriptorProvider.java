package app.descriptor;

import descriptors.SourceElement;

import x6.DeclarationScope;

/**
 * Extends SourceElement with getScope, which returns a DeclarationScope.
 */
public interface DescriptorProvider extends SourceElement {
    DeclarationScope getScope();
}
