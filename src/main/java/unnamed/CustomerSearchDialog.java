package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * The pad editor's customer search (a dialog fragment whose list LoadDataTask loads): a picked row
 * closes it and goes to its selection listener (an ArchiveReader whose delegate is Act_ConfigPad).
 */
public class CustomerSearchDialog extends DialogFragment {
    public ArchiveReader selectionListener;
}
