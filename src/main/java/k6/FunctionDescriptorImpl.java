package k6;

import descriptors.DeclarationDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.SourceElement;
import descriptors.annotations.Annotations;
import names.Name;

/**
 * Base of function descriptors: keeps the name and whether parameter names are stable
 * (hasStableParameterNames/setHasStableParameterNames); subclasses make copies through createCopy.
 */
public abstract class FunctionDescriptorImpl {

    private final Name name;
    private boolean hasStableParameterNames = true;

    /**
     * Only the name is kept; nothing here reads the owner, original, annotations, kind or source.
     */
    protected FunctionDescriptorImpl(h6.ContainingDeclaration containingDeclaration, FunctionDescriptor original, Annotations annotations, Name name,
            DeclarationDescriptor.Kind kind, SourceElement source) {
        this.name = name;
    }

    public Name getName() {
        return name;
    }

    /** Whether parameter names are stable. */
    public boolean hasStableParameterNames() {
        return hasStableParameterNames;
    }

    /** Sets whether parameter names are stable. */
    public void setHasStableParameterNames(boolean hasStableParameterNames) {
        this.hasStableParameterNames = hasStableParameterNames;
    }

    /**
     * Makes a copy with the given owner, original, kind, name (null keeps the name), annotations
     * and source.
     */
    protected abstract FunctionDescriptorImpl createCopy(h6.ContainingDeclaration newOwner, FunctionDescriptor original, DeclarationDescriptor.Kind kind,
            Name newName, Annotations annotations, SourceElement source);
}
