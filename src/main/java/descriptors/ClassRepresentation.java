package descriptors;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import names.Name;
import typesystem.SimpleType;

/**
 * How a value class is represented: the names and types of its underlying properties.
 */
public abstract class ClassRepresentation<Type extends SimpleType> {

    /**
     * Subclasses pass null; the marker only sets this constructor apart.
     */
    protected ClassRepresentation(DefaultConstructorMarker marker) {
    }

    public abstract boolean containsPropertyName(Name name);

    public abstract List<Pair<Name, Type>> getPropertyTypePairs();
}
