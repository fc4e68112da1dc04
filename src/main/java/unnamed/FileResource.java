/*
 * Wraps a non-null File as a resource: get returns that same file, its size always counts as 1,
 * and release does nothing.
 */
package unnamed;

import java.io.File;

public final class FileResource implements Expression {
   public final File file;

   @Override
   public final Class getResourceClass() {
      return this.file.getClass();
   }

   @Override
   public final Object get() {
      return this.file;
   }

   @Override
   public final int getSize() {
      return 1;
   }

   @Override
   public final void release() {
   }

   public FileResource(File file) {
      ViewUtils2.checkNotNull(file, "Argument must not be null");
      this.file = file;
   }
}
