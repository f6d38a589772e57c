/*
 * An always-empty collection: add, addAll, remove, removeAll and retainAll return false without
 * changing anything, clear does nothing, every query reports no elements and iteration yields
 * nothing. It also carries Kotlin's mapped-collection marker interface.
 */
package collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public class EmptyCollection implements Collection<Object>, KMappedMarker  {

   public boolean add(Object element) {
      return false;
   }

   public boolean addAll( Collection<?> elements) {
      return false;
   }

   public void clear() {
   }

   public boolean contains(Object element) {
      return false;
   }

 public boolean containsAll( Collection<?> elements) {
      // Every element of an empty argument is trivially contained, so the result is true only for
      // an empty argument: containsAll(List.of()) is true, containsAll(List.of(1)) is false.
      return elements.isEmpty();
   }

   public boolean isEmpty() {
      return true;
   }

   public Iterator<Object> iterator() {
      return Collections.emptyIterator();
   }

   public boolean remove(Object element) {
      return false;
   }

   public boolean removeAll( Collection<?> elements) {
      return false;
   }

   public boolean retainAll( Collection<?> elements) {
      return false;
   }

   public final int size() {
      return 0;
   }

   public final Object[] toArray() {
      // A new zero-length array is made on each call.
      return new Object[0];
   }

   public final <T> T[] toArray( T[] array) {
      // an empty collection marks the end of its contents at the first slot
      if (array.length > 0) {
         array[0] = null;
      }
      // The caller's array is always handed back as given, never replaced, even when its length is
      // zero.
      return array;
   }
}
