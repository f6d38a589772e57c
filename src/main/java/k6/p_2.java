package k6;

import descriptors.DeclarationDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.SourceElement;
import descriptors.annotations.Annotations;
import names.Name;

/**
 * Base of function descriptors: keeps the name and whether parameter names are stable
 * (Y0/g1); subclasses make copies through T0.
 */
public abstract class p_2 {

    private final Name name;
    private boolean hasStableParameterNames = true;

    /**
     * Only the name is kept; nothing here reads the owner, original, annotations, kind or source.
     */
    protected p_2(h6.m_2 containingDeclaration, FunctionDescriptor original, Annotations annotations, Name name,
            DeclarationDescriptor.Kind kind, SourceElement source) {
        this.name = name;
    }

    public Name getName() {
        return name;
    }

    /** Whether parameter names are stable. */
    public boolean Y0() {
        return hasStableParameterNames;
    }

    /** Sets whether parameter names are stable. */
    public void g1(boolean hasStableParameterNames) {
        this.hasStableParameterNames = hasStableParameterNames;
    }

    /**
     * Makes a copy with the given owner, original, kind, name (null keeps the name), annotations
     * and source.
     */
    protected abstract p_2 T0(h6.m_2 newOwner, FunctionDescriptor original, DeclarationDescriptor.Kind kind,
            Name newName, Annotations annotations, SourceElement source);
}
