package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * The groups of ORDERLINEPRICEDEF data types (ODPDATATYPE) the order's tax sums filter on: the
 * excise duties (excise, sugar, sweetener and energy-drink taxes), the vignette, and both together.
 */
public enum DataTypeGroup {
    TYPE_ACCISE(EnumSet.of(DbConstants.ACCISES, DbConstants.SUCREE, DbConstants.EDULCORANT, DbConstants.ENERGISANT)),
    TYPE_VIGNETTE(EnumSet.of(DbConstants.VIGNETTE)),
    TYPE_ACCISES_VIGNETTES(EnumSet.of(DbConstants.ACCISES, DbConstants.SUCREE, DbConstants.EDULCORANT, DbConstants.ENERGISANT,
            DbConstants.VIGNETTE));

    private final Set<DbConstants> types;

    DataTypeGroup(Set<DbConstants> types) {
        this.types = types;
    }

    public Set<DbConstants> getTypes() {
        return this.types;
    }
}
