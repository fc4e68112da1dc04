/*
 * Decides whether a source can be decoded, and decodes it to a requested width and height with the
 * given options.
 */
package unnamed;

public interface ModelDataLoader {
   boolean canDecode(Object source);

   LoadData decode(Object source, int width, int height, Context2 options);
}
