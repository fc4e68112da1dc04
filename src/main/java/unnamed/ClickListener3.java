package unnamed;

/**
 * Receives the number chosen in a NumberPickerDialog when its OK button is pressed.
 */
public interface ClickListener3 {
    void onValueSelected(int value);
}
