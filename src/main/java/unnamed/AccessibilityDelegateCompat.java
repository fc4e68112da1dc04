/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it. Node
 * info is unwrapped from AccessibilityNodeInfoWrapper on the way in, and a node provider is
 * rewrapped in AccessibilityProviderCompat on the way out. The no-argument constructor shares one
 * static default delegate. performAccessibilityAction is the one method with its own logic: it
 * tries per-view action holders stored in a view tag, then the wrapped delegate, and finally, for
 * one action id, a clickable-span click looked up from a second view tag.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    /**
     * One shared instance, used by every object built with the no-argument constructor.
     */
    public static final View.AccessibilityDelegate defaultDelegate = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge bridge;

    public AccessibilityDelegateCompat() {
        this(defaultDelegate);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // Each wrapper gets its own bridge, built with a back-reference to this object.
        this.bridge = new AccessibilityBridge(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * Returns null when the delegate supplies no provider; otherwise each call returns a new
     * wrapper around that provider.
     */
    public AccessibilityProviderCompat getAccessibilityNodeProvider(View view) {
        AccessibilityNodeProvider accessibilityNodeProvider = this.delegate.getAccessibilityNodeProvider(view);
        if (accessibilityNodeProvider != null) {
            return new AccessibilityProviderCompat(accessibilityNodeProvider, 1);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper accessibilityNodeInfoWrapper) {
        this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoWrapper.info);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    /**
     * Resolution order is a matching holder from the view's action-list tag, then the wrapped
     * delegate, then the clickable-span fallback. Returns true only if one of these reports the
     * action handled.
     */
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        boolean a;
        // A view without this tag counts as having no custom actions, so the loop exits at once.
        List list = (List) view.getTag(2131430210);
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        int i2 = 0;
        while (true) {
            if (i2 >= list.size()) {
                a = false;
                break;
            }
            AccessibilityActionHolder accessibilityActionHolder = (AccessibilityActionHolder) list.get(i2);
            // Only the first holder with a matching id is used. A match without a command handler
            // ends the search with false, so later holders with the same id are never tried.
            if (accessibilityActionHolder.getId2() == i) {
                Class cls = accessibilityActionHolder.actionClass;
                ViewCommand viewCommand = accessibilityActionHolder.commandHandler;
                if (viewCommand == null) {
                    a = false;
                    break;
                }
                // Any exception in this argument-class step is caught and logged, and the command
                // below still runs.
                if (cls != null) {
                    try {
                        if (cls.getDeclaredConstructor(null).newInstance(null) == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    } catch (Exception e) {
                        Log.e("A11yActionCompat", "Failed to execute command with argument class ViewCommandArgument: " + cls.getName(), e);
                    }
                }
                a = viewCommand.perform(view);
                break;
            } else {
                i2++;
            }
        }
        // The delegate is consulted only when no custom holder handled the action.
        if (!a) {
            a = this.delegate.performAccessibilityAction(view, i, bundle);
        }
        // Fallback for one action id. The bundle carries the span id, defaulting to -1 when
        // absent, which is looked up in a SparseArray of weak span references stored under another
        // view tag.
        if (!a && i == 2131428371 && bundle != null) {
            boolean clicked = false;
            int i3 = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray sparseArray = (SparseArray) view.getTag(2131430211);
            if (sparseArray != null) {
                Reference reference = (WeakReference) sparseArray.get(i3);
                // A missing entry or a cleared weak reference leaves the span null, so the result
                // stays false.
                ClickableSpan clickableSpan = reference != null ? (ClickableSpan) reference.get() : null;
                if (clickableSpan != null) {
                    CharSequence text = view.createAccessibilityNodeInfo().getText();
                    int i4 = 0;
                    // The span is clicked only if it is still among the ClickableSpans of the
                    // view's current node text. Text that is not Spanned gives no spans and no
                    // click.
                    ClickableSpan[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : null;
                    while (true) {
                        if (spans == null || i4 >= spans.length) {
                            break;
                        }
                        if (clickableSpan.equals(spans[i4])) {
                            clickableSpan.onClick(view);
                            clicked = true;
                            break;
                        }
                        i4++;
                    }
                }
            }
            // Overwrites a with the click result; a was false on entry to this block.
            a = clicked;
        }
        return a;
    }

    public void sendAccessibilityEvent(View view, int i) {
        this.delegate.sendAccessibilityEvent(view, i);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
