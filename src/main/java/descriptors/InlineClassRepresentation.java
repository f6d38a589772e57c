/*
 * Represents a class whose data is one named property of a given type. The name check compares
 * against that single name, and the pair list holds exactly one name-type pair. Both values are
 * fixed when the object is constructed.
 */
package descriptors;

import java.util.List;

import names.Name;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import typesystem.SimpleType;
import kotlin.jvm.internal.Intrinsics;

public final class InlineClassRepresentation <Type extends SimpleType> extends ClassRepresentation<Type>  {
    private final Name underlyingPropertyName;
    private final Type underlyingType;

   public InlineClassRepresentation(Name underlyingPropertyName,
                                   Type underlyingType) {
      // Passes null to the base constructor. The name and type this class reports come only from
      // its own two fields.
      super(null);
      this.underlyingPropertyName = underlyingPropertyName;
      this.underlyingType = underlyingType;
   }

   @Override
    public boolean containsPropertyName( Name name) {
      // areEqual compares with equals and allows null on either side.
      return Intrinsics.areEqual(this.underlyingPropertyName, name);
   }

   @Override
   public List<Pair<Name, Type>> getPropertyTypePairs() {
      return CollectionsKt.listOf(TuplesKt.to(this.underlyingPropertyName, this.underlyingType));
   }

   public final Name getUnderlyingPropertyName() {
      return this.underlyingPropertyName;
   }

   public final Type getUnderlyingType() {
      return this.underlyingType;
   }

   @Override
   public String toString() {
      return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ")";
   }
}
