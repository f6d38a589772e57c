package s6;

import kotlin.Pair;

import java.util.List;

import descriptors.KotlinType;

public interface a_2 extends descriptors.CallableMemberDescriptor {

    a_2 N0(
            KotlinType newOwner,
            List<KotlinType> newValueParameterTypes,
            KotlinType newReturnType,
            Pair<descriptors.CallableDescriptor.UserDataKey<?>, ?> newUserData
    );

}
