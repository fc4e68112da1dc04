package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * How stock is cumulated (parameter MobilOrderTypeCumulStock): on the order's depot, on that
 * depot's type of depot, or over every depot of the article. Ids 0 and 1 are the depot and
 * type-of-depot modes as in the older ContextND2.myTypeCumulStock; the "totalisateur" variants
 * follow.
 */
public enum CumulMode {
    Cumul_depot(0),
    Cumul_type_depot(1),
    Cumul_article(2),
    Cumul_totalisateur_depot(3),
    Cumul_totalisateur_type_depot(4),
    Cumul_totalisateur_article(5);

    private final int id;

    CumulMode(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static List<CumulMode> getEntries() {
        return Arrays.asList(values());
    }
}
