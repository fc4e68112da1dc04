package unnamed;

/**
 * Runs one of several unrelated actions picked by kind; receiver and argument are cast to types
 * that must match that kind, or run throws ClassCastException. The library kinds R8 had merged in
 * (1, 3, 4 and the last) and the capture SDK's long poll (kind 2 with a CaptureConnection) are in
 * TaskRunnableLibraryParts.
 */
public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object argument;
   public final Object receiver;

   /**
    * The boolean is ignored; this overload only differs in parameter order.
    */
   public TaskRunnable(Object argument, Object receiver, int kind, boolean flag) {
      this.kind = kind;
      this.argument = argument;
      this.receiver = receiver;
   }

   public TaskRunnable(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final void run() {
      // Kind 0, zxing-embedded's decoded-result hand-off, is library code: TaskRunnableLibraryParts
      // kind 5 (BarcodeViewHandler posts it).
      switch(this.kind) {
      default:
         return;
      }
   }
}
