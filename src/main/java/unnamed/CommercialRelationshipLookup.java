package unnamed;

/**
 * Finds a commercial relationship type by its stored code (CUSCOMMERCIALRELATIONSHIPTYPE).
 */
public final class CommercialRelationshipLookup {

    /**
     * Returns null for a code that matches no type; the comparison is exact, so "B2Bi" differs
     * from "B2BI".
     */
    public static CommercialRelationshipType fromValue(String value) {
        for (CommercialRelationshipType type : CommercialRelationshipType.getEntries()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public static CommercialRelationshipType findByCode(String code) {
        return fromValue(code);
    }
}
