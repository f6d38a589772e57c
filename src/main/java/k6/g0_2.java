package k6;

import descriptors.DeclarationDescriptor;
import descriptors.SourceElement;
import descriptors.z0_2;
import descriptors.annotations.Annotations;
import names.Name;

/**
 * Base of plain function descriptors.
 */
public abstract class g0_2 extends p_2 {

    protected g0_2(h6.m_2 containingDeclaration, z0_2 original, Annotations annotations, Name name,
            DeclarationDescriptor.Kind kind, SourceElement source) {
        super(containingDeclaration, original, annotations, name, kind, source);
    }
}
