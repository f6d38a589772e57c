package app.reflect;

import app.reflect.c_2;
import app.reflect.h_2;
import app.reflect.l0_2;
import app.reflect.p0_2;
import app.reflect.p_2;
import app.reflect.q_2;
import app.reflect.s_2;
import app.reflect.y_2;

import java.util.Collections;
import java.util.List;

public class KotlinReflectionFactory extends u5.g0_2 {

    /**
     * Uses the owner's o() result when it is a p_2; otherwise falls back to the shared h_2.d.
     */
    private static p_2 getContainer(u5.e_2 owner) {
        y5.e_2 samePackage = owner.o();
        if (samePackage instanceof p_2) {
            return (p_2) samePackage;
        }
        return h_2.d;
    }

    @Override
    public y5.f_2 a(u5.n_2 m) {
        return new q_2(getContainer(m), m.getName(), m.q(), m.n());
    }

    @Override
    public y5.c_2 b(Class cls) {
        return c_2.c(cls);
    }

    @Override
    public y5.e_2 c(Class jClass, String name) {
        // The name argument is ignored; the result depends only on jClass.
        return c_2.d(jClass);
    }

    @Override
    public y5.h_2 d(u5.u_2 g) {
        return new s_2<>(getContainer(g), g.getName(), g.q(), g.n());
    }

    @Override
    public y5.k_2 e(u5.y_2 p) {
        return new y_2<>(getContainer(p), p.getName(), p.q(), p.n());
    }

    @Override
    public String f(u5.m_2 function) {
        y5.f_2 descriptor = a6.d_2.a(function);
        if (descriptor != null) {
            q_2 f = p0_2.c(descriptor);
            if (f != null) {
                return l0_2.a.e(f.v());
            }
        }
        // Falls back to the superclass whenever either lookup returns null.
        return super.f(function);
    }

    @Override
    public String g(u5.s_2 property) {
        // Delegates to f, so properties take the same rendering path as functions.
        return f(property);
    }

    @Override
    public y5.l_2 h(y5.d_2 classifier, List<y5.n_2> arguments, boolean isMutable) {
        // u5.g_2 classifiers go through c_2.a; all others go through z5.c_2.b with an empty list.
        return classifier instanceof u5.g_2 ? c_2.a(((u5.g_2) classifier).c(), arguments, isMutable)
                : z5.c_2.b(classifier, arguments, isMutable, Collections.emptyList());
    }
}
