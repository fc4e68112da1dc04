/*
 * Describes one table column: its name, column type, field type, length, trim and visibility flags
 * and an optional formatter. Every public constructor fills in defaults and delegates, directly or
 * through another overload, to the seven-argument constructor. That constructor is the only one
 * that assigns the fields, so editable always starts true and format always starts null.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * Column description. Length -1 means unspecified, visible defaults to true and editable starts
 * true. editable is the framework FieldDef's exported flag: the CSV export writes only the
 * columns that have it.
 */
public final class ColumnDef implements Serializable {
    public final ColumnType columnType;
    public boolean editable;
    public boolean visible;
    public final String name;
    public TypeField type;
    public int length;
    public boolean trimmed;
    public NumberFormat format;
    /**
     * Transient, so a deserialized ColumnDef has a null formatter until one is assigned again.
     */
    public transient BaseFormatter formatter;

    /**
     * Shorthand for a string column: ColumnType.dtfString with all other defaults.
     */
    public ColumnDef(String name0) {
        this(name0, ColumnType.dtfString);
    }

    /**
     * Defaults are field type tfData, length -1, not trimmed, visible and no formatter.
     */
    public ColumnDef(String name0, ColumnType udtType) {

        this(name0, TypeField.tfData, -1, udtType, false, true, null);
    }

    /**
     * The boolean argument sets visible.
     */
    public ColumnDef(String name0, ColumnType udtType, boolean visible) {
        this(name0, TypeField.tfData, -1, udtType, false, visible, null);
    }

    public ColumnDef(String name0, int length0, ColumnType udtType) {
        this(name0, TypeField.tfData, length0, udtType, false, true, null);
    }

    /**
     * Example: new ColumnDef("CODE", 10, ColumnType.dtfString, true) yields a tfData column of
     * length 10 that is trimmed, visible and has no formatter.
     */
    public ColumnDef(String name0, int length0, ColumnType udtType, boolean trimmed0) {
        this(name0, TypeField.tfData, length0, udtType, trimmed0, true, null);

    }


    public ColumnDef(String name0, TypeField type0, ColumnType udtType) {
        this(name0, type0, -1, udtType, false, true, null);
    }

    public ColumnDef(String name0, TypeField type0, int length0, ColumnType udtType) {
        this(name0, type0, length0, udtType, false, true, null);
    }


    /**
     * The formatter overloads keep trimmed false and visible true; only the field type and length
     * vary between them.
     */
    public ColumnDef(String name0, int length0, ColumnType udtType, BaseFormatter formatter0) {
        this(name0, TypeField.tfData, length0, udtType, false, true, formatter0);
    }

    public ColumnDef(String name0, TypeField type0, ColumnType udtType, BaseFormatter formatter0) {
        this(name0, type0, -1, udtType, false, true, formatter0);
    }

    public ColumnDef(String name0, ColumnType udtType, BaseFormatter formatter0) {
        this(name0, TypeField.tfData, -1, udtType, false, true, formatter0);
    }

    /**
     * Every other constructor ends here; editable and format are not parameters, so they are set
     * to true and null whatever the caller passes.
     */
    public ColumnDef(String name0, TypeField type0, int length0, ColumnType udtType, boolean trimmed0, boolean visible, BaseFormatter formatter0) {
        this.editable = true;
        this.format = null;
        this.name = name0;
        this.type = type0;
        this.length = length0;
        this.columnType = udtType;
        this.trimmed = trimmed0;
        this.visible = visible;
        this.formatter = formatter0;
    }

    /**
     * Returns a column definition for a double-type field.
     */
    public static ColumnDef createDoubleField(String name0) {
        // A new double column has no formatter, and length (its decimals) -1 means unset.
        ColumnDef double0 = new ColumnDef(name0, ColumnType.dtfDouble);
        double0.formatter = null;
        double0.length = -1;
        return double0;
    }
}
