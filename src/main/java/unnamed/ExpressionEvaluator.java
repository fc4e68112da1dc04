/*
 * Evaluates one binary node of a parsed expression tree into a string. Each operand may be a
 * nested node, a plain operand with an optional unary operator, a function call, or null, and it
 * is reduced to either a number or a quoted string. Two numbers go through the binary operator and
 * then the optional trailing unary operator. Two strings use the string form of the binary
 * operator. Numbers come back as Double.toString text, so a parent node re-parses its child's
 * output.
 */
package unnamed;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.function.FunctionException;

public final class ExpressionEvaluator {
    public final EvalContext evaluator;
    public final Object one;
    public final Object two;
    /**
     * Binary operator applied to the two operands.
     */
    public final ExpressionOperator leftOperator;
    /**
     * Optional unary operator applied to the numeric result, or to a lone left number.
     */
    public final ExpressionOperator rightOperator;

    public ExpressionEvaluator(EvalContext evaluator, Object one, Object two, ExpressionOperator leftOperator, ExpressionOperator rightOperator) {
        this.evaluator = evaluator;
        this.one = one;
        this.two = two;
        this.leftOperator = leftOperator;
        this.rightOperator = rightOperator;
    }

    public final String evaluate()
            throws EvaluationException {
        EvalContext evalContext = this.evaluator;
        // When set, function arguments are themselves evaluated before the function runs.
        boolean processNested = evalContext.nestedEvaluation;
        Object localObject = this.one;
        String rightString = null;
        Double rightNumber = null;
        String leftString;
        Double leftNumber;

        // A nested node's output is kept as a number if it parses, otherwise as a string. For
        // example, "3.0" becomes 3.0, while quoted text stays a string.
        if (localObject instanceof ExpressionEvaluator) {
            leftString = ((ExpressionEvaluator) localObject).evaluate();
            try {
                leftNumber = new Double(leftString);
                leftString = null;
            } catch (NumberFormatException ignored) {
                leftNumber = null;
            }
        } else if (localObject instanceof NamedHandler) {
            NamedHandler namedHandler = (NamedHandler) localObject;
            ExpressionOperator localOperator = namedHandler.callback;
            leftString = evalContext.resolveVariables(namedHandler.text);
            if (!evalContext.isQuotedString(leftString)) {
                try {
                    leftNumber = new Double(leftString);
                } catch (NumberFormatException numberFormatException) {
                    throw new EvaluationException("Expression is invalid.", numberFormatException);
                }
                if (localOperator != null) {
                    leftNumber = new Double(localOperator.evaluateUnary(leftNumber.doubleValue()));
                }
                leftString = null;
            } else {
                if (localOperator != null) {
                    // A unary operator on a quoted string is rejected.
                    throw new EvaluationException("Invalid operand for unary operator.");
                }
                leftNumber = null;
            }
        } else if (localObject instanceof Expression2) {
            Expression2 expression = (Expression2) localObject;
            EvalFunction localFunction = expression.function;
            ExpressionOperator localOperator = expression.operator;
            String arguments = evalContext.resolveVariables(expression.arguments);
            // Nested evaluation runs after variable substitution, so substituted text is evaluated
            // too.
            if (processNested) {
                arguments = evalContext.evaluateNested(arguments);
            }
            try {
                FunctionOutcome funcResult = localFunction.execute(evalContext, arguments);
                leftString = (String) funcResult.value;
                // Result type 0 is numeric: it is parsed, gets the unary operator, and is turned
                // back into text for the shared check below. Type 1 is wrapped in the quote
                // character so isQuotedString recognises it. Any other type is left as the
                // function returned it.
                switch (funcResult.resultType) {
                    case 0:
                        Double value = new Double(leftString);
                        if (localOperator != null) {
                            value = new Double(localOperator.evaluateUnary(value.doubleValue()));
                        }
                        leftString = value.toString();
                        break;
                    case 1:
                        leftString = evalContext.quoteCharacter + leftString + evalContext.quoteCharacter;
                        if (localOperator != null) {
                            throw new EvaluationException("Invalid operand for unary operator.");
                        }
                        break;
                }
            } catch (FunctionException functionException) {
                // Function failures are rethrown as EvaluationException, keeping the message and
                // the cause.
                throw new EvaluationException(functionException.getMessage(), functionException);
            }
            if (!evalContext.isQuotedString(leftString)) {
                try {
                    leftNumber = new Double(leftString);
                } catch (NumberFormatException numberFormatException) {
                    throw new EvaluationException("Expression is invalid.", numberFormatException);
                }
                leftString = null;
            } else {
                leftNumber = null;
            }
        } else {
            // A null operand is allowed and leaves both forms null. Any other object type is
            // invalid.
            if (localObject != null) {
                throw new EvaluationException("Expression is invalid.");
            }
            leftString = null;
            leftNumber = null;
        }

        // The right operand goes through the same four cases as the left. A quoted result is kept
        // in rightString.
        localObject = this.two;
        if (localObject instanceof ExpressionEvaluator) {
            rightString = ((ExpressionEvaluator) localObject).evaluate();
            try {
                rightNumber = new Double(rightString);
                rightString = null;
            } catch (NumberFormatException ignored) {
            }
        } else if (localObject instanceof NamedHandler) {
            NamedHandler namedHandler = (NamedHandler) localObject;
            ExpressionOperator localOperator = namedHandler.callback;
            String str = evalContext.resolveVariables(namedHandler.text);
            if (!evalContext.isQuotedString(str)) {
                try {
                    rightNumber = new Double(str);
                } catch (NumberFormatException numberFormatException) {
                    throw new EvaluationException("Expression is invalid.", numberFormatException);
                }
                if (localOperator != null) {
                    rightNumber = new Double(localOperator.evaluateUnary(rightNumber.doubleValue()));
                }
            } else {
                if (localOperator != null) {
                    throw new EvaluationException("Invalid operand for unary operator.");
                }
                rightNumber = null;
                rightString = str;
            }
        } else if (localObject instanceof Expression2) {
            Expression2 expression = (Expression2) localObject;
            EvalFunction localFunction = expression.function;
            ExpressionOperator localOperator = expression.operator;
            String arguments = evalContext.resolveVariables(expression.arguments);
            if (processNested) {
                arguments = evalContext.evaluateNested(arguments);
            }
            String functionString;
            try {
                FunctionOutcome functionResult2 = localFunction.execute(evalContext, arguments);
                functionString = (String) functionResult2.value;
                switch (functionResult2.resultType) {
                    case 0:
                        Double localDouble = new Double(functionString);
                        if (localOperator != null) {
                            localDouble = new Double(localOperator.evaluateUnary(localDouble.doubleValue()));
                        }
                        functionString = localDouble.toString();
                        break;
                    case 1:
                        functionString = evalContext.quoteCharacter + functionString + evalContext.quoteCharacter;
                        if (localOperator != null) {
                            throw new EvaluationException("Invalid operand for unary operator.");
                        }
                        break;
                }
            } catch (FunctionException functionException) {
                throw new EvaluationException(functionException.getMessage(), functionException);
            }
            if (!evalContext.isQuotedString(functionString)) {
                try {
                    rightNumber = new Double(functionString);
                } catch (NumberFormatException numberFormatException) {
                    throw new EvaluationException("Expression is invalid.", numberFormatException);
                }
            } else {
                rightNumber = null;
                rightString = functionString;
            }
        } else {
            if (localObject != null) {
                throw new EvaluationException("Expression is invalid.");
            }
            rightString = null;
        }

        ExpressionOperator localOperator = this.rightOperator;
        String result;
        // Both numbers: evaluateNumbers produces the value, and the trailing unary operator, if
        // any, transforms it. For example, a result of 5.0 with no unary operator is returned as
        // "5.0".
        if ((leftNumber != null) && (rightNumber != null)) {
            double d3 = this.leftOperator.evaluateNumbers(leftNumber, rightNumber);
            if (localOperator != null) {
                d3 = localOperator.evaluateUnary(d3);
            }
            result = new Double(d3).toString();
        } else if ((leftString != null) && (rightString != null)) {
            result = this.leftOperator.evaluateStrings(leftString, rightString);
        } else {
            // Mixed or missing operands end here. If there is no left number, or a right number is
            // present, the expression is invalid. A left number without a right number needs the
            // trailing unary operator, which is applied to the left alone: a left value of 4 with
            // a negating unary gives "-4.0".
            if ((leftNumber == null) || (rightNumber != null)) {
                throw new EvaluationException("Expression is invalid.");
            }
            if (localOperator == null) {
                throw new EvaluationException("Expression is invalid.");
            }
            result = new Double(localOperator.evaluateUnary(leftNumber.doubleValue())).toString();
        }
        return result;
    }
}
