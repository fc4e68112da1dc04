/*
 * Re-checks a phone number field after each edit. The text turns the error colour when
 * PhoneNumberValidator rejects it, and the linked button is enabled for any non-empty text.
 * Emptying the field shows a required-data error and shakes it.
 */
package com.fenvevo.merchant.validators;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.serverdriven.model.PhoneSpec;
import com.fenvevo.merchant.util.Utils;
import com.fenvevo.merchant.util.ViewUtils;

public class ValidPhoneWatcher extends Utils.AfterTextChangedOnlyTextWatcher {
    private Activity mActivity;
    private EditText mEditText;
    private View mButton;
    private int mDefaultEditTextColour;
    private PhoneSpec mSpec;
    private int mErrorColour;
    private String mBusinessCountryCode;

    public ValidPhoneWatcher(final Activity activity, final EditText editText, final View button, final PhoneSpec spec, final String businessCountryCode) {
        mActivity = activity;
        mEditText = editText;
        mButton = button;
        mSpec = spec;
        mBusinessCountryCode = businessCountryCode;
        // Captured once here, so valid text returns to the field's starting colour.
        mDefaultEditTextColour = mEditText.getCurrentTextColor();
        mErrorColour = mActivity.getResources().getColor(R.color.sumup_error);
    }

    @Override
    public void afterTextChanged(Editable s) {
        int textColour;
        // isPhoneValid is false for empty text, so an emptied field is also coloured as an error.
        if (PhoneNumberValidator.isPhoneValid(s, mSpec, mBusinessCountryCode)) {
            textColour = mDefaultEditTextColour;
        } else {
            textColour = mErrorColour;
        }
        mEditText.setTextColor(textColour);

        // Enabling depends only on length, so invalid but non-empty numbers still enable the
        // button.
        boolean enabled = s.length() > 0;
        ViewUtils.setEnabled(mButton, enabled);
        // Empty input: show an error on the field and shake it.
        if (! enabled) {
            mEditText.setError(mActivity.getString(R.string.L10N_Err_MustProvideData));
            ViewUtils.shakeView(mEditText);
        }
    }
}
