/*
 * Describes a property supplied by a Java getter, and possibly a setter, for an overridden Kotlin
 * property. It builds the base descriptor first, then checks for nulls and stores the three
 * members.
 */
package s6;

import descriptors.ClassDescriptor;
import descriptors.PropertyDescriptor;
import descriptors.SimpleFunctionDescriptor;

import descriptors.annotations.Annotations;

import kotlin.jvm.internal.Intrinsics;

public final class JavaForKotlinOverridePropertyDescriptor extends JavaPropertyDescriptor {

    /**
     * setterMethod is the only one of these allowed to be null.
     */
    private final SimpleFunctionDescriptor getterMethod;
    private final SimpleFunctionDescriptor setterMethod;
    private final PropertyDescriptor overriddenProperty;

    /**
     * setterMethod may be null; only whether it is present goes to the super constructor. A null
     * getterMethod or overriddenProperty throws while the super arguments are evaluated.
     */
    public JavaForKotlinOverridePropertyDescriptor(
            ClassDescriptor ownerDescriptor,
            SimpleFunctionDescriptor getterMethod,
            SimpleFunctionDescriptor setterMethod,
            PropertyDescriptor overriddenProperty
    )
    {
        // The name comes from the overridden property, and modality, visibility and source come
        // from the getter. isVar is true exactly when a setter exists. The base class keeps only
        // the name.
        super(
                ownerDescriptor,
                Annotations.Companion.getEMPTY(),
                getterMethod.getModality(),
                getterMethod.getVisibility(),
                setterMethod != null,
                overriddenProperty.getName(),
                getterMethod.getSource(),
                null,
                descriptors.CallableMemberDescriptor.Kind.DECLARATION,
                false,
                null
        );
        // These checks run after super, so a null ownerDescriptor passes through the base
        // constructor and only fails here.
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
        Intrinsics.checkNotNullParameter(getterMethod, "getterMethod");
        Intrinsics.checkNotNullParameter(overriddenProperty, "overriddenProperty");
        this.getterMethod = getterMethod;
        this.setterMethod = setterMethod;
        this.overriddenProperty = overriddenProperty;
    }

}
