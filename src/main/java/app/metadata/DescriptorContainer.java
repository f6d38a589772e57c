/*
 * Member descriptor that also exposes its proto, name resolver, type table and container source.
 */
package app.metadata;

import descriptors.MemberDescriptor;

import i7.MessageLite;

public interface DescriptorContainer extends h6.ContainingDeclaration, MemberDescriptor {
    d7.TypeTable getTypeTable();
    NamedItem getContainerSource();
    d7.NameResolver getNameResolver();

    MessageLite getProto();
}
