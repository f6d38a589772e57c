package app.metadata;

import descriptors.FunctionDescriptor;
import descriptors.SourceElement;
import descriptors.z0_2;

import k6.g0_2;
import k6.p_2;

import kotlin.jvm.internal.Intrinsics;

public final class DeserializedClassDescriptor extends g0_2 implements DescriptorContainer {
    private final b7.i_2 proto;
    private final d7.c_2 nameResolver;
    private final d7.g_2 typeTable;
    private final d7.h_2 versionRequirementTable;
    private final NamedItem containerSource;

    // Bit 0x400 of the mask selects the default (null) source.
    public DeserializedClassDescriptor(h6.m_2 containingDeclaration, z0_2 original, descriptors.annotations.Annotations annotations, names.Name name, descriptors.CallableMemberDescriptor.Kind kind, b7.i_2 proto, d7.c_2 nameResolver, d7.g_2 typeTable, d7.h_2 versionRequirementTable, NamedItem containerSource, SourceElement source, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // marker is ignored. A null source here becomes NO_SOURCE in the other constructor, so the
        // final source is never null.
        this(containingDeclaration, original, annotations, name, kind, proto, nameResolver, typeTable, versionRequirementTable, containerSource, (mask & 0x400) != 0 ? null : source);
    }

    public DeserializedClassDescriptor(h6.m_2 containingDeclaration, z0_2 original, descriptors.annotations.Annotations annotations, names.Name name, descriptors.CallableMemberDescriptor.Kind kind, b7.i_2 proto, d7.c_2 nameResolver, d7.g_2 typeTable, d7.h_2 versionRequirementTable, NamedItem containerSource, SourceElement source) {
        // super always receives a non-null source, because null is replaced by NO_SOURCE.
        super(containingDeclaration, original, annotations, name, kind, source != null ? source : SourceElement.NO_SOURCE);
        this.proto = proto;
        this.nameResolver = nameResolver;
        this.typeTable = typeTable;
        this.versionRequirementTable = versionRequirementTable;
        this.containerSource = containerSource;
    }

    @Override
    public d7.g_2 getTypeTable() { return this.typeTable; }
    @Override
    public NamedItem getContainerSource() {
        return this.containerSource;
    }
    @Override
    public d7.c_2 getNameResolver() {
        return this.nameResolver;
    }
    @Override
    public b7.i_2 getProto() {
        return this.proto;
    }

    public d7.h_2 getVersionRequirementTable() { return this.versionRequirementTable; }

    /**
     * The copy shares the proto, resolver, tables and container source with this instance. Only
     * the owner, kind, annotations, name and source change.
     */
    @Override
    protected p_2 T0(h6.m_2 newOwner, FunctionDescriptor original, descriptors.CallableMemberDescriptor.Kind kind, names.Name newName, descriptors.annotations.Annotations annotations, SourceElement source) {
        Intrinsics.checkNotNullParameter(newOwner, "newOwner");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(source, "source");
        // A null newName keeps the current name.
        DeserializedClassDescriptor deserializedClassDescriptor = new DeserializedClassDescriptor(newOwner, (z0_2) original, annotations, newName != null ? newName : getName(), kind, getProto(), getNameResolver(), getTypeTable(), getVersionRequirementTable(), getContainerSource(), source);
        // The constructor does not carry Y0() over, so g1 copies it onto the new descriptor.
        deserializedClassDescriptor.g1(Y0());
        return deserializedClassDescriptor;
    }
}
