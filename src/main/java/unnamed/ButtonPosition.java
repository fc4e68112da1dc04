package unnamed;

import android.view.ViewGroup;

/**
 * Place of a button in its grid pad: cell and spans in rows and columns (the smaller span
 * scales the button's content). changed is set by whoever moves it and cleared when the pad is saved.
 */
public final class ButtonPosition extends ViewGroup.LayoutParams {
    public int row;
    public int column;
    public int rowSpan = 1;
    public int columnSpan = 1;
    public boolean changed;

    public ButtonPosition() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
