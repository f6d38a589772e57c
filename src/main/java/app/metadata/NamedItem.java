package app.metadata;

import descriptors.SourceElement;

/**
 * Extends SourceElement with a string identifier and serves as a descriptor's container source.
 */
public interface NamedItem extends SourceElement {
    String getIdentifier();
}
