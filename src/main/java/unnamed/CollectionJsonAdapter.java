/*
 * Converts JSON arrays to and from Java collections by delegating each element to elementAdapter.
 * Subclasses pick the collection type through newCollection, which fromJson calls once per array
 * read, so each decode yields its own collection.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionJsonAdapter extends JsonAdapter {
   public static final CollectionAdapterFactory FACTORY = new CollectionAdapterFactory(0);
   public final JsonAdapter elementAdapter;

   public CollectionJsonAdapter(JsonAdapter elementAdapter) {
      this.elementAdapter = elementAdapter;
   }

   /**
    * Must return an empty collection that accepts add, since fromJson fills it directly and
    * returns it.
    */
   public abstract Collection newCollection();

   @Override
   public Object fromJson(JsonReader reader) {
      Collection collection = this.newCollection();
      // beginArray and endArray bracket the loop, so an empty array "[]" yields an empty
      // collection.
      reader.beginArray();

      while(reader.hasNext()) {
         collection.add(this.elementAdapter.fromJson(reader));
      }

      reader.endArray();
      return collection;
   }

   @Override
   public void toJson(JsonWriter writer, Object value) throws IOException {
      Collection collection = (Collection)value;
      writer.beginArray();
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         this.elementAdapter.toJson(writer, element);
      }

      writer.endArray();
   }

   @Override
   public final String toString() {
      return this.elementAdapter + ".collection()";
   }
}
