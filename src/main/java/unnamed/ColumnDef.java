package unnamed;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * Column description. Length -1 means unspecified, nullable defaults to true and enabled starts
 * true.
 */
public final class ColumnDef implements Serializable {
    public final ColumnType dataType;
    public boolean enabled;
    public boolean nullable;
    public final String name;
    public FieldType dataFormat;
    public int length;
    public boolean trimmed;
    public NumberFormat format;
    public transient BaseFormatter converter;

    /**
     * Defaults to a string column.
     */
    public ColumnDef(String name0) {
        this(name0, ColumnType.dtfString);
    }

    public ColumnDef(String name0, ColumnType udtType) {

        this(name0, FieldType.tfData, -1, udtType, false, true, null);
    }

    /**
     * The boolean argument sets nullable.
     */
    public ColumnDef(String name0, ColumnType udtType, boolean z) {
        this(name0, FieldType.tfData, -1, udtType, false, z, null);
    }

    public ColumnDef(String name0, int length0, ColumnType udtType) {
        this(name0, FieldType.tfData, length0, udtType, false, true, null);
    }

    /**
     * Only this overload and the full one set trimmed to true.
     */
    public ColumnDef(String name0, int length0, ColumnType udtType, boolean trimmed0) {
        this(name0, FieldType.tfData, length0, udtType, trimmed0, true, null);

    }


    public ColumnDef(String name0, FieldType dataFormat0, ColumnType udtType) {
        this(name0, dataFormat0, -1, udtType, false, true, null);
    }

    public ColumnDef(String name0, FieldType dataFormat0, int length0, ColumnType udtType) {
        this(name0, dataFormat0, length0, udtType, false, true, null);
    }


    /**
     * Converter is transient, so it is lost on serialization and null after deserialization.
     */
    public ColumnDef(String name0, int length0, ColumnType udtType, BaseFormatter converter0) {
        this(name0, FieldType.tfData, length0, udtType, false, true, converter0);
    }

    public ColumnDef(String name0, FieldType dataFormat0, ColumnType udtType, BaseFormatter converter0) {
        this(name0, dataFormat0, -1, udtType, false, true, converter0);
    }

    public ColumnDef(String name0, ColumnType udtType, BaseFormatter converter0) {
        this(name0, FieldType.tfData, -1, udtType, false, true, converter0);
    }

    /**
     * All other constructors end here, and format always starts as null.
     */
    public ColumnDef(String name0, FieldType dataFormat0, int length0, ColumnType udtType, boolean trimmed0, boolean z, BaseFormatter converter0) {
        this.enabled = true;
        this.format = null;
        this.name = name0;
        this.dataFormat = dataFormat0;
        this.length = length0;
        this.dataType = udtType;
        this.trimmed = trimmed0;
        this.nullable = z;
        this.converter = converter0;
    }

    /**
     * Returns a column definition for a double-type field.
     */
    public static DoubleColumnDef createDoubleField(String name0) {
        // A new double column has no formatter, and precision -1 means unset.
        DoubleColumnDef double0 = new DoubleColumnDef(name0, ColumnType.dtfDouble);
        double0.formatter = null;
        double0.precision = -1;
        return double0;
    }
}
