package s6;

import descriptors.ClassDescriptor;
import descriptors.u0_2;
import descriptors.z0_2;

import descriptors.annotations.Annotations;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 extends f_2 {

    private final z0_2 getterMethod;
    private final z0_2 setterMethod;
    private final u0_2 overriddenProperty;

    /**
     * setterMethod may be null; only whether it is present goes to the super constructor. A null
     * getterMethod or overriddenProperty throws while the super arguments are evaluated.
     */
    public d_2(
            ClassDescriptor ownerDescriptor,
            z0_2 getterMethod,
            z0_2 setterMethod,
            u0_2 overriddenProperty
    )
    {
        super(
                ownerDescriptor,
                Annotations.Companion.getEMPTY(),
                getterMethod.o(),
                getterMethod.g(),
                setterMethod != null,
                overriddenProperty.getName(),
                getterMethod.w(),
                null,
                descriptors.CallableMemberDescriptor.Kind.DECLARATION,
                false,
                null
        );
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
        Intrinsics.checkNotNullParameter(getterMethod, "getterMethod");
        Intrinsics.checkNotNullParameter(overriddenProperty, "overriddenProperty");
        this.getterMethod = getterMethod;
        this.setterMethod = setterMethod;
        this.overriddenProperty = overriddenProperty;
    }

}
