/*
 * Wraps a NumberPicker in an AlertDialog builder. Each constructor fixes the picker's range
 * through init, and show(int) seeds the value and remembers it before opening the dialog. OK
 * reports the remembered value and the picked value to the listener, if one is set; Cancel only
 * closes the dialog.
 */
package fr.ralrevex.android.fwk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

public class DialogNumberPicker extends AlertDialog.Builder {

    public interface OnValidateValueListener {

        void onValueValidated(int pOldValue, int pNewValue);
    }

    private NumberPicker              _myNumberPicker;

    private int                       _myOldValue;

    private OnValidateValueListener _myListener;

    public DialogNumberPicker(Context context) {
        super(context);

        // Without bounds the picker spans every value it accepts, from 0 to the largest int.
        init(context, 0, Integer.MAX_VALUE);
    }

    public DialogNumberPicker(Context context, int theme) {
        super(context, theme);

        init(context, 0, Integer.MAX_VALUE);
    }

    public DialogNumberPicker(Context context, int min, int max) {
        super(context);

        init(context, min, max);
    }

    private void init(Context context, int min, int max) {

        _myNumberPicker = new NumberPicker(context);
        _myNumberPicker.setMinValue(min);
        _myNumberPicker.setMaxValue(max);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are changed by scrolling, not typed.
        _myNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        setView(_myNumberPicker);

        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The listener is read when OK is clicked, so it may be set after the dialog is
                // shown.
                if (_myListener != null) {
                    _myListener.onValueValidated(_myOldValue, _myNumberPicker.getValue());
                }
            }
        });

        setNegativeButton(android.R.string.cancel, null);
    }

    public void setOnValidateValueListener(OnValidateValueListener pListener) {
        _myListener = pListener;
    }

    public AlertDialog show(int pValue) {

        // Calling the inherited show() instead skips this, so the old value reported stays 0 or
        // the previous one.
        _myOldValue = pValue;
        _myNumberPicker.setValue(pValue);

        return show();
    }

}
