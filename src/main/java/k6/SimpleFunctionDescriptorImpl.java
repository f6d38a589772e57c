/*
 * Narrows the base so that the original has to be a SimpleFunctionDescriptor, and adds no state of
 * its own.
 */
package k6;

import descriptors.DeclarationDescriptor;
import descriptors.SourceElement;
import descriptors.SimpleFunctionDescriptor;
import descriptors.annotations.Annotations;
import names.Name;

/**
 * Base of plain function descriptors.
 */
public abstract class SimpleFunctionDescriptorImpl extends FunctionDescriptorImpl {

    protected SimpleFunctionDescriptorImpl(h6.ContainingDeclaration containingDeclaration, SimpleFunctionDescriptor original, Annotations annotations, Name name,
            DeclarationDescriptor.Kind kind, SourceElement source) {
        // Everything is passed up unchanged, and the base keeps only the name; createCopy is still
        // left for concrete subclasses to supply.
        super(containingDeclaration, original, annotations, name, kind, source);
    }
}
