package unnamed;

import java.util.Comparator;

import net.lingala.zip4j.model.FileHeader;

/**
 * Comparator whose mode selects what is compared: 0 zip central headers by the offset of their
 * local header (the order of the entries in the file), other the article total including tax in
 * the second period.
 */
public final class CountCellRenderer implements Comparator {

    public final int mode;

    public CountCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {

            case 0:
                return Long.compare(((FileHeader) first).getOffsetLocalHeader(), ((FileHeader) second).getOffsetLocalHeader());

            default:
                return Double.compare(((ArticleRow) first).totalTtcPer2, ((ArticleRow) second).totalTtcPer2);
        }
    }
}
