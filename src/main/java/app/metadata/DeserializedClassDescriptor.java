/*
 * Function descriptor that holds a FunctionProto. Next to the usual descriptor data, it keeps the
 * name resolver, type table, version-requirement table and container source that go with that
 * proto. The mask constructor turns a set 0x400 bit into a null source and forwards to the main
 * constructor, which passes NO_SOURCE upward in place of null. createCopy produces a new
 * descriptor that shares the proto and all these tables with this one.
 */
package app.metadata;

import descriptors.FunctionDescriptor;
import descriptors.SourceElement;
import descriptors.SimpleFunctionDescriptor;

import k6.FunctionDescriptorImpl;
import k6.SimpleFunctionDescriptorImpl;

import kotlin.jvm.internal.Intrinsics;

public final class DeserializedClassDescriptor extends SimpleFunctionDescriptorImpl implements DescriptorContainer {
    /**
     * All five fields are final and set once by the main constructor, and copies receive the same
     * objects.
     */
    private final b7.FunctionProto proto;
    private final d7.NameResolver nameResolver;
    private final d7.TypeTable typeTable;
    private final d7.VersionRequirementTable versionRequirementTable;
    private final NamedItem containerSource;

    // Bit 0x400 of the mask selects the default (null) source.
    public DeserializedClassDescriptor(h6.ContainingDeclaration containingDeclaration, SimpleFunctionDescriptor original, descriptors.annotations.Annotations annotations, names.Name name, descriptors.CallableMemberDescriptor.Kind kind, b7.FunctionProto proto, d7.NameResolver nameResolver, d7.TypeTable typeTable, d7.VersionRequirementTable versionRequirementTable, NamedItem containerSource, SourceElement source, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // marker is ignored. A null source here becomes NO_SOURCE in the other constructor, so the
        // final source is never null.
        this(containingDeclaration, original, annotations, name, kind, proto, nameResolver, typeTable, versionRequirementTable, containerSource, (mask & 0x400) != 0 ? null : source);
    }

    /**
     * Passing a null source gives NO_SOURCE, and passing a real source keeps it. Through the mask
     * constructor, mask 0x400 discards any given source and mask 0 keeps it.
     */
    public DeserializedClassDescriptor(h6.ContainingDeclaration containingDeclaration, SimpleFunctionDescriptor original, descriptors.annotations.Annotations annotations, names.Name name, descriptors.CallableMemberDescriptor.Kind kind, b7.FunctionProto proto, d7.NameResolver nameResolver, d7.TypeTable typeTable, d7.VersionRequirementTable versionRequirementTable, NamedItem containerSource, SourceElement source) {
        // super always receives a non-null source, because null is replaced by NO_SOURCE.
        super(containingDeclaration, original, annotations, name, kind, source != null ? source : SourceElement.NO_SOURCE);
        this.proto = proto;
        this.nameResolver = nameResolver;
        this.typeTable = typeTable;
        this.versionRequirementTable = versionRequirementTable;
        this.containerSource = containerSource;
    }

    @Override
    public d7.TypeTable getTypeTable() { return this.typeTable; }
    @Override
    public NamedItem getContainerSource() {
        return this.containerSource;
    }
    @Override
    public d7.NameResolver getNameResolver() {
        return this.nameResolver;
    }
    @Override
    public b7.FunctionProto getProto() {
        return this.proto;
    }

    /**
     * This getter is not part of DescriptorContainer. createCopy reads it so the copy carries the
     * same table.
     */
    public d7.VersionRequirementTable getVersionRequirementTable() { return this.versionRequirementTable; }

    /**
     * original must be a SimpleFunctionDescriptor because it is cast below. newOwner, kind,
     * annotations and source must be non-null, while original and newName are not checked.
     */
    @Override
    protected FunctionDescriptorImpl createCopy(h6.ContainingDeclaration newOwner, FunctionDescriptor original, descriptors.CallableMemberDescriptor.Kind kind, names.Name newName, descriptors.annotations.Annotations annotations, SourceElement source) {
        Intrinsics.checkNotNullParameter(newOwner, "newOwner");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(source, "source");
        // A null newName keeps this descriptor's name, so a copy is renamed only when a name is
        // given. The proto and tables are passed by reference.
        DeserializedClassDescriptor deserializedClassDescriptor = new DeserializedClassDescriptor(newOwner, (SimpleFunctionDescriptor) original, annotations, newName != null ? newName : getName(), kind, getProto(), getNameResolver(), getTypeTable(), getVersionRequirementTable(), getContainerSource(), source);
        // The constructor does not carry hasStableParameterNames() over, so it is copied onto the new descriptor.
        deserializedClassDescriptor.setHasStableParameterNames(hasStableParameterNames());
        return deserializedClassDescriptor;
    }
}
