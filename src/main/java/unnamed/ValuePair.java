/*
 * The same two slots serve two roles. For the cross-process lock, acquireFileLock stores the
 * channel in primary and the lock in secondary, and releaseFileLock casts them back in that order.
 * For the filter callback, applyParams reads a FilterOperator from primary and a
 * FilterDialogOpener from secondary.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Two untyped slots whose meaning depends on how the pair was built. Each interface method casts
 * them to the types it expects, so a pair built for one role throws ClassCastException if used in
 * another. (appcompat's action-mode callback wrapper, ConstraintLayout's constraint-set parser and
 * a scanner SDK's open-response listener, merged in here, are those libraries' own.)
 */
public final class ValuePair implements SettingsListener
{
  public Object primary;
  public Object secondary;

  public ValuePair(final Animator animator) {
      this.primary = null;
      this.secondary = animator;
  }

  public ValuePair(final Animation animation) {
      this.primary = animation;
      this.secondary = null;
  }

  /**
   * The flag is ignored, and the arguments keep their order.
   */
  public ValuePair(Object primary, final Object secondary, final boolean flag) {
      this.primary = primary;
      this.secondary = secondary;
  }

  /**
   * Leaves both slots null.
   */
  public ValuePair(final int n) {
  }

  /**
   * The arguments land swapped: the first goes into secondary and the second into primary.
   */
  public ValuePair(Object primary, Object secondary) {
      this.secondary = primary;
      this.primary = secondary;
  }

  /**
   * FileChannel.lock blocks until this process holds an exclusive lock on generatefid.lock in the
   * app's files directory, creating the file if needed. On any failure, including an Error,
   * whatever was opened is released and null is returned, so callers must handle null.
   */
  public static ValuePair acquireFileLock(final Context context) {
      FileChannel channel = null;
      FileLock lock = null;
      try {
          final File file = new File(context.getFilesDir(), "generatefid.lock");
          channel = new RandomAccessFile(file, "rw").getChannel();
          lock = channel.lock();
          // The three-argument constructor keeps the order releaseFileLock expects: channel in
          // primary, lock in secondary.
          return new ValuePair(channel, lock, false);
      }
      catch (IOException | Error | OverlappingFileLockException e) {
          Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
          if (lock != null) {
              try {
                  lock.release();
              }
              catch (IOException ex) {}
          }
          if (channel != null) {
              try {
                  channel.close();
              }
              catch (IOException ex2) {}
          }
          return null;
      }
  }

  @Override
  public void applyParams(HashMap params) {
    final DataBindingAdapter adapter = ((FilterDialogOpener)this.secondary).owner;
    adapter.dataSource.beginUpdate();
    String parcodeparam = (String) params.get("PARCODEPARAM");
    // With IN, the new code goes to ColumnHelper.concat after the current FILCRIVALUE and a comma,
    // or with no comma when the value is empty; any other operator replaces the value.
    if (
                    ((FilterOperator)this.primary)
                    == FilterOperator.IN) {
      String currentValue = adapter.dataSource.column("FILCRIVALUE").getValue();
      parcodeparam =
          ColumnHelper.concat(
              (!currentValue.isEmpty() ? currentValue.concat(",") : currentValue), parcodeparam);
    }
    final ClientDataSet dataTable = adapter.dataSource;
    final FieldValue dataColumn = dataTable.column("FILCRIVALUE");
    dataColumn.setValue(parcodeparam);
    // The write sits between beginUpdate and endUpdate(true), and the adapter is notified
    // afterwards to redraw.
    dataTable.endUpdate(true);
    adapter.notifyDataSetChanged();
  }

  public void releaseFileLock() {
    try {
        ((FileLock) this.secondary).release();
      ((FileChannel) this.primary).close();
      return;
    } catch (IOException e) {
       Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        return;
    }
  }
}
