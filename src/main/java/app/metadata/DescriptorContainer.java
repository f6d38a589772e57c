package app.metadata;

import descriptors.d0_2;

import i7.q_2;

/**
 * Exposes the proto together with the name resolver and type table needed to read it.
 */
public interface DescriptorContainer extends h6.m_2, d0_2 {
    d7.g_2 getTypeTable();
    NamedItem getContainerSource();
    d7.c_2 getNameResolver();

    q_2 getProto();
}
