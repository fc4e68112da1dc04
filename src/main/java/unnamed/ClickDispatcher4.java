package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * One listener class shared by three screens; action picks the cast and behaviour, so target must
 * match it.
 */
public final class ClickDispatcher4 implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher4(View.OnCreateContextMenuListener fragment, int action) {
        super();
        this.action = action;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.action;
        View.OnCreateContextMenuListener target = this.target;
        switch (mode) {
            // Makes the two options act as a radio pair: second on, first off.
            case 0: {
                PaymentModeSelector choice = (PaymentModeSelector)target;
                choice.secondChoice.setChecked(true);
                choice.firstChoice.setChecked(false);
                break;
            }
            case 1: {
                OrderFragment.handleClick(((OrderFragment)target));
                break;
            }
            // Every value other than 0 or 1 is taken as undo on the mail settings' focused editor
            // (as DismissClickListener kind 1), and a wrong target type throws ClassCastException.
            default: {
                Act_MailSettings host = ((Act_MailSettings)target);
                host.focusedEditor.undo();
                break;
            }
        }
    }
}
