/*
 * Helpers for scopes. union merges two collections and reuses an input where it can. filterScopes
 * copies scopes into a SmartSet, dropping nulls and the shared empty scope.
 */
package scopes;

import util.SmartSet;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.LinkedHashSet;

import resolution.ResolutionScope;

public final class ScopeUtils {

   @SuppressWarnings("unchecked")
   public static final <T> Collection<T> union(Collection<? extends T> target, Collection<? extends T> collection) {
      // An empty second collection returns target as it is, even when target is null. A null
      // second collection throws NullPointerException here.
      if(collection.isEmpty()) {
         return (Collection<T>)target;
      } else if(target == null) {
         return (Collection<T>)collection;
      } else if(target instanceof LinkedHashSet) {
         // a LinkedHashSet target is extended in place
         ((LinkedHashSet)target).addAll(collection);
         return (Collection<T>)target;
      } else {
         // Any other target is copied into a new LinkedHashSet, so duplicates collapse and order
         // runs through target and then collection. For example, [a, b] and [b, c] give [a, b, c].
         AbstractCollection<T> merged = new LinkedHashSet<T>(target);

         merged.addAll(collection);
         return merged;
      }
   }

   public static final SmartSet<ResolutionScope> filterScopes( Iterable<? extends ResolutionScope> scopes) {
      SmartSet<ResolutionScope> result = new SmartSet<>();

      for (ResolutionScope scope : scopes) {
         if(scope != null && scope != ResolutionScope.Empty.INSTANCE) {
            result.add(scope);
         }
      }

      return result;
   }
}
