package app.metadata;

import descriptors.a1_2;

/**
 * Extends a1_2 with a string identifier and serves as a descriptor's container source.
 */
public interface NamedItem extends a1_2 {
    String getIdentifier();
}
