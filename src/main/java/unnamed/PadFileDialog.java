package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * The pad editor's "load file": the pad configuration picker, whose choice also becomes the
 * editor's current file, loaded into the pad being edited.
 */
public final class PadFileDialog extends ConfigPickerDialog {
    public final Act_ConfigPad pad;

    public PadFileDialog(Context context, Act_ConfigPad pad) {
        super(context);
        this.pad = pad;
    }

    @Override
    public final void applyConfig(ArchiveRequest archiveRequest) {
        super.applyConfig(archiveRequest);
        Act_ConfigPad pad = this.pad;
        pad.currentFile = archiveRequest;
        pad.padConfig.load(pad, archiveRequest);
        pad.gridPad.refresh();
    }
}
