package unnamed;

import android.widget.RadioButton;

/**
 * A pair of radio buttons of which one only stays checked (the click listeners' kinds that select
 * the first choice: DialogClickListener8 2, FreeModeClickListener 8, ClickListener 4).
 */
public class PaymentModeSelector {
    public final RadioButton firstChoice;
    public final RadioButton secondChoice;

    public PaymentModeSelector(RadioButton firstChoice, RadioButton secondChoice) {
        this.firstChoice = firstChoice;
        this.secondChoice = secondChoice;
    }
}
