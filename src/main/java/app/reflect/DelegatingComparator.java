package app.reflect;

import app.reflect.p_2;

import java.util.Comparator;

/**
 * Adapts t5.p_2 to Comparator; the ordering itself comes from p_2.m.
 */
class DelegatingComparator implements Comparator {

    private final t5.p_2 comparator;

    public DelegatingComparator(t5.p_2 comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(Object left, Object right) {
        return p_2.m(comparator, left, right);
    }
}
