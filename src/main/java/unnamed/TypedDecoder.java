/*
 * Turns a byte array into an object of the class getType reports.
 */
package unnamed;

public interface TypedDecoder {
   Class getType();

   Object decode(byte[] data);
}
