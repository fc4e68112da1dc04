/*
 * Implements a small calculator. Digit and operator buttons build a text expression in one
 * TextView, while the other shows the current entry or running result. JEval evaluates the whole
 * expression text after each commit. Three flags track input state: whether an operator was just
 * appended, whether the shown value is a committed result that the next digit replaces, and
 * whether the next expression text starts a fresh expression. setResult resets all three.
 */
package fr.ralrevex.android.fwk.graphique;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class CalculatorView extends FrameLayout implements View.OnClickListener {


    private final Evaluator _myEvaluator = new Evaluator();
    private TextView _myTvValue;
    private TextView _myTvExpression;
    private float _myResult;
    private boolean _myIsOpCommitted;
    private boolean _myIsValueCommitted;
    private boolean _myIsNewExpression;

    public CalculatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
       init(context);
    }

    public CalculatorView(Context context) {
        super(context);
        init(context);
    }

   private void init(Context context) {
        View.inflate(context, R.layout.calculator, this);

        _myTvValue = (TextView) findViewById(R.id.tv_value);
        _myTvExpression = (TextView) findViewById(R.id.tv_expression);

        // Every touchable in the inflated layout gets this listener; onClick dispatches by id
        // first, then by the NUMBER or OPERATOR tag.
        for (View v : getTouchables()) {
            v.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ac) {
            setResult(0);
        } else if (id == R.id.btn_back) {
            backValue();
        } else if (id == R.id.btn_equal) {
            onEqualClick();
        } else if (id == R.id.btn_sign) {
            setValue(-getValue());
            _myIsOpCommitted = false;
        } else if (id == R.id.btn_percent) {
            // The shown value is taken as a percentage of the running result. With expression
            // "200.0 + " and entry 15, 30.0 is appended, the expression evaluates to 230.0, and
            // setResult starts a fresh expression from 230.
            commitValue(_myResult * getValue() / 100f);
            setResult(_myResult);
        } else if ("NUMBER".equals(v.getTag())) {
            appendValue(((Button) v).getText());
            _myIsOpCommitted = false;
        } else if ("OPERATOR".equals(v.getTag())) {
            // Repeated operator presses are ignored until a digit or sign change clears the flag,
            // so two operators never follow each other.
            if (!_myIsOpCommitted) {
                commitValue(getValue());
                appendExpression(" " + ((Button) v).getText() + " ");
                _myIsOpCommitted = true;
            }
        }
    }

    private void backValue() {
        CharSequence text = _myTvValue.getText();
        if (text != null) {
            int len = text.length();
            if (len > 0) {
                setValue(text.subSequence(0, len - 1));
            }
        }
    }

    public float getValue() {
        CharSequence text = _myTvValue.getText();
        float value = 0;
        if (text != null) {
            try {
                // Unparsable text, such as an empty entry after backspacing or a lone "-", is
                // logged and read as 0.
                value = Float.parseFloat(text.toString());
            } catch (NumberFormatException e) {
                DisplayUtils.logException(e);
            }
        }
        return value;
    }

    public float getResult() {
        return _myResult;
    }

    public void setResult(float result) {
        _myResult = result;
        setValue(result);
        _myIsOpCommitted = false;
        _myIsValueCommitted = true;
        _myIsNewExpression = true;
    }

    public void setValue(float value) {
        String stringValue = String.valueOf(DisplayUtils.round(value, 2));
        setValue(stringValue);
    }

    private void setValue(CharSequence string) {
        _myTvValue.setText(string);
    }

    private void appendValue(CharSequence string) {
        // After a commit, the first digit replaces the shown result instead of being appended to
        // it.
        if (_myIsValueCommitted) {
            _myTvValue.setText(string);
            _myIsValueCommitted = false;
        } else {
            _myTvValue.append(string);
        }
    }

    private void appendExpression(float value) {
        appendExpression(Float.toString(value));
    }

    private void appendExpression(CharSequence string) {
        if (_myIsNewExpression) {
            _myTvExpression.setText(string);
            _myIsNewExpression = false;
        } else {
            _myTvExpression.append(string);
        }
    }

    private void commitValue(CharSequence op) {
        // The entry is marked committed and appended, then the whole expression is re-evaluated
        // and the running result is shown.
        _myIsValueCommitted = true;
        appendExpression(op);
        computeResult();
        setValue(_myResult);
    }

    private void commitValue(float op) {
        String floatOp = Float.toString(op);
        commitValue(floatOp);
    }

    public void onEqualClick() {
        if (!_myIsOpCommitted) {
            float value = getValue();
            // If the display still shows the last result in its rounded form, the exact _myResult
            // is appended instead of the rounded text.
            if (_myIsValueCommitted && String.valueOf(DisplayUtils.round(_myResult, 2))
                    .equals(String.valueOf(_myTvValue.getText()))) {
                value = _myResult;
            }
            appendExpression(value);
        } else {
            // After a trailing operator, 0 is appended to complete the expression, for example
            // "5.0 + " becomes "5.0 + 0.0".
            appendExpression(0);
        }
        computeResult();
        setResult(_myResult);
    }

    private void computeResult() {
        CharSequence text = _myTvExpression.getText();
        if (text != null) {
            try {
                // On an evaluation error, the previous _myResult is kept.
                _myResult = (float) _myEvaluator.getNumberResult(text.toString());
            } catch (EvaluationException e) {
                DisplayUtils.logException(e);
            }
        }
    }


}
