package com.fenvevo.merchant.validators;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.fenvevo.merchant.R;

import java.util.regex.Pattern;

/**
 * Base of the form field validators: validate() checks and shows the error on the field,
 * isValid() only checks. A valid field gets back the colour it had when the validator was made.
 */
public abstract class Validator {

    private final int mDefaultTextColor;

    protected Validator(int defaultTextColor) {
        mDefaultTextColor = defaultTextColor;
    }

    public abstract boolean validate();

    public abstract boolean isValid();

    /** An optional field may be empty; a required one may not. */
    protected boolean isValidAsRequired(String value, Boolean optional) {
        return Boolean.TRUE.equals(optional) || !TextUtils.isEmpty(value);
    }

    /** No pattern accepts anything; else the whole value must match it. */
    protected boolean isValidOnPattern(String value, Pattern pattern) {
        return pattern == null || pattern.matcher(value == null ? "" : value).matches();
    }

    protected void setErrorMessage(EditText field, boolean valid, String errorMessage) {
        if (valid) {
            field.setError(null);
            field.setTextColor(mDefaultTextColor);
        } else {
            field.setError(errorMessage);
            field.setTextColor(ContextCompat.getColor(field.getContext(), R.color.sumup_error));
        }
    }
}
