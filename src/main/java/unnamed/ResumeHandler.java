/*
 * Adapts one delegate object to several callback and stream roles by casting it to the type each
 * method needs: a DeliveryExportTask for scale changes, a BluetoothSocket for close and stream
 * access, and a TextHolder or dialog click listener for text results. Each delegate must be used
 * only with the methods that match its type, or the cast throws ClassCastException.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResumeHandler implements ResultCallback4, Listener, GestureCallback {
   public final int kind;
   public final Object delegate;

   public ResumeHandler(Object delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   public ResumeHandler(NamedThreadFactory4 threadFactory) {
      this.kind = 14;
      SynchronousQueue queue = new SynchronousQueue();
      TimeUnit unit = TimeUnit.SECONDS;
      // With zero core threads, no practical maximum and a SynchronousQueue, each task goes
      // straight to an idle thread or to a new one, and idle threads end after 60 seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 2147483647, 60L, unit, queue, threadFactory);
      this.delegate = executor;
   }

   @Override
   public void onScaleChanged(float startValue, float value, int index) {
      // The new value fills the fourth slot and the other three slots are empty strings.
      DeliveryExportTask.notifyProgressA((DeliveryExportTask)this.delegate, new String[]{"", "", "", String.valueOf(value)});
   }

   public void close() throws IOException {
      ((BluetoothSocket)this.delegate).close();
   }

   @Override
   public void onResult2(String text) {
      ((TextHolder)this.delegate).showPackagings(text);
   }

   public InputStream getInputStream() {
      try {
         return ((BluetoothSocket)this.delegate).getInputStream();
      } catch (Throwable e) {
         // An IOException from the socket passes through unchecked, so this method needs no throws
         // clause.
         throw rethrow(e);
      }
   }

   public OutputStream getOutputStream() {
      try {
         return ((BluetoothSocket)this.delegate).getOutputStream();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void onResult(String text) {
      EditDialogClickListener2 listener = (EditDialogClickListener2)this.delegate;
      CriteriaDialogHelper owner = listener.owner;
      String formatted = ((PackageSelectionDialog)owner.dialog).controller.formatText(text);
      // The field shows the formatted text, but onItemEdited receives the raw text.
      listener.editText.setText(formatted);
      PackageSelectionDialog dialog = (PackageSelectionDialog)owner.dialog;
      dialog.controller.onItemEdited(1, dialog.position, text);
      ((PackageSelectionDialog)owner.dialog).adapterHelper.refresh();
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased, so the original exception is thrown unchanged; the return type only
      // lets callers write throw rethrow(e).
      throw (T)thrown;
   }
}
