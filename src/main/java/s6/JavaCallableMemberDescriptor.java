/*
 * Declares a callable member that can give an enhanced copy with a new owner, new parameter and
 * return types, and one user-data pair.
 */
package s6;

import kotlin.Pair;

import java.util.List;

import descriptors.KotlinType;

public interface JavaCallableMemberDescriptor extends descriptors.CallableMemberDescriptor {

    JavaCallableMemberDescriptor enhance(
            KotlinType newOwner,
            List<KotlinType> newValueParameterTypes,
            KotlinType newReturnType,
            Pair<descriptors.CallableDescriptor.UserDataKey<?>, ?> newUserData
    );

}
