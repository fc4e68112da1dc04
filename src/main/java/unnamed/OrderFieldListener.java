package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implémentation du formateur pour les champs simples
 */
public final class OrderFieldListener extends BaseFormatter {
    public final int mode;
    public final OrderLineEditor owner;

    /**
     * Constructeur
     *
     * @param owner   éditeur de commande
     * @param mode    mode, 0=type de commande, sinon type avec numéro de commande
     */
    public OrderFieldListener(OrderLineEditor owner,int mode) {
        super(0);
        this.mode=mode;
        this.owner = owner;
    }

    @Override
    public final String format(String fieldName, CursorRecord record) {
        switch (mode){
            case 0:
                // No nature yet (a null value, shown as "") is the list's first, empty entry.
                if (fieldName == null || fieldName.isEmpty()) {
                    fieldName = "0";
                }
                ArrayList<String> orderTypes = new ArrayList<String>(Arrays.asList(owner.context.getResources().getStringArray(2130903050)));
                return orderTypes.get(Integer.valueOf(fieldName));
            // Nom du champ ORDTYPE avec numéro du commande
            default:
                return ZipUtils.getOrderTypeLabel(owner.context,
                        record.getField("ORDTYPE").getValue()) + " " +
                        owner.context.getResources().getString(2132018848) + " " + record.getField("ORDNOORDER").getInt();
        }


    }
}
