package unnamed;

public final class ListFieldUtil {
   
   
   /**
    * Returns the list stored at field {@code offset} of {@code outer}. When the list's flag is
    * set, it is first replaced by a copy with doubled capacity (10 for an empty list), and that copy
    * is written back to the field.
    */

	public static ObjectList mutableListAt(long offset, Object outer) {
		  // The field is read through the offset, so the offset must point at a field of outer
		  // that holds an ObjectList.
		  ObjectList currentList = (ObjectList) MemoryAccess.accessor.getObject(offset, outer);

		  // When frozen is not set, the stored list is returned as is. Otherwise a copy is made, for
		  // example size 4 gives capacity 8.
		  if (((AbstractObjectList) currentList).frozen) {
		    // Double the capacity, starting at 10 for an empty list
		    int chunkSize = currentList.size() != 0 ? currentList.size() * 2 : 10;
		    currentList = ((GrowableObjectList) currentList).grow(chunkSize);

		    // Save the grown list back to the field
		    MemoryAccess.putObject(outer, offset, currentList);
		  }
		  return currentList;
		}
}
