/*
 * Holds one value whose type depends on kind, and offers many unrelated methods, each of which
 * casts value to the type it needs. The methods cover drawer closing, action bar indicators, shape
 * corner offsets, Reed-Solomon correction of interleaved bytes, balancing of rope pieces on a
 * stack, task and breadcrumb listeners, and a compare-and-set state accumulator. One constructor
 * takes the value as given; the other builds a starting value from kind. An instance only works
 * with the methods matching its value's type; any other method throws ClassCastException at its
 * cast.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.fenvevo.merchant.reader.webview.Hilt_ReaderWebViewActivity;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerButton;
import fr.fendato.android.gestcomapi.entities.BaseListResponse;
import fr.fendato.android.gestcomapi.entities.MvtStockMobil;
import fr.fendato.android.gestcomapi.entities.MvtStockMobilResponse;
import fr.fendato.android.nd2.Act_ConfigPad;
import io.opentelemetry.context.propagation.ContextPropagators;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.ActionBar;

/**
 * Library code that R8 had merged into ExportCallback3: androidx's drawer toggle and DrawerLayout
 * accessibility command, the action bar delegate's themed context and indicator, the material
 * shape's corner size, zxing's Reed-Solomon correction and bitmap rows, protobuf's rope balancing,
 * the Tasks API and Crashlytics breadcrumb listeners, retrofit's call adapter and WorkManager's
 * state accumulation. Nothing in the app calls it (the app uses the real libraries); like the
 * other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class ExportCallback3LibraryParts {
    /**
     * Chooses the starting value in the one-argument constructor and the text toString returns;
     * the other methods ignore it.
     */
    public final int kind;
    /**
     * Not final: onResult replaces it with the registered source holder, while every other method
     * only reads it.
     */
    public Object value;

    public ExportCallback3LibraryParts(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public static final ExportCallbackProvider FACTORY = new ExportCallbackProvider();

    /**
     * Examples: kind 9 gives the state machine read by getCurrent and accumulateMax, kind 10 the
     * decoder used by correctErrors, and kind 23 the stack that insertRope fills; unlisted kinds
     * fall back to a HashMap.
     */
    public ExportCallback3LibraryParts(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.value = new SuspendStateMachine(WorkStates.INITIAL);
                return;
            case 10:
                this.value = new ResumeHandlerLibraryParts(GaloisField.DEFAULT_FIELD, 13);
                return;
            case 12:
                this.value = new ConcurrentHashMap(16);
                return;
            case 23:
                this.value = new Stack();
                return;
            case 24:
                this.value = new LinkedHashMap();
                return;
            default:
                this.value = new HashMap();
                return;
        }
    }

    /**
     * Builds {"name": name, "parameters": {...}} with one entry per bundle key, so an empty bundle
     * still yields an empty parameters object.
     */
    public static String bundleToJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * Returns true only when the drawer was open, its lock mode was not 2, and a close was
     * requested, so the caller knows the command was handled.
     */
    public final boolean test(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.value;
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        drawerLayout.closeDrawer(view);
        return true;
    }

    public final androidx.activity.result.a apply() {
        return (androidx.activity.result.a) this.value;
    }

    /**
     * Makes sure the decor and action bar exist before checking bit 4 of the display options;
     * without an action bar it answers false.
     */
    public final boolean hasHomeFlag() {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        boolean z = false;
        if (actionBarCompat != null && (actionBarCompat.getDisplayOptions() & 4) != 0) {
            z = true;
        }
        return z;
    }

    public final ViewModelBase create(Class cls) {
        CommonUtils2.get(DateUtils.getApplication(((Hilt_ReaderWebViewActivity) this.value).getApplicationContext())).getClass();
        throw new ClassCastException();
    }

    public final Type getType() {
        return (Type) this.value;
    }

    /**
     * Returns at once; the callback enqueued with the request completes the future later.
     */
    public final Object awaitResult(RequestData requestData) {
        CancellableFuture cancellableFuture = new CancellableFuture(requestData);
        requestData.enqueue(new AccessibilityProviderCompat(cancellableFuture, 3));
        return cancellableFuture;
    }

    public final Context getContext() {
        return ((PrinterService) this.value).getActionBarThemedContext();
    }

    /**
     * Does nothing when the activity has no action bar, so no indicator or description is set.
     */
    public final void setDrawerIndicator(Drawable drawable, int i) {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        if (actionBarCompat != null) {
            actionBarCompat.setHomeAsUpIndicator(drawable);
            actionBarCompat.setHomeActionContentDescription(i);
        }
    }

    /**
     * The attribute is read from the action bar's themed context, and the styled array is recycled
     * once the drawable is taken.
     */
    public final Drawable getThemedDrawable() {
        PrinterService printerService = (PrinterService) this.value;
        int[] attrs = {2130969446};
        StyledAttributes styledAttributes = StyledAttributes.obtain(printerService.getActionBarThemedContext(), null, attrs);
        Drawable drawable = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        return drawable;
    }

    public final void setNavigationMode(int i) {
        PrinterService printerService = (PrinterService) this.value;
        printerService.ensureSubDecor();
        ActionBar actionBarCompat = printerService.actionBar;
        if (actionBarCompat != null) {
            actionBarCompat.setHomeActionContentDescription(0);
        }
    }

    /**
     * Once a holder is stored here, onEvent stops ignoring events.
     */
    public final void onResult(SourceHolder sourceHolder) {
        this.value = sourceHolder;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Proportional sizes pass through unchanged; any other size is offset by the negated stroke
     * inset, so a 2 px inset turns a 10 px corner into 8 px.
     */
    public final CornerSize wrapWithNegation(CornerSize cornerSize) {
        if (cornerSize instanceof ProportionalCornerSize) {
            return cornerSize;
        }
        return new OffsetCornerSize(-((StrokedShapeDrawable) this.value).getStrokeInset(), cornerSize);
    }

    /**
     * Corrects a block of dataLength data bytes followed by errorCorrectionLength correction
     * bytes, starting at offset, in place.
     */
    public final void correctErrors(int offset, int dataLength, int errorCorrectionLength, int interleave, byte[] bytes) throws ChecksumException {
        int step = 2;
        int total = dataLength + errorCorrectionLength;
        if (interleave == 0) {
            step = 1;
        }
        // Interleave 1 or 2 keeps every other byte, so the block is halved; interleave 0 keeps
        // every byte.
        int[] codewords = new int[(total / step)];
        for (int j = 0; j < total; j++) {
            // With dataLength 10, correction length 6 and interleave 1, the even j from 0 to 14
            // fill codewords 0 to 7 and the decoder gets 3 correction codewords; interleave 2
            // takes the odd j instead.
            if (interleave == 0 || j % 2 == interleave - 1) {
                codewords[j / step] = bytes[j + offset] & 255;
            }
        }
        try {
            ((ResumeHandlerLibraryParts) this.value).decode(codewords, errorCorrectionLength / step);
            // Only the data bytes are written back; for the example above that is j = 0, 2, 4, 6,
            // 8.
            for (int j = 0; j < dataLength; j++) {
                if (interleave == 0 || j % 2 == interleave - 1) {
                    bytes[j + offset] = (byte) codewords[j / step];
                }
            }
        } catch (ReedSolomonException e) {
            // A decode failure reaches callers as a checksum error, not as a Reed-Solomon
            // exception.
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Keeps the stack sorted with larger pieces lower down, merging small neighbours so the final
     * rope stays balanced; pieces that are not balanced are split into their halves first.
     */
    public final void insertRope(UnknownFieldSet piece) {
        if (piece.isBalanced()) {
            int size = piece.size();
            int[] minLengths = RopeString.MIN_LENGTH_BY_DEPTH;
            int depth = Arrays.binarySearch(minLengths, size);
            // On a miss, take the bin just below the insertion point
            if (depth < 0) {
                // A miss returns minus the insertion point minus one, so with entries 3, 5, 8 at
                // depths 3, 4, 5, size 6 gives insertion point 5 and depth 4.
                depth = (-(depth + 1)) - 1;
            }
            int nextLength = minLengths[depth + 1];
            Stack stack = (Stack) this.value;
            // The piece is pushed as is when the top piece is at least one bin larger, 8 in the
            // example.
            if (stack.isEmpty() || ((UnknownFieldSet) stack.peek()).size() >= nextLength) {
                stack.push(piece);
                return;
            }
            int depthLength = minLengths[depth];
            UnknownFieldSet merged = (UnknownFieldSet) stack.pop();
            // Smaller pieces below the piece's own bin are merged first, keeping their
            // left-to-right order.
            while (!stack.isEmpty() && ((UnknownFieldSet) stack.peek()).size() < depthLength) {
                merged = new RopeString((UnknownFieldSet) stack.pop(), merged);
            }
            RopeString rope = new RopeString(merged, piece);
            // Keeps merging with the top while that top is smaller than the next bin for the grown
            // rope's length.
            while (true) {
                if (stack.isEmpty()) {
                    break;
                }
                int[] lengths = RopeString.MIN_LENGTH_BY_DEPTH;
                int ropeDepth = Arrays.binarySearch(lengths, rope.totalLength);
                if (ropeDepth < 0) {
                    ropeDepth = (-(ropeDepth + 1)) - 1;
                }
                if (((UnknownFieldSet) stack.peek()).size() >= lengths[ropeDepth + 1]) {
                    break;
                }
                rope = new RopeString((UnknownFieldSet) stack.pop(), rope);
            }
            stack.push(rope);
        } else if (piece instanceof RopeString) {
            RopeString rope = (RopeString) piece;
            insertRope(rope.left);
            insertRope(rope.right);
        } else {
            // Reached only for a piece that is neither balanced nor a rope.
            String valueOf = String.valueOf(piece.getClass());
            ExceptionHelper.throwIllegalArgument(SqlBuilder.concat("Has a new type of ByteString been created? Found ", valueOf, new StringBuilder(valueOf.length() + 49)));
        }
    }

    /**
     * A failed task resumes the continuation with a failure; a cancelled one cancels it; otherwise
     * it resumes with the task's result.
     */
    public final void onComplete(Task task) {
        CancellableContinuation cancellableContinuation = (CancellableContinuation) this.value;
        Exception exception = task.getException();
        if (exception == null) {
            if (task.isCanceled()) {
                cancellableContinuation.cancel(null);
            } else {
                cancellableContinuation.resumeWith(task.getResult());
            }
        } else {
            cancellableContinuation.resumeWith(new ResultFailure(exception));
        }
    }

    /**
     * Events arriving before onResult stored a holder are dropped.
     */
    public final void onEvent(String str, Bundle bundle) {
        SourceHolder sourceHolder = (SourceHolder) this.value;
        if (sourceHolder != null) {
            try {
                String breadcrumb = "$A$:" + bundleToJson(bundle, str);
                CrashReport crashReport = sourceHolder.source;
                // The breadcrumb carries the milliseconds since the report's start time and is
                // written on the worker's queue, not on the caller's thread; a JSON error only
                // logs a warning.
                long elapsed = System.currentTimeMillis() - crashReport.startTime;
                ((TaskQueue) crashReport.worker.executor).submit(new BreadcrumbWriteTask(crashReport, elapsed, breadcrumb));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    /**
     * Reads the current state without locking; kind 9 sets it up as the initial state.
     */
    public final WorkState getCurrent() {
        return (WorkState) ((SuspendStateMachine) this.value).getValue();
    }

    /**
     * Returns one full-width row of ARGB pixels, or null once row reaches the bitmap's height.
     */
    public final int[] getPixelRow(int row) {
        if (row >= ((Bitmap) this.value).getHeight()) {
            return null;
        }
        Object obj = this.value;
        int[] pixels = new int[((Bitmap) obj).getWidth()];
        ((Bitmap) obj).getPixels(pixels, 0, pixels.length, 0, row, pixels.length, 1);
        return pixels;
    }

    /**
     * Retries until the compare-and-set succeeds, so concurrent callers never lose an update.
     */
    public final void accumulateMax(WorkState workState) {
        Object current;
        Object next;
        workState.getClass();
        SuspendStateMachine suspendStateMachine = (SuspendStateMachine) this.value;
        do {
            current = suspendStateMachine.getValue();
            WorkState currentState = (WorkState) current;
            // The initial or an empty state is simply replaced; an indexed state keeps whichever
            // level is higher, and a finished state stays as it is.
            if (currentState instanceof EmptyWorkState ? true : StringUtils3.areEqual(currentState, WorkStates.INITIAL)) {
                next = workState;
            } else if (currentState instanceof IndexedValue) {
                next = currentState;
                if (workState.level > currentState.level) {
                    next = workState;
                }
            } else {
                next = currentState;
                if (!(currentState instanceof FinishedWorkState)) {
                    ObjectFactory.throwNoWhenBranch();
                    return;
                }
            }
            // Null states are swapped for the shared marker so that compareAndSet compares the
            // same object the state machine stores.
            ClickCallback clickCallback = CommonUtils.nullMarker;
            if (current == null) {
                current = clickCallback;
            }
            if (next == null) {
                next = clickCallback;
            }
        } while (!suspendStateMachine.compareAndSet(current, next));
    }

    /**
     * Only kind 11 describes its value, as the text propagator wrapped in the context propagators'
     * text.
     */
    public final String toString() {
        switch (this.kind) {
            case 11:
                return "DefaultContextPropagators{textMapPropagator=" + ((TextPropagator) this.value) + "}";
            default:
                return super.toString();
        }
    }
}
