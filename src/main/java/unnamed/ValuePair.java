package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Two untyped slots whose meaning depends on how the pair was built. Each interface method casts
 * them to the types it expects, so a pair built for one role throws ClassCastException if used in
 * another.
 */
public final class ValuePair implements ActionModeCallback, ResponseListener, SettingsListener
{
  public Object primary;
  public Object secondary;

  public ValuePair() {
      this.primary = new ImageDecodeHelper((ImageDecodeHelper)BitmapUtils.defaults.primary);
      // Arrays.copyOf always yields ten longs. A shorter source is padded with zeros, for example
      // 4 entries plus 6 zeros, and a longer one is truncated.
      this.secondary = Arrays.copyOf((long[])BitmapUtils.defaults.secondary, 10);
  }

  public ValuePair(final Animator animator) {
      this.primary = null;
      this.secondary = animator;
  }

  public ValuePair(final Animation animation) {
      this.primary = animation;
      this.secondary = null;
  }

  /**
   * The flag argument is not stored.
   */
  public ValuePair(Object primary, final Object secondary, final boolean flag) {
      this.primary = primary;
      this.secondary = secondary;
  }

  /**
   * Both slots stay null.
   */
  public ValuePair(final int n) {
  }

  /**
   * The argument order is crossed: the first argument lands in secondary and the second in
   * primary.
   */
  public ValuePair(Object primary, Object secondary) {
      this.secondary = primary;
      this.primary = secondary;
  }

  @Override
  public boolean onActionItemClicked(final SupportActionMode actionMode, final MenuItem menuItem) {
      return ((ActionModeCallback)this.primary).onActionItemClicked(actionMode, menuItem);
  }

  /**
   * Expects the wrapped ActionModeCallback in primary and the StoreOrderSheet in secondary.
   */
  @Override
  public void onDestroyActionMode(final SupportActionMode actionMode) {
      ((ActionModeCallback)this.primary).onDestroyActionMode(actionMode);
      final StoreOrderSheet storeOrderSheet = (StoreOrderSheet)this.secondary;
      if (storeOrderSheet.actionModePopup != null) {
          // Drop any pending popup show so it cannot appear after the action mode has ended.
          storeOrderSheet.window.getDecorView().removeCallbacks(storeOrderSheet.showActionModePopup);
      }
      if (storeOrderSheet.actionModeView != null) {
          // Cancel a fade that is still running before starting a new one, so two animations don't
          // drive the same alpha.
          final ViewAnimatorHelper current = storeOrderSheet.fadeAnimation;
          if (current != null) {
              current.cancelAnimation();
          }
          final ViewAnimatorHelper animator = ViewDragStarter.animate(storeOrderSheet.actionModeView);
          animator.setAlpha(0.0f);
          (storeOrderSheet.fadeAnimation = animator).setAnimationListener(new RunnableTask(this, 0));
      }
      final ActionModeCallbacks callback = storeOrderSheet.callback;
      if (callback != null) {
          callback.onSupportActionModeFinished(storeOrderSheet.actionMode);
      }
      // Cleared only after the callback has received the finished mode.
      storeOrderSheet.actionMode = null;
      final ViewGroup subDecor = storeOrderSheet.subDecor;
      ViewInsetsHelper.requestApplyInsets(subDecor);
      storeOrderSheet.endFadeAnimation();
  }

  @Override
  public boolean onCreateActionMode(final SupportActionMode actionMode, final Menu menu) {
      return ((ActionModeCallback)this.primary).onCreateActionMode(actionMode, menu);
  }

  /**
   * Expects AppCredentials in primary and a CaptureSession in secondary.
   */
  @Override
  public void onResponse(String response) {
      try {
          final AppCredentials appCredentials = (AppCredentials)this.primary;
          final CaptureSession session = (CaptureSession)this.secondary;
          final ParsedResponse parsed = ProfileDiagnostics.parseResponse(response);
          // Only a response whose id equals the session's pending request id is treated as the
          // open reply.
          if (session.requestId == ((Integer)parsed.id).intValue()) {
              final Logger logger = CaptureSession.LOGGER;
              logger.fine(String.format("Received REQID_OPEN = %d response", Integer.valueOf(session.requestId)));
              final JSONObject result = parsed.result;
              if (result != null) {
                  session.handle = result.optInt("handle");
                  final EventPoller poller = session.poller;
                  EventPoller.LOGGER.finer("subscribe() called with: RequestGenerator listener = [" + session + "]");
                  final PollingTask task = poller.task;
                  final ScheduledFuture future = (ScheduledFuture)task.future;
                  // Polling starts only when no scheduled future exists yet, so repeated replies
                  // don't stack pollers.
                  if (future == null && future == null) {
                      task.generator = session;
                      task.listener = session;
                      // A new single-thread scheduler runs the poll with no initial delay and a 50
                      // ms gap between the end of one run and the start of the next.
                      task.future = Executors.newSingleThreadScheduledExecutor()
                              .scheduleWithFixedDelay(new SafeRunnable(new DispatchTask(2, task, task), 3), 0L, 50L, TimeUnit.MILLISECONDS);
                  }
              }
              else {
                  final ErrorInfo error = parsed.error;
                  final int code = error.code;
                  final String message = error.message;
                  logger.severe("Unable to open Capture client. Caused by error " + code + ": " + message);
                  // For code -93 the configured credentials are logged, pretty-printed with indent
                  // 2. The message is then passed to ThrowHelper.throwIllegalArgument, and the
                  // method returns without calling handleError.
                  if (error.code == -93) {
                      logger.severe("\ud83d\ude2f\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::\n:::::::::::::::::::::::::::::::              :::::::::::::::::::::::::::::::\n:::::::::::::::::::::::::::::::  Attention!  :::::::::::::::::::::::::::::::\n::::::::::::::::::::::::::::::: ^^^^^^^^^^^^ :::::::::::::::::::::::::::::::\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::\n");
                      logger.severe("Please make sure the following matches your appkey from the developer portal:");
                      logger.severe("" + appCredentials.toJson().toString(2));
                      // The check only looks for a ':' anywhere in appId.
                      if (!appCredentials.appId.contains(":")) {
                          logger.severe("Is your appId missing its platform prefix? The value should match the\npattern \"<platform>:<applicationId>\"");
                      }
                      ThrowHelper.throwIllegalArgument(message);
                      return;
                  }
                  session.handleError(error);
              }
          }
          // The session handle is copied into clientHandle and into the connection. The
          // connection's next request id continues one past its last one.
          final int handle = session.clientHandle = session.handle;
          final CaptureConnection connection = session.connection;
          final Logger connectionLogger = CaptureConnection.LOGGER;
          connectionLogger.fine("onConnected() called");
          connection.nextRequestId = connection.lastRequestId + 1;
          connection.clientHandle = handle;
          final ConnectionState state = new ConnectionState(3, null);
          connectionLogger.fine("notifyConnectionStateListener");
          connection.state = state;
      } catch (Throwable thrown) {
          // Rethrows any Throwable unchanged, including checked ones, through this interface
          // method that declares none.
          throw sneakyThrow(thrown);
      }
  }

  /**
   * Insets are re-requested before delegating the prepare call.
   */
  @Override
  public boolean onPrepareActionMode(final SupportActionMode actionMode, final Menu menu) {
      final ViewGroup subDecor = ((StoreOrderSheet)this.secondary).subDecor;
      ViewInsetsHelper.requestApplyInsets(subDecor);
      return ((ActionModeCallback)this.primary).onPrepareActionMode(actionMode, menu);
  }

  @Override
  public void onError() {
      ((CaptureSession)this.secondary).handleError(new ErrorInfo());
  }

  /**
   * Cross-process lock backed by a file in the app's files directory. channel.lock() blocks until
   * no other process holds it. Returns channel in primary and lock in secondary, which is the
   * layout releaseFileLock expects. Returns null on any failure.
   */
  public static ValuePair acquireFileLock(final Context context) {
      FileChannel channel = null;
      FileLock lock = null;
      try {
          final File file = new File(context.getFilesDir(), "generatefid.lock");
          channel = new RandomAccessFile(file, "rw").getChannel();
          lock = channel.lock();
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
    // For IN the new code is appended to the existing list with a comma. For example, "A" plus "B"
    // gives "A,B", while an empty current value gives just "B". Other operators replace the value.
    if (
                    ((FilterOperator)this.primary)
                    == FilterOperator.IN) {
      String currentValue = adapter.dataSource.column("FILCRIVALUE").getValue();
      parcodeparam =
          ColumnHelper.concat(
              (!currentValue.isEmpty() ? currentValue.concat(",") : currentValue), parcodeparam);
    }
    final ClientDataSet dataTable = adapter.dataSource;
    final DataColumn dataColumn = dataTable.column("FILCRIVALUE");
    dataColumn.setValue(parcodeparam);
    // Closes the update begun at the top, after the new value is set.
    dataTable.endUpdate(true);
  }

  /**
   * Only the first "id" attribute is used. The method returns after handling it, and with no "id"
   * attribute nothing is stored. The parsed state is stored in the SparseArray held in secondary,
   * keyed by the resolved identifier.
   */
  public void parseConstraintSet(final Context context, final XmlResourceParser parser) {
      final ConstraintSetState state = new ConstraintSetState();
      final int attributeCount = parser.getAttributeCount();
      for (int i = 0; i < attributeCount; i++) {
          final String attributeName = parser.getAttributeName(i);
          final String attributeValue = parser.getAttributeValue(i);
          if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
              int identifier;
              if (attributeValue.contains("/")) {
                  // 47 is the char code of '/'. The resource name is the text after the first
                  // slash.
                  final String name = attributeValue.substring(attributeValue.indexOf(47) + 1);
                  identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
              }
              else {
                  identifier = -1;
              }
              // A value without '/' is read as an integer after its first character, for example
              // "@42" gives 42. A non-numeric value throws NumberFormatException, which is not
              // caught here. A one-character value logs an error and keeps -1.
              if (identifier == -1) {
                  if (attributeValue.length() > 1) {
                      identifier = Integer.parseInt(attributeValue.substring(1));
                  }
                  else {
                      Log.e("ConstraintLayoutStates", "error in parsing id");
                  }
              }
              try {
                  int eventType = parser.getEventType();
                  TypedAttribute constraint = null;
                  // event types: 0 start document, 1 end document, 2 start tag, 3 end tag
                  parsing:
                  for (; eventType != 1; eventType = parser.next()) {
                      if (eventType != 0) {
                          if (eventType != 2) {
                              if (eventType == 3) {
                                  // End tags are matched lower-cased, while start tags below are
                                  // matched case-sensitively. Closing a constraint-like element
                                  // stores it by viewId and clears it. Closing constraintset ends
                                  // the loop.
                                  switch (parser.getName().toLowerCase(Locale.ROOT)) {
                                      case "guideline":
                                          break;
                                      case "constraint":
                                          break;
                                      case "constraintoverride":
                                          break;
                                      case "constraintset":
                                          break parsing;
                                      default:
                                          continue;
                                  }
                                  state.constraints.put(constraint.viewId, constraint);
                                  constraint = null;
                              }
                          }
                          else {
                              // Constraint, Guideline, Barrier and ConstraintOverride open a new
                              // constraint. Layout, Motion, PropertySet, Transform and the custom
                              // tags require one to be open and throw otherwise.
                              switch (parser.getName()) {
                                  case "Layout":
                                      if (constraint == null) {
                                          throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                      }
                                      constraint.layout.load(context, Xml.asAttributeSet(parser));
                                      continue;
                                  case "Motion":
                                      if (constraint == null) {
                                          throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                      }
                                      constraint.motion.load(context, Xml.asAttributeSet(parser));
                                      continue;
                                  case "ConstraintOverride":
                                      constraint = ConstraintSetState.fromAttributes(context, Xml.asAttributeSet(parser), true);
                                      continue;
                                  case "PropertySet":
                                      if (constraint == null) {
                                          throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                      }
                                      constraint.propertySet.load(context, Xml.asAttributeSet(parser));
                                      continue;
                                  case "Transform":
                                      if (constraint == null) {
                                          throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                                      }
                                      constraint.transform.load(context, Xml.asAttributeSet(parser));
                                      continue;
                                  case "Guideline":
                                      constraint = ConstraintSetState.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                      constraint.layout.isGuideline = true;
                                      continue;
                                  case "CustomMethod":
                                      break;
                                  case "Barrier":
                                      constraint = ConstraintSetState.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                      constraint.layout.helperType = 1;
                                      continue;
                                  case "CustomAttribute":
                                      break;
                                  case "Constraint":
                                      constraint = ConstraintSetState.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                      continue;
                                  default:
                                      continue;
                              }
                              if (constraint == null) {
                                  throw new RuntimeException("XML parser error must be within a Constraint " + parser.getLineNumber());
                              }
                              StyleAttribute.parseAttributes(context, parser, constraint.customAttributes);
                          }
                      }
                      else {
                          parser.getName();
                      }
                  }
              }
              catch (XmlPullParserException ex) {
                  // Parse errors are only logged. Whatever was collected so far is still stored
                  // below.
                  Log.e("ConstraintSet", "Error parsing XML resource", ex);
              }
              catch (IOException ex2) {
                  Log.e("ConstraintSet", "Error parsing XML resource", ex2);
              }
              ((SparseArray)this.secondary).put(identifier, state);
              return;
          }
      }
  }

  /**
   * Releases the lock before closing its channel. Expects the channel in primary and the lock in
   * secondary, as built by acquireFileLock.
   */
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

  /**
   * The unchecked cast lets a checked Throwable escape without a throws clause. Callers write
   * "throw sneakyThrow(t)" so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }
}
