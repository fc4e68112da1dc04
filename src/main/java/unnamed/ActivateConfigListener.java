package unnamed;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * The pad editor's listener on its grid pad: names the editor whose panels a refresh reloads.
 */
public final class ActivateConfigListener implements OnActivateConfigListener {
    public final Act_ConfigPad owner;

    public ActivateConfigListener(Act_ConfigPad owner) {
        this.owner = owner;
    }
}
