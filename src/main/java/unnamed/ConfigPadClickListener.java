/*
 * Dialog button handler for the pad configuration screen. Mode 0 saves the pad to its current file
 * path and leaves the screen only if saving succeeded; any other mode leaves at once without
 * saving.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class ConfigPadClickListener implements DialogInterface.OnClickListener
{
    public final Act_ConfigPad pad;
    public final int mode;

    public ConfigPadClickListener(final Act_ConfigPad act_ConfigPad, final int mode) {
        this.mode = mode;
        this.pad = act_ConfigPad;
    }

    @Override 
    public final void onClick(final DialogInterface dialog, final int id)
    {
        switch (this.mode) {
            case 0:
                if(this.pad.savePad(pad.currentFile.path))
                    Act_ConfigPad.invokeSuperOnBackPressedAlt(this.pad);
                break;
            default:
                Act_ConfigPad.invokeSuperOnBackPressed(this.pad);
                break;
        }
    }
}
