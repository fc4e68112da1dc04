/*
 * Builds an OK/Cancel dialog around a CalculatorView. show(value) seeds the calculator with a
 * starting result. OK completes the pending expression with an equals step and passes the result
 * to the listener. The same view is reused on each show.
 */
package fr.ralrevex.android.fwk.graphique;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import fr.ralrevex.android.fwk.R;


public class CalculatorDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    private final CalculatorView _myCalculatorView;
    private OnResultListener _myListener;

    public CalculatorDialog(Context context) {
        super(context);
        setTitle(R.string.dialog_calculator_title);
        _myCalculatorView = new CalculatorView(context);
        setView(_myCalculatorView);
        setPositiveButton(android.R.string.ok, this);
        setNegativeButton(android.R.string.cancel, null);
    }

    public AlertDialog show(float value) {
        // Each show creates a new dialog with the same view, so the view is first detached from
        // the previous dialog's container; a view cannot have two parents.
        if (_myCalculatorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) _myCalculatorView.getParent()).removeView(_myCalculatorView);
        }
        _myCalculatorView.setResult(value);
        return super.show();
    }

    public void setOnResultListener(OnResultListener listener) {
        _myListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Without a listener, OK only closes the dialog and the equals step is not run.
            if (_myListener != null) {
                _myCalculatorView.onEqualClick();
                _myListener.onResult(_myCalculatorView.getResult());
            }
        }
    }

    public interface OnResultListener {

        void onResult(float result);
    }
}
