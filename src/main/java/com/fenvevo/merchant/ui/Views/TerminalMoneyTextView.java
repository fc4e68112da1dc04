package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvevo.merchant.util.LocalMoneyFormatUtils;
import com.fenvevo.merchant.util.MathUtils;

/**
 * The amount typed on the terminal's keypad, shown in the order's currency. Digits enter from the
 * right in the currency's smallest unit (typing 1, 2, 5 shows 1.25 in euros); delete drops the last
 * digit.
 */
public class TerminalMoneyTextView extends AppCompatTextView {

    /** The most digits an amount can have (99,999,999 in the smallest unit). */
    private static final int MAX_DIGITS = 8;

    private String mCurrency;
    private long mMinorUnits;

    public TerminalMoneyTextView(Context context) {
        this(context, null);
    }

    public TerminalMoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
        refresh();
    }

    /** The text is never drawn larger than this (pixels). */
    public void setMaxTextSize(int maxTextSize) {
        if (getTextSize() > maxTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    /** Appends a digit; false when the amount already has all the digits it may have. */
    public boolean addDigit(int digit) {
        if (mMinorUnits == 0 && digit == 0) {
            return true;
        }
        if (String.valueOf(mMinorUnits).length() >= MAX_DIGITS) {
            return false;
        }
        mMinorUnits = mMinorUnits * 10 + digit;
        refresh();
        return true;
    }

    public void deleteDigit() {
        mMinorUnits /= 10;
        refresh();
    }

    public boolean isEmpty() {
        return mMinorUnits == 0;
    }

    public void clear() {
        mMinorUnits = 0;
        refresh();
    }

    public double getAmount() {
        return mMinorUnits / MathUtils.getFactor(getDecimalPlaces());
    }

    public void setAmount(double amount) {
        mMinorUnits = Math.round(amount * MathUtils.getFactor(getDecimalPlaces()));
        refresh();
    }

    private int getDecimalPlaces() {
        return mCurrency == null || mCurrency.isEmpty() ? 2
                : LocalMoneyFormatUtils.getNF(mCurrency).getMinimumFractionDigits();
    }

    private void refresh() {
        if (mCurrency != null && !mCurrency.isEmpty()) {
            setText(LocalMoneyFormatUtils.formatAmount(getAmount(), mCurrency));
        }
    }
}
