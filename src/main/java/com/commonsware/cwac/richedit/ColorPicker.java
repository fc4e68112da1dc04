/*
 * Declares one callback that takes an android.graphics.Color and answers with a boolean.
 */
package com.commonsware.cwac.richedit;

import android.graphics.Color;

public interface ColorPicker {
    public boolean pick(Color color);
}
