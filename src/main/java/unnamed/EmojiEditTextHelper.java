/*
 * Adds emoji support to an EditText through a helper whose delegate pairs the text view (first)
 * with an InputState (second). Key listeners and input connections are wrapped once and passed
 * through when already wrapped. The enabled state comes from a style attribute or from setEnabled.
 * Switching it updates the callback and registry held by ReportQueue2.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class EmojiEditTextHelper {
    public final AccessibilityProviderCompat helper;
    public final EditText mTextView;

    public EmojiEditTextHelper(EditText editText) {
        this.mTextView = editText;
        this.helper = new AccessibilityProviderCompat(editText);
    }

    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        // Number key listeners are returned unwrapped, so numeric fields keep their own listener.
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        AccessibilityProviderCompat accessibilityProviderCompat = this.helper;
        BarcodeDecoder barcodeDecoder = (BarcodeDecoder) accessibilityProviderCompat.delegate;
        // getClass() here only forces a NullPointerException if the delegate is missing.
        barcodeDecoder.getClass();
        // Returning an existing DelegatingKeyListener avoids wrapping it twice; null stays null.
        if ((keyListener instanceof DelegatingKeyListener) || keyListener == null) {
            return keyListener;
        }
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        return new DelegatingKeyListener(keyListener);
    }

    public final void loadEnabledState(AttributeSet attributeSet, int i) {
        // Reads attribute index 14 of the text styleable set. When that attribute is absent, emoji
        // support defaults to enabled.
        TypedArray typedArrayObtainStyledAttributes = this.mTextView.getContext().obtainStyledAttributes(attributeSet, StyleableAttributeIds.textAttrs, i, 0);
        boolean z;
        try {
            z = typedArrayObtainStyledAttributes.hasValue(14) ? typedArrayObtainStyledAttributes.getBoolean(14, true) : true;
        } finally {
            // Recycling in finally returns the TypedArray even if reading fails, and it happens
            // before setEnabled runs.
            typedArrayObtainStyledAttributes.recycle();
        }
        setEnabled(z);
    }

    public final EmojiInputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        InputConnection connection;
        AccessibilityProviderCompat accessibilityProviderCompat = this.helper;
        // A null connection yields null. One that is already an EmojiInputConnection is returned
        // as is. Any other is wrapped together with the editor info and the delegate's EditText.
        if (inputConnection == null) {
            accessibilityProviderCompat.getClass();
            connection = null;
        } else {
            BarcodeDecoder barcodeDecoder = (BarcodeDecoder) accessibilityProviderCompat.delegate;
            barcodeDecoder.getClass();
            connection = !(inputConnection instanceof EmojiInputConnection) ? new EmojiInputConnection(editorInfo, inputConnection, (EditText) barcodeDecoder.first) : inputConnection;
        }
        return (EmojiInputConnection) connection;
    }

    public final void setEnabled(boolean z) {
        InputState inputState = (InputState) ((BarcodeDecoder) this.helper.delegate).second;
        // Nothing happens when the requested state equals the current one.
        if (inputState.enabled != z) {
            // Any pending callback is removed from ReportQueue2 under its write lock before the
            // flag changes, whether enabling or disabling.
            if (inputState.callback != null) {
                ReportQueue2 reportQueue2 = ReportQueue2.getInstance();
                WeakTextClickTask weakTextClickTask = inputState.callback;
                reportQueue2.getClass();
                FormattatedText.requireNonNull(weakTextClickTask, "initCallback cannot be null");
                ReentrantReadWriteLock reentrantReadWriteLock = reportQueue2.lock;
                ((ReadWriteLock) reentrantReadWriteLock).writeLock().lock();
                try {
                    reportQueue2.callbacks.remove(weakTextClickTask);
                } finally {
                    ((ReadWriteLock) reentrantReadWriteLock).writeLock().unlock();
                }
            }
            inputState.enabled = z;
            // Only enabling reattaches the editable to the current registry; disabling just leaves
            // the callback removed.
            if (z) {
                InputState.attach(inputState.editable, ReportQueue2.getInstance().getRegistry());
            }
        }
    }
}
