package s6;

import descriptors.e_2;
import descriptors.u0_2;
import descriptors.z0_2;

import i6.g_2;

import u5.q_2;

public final class d_2 extends f_2 {

    private final z0_2 getterMethod;
    private final z0_2 setterMethod;
    private final u0_2 overriddenProperty;

    /**
     * setterMethod may be null; only whether it is present goes to the super constructor. A null
     * getterMethod or overriddenProperty throws while the super arguments are evaluated.
     */
    public d_2(
            e_2 ownerDescriptor,
            z0_2 getterMethod,
            z0_2 setterMethod,
            u0_2 overriddenProperty
    )
    {
        super(
                ownerDescriptor,
                g_2.B.b(),
                getterMethod.o(),
                getterMethod.g(),
                setterMethod != null,
                overriddenProperty.getName(),
                getterMethod.w(),
                null,
                h6.b_2.a_2.DECLARATION,
                false,
                null
        );
        q_2.f(ownerDescriptor, "ownerDescriptor");
        q_2.f(getterMethod, "getterMethod");
        q_2.f(overriddenProperty, "overriddenProperty");
        this.getterMethod = getterMethod;
        this.setterMethod = setterMethod;
        this.overriddenProperty = overriddenProperty;
    }

}
