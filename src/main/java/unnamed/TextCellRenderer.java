package unnamed;

import android.util.Size;

import java.util.Comparator;

/**
 * Comparator whose mode selects what is compared: 1 the article designation of the statistics
 * table, other camera sizes by area.
 */
public final class TextCellRenderer implements Comparator {

    public final int mode;

    public TextCellRenderer(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {

            case 1:
                return ((ArticleRow) first).designation.compareTo(((ArticleRow) second).designation);

            default:
                // Widths and heights are multiplied as longs so large sizes do not overflow.
                Size a = (Size) first;
                Size b = (Size) second;
                return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
        }
    }
}
