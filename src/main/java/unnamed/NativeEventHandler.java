/*
 * Callback that stores session results on an ExportTask2 and wakes threads waiting on its lock:
 * setSessionId writes the id to the owner's session file, setSessionFile records the directory,
 * and both then call notifyAll.
 */
package unnamed;

import java.io.File;

public final class NativeEventHandler extends NumberFormatter {
   public final ExportTask2 owner;

   public NativeEventHandler(ExportTask2 owner) {
      super(17);
      this.owner = owner;
   }

   @Override
   public final void setSessionId(String sessionId) {
      ExportTask2 owner = this.owner;
      StringUtils2.writeText(ExportTask2.getSessionIdFile(owner), sessionId);
      synchronized(owner.lock) {
         owner.lock.notifyAll();
      }
   }

   @Override
   public final void setSessionFile(File directory) {
      ExportTask2 owner = this.owner;
      owner.sessionDirectory = directory;
      synchronized(owner.lock) {
         owner.lock.notifyAll();
      }
   }
}
