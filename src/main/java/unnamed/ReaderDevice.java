/*
 * Stand-in for the card-reader SDK core's reader device (the core is not in the tree and no registry
 * serves it; its field keeps the name the session reads): c is the manager it belongs to.
 */
package unnamed;

import com.fenvevo.reader.core.CardReaderManager;

public class ReaderDevice {
    public CardReaderManager c;
}
