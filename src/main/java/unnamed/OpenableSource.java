/*
 * Something that can be opened, yielding an open handle.
 */
package unnamed;

public interface OpenableSource {
   OpenHandle open();
}
