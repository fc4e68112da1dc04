package unnamed;

import fr.ralrevex.android.fwk.clientdataset.Row;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of a rewards burn: the card code (cardCode) of each reward picked for burning.
 */
public final class TokenCollector implements Function<List<Row>, List<String>> {
    @Override
    public final List<String> apply(List<Row> rows) {
        List<String> cardCodes = new ArrayList<>();
        for (Row row : rows) {
            cardCodes.add(row.fieldByName("cardCode").asString());
        }
        return cardCodes;
    }
}
