package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * Turns an order type code of the order entry's type list into the spinner's pair: the code, and
 * its label as ZipUtils names order types (reservation, offer, order), shown "code - label".
 */
public final class OrderTypeMapper implements java.util.function.Function<String, Pair2<String, String>> {
    public final Act_OrderEntry activity;

    public OrderTypeMapper(Act_OrderEntry activity) {
        this.activity = activity;
    }

    @Override
    public final Pair2<String, String> apply(String code) {
        return new LabeledPair(code, ZipUtils.getOrderTypeLabel(activity, code));
    }
}
