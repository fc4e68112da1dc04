/*
 * Encodes an Iterable by handing each element, in iteration order, to elementEncoder with the same
 * assembler. A null value encodes nothing.
 */
package unnamed;

public final class IterableEncoder extends FileUtils {
   public final FileUtils elementEncoder;

   public IterableEncoder(FileUtils elementEncoder) {
      this.elementEncoder = elementEncoder;
   }

   @Override
   public final void apply(RequestAssembler assembler, Object value) {
      Iterable values = (Iterable)value;
      if (values != null) {
         for(Object element : values) {
            this.elementEncoder.apply(assembler, element);
         }

      }
   }
}
