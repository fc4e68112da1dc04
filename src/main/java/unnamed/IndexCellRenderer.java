/*
 * Orders values of several kinds, chosen by kind, for use as a Comparator. Kinds 1 to 3 compare
 * one double field of their row type, 4 orders int pairs, 5 compares the leading numbers of
 * strings, 6 compares names through ZipUtils.compareStrings, and any other kind uses natural
 * order. Each case casts both arguments to its type, so one instance suits only collections of
 * that type.
 */
package unnamed;

import java.util.Comparator;

public final class IndexCellRenderer implements Comparator {
    public final int kind;

    public IndexCellRenderer(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = 0;
        switch (kind) {
            case 1: {
                ArticleRow cal1 = (ArticleRow) o1;
                ArticleRow cal2 = (ArticleRow) o2;
                // Double.compare places NaN after every other value and -0.0 before 0.0, so
                // sorting stays consistent.
                i = Double.compare(cal1.prixMoyenPer2, cal2.prixMoyenPer2);
                break;
            }
            case 2: {
                DailySummaryRow cai1 = (DailySummaryRow) o1;
                DailySummaryRow cai2 = (DailySummaryRow) o2;
                i = Double.compare(cai1.indice, cai2.indice);
                break;
            }
            case 3: {
                ReportRow cef1 = (ReportRow) o1;
                ReportRow cef2 = (ReportRow) o2;
                i = Double.compare(cef1.amount, cef2.amount);
                break;
            }
            case 4: {
                int[] a1 = (int[]) o1;
                int[] a2 = (int[]) o2;
                // Orders by first value ascending, then by second value descending.
                i = Integer.compare(a1[0], a2[0]);
                // The swapped arguments give the descending tie-break: {1,9} sorts before {2,5},
                // which sorts before {2,3}.
                if (i == 0) {
                    i = Integer.compare(a2[1], a1[1]);
                }
                break;
            }
            case 5: {
                String s1 = (String) o1;
                String s2 = (String) o2;
                try {
                    // Compares the leading number of each space-separated string
                    String[] dateStartTokens = StringUtils3.split(s1, " ");
                    String[] dateEndTokens = StringUtils3.split(s2, " ");
                    // Numbers compare by value, so "3 x" sorts before "12 y"; a first token that
                    // is no integer, as in "abc 12", throws, is logged, and the pair counts as
                    // equal (0).
                    int dateStart = Integer.parseInt(dateStartTokens[0]);
                    int dateEnd = Integer.parseInt(dateEndTokens[0]);
                    i = Integer.valueOf(dateStart).compareTo(dateEnd);
                } catch (Exception ex) {
                    StringUtils2.logError(ex);
                }
                break;
            }
            case 6: {
                NamedItem reference1 = (NamedItem) o1;
                NamedItem reference2 = (NamedItem) o2;
                i = ZipUtils.compareStrings(reference1.getName(), reference2.getName());
                break;
            }
            default: {
                Comparable c1 = (Comparable) o1;
                Comparable c2 = (Comparable) o2;
                // Arguments that are not Comparable throw ClassCastException here.
                i = c1.compareTo(c2);
            }
        }

        return i;
    }
}
