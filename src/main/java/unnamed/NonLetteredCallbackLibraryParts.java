/*
 * Adapts one target object, whose type depends on how the instance is used, to several callback
 * interfaces. Observer calls are forwarded with a check on the response. A success continuation
 * sends crash reports once settings arrive, and list change callbacks are passed on to an adapter.
 * Action menu clicks go to a toolbar, and a stream opener refuses http and https URIs. A window
 * insets listener lays out a top overlay under the status bar. Each method casts target to the
 * type it expects, so an instance must be built around the target its callers need.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fr.ralrevex.android.fwk.graphique.ListViewProgressLoad;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;
import fr.fendato.android.nd2.Act_StoreOrder;

import io.reactivex.exceptions.CompositeException;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Library code that R8 had merged into NonLetteredCallback: retrofit's RxJava body observer,
 * Crashlytics' send-at-crash continuation, RecyclerView's list update callback, appcompat's action
 * menu and window-insets listeners and the image loader's remote-URI guard. Nothing in the app
 * calls it; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class NonLetteredCallbackLibraryParts implements ActionModeCallback, ListChangeCallback, SuccessContinuation, StreamOpener, EventObserver, ViewHolderHost {
  public final int kind;
  public Object target;

  public NonLetteredCallbackLibraryParts(Object target0, int kind0) {
    kind = kind0;
    target = target0;
  }

  /**
   * Continuation constructor: it fixes kind 8 and does not keep the string.
   */
  public NonLetteredCallbackLibraryParts(CrashContext target0, String unused) {
    kind = 8;
    target = target0;
  }

  @Override
  public void onSubscribe(SubscriptionHandle handle) {
    ((EventObserver) target).onSubscribe(handle);
  }

  @Override
  public boolean onActionItemClicked(Event adapter, MenuItem item) {
    // The menu's listener is itself an instance of this class whose target is the toolbar. The
    // toolbar's menu host gets the item first, and the window callback reached through the
    // toolbar's listener is asked only when the host leaves the item unhandled.
    ViewHolderHost host = ((ActionMenuView) target).mOnMenuItemClickListener;
    if (host != null) {
      Toolbar toolbar = (Toolbar) ((NonLetteredCallbackLibraryParts) host).target;
      boolean handled = false;
      if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
        handled = true;
      } else {
        MenuCallbackHolder callbackHolder = toolbar.mOnMenuItemClickListener;
        if (callbackHolder != null) {
          handled = ((MenuCallback) ((CsvImporter) callbackHolder).target).windowCallback.onMenuItemSelected(0, item);
        }
      }
      if (handled) return true;
    }
    return false;
  }

  @Override
  public InputStream getStream(String uri, Object image) {
    // http and https are refused with a log call and null. Any other scheme goes to the wrapped
    // opener, which is passed null in place of the image argument.
    switch (UrlScheme.ofUri(uri)) {
      case HTTP:
      case HTTPS:
        MessageLogger.rejectRemoteUri();
        return null;
      default:
        return ((StreamOpener) target).getStream(uri, null);
    }
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    ((ListUpdateCallbackTarget) target).notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void onInserted(int position, int count) {
    ((ListUpdateCallbackTarget) target).notifyItemRangeInserted(position, count);
  }

  @Override
  public void onRemoved(int position, int count) {
    ((ListUpdateCallbackTarget) target).notifyItemRangeRemoved(position, count);
  }

  @Override
  public void onChanged(int position, int count, Object payload) {
    ((ListUpdateCallbackTarget) target).notifyItemRangeChanged(position, count, payload);
  }

  @Override
  public void onNext(Object value) {
    // A null response throws instead of being forwarded. A present one is not passed on itself;
    // downstream gets a fresh Uninitialized(0) value.
    DecodeResult converter = (DecodeResult) value;

    EventObserver observer = (EventObserver) target;
    if (converter != null) {
      observer.onNext(new Uninitialized(0));
    } else {
      NullChecks.throwNullPointer("response == null");
    }
  }

  @Override
  public void onComplete() {
    ((EventObserver) target).onComplete();
  }

  @Override
  public void onError(Throwable throwable) {
    // The error becomes an onNext followed by onComplete, so downstream never sees the original
    // error. Only a failure in that path reaches onError, and if onError itself fails, both
    // throwables go to reportError as a CompositeException after the throwIfFatal check.
    EventObserver observer = (EventObserver) target;
    try {
      if (throwable == null) {
        throw new NullPointerException("error == null");
      }
      observer.onNext(new Uninitialized(0));
    } catch (Throwable e) {
      try {
        observer.onError(e);
      } catch (Throwable inner) {
        StringUtils2.throwIfFatal(inner);
        DialogUtils.reportError(new CompositeException(e, inner));
      }
      return;
    }
    observer.onComplete();
  }

  @Override
  public Task then(Object value) {
    RateLimitSettings settingsData = (RateLimitSettings) value;

    RequestState crashReporter = ((CrashContext) target).controller;
    // Null settings log a warning and return a finished task holding null, so the crash path
    // carries on without sending anything.
    if (settingsData == null) {
      Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
      return Tasks.forResult(null);
    }

    Task networkTask = RequestState.recordPendingEvents(crashReporter);
    Task settingsTask = crashReporter.reportSender.sendReports(null, (TaskQueue) crashReporter.backgroundWorker.executor);

    // The returned task ends once both the recording of pending events and the sending of reports
    // have ended.
    Task combinedTask = Tasks.whenAll(networkTask, settingsTask);
    return combinedTask;
  }

  @Override
  public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
    // The incoming top inset, kept so that the end of the method can tell whether the insets must
    // be replaced.
    int topInset = insets.getTopInset();

    StoreOrderSheet sheet = (StoreOrderSheet) target;
    Context context = sheet.context;

    // Starts equal to the incoming top, so the insets pass through unchanged unless an overlay
    // takes over the top.
    int targetTopInset = insets.getTopInset();
    boolean overlayVisible = false;
    boolean updateLayoutParams = false;

    View anchorView = sheet.anchorView;
    if (anchorView != null) {
      ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sheet.anchorView.getLayoutParams();
        // Only a shown anchor takes its margins from the insets; a hidden one only has its top
        // margin reset to 0.
        boolean isTopAnchor = sheet.anchorView.isShown();

        if (isTopAnchor) {
          // Both rects are made once and reused on later insets passes.
          if (sheet.insetsRect == null) {
            sheet.insetsRect = new Rect();
            sheet.tempRect = new Rect();
          }

          Rect insetsRect = sheet.insetsRect;
          Rect tempRect = sheet.tempRect;

          insetsRect.set(insets.getLeftInset(),
                         insets.getTopInset(),
                         insets.getRightInset(),
                         insets.getBottomInset());

          ViewGroup pane = sheet.rootView;

          // API 29 and above call computeFitSystemWindows through the helper. Older levels look
          // the hidden View method up by reflection and skip the call when it cannot be found or
          // fails.
          if (Build.VERSION.SDK_INT >= 29) {
            // reading the flag makes sure ReflectionCompat is initialized
            boolean methodLookedUp = ReflectionCompat.methodLookedUp;
            WindowHelper.computeFitSystemWindows(pane, insetsRect, tempRect);
          } else {
            // The flag is set before the lookup, so a missing method is searched for only once.
            if (!ReflectionCompat.methodLookedUp) {
              ReflectionCompat.methodLookedUp = true;
              try {
                ReflectionCompat.computeFitSystemWindowsMethod = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                if (!ReflectionCompat.computeFitSystemWindowsMethod.isAccessible()) {
                  ReflectionCompat.computeFitSystemWindowsMethod.setAccessible(true);
                }
              } catch (NoSuchMethodException e) {
                Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
              }
            }
            Method method = ReflectionCompat.computeFitSystemWindowsMethod;
            if (method != null) {
              try {
                method.invoke(pane, insetsRect, tempRect);
              } catch (Exception e) {
                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
              }
            }
          }

          // insetsRect now holds the fitted insets, and their top becomes the anchor's top margin,
          // for example 63 under a 63 px status bar.
          int newTopMargin = insetsRect.top;
          int leftEdge = insetsRect.left;
          int rightEdge = insetsRect.right;

          ViewGroup root = sheet.rootView;
          WeakHashMap viewMap = ViewDragStarter.viewMap;
          InsetsCompat parentInsetsCompat = WindowInsetsReader.getRootWindowInsets(root);
          int parentLeftEdge = parentInsetsCompat == null ? 0 : parentInsetsCompat.getLeftInset();
          int parentRightEdge = parentInsetsCompat == null ? 0 : parentInsetsCompat.getRightInset();

          // Margins are written, and a layout update marked, only when one of them differs, which
          // avoids a layout on every insets pass.
          if (params.topMargin != newTopMargin
              || params.leftMargin != leftEdge
              || params.rightMargin != rightEdge) {
            updateLayoutParams = true;

            params.topMargin = newTopMargin;
            params.leftMargin = leftEdge;
            params.rightMargin = rightEdge;
          }

          // The overlay is created once, hidden, when the top margin is positive. It is as tall as
          // that margin and spans the width less the root's side insets. Later passes only resize
          // it when its height or a side margin has changed.
          if (newTopMargin > 0 && sheet.overlayView == null) {
            sheet.overlayView = new View(context);
            sheet.overlayView.setVisibility(8);

            FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(-1, params.topMargin, 51);
            overlayLayoutParams.leftMargin = parentLeftEdge;
            overlayLayoutParams.rightMargin = parentRightEdge;

            sheet.rootView.addView(sheet.overlayView, -1, overlayLayoutParams);
          } else if (sheet.overlayView != null) {
            ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) sheet.overlayView.getLayoutParams();
            if (overlayParams.height != params.topMargin
                || overlayParams.leftMargin != parentLeftEdge
                || overlayParams.rightMargin != parentRightEdge) {
              overlayParams.height = params.topMargin;
              overlayParams.leftMargin = parentLeftEdge;
              overlayParams.rightMargin = parentRightEdge;

              sheet.overlayView.setLayoutParams(overlayParams);
            }
          }

          View overlayView = sheet.overlayView;
          // A hidden overlay gets its color from the light-status-bar flag, with one resource
          // color for each case.
          if (overlayView != null && overlayView.getVisibility() != 0) {
            sheet.overlayView.setBackgroundColor(
                (sheet.overlayView.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                    ? ResourceColors.getColor(context, 2131099727)
                    : ResourceColors.getColor(context, 2131099726));
          }

          // Any existing overlay, new or old, counts as visible. Unless adjustInsets is set, the
          // top inset passed on then becomes 0, since the overlay already covers that strip.
          overlayVisible = overlayView != null;
          if (!sheet.adjustInsets && overlayVisible) {
            targetTopInset = 0;
          }
        } else if (params.topMargin != 0) {
          updateLayoutParams = true;
          params.topMargin = 0;
        }

        if (updateLayoutParams) {
          sheet.anchorView.setLayoutParams(params);
        }
      }
    }

    // Set after all branches, so a hidden anchor or non-margin layout params leave the overlay
    // GONE.
    if (sheet.overlayView != null) {
      sheet.overlayView.setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
    }

    // New insets are built only when the top changed; a top of 63 with an overlay and adjustInsets
    // off becomes 0, and the other sides are kept.
    InsetsCompat adjustedInsets = topInset != targetTopInset
        ? insets.replaceInsets(insets.getLeftInset(), targetTopInset, insets.getRightInset(), insets.getBottomInset())
        : insets;

    return ViewDragStarter.onApplyWindowInsets(v, adjustedInsets);
  }

  @Override
  public void onDestroyActionMode(Event object) {
    // Closing the action mode is passed to the menu's builder callback when one is set.
    ActionModeCallback callback = ((ActionMenuView) target).mMenuBuilderCallback;
    if (callback != null) {
      callback.onDestroyActionMode(object);
    }
  }

  // The camera scanner's frame loop (the decoder's refresh message), moved from NonLetteredCallback.
  public void sendRefreshMessage() {
    // The check and the send both happen under the holder's lock, so clearing pending under the
    // same lock stops the loop with no send slipping in between.
    synchronized (((MessageHolder) target).lock) {
      MessageHolder holder = ((MessageHolder) target);
      if (holder.pending) {
        holder.handler.obtainMessage(2131430101).sendToTarget();
      }
    }
  }
}
