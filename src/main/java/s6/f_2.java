package s6;

import descriptors.CallableDescriptor;
import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.DescriptorVisibility;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.u0_2;
import descriptors.annotations.Annotations;
import kotlin.Pair;
import names.Name;

/**
 * A property declared in Java, known by its name.
 */
public class f_2 implements u0_2 {

    private final Name name;

    /**
     * Only the name is kept; nothing here reads the other values.
     */
    protected f_2(ClassDescriptor containingDeclaration, Annotations annotations, Modality modality,
            DescriptorVisibility visibility, boolean isVar, Name name, SourceElement source, u0_2 original,
            DeclarationDescriptor.Kind kind, boolean isStaticFinal,
            Pair<CallableDescriptor.UserDataKey<?>, ?> singleUserData) {
        this.name = name;
    }

    @Override
    public Name getName() {
        return name;
    }
}
