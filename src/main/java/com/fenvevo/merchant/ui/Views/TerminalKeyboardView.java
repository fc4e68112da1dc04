package com.fenvevo.merchant.ui.Views;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The terminal screen's amount keypad: each key press hands its code (a digit's key code, the
 * double zero, delete) to the screen's handler.
 */
public class TerminalKeyboardView extends KeyboardView {

    /** Receives the code of each key pressed. */
    public interface OnPrimaryCodeHandler {
        void perform(int code);
    }

    private OnPrimaryCodeHandler mHandler;

    public TerminalKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (mHandler != null) {
                    mHandler.perform(primaryCode);
                }
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void setOnPrimaryCodeHandler(OnPrimaryCodeHandler handler) {
        mHandler = handler;
    }
}
