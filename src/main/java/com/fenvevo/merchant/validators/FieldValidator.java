/*
 * Validates one EditText against a server-driven Validation rule: required-ness, a regex pattern
 * and, for LUHN rules, a Luhn checksum. An optional typing-time pattern is checked by a text
 * watcher added in the constructor. Its result is kept in validWhenTyping, which validate and
 * isValid both require before any other check.
 */
package com.fenvevo.merchant.validators;

import androidx.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;

import com.fenvevo.merchant.serverdriven.model.Validation;
import com.fenvevo.merchant.util.StringUtils;
import com.fenvevo.merchant.util.Utils;

public class FieldValidator extends Validator {
    /**
     * Starts true, so a field without a typing pattern never fails this gate.
     */
    private boolean validWhenTyping = true;

    private final EditText mField;
    private final Validation mValidation;

    public FieldValidator(final @NonNull EditText field, final @NonNull Validation validation) {
        super(field.getCurrentTextColor());

        this.mField = field;
        this.mValidation = validation;
        addValidationWhileTyping();
    }

    @Override
    public boolean validate() {
        String editTextValue = prepareForValidation( mField.getText().toString() );

        // When the typing check has failed, the other checks and the error update are skipped, so
        // the typing error stays shown; Luhn runs only after the required and pattern checks pass.
        boolean valid = validWhenTyping;
        if (valid) {
            valid = isValidAsRequired(editTextValue, mValidation.isOptional()) &&
                    isValidOnPattern(editTextValue, mValidation.getRegexPattern());

            if (valid && requiresLuhnValidation()) {
                valid = Utils.LuhnCheck.isValid(editTextValue);
            }

            setErrorMessage( mField, valid, mValidation.getErrorMessage() );
        }

        return validWhenTyping && valid;
    }

    @Override
    public boolean isValid() {
        // Same checks as validate minus the Luhn step, and it leaves the error display alone.
        String editTextValue = prepareForValidation( mField.getText().toString() );
        return validWhenTyping &&
                isValidAsRequired(editTextValue, mValidation.isOptional()) &&
                isValidOnPattern(editTextValue, mValidation.getRegexPattern());
    }

    private void addValidationWhileTyping(){
        if (mValidation.getRegexDuringTyping() != null){
            mField.addTextChangedListener(new Utils.AfterTextChangedOnlyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String editTextValue = prepareForValidation( s.toString() );
                    boolean valid = isValidOnPattern(editTextValue,
                            mValidation.getRegexWhileTypingPattern());
                    validWhenTyping = valid;
                    setErrorMessage( mField, valid, mValidation.getErrorDuringTyping() );
                }
            });
        }
    }

    private String prepareForValidation(final String value) {
        String prepared = value;

        // For LUHN rules the value goes through StringUtils.removeWhiteSpaces before every check;
        // other types are checked as entered.
        if ( requiresLuhnValidation() ) {
            prepared = StringUtils.removeWhiteSpaces( value );
        }

        return prepared;
    }

    private boolean requiresLuhnValidation() {
        return Validation.Type.LUHN.equals( mValidation.getType() );
    }

}
