package unnamed;

/**
 * What a NumberPicker tells of its new value; Act_ConfigPad is the one listener, and the picker
 * applies the value to the pad being configured itself (NumberPicker.setValue).
 */
public interface OnValueChangedListener {
}
