package s6;

import i5.p_2;

import java.util.List;

import y7.g0_2;

public interface a_2 extends h6.b_2 {

    a_2 N0(
            g0_2 newOwner,
            List<g0_2> newValueParameterTypes,
            g0_2 newReturnType,
            p_2<h6.a_2.a_3<?>, ?> newUserData
    );

}
