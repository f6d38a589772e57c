package s6;

import descriptors.CallableDescriptor;
import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import descriptors.DescriptorVisibility;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.PropertyDescriptor;
import descriptors.annotations.Annotations;
import kotlin.Pair;
import names.Name;

/**
 * A property declared in Java, known by its name.
 */
public class JavaPropertyDescriptor implements PropertyDescriptor {

    private final Name name;

    /**
     * Only the name is kept; nothing here reads the other values.
     */
    protected JavaPropertyDescriptor(ClassDescriptor containingDeclaration, Annotations annotations, Modality modality,
            DescriptorVisibility visibility, boolean isVar, Name name, SourceElement source, PropertyDescriptor original,
            DeclarationDescriptor.Kind kind, boolean isStaticFinal,
            Pair<CallableDescriptor.UserDataKey<?>, ?> singleUserData) {
        this.name = name;
    }

    @Override
    public Name getName() {
        return name;
    }
}
