/*
 * A floating calculator panel whose keypad clicks all arrive in onClick. The number being typed
 * lives in resultDisplay, while expressionDisplay builds up an expression string that the JEval
 * Evaluator computes into result. startNewNumber decides whether the next digit replaces or
 * extends the typed number. operatorPending blocks a second operator before a new number is typed.
 * replaceDisplay makes the next expression text start fresh after setResult.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.math.RoundingMode;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public final class CalculatorView extends FrameLayout implements View.OnClickListener {
    public final Evaluator expressionEvaluator;
    public final TextView expressionDisplay;
    public boolean operatorPending;
    public final TextView resultDisplay;
    public double result;
    public boolean startNewNumber;
    public boolean replaceDisplay;

    private void setValue(CharSequence value) {
        resultDisplay.setText(value);
    }

    public CalculatorView(Context context) {
        super(context);
        this.expressionEvaluator = new Evaluator('\'', true, true, true, true);
        View.inflate(context, R.layout.float_calculator_layout, this);
        this.resultDisplay = (TextView) findViewById(R.id.calculatorLabel);
        this.expressionDisplay = (TextView) findViewById(R.id.calculatorLabel2);
        // Every touchable child of the inflated layout gets this view as its click listener, so
        // onClick has to tell buttons apart by id or by tag.
        for (View view : getTouchables()) {
            view.setOnClickListener(this);
        }
    }

    public final void appendExpression(String text) {
        // After setResult, the first text appended replaces the old expression instead of
        // extending it.
        if (this.replaceDisplay) {
            this.expressionDisplay.setText(text);
            this.replaceDisplay = false;
            return;
        }
        this.expressionDisplay.append(text);
    }

    /**
     * If evaluation throws, or its output does not parse as a double, the exception is swallowed
     * and result keeps its previous value.
     */
    public final void evaluateExpression() {
        CharSequence text = this.expressionDisplay.getText();
        if (text != null) {
            try {
                String evaluated = this.expressionEvaluator.evaluate(text.toString(), true, true);
                try {
                    this.result = new Double(evaluated);
                } catch (NumberFormatException e) {
                    throw new EvaluationException("Expression does not produce a number.", e);
                }
            } catch (EvaluationException e) {
            }
        }
    }

    public double getResult() {
        return this.result;
    }

    /**
     * Returns 0.0 when the display is empty or holds text that is not a number, such as a lone
     * "-".
     */
    public double getValue() {
        CharSequence text = this.resultDisplay.getText();
        if (text != null) {
            try {
                return Double.parseDouble(text.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0.0d;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.calculatorButtonClear) {
            setResult(0.0d);
        } else if (id == R.id.calculatorButtonDelete) {
            CharSequence text = this.resultDisplay.getText();
            if (text != null && text.length() > 0) {
                setValue(text.subSequence(0, text.length() - 1));
            }
        } else if (id == R.id.calculatorButtonEquals) {
            // With an operator pending and no number typed, 0.0 completes the expression, so "5.0
            // + " becomes "5.0 + 0.0".
            if (!this.operatorPending) {
                appendExpression(Double.toString(getValue()));
            } else {
                appendExpression(Double.toString(0.0d));
            }
            evaluateExpression();
            setResult(this.result);
        } else if (id == R.id.calculatorButtonPlusMinus) {
            setValue(-getValue());
            this.operatorPending = false;
        } else if (id == R.id.calcManualButton) {
            // Appends result times the typed value over 100. With result 200 and 15 typed, "30.0"
            // is appended; if the expression was "200.0 + ", it evaluates to 230.
            double value = this.result * getValue();
            double d = 100.0d;
            String d2 = Double.toString(value / d);
            this.startNewNumber = true;
            appendExpression(d2);
            evaluateExpression();
            setValue(this.result);
            setResult(this.result);
        } else if ("NUMBER".equals(view.getTag())) {
            CharSequence text3 = ((Button) view).getText();
            if (this.startNewNumber) {
                this.resultDisplay.setText(text3);
                this.startNewNumber = false;
            } else {
                this.resultDisplay.append(text3);
            }
            this.operatorPending = false;
        } else if ("OPERATOR".equals(view.getTag()) && !this.operatorPending) {
            // The typed number is appended and the whole expression is evaluated, so the display
            // shows a running value before the operator is added. "2.0 + " followed by typing 3
            // then "*" shows 5.0 and leaves "2.0 + 3.0 * ".
            String d = Double.toString(getValue());
            this.startNewNumber = true;
            appendExpression(d);
            evaluateExpression();
            setValue(this.result);
            appendExpression(" " + ((Button) view).getText() + " ");
            this.operatorPending = true;
        }
    }

    /**
     * Resets the flags, so the next digit starts a new number and the next expression text
     * replaces the old one.
     */
    public void setResult(double d) {
        this.result = d;
        setValue(d);
        this.operatorPending = false;
        this.startNewNumber = true;
        this.replaceDisplay = true;
    }

    public void setValue(double d) {
        // Passes scale 2 and HALF_UP to NumberFormatter.round and shows the string form of its
        // result.
        setValue(String.valueOf(NumberFormatter.round(d, 2, RoundingMode.HALF_UP)));
    }
}
