package app.reflect;

import kotlin.jvm.functions.Function2;

import java.util.Comparator;

/**
 * Adapts Function2 to Comparator; the ordering itself comes from the function's Number result.
 */
class DelegatingComparator implements Comparator {

    private final Function2 comparator;

    public DelegatingComparator(Function2 comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(Object left, Object right) {
        return ((Number) comparator.invoke(left, right)).intValue();
    }
}
