package com.commonsware.cwac.richedit;

/**
 * Callback that receives a chosen Color and reports a boolean result.
 */
public interface ColorPicker {
    public boolean pick(Color color);
}
