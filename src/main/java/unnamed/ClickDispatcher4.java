package unnamed;

import android.view.View;

/**
 * One listener class shared by three screens; action picks the cast and behaviour, so target must
 * match it.
 */
public final class ClickDispatcher4 implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher4(View.OnCreateContextMenuListener fragment, int i) {
        super();
        this.action = i;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.action;
        View.OnCreateContextMenuListener obj = this.target;
        switch (mode) {
            // Makes the two options act as a radio pair: second on, first off.
            case 0: {
                OptionChoiceFragment choice = (OptionChoiceFragment)obj;
                choice.secondOption.setChecked(true);
                choice.firstOption.setChecked(false);
                break;
            }
            case 1: {
                OrderFragment.handleClick(((OrderFragment)obj));
                break;
            }
            // Every value other than 0 or 1 is taken as undo on an editor, and a wrong target type
            // throws ClassCastException.
            default: {
                EditorFragment host = ((EditorFragment)obj);
                host.editHistory.undo();
                break;
            }
        }
    }
}
