/*
 * Validates a card expiry entered as separate month and year fields. Each field's own validator
 * runs first, then both values are parsed as numbers and checked against the current date through
 * ValidationUtils.isExpired. The date error is applied to both fields only once both pass their
 * own checks, and when no field validators were given those checks always pass.
 */
package com.fenvevo.merchant.validators;

import androidx.annotation.NonNull;
import android.widget.EditText;

import java.util.Calendar;

public class ExpiryValidator extends Validator {
    private final EditText mMonth;
    private final EditText mYear;
    private final String mErrorMessage;

    private FieldValidator mMonthValidator;
    private FieldValidator mYearValidator;

    public ExpiryValidator(final @NonNull EditText month,
                           final @NonNull EditText year,
                           final @NonNull String errorMessage) {
        super( month.getCurrentTextColor() );
        this.mMonth = month;
        this.mYear = year;
        this.mErrorMessage = errorMessage;
    }

    public ExpiryValidator(final @NonNull Validator monthValidator,
                           final @NonNull EditText month,
                           final @NonNull Validator yearValidator,
                           final @NonNull EditText year,
                           final @NonNull String errorMessage) {
        this(month, year, errorMessage);
        // Throws ClassCastException unless both validators are FieldValidator instances.
        this.mMonthValidator = (FieldValidator)monthValidator;
        this.mYearValidator = (FieldValidator)yearValidator;
    }

    @Override
    public boolean validate() {
        // The && short-circuits, so a failing month skips the year validator, leaving the year's
        // error display unchanged.
        boolean perFieldValid = validateMonth() && validateYear();
        boolean overallValid = isValidExpiryDate();
        if (perFieldValid) {
            setErrorMessage(mMonth, overallValid, mErrorMessage);
            setErrorMessage(mYear, overallValid, mErrorMessage);
        }

        return perFieldValid && overallValid;
    }

    @Override
    public boolean isValid() {
        // Checks only the two field validators, not the expiry date, and sets no error messages.
        return isMonthValid() && isYearValid();
    }

    private boolean validateYear() {
        return (mYearValidator == null) ? true :
                mYearValidator.validate();
    }

    private boolean isYearValid() {
        return (mYearValidator == null) ? true :
                mYearValidator.isValid();
    }

    private boolean validateMonth() {
        return (mMonthValidator == null) ? true :
                mMonthValidator.validate();
    }

    private boolean isMonthValid() {
        return (mMonthValidator == null) ? true :
                mMonthValidator.isValid();
    }

    private boolean isValidExpiryDate() {
        boolean valid = false;

        String monthText = mMonth.getText().toString();
        String yearText = mYear.getText().toString();

        // Empty or non-numeric text, such as "ab", makes Integer.valueOf throw, which counts as
        // invalid.
        try {
            int monthValue = Integer.valueOf(monthText);
            int yearValue = Integer.valueOf(yearText);
            boolean isAlreadyExpired = ValidationUtils.isExpired(Calendar.getInstance(), monthValue, yearValue);
            valid = ! isAlreadyExpired;
        } catch(NumberFormatException nfe) {
            // warning:  exception being swallowed here.
            valid = false;
        }

        return valid;
    }

}
