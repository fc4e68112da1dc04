package unnamed;
import android.database.Cursor;

public class OrderLineEditor extends BaseController {
    public ClientDataSet orderLines;
    public String codeParcelKey;
    public final LineTaxInfo fidelityState;
    public ClientDataSet order;
    public ClientDataSet lineData;

    /**
     * Builds or recomputes one amount line for the current order line and returns its rounded
     * amount. When isNew is true, a row is appended to lineData, filled and posted. When it is
     * false, nothing is written and only the amount is computed. With fromCursor true,
     * identifiers, discount and comment parts are read from the cursor's first row. Otherwise they
     * come from fidelityState. The cursor is always moved to its first row, even when fromCursor
     * is false, so it must never be null.
     */
    public final double computeLineAmount(Cursor cursor, boolean isNew, boolean fromCursor) {
        double calcKindVal;
        double rawTotal;
        String comment;
        OrderTotals totals = (OrderTotals) this.totals;
        String fidelityCode;
        int fidelityIdent;

        cursor.moveToFirst();
        LineTaxInfo fsInner = fidelityState;
        if (isNew) {
            this.lineData.append();
            rawTotal = 0.0;
            this.lineData.getField("ODPDATATYPE").setInt(LineTaxInfo.getDataType(fsInner));
            this.lineData.getField("ODPCALCTYPEQTY").setInt(fsInner.lineKind);
            this.lineData.getField("ODPCODETAXE").setString(fsInner.taxCode);
            this.lineData.getField("ODPREPCODE").setString("");
            // Without a cursor, both identifiers are cleared to 0 and empty codes, so no row keeps
            // stale values from an earlier row.
            if (fromCursor) {
                this.lineData.getField("ODPIDENT1").setInt(cursor.getInt(cursor.getColumnIndex("TFPIDENT1")));
                ColumnHelper.copyCursorString(cursor, "TFPID1CODE", this.lineData.getField("ODPID1CODE"));
                this.lineData.getField("ODPIDENT2").setInt(cursor.getInt(cursor.getColumnIndex("TFPIDENT2")));
                ColumnHelper.copyCursorString(cursor, "TFPID2CODE", this.lineData.getField("ODPID2CODE"));
            } else {
                this.lineData.getField("ODPIDENT1").setInt(0);
                this.lineData.getField("ODPID1CODE").setString("");
                this.lineData.getField("ODPIDENT2").setInt(0);
                this.lineData.getField("ODPID2CODE").setString("");
            }

            // Sets the TVA code and rep code by data type. Type 4 always gets a TVA code: the one
            // from fidelityState when the order nature is 1 and that code is not blank, otherwise
            // the one from the order line. Types 10, 12 and 17 get no TVA code but take the
            // order's rep code. Other types get a TVA code only when the nature is 1, and
            // otherwise keep what the new row holds.
            switch (LineTaxInfo.getDataType(fsInner)) {
                case 4:
                    if (this.order.getField("ORDNATURE").asInt() == 1) {
                        if (!LineTaxInfo.getTvaCode(fsInner).trim().equals(""))
                            this.lineData.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                        else SqlBuilder.copyStringField(this.orderLines, "ODLTVACODE", this.lineData.getField("ODPTVACODE"));
                    } else {
                        SqlBuilder.copyStringField(this.orderLines, "ODLTVACODE", this.lineData.getField("ODPTVACODE"));
                    }
                    break;
                case 10:
                case 12:
                case 17:
                    this.lineData.getField("ODPTVACODE").setString("");
                    SqlBuilder.copyStringField(this.order, "ORDREPCODE", this.lineData.getField("ODPREPCODE"));
                    break;
                default:
                    if (this.order.getField("ORDNATURE").asInt() == 1) {
                        if (!LineTaxInfo.getTvaCode(fsInner).trim().equals(""))
                            this.lineData.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                        else SqlBuilder.copyStringField(this.orderLines, "ODLTVACODE", this.lineData.getField("ODPTVACODE"));
                    }
                    break;
            }

            // A new line always starts with ODPARRAYLINE at 0, and it is always based on total
            // type 1 (set below).
            this.lineData.getField("ODPARRAYLINE").setInt(0);

            // ODPCALCINBASE is set to 1 for every data type except the royalty constant. Only
            // royalty lines go through the rules below, which can choose 2.
            if (LineTaxInfo.getDataType(fsInner) != DbConstants.ROYALTIE.getDbConst()) {
                this.lineData.getField("ODPCALCINBASE").setInt(1);
            } else {
                // For a royalty line with a net price of 0 and a non-zero quantity, the order line
                // is a free line. If the tax code passes taxExists, the value is 1. Otherwise the
                // free-reason column PARTAXESFACTUREES decides: 0 gives 1 and 1 gives 2. Any other
                // value falls back to getClampedMode, and for mode 0 on data type 4 it falls back
                // to the totals mode.
                if ((this.orderLines.getField("ODLHTNETCURPRICE").asDouble() == 0.0) && (this.orderLines.getField("ODLQUANTITYORDER").asDouble() != 0.0)) {
                    if (taxExists(this.lineData.getField("ODPCODETAXE").asString())) {
                        this.lineData.getField("ODPCALCINBASE").setInt(1);
                    } else {
                        int fid = readFreeColumn("PARTAXESFACTUREES", this.orderLines.getField("ODLWHYFREE").asString());
                        if (fid == 0) {
                            this.lineData.getField("ODPCALCINBASE").setInt(1);
                        } else if (fid == 1) {
                            this.lineData.getField("ODPCALCINBASE").setInt(2);
                        } else if (getClampedMode() == 0) {
                            if (LineTaxInfo.getDataType(fsInner) == 4) {
                                if ((totals.mode == 1) || ((totals.mode == 3 && totals.subMode == 1))) {
                                    this.lineData.getField("ODPCALCINBASE").setInt(2);
                                } else {
                                    this.lineData.getField("ODPCALCINBASE").setInt(1);
                                }
                            } else {
                                this.lineData.getField("ODPCALCINBASE").setInt(1);
                            }
                        } else {
                            if (getClampedMode() == 1) {
                                this.lineData.getField("ODPCALCINBASE").setInt(2);
                            } else {
                                this.lineData.getField("ODPCALCINBASE").setInt(1);
                            }
                        }
                    }
                } else {
                    // On a line that is not free, the totals mode gives the opposite choice from
                    // the free-line branch. Mode 1, or mode 3 with subMode 1, gives 1 here but 2
                    // above.
                    if (LineTaxInfo.getDataType(fsInner) == 4) {
                        if ((totals.mode == 1) || ((totals.mode == 3 && totals.subMode == 1))) {
                            this.lineData.getField("ODPCALCINBASE").setInt(1);
                        } else {
                            this.lineData.getField("ODPCALCINBASE").setInt(2);
                        }
                    } else {
                        this.lineData.getField("ODPCALCINBASE").setInt(1);
                    }
                }
                // Only royalty lines counted in the base (value 1) take fidelityState's TVA code.
                // This overwrites whatever the data type switch set.
                if (this.lineData.getField("ODPCALCINBASE").asInt() == 1) {
                    this.lineData.getField("ODPTVACODE").setString(LineTaxInfo.getTvaCode(fsInner));
                }
            }

            this.lineData.getField("ODPCALCTOTALBASEON").setInt(1);
            // The comment is built in parts, each appended inside brackets by startLabel. It
            // starts with a marker only for the @TRF tax code.
            comment = fsInner.taxCode.equals("@TRF") ? "[+]" : "";
            if (fromCursor) {
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPID1CODE"));
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPIDENT1"));

                // The first identifier adds a label when its code is non-empty, or always when its
                // ident is 1. The branch taken picks between two label sets, so the same ident can
                // show a different label depending on whether a code is present. Idents without a
                // case, such as 16, add nothing.
                if (((fidelityCode != null) && !fidelityCode.equals("")) || (fidelityIdent == 1)) {
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017209, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017222, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017212, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017226, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017213, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017225, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017215, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017216, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017217, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017218, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017219, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017220, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017224, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017211, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017221, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017214, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                else {
                    // This branch runs when the code is null or empty and the ident is not 1, so
                    // case 1 cannot be reached here. The other cases append fidelityCode even
                    // though it is null or empty.
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017210, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017237, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017227, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017226, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017228, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017225, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017230, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017231, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017232, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017233, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017234, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017235, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017223, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017211, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017236, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017229, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The second identifier follows the same rule as the first, with its own larger
                // set of labels for idents 1 to 30.
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPID2CODE"));
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPIDENT2"));
                if (((fidelityCode != null) && !fidelityCode.equals("")) || (fidelityIdent == 1)) {
                    switch (fidelityIdent)
                    {
                        case 1:
                            comment =
                                    ColumnHelper.buildLabel(resources, 2132017266, SqlBuilder.startLabel(comment, "("), ")");
                            break;
                        case 2: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017258, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 3: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017265, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 4: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017238, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 5: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017239, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 6: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017250, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 7: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017251, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 8: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017252, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 9: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017253, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 10: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017254, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 11: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017267, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 12: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017255, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 13: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017256, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 14: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017261, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 15: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017262, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 16: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017260, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017259, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 18: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017263, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 19: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017257, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 20: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017264, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 21: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017240, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 22: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017241, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 23: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017242, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 24: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017243, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 25: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017244, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 26: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017245, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 27: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017246, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 28: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017247, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 29: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017248, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        case 30: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            SqlBuilder.appendLabel(2132017249, resources, ":", fidelityCode, builder);
                            comment = builder.append(")").toString();
                            break;
                        }
                        default:
                            break;
                    }
                }
                // A non-zero no-cost ident is added as a number after its label. A value of 0 adds
                // nothing.
                fidelityIdent = cursor.getInt(cursor.getColumnIndex("TFPNOCOSTIDENT"));
                if (fidelityIdent != 0) {
                    comment = SqlBuilder.startLabel(comment, "(").append(this.resources.getString(2132018132)).append(":").append(fidelityIdent).append(")").toString();
                }

                // The packaging code is added only when it is non-null and non-empty.
                fidelityCode = cursor.getString(cursor.getColumnIndex("TFPCODECONDITIONNEMENT"));
                if ((fidelityCode != null) && !fidelityCode.equals("")) {
                    StringBuilder lblSb = SqlBuilder.startLabel(comment, "(");
                    SqlBuilder.appendLabel(2132018129, resources, ":", fidelityCode, lblSb);
                    comment = lblSb.append(")").toString();
                }

                // A non-zero quantity from the cursor is added with one of two labels. Data types
                // 10, 12 and 17 share one label, and all others use the second. The value is
                // printed as a double, so 3 appears as "3.0".
                calcKindVal = cursor.getDouble(cursor.getColumnIndex("TFPQUANTITY"));
                if (calcKindVal != 0.0d){
                    switch(LineTaxInfo.getDataType(fsInner))
                    {
                        case 10:
                        case 12:
                        case 17: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            ColumnHelper.appendPrefix(resources, 2132018131, builder, ":");
                            comment = builder.append(calcKindVal).append(")").toString();
                            break;
                        }
                        default: {
                            StringBuilder builder = SqlBuilder.startLabel(comment, "(");
                            ColumnHelper.appendPrefix(resources, 2132018130, builder, ":");
                            comment = builder.append(calcKindVal).append(")").toString();
                            break;
                        }
                    }
                }
            }
            // The comment is written only for new lines. When fromCursor is false, it holds only
            // the @TRF marker or is empty.
            this.lineData.getField("ODPCOMMENT").setString(comment);
        }
        else
        {
            // An existing line starts from a zero amount. Only the coefficient and lineKind rules
            // below give it a value.
            rawTotal = 0.0;
        }

        // Holds the coefficient before it is scaled. The raw value, not the scaled one, is what
        // gets stored in ODPCALCCOEF on a new line.
        calcKindVal = fromCursor ? cursor.getDouble(cursor.getColumnIndex("TFPDISCOUNTVALUE")) : fsInner.discount;
        if (isNew) {
            this.lineData.getField("ODPCALCCOEF").setDouble(calcKindVal);
        }
        // Scales the coefficient by calcType. Type 1 treats it as a percentage: a value of 5
        // becomes 0.05. Type 2 divides it by factor: 30 with a factor of 3 becomes 10, and a
        // factor of 0 leaves it unchanged to avoid dividing by zero. Any other type forces the
        // coefficient to 0, so every amount built from it below is 0.
        switch (fsInner.calcType) {
            case 1:
                calcKindVal /= 100.0;
                if (isNew) {
                    this.lineData.getField("ODPCALCTYPE").setInt(1);
                }
                break;
            case 2:
                if (fsInner.factor != 0.0) {
                    calcKindVal /= fsInner.factor;
                }
                if (isNew) {
                    this.lineData.getField("ODPCALCTYPE").setInt(2);
                }
                break;
            default:
                calcKindVal = 0.0d;
                break;
        }
        // A line whose article matches the configured noArticleId skips the lineKind rules. Its
        // amount is the ordered quantity itself, and ODPTOTALQTY is always written here, even when
        // the line is not new.
        if (this.settings.noArticleId == this.orderLines.getField("ODLNOARTICLE").asInt()) {
            SqlBuilder.copyDoubleField(this.orderLines, "ODLQUANTITYORDER", this.lineData.getField("ODPTOTALQTY"));
            rawTotal = this.orderLines.getField("ODLQUANTITYORDER").asDouble();
        } else {
            double base;
            // lineKind picks the base the coefficient is applied to. The base is stored in
            // ODPTOTALQTY on new lines, so the stored quantity times the coefficient gives back
            // the amount.
            switch (fsInner.lineKind) {
                case 3:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 4:
                        case 10:
                        case 12:
                        case 17:
                            // For these data types, kind 3 is per unit: 12 ordered at a
                            // coefficient of 0.5 gives 6.0. For other data types, the coefficient
                            // alone is the amount.
                            rawTotal = this.orderLines.getField("ODLQUANTITYORDER").asDouble() * calcKindVal;
                            if (isNew) {
                                SqlBuilder.copyDoubleField(this.orderLines, "ODLQUANTITYORDER", this.lineData.getField("ODPTOTALQTY"));
                            }
                            break;
                        default:
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(calcKindVal);
                            }
                            rawTotal = calcKindVal;
                            break;
                    }
                    break;
                case 4:
                    // Kinds 4 and 5 refresh the totals before ending with a zero amount. The
                    // refresh happens on every call, including when the line is not new.
                    OrderTotals.refreshTotals(totals);
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.lineData.getField("ODPTOTALQTY").setDouble(rawTotal);
                    }
                    break;
                case 5:
                    OrderTotals.refreshTotals(totals);
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.lineData.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    break;
                // Kinds 6, 16 and 30 always give a zero amount and a zero quantity.
                case 6:
                case 16:
                case 30:
                    rawTotal = 0.0 * calcKindVal;
                    if (isNew) {
                        this.lineData.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    break;
                // Kind 7 uses the scaled coefficient directly as both quantity and amount.
                case 7:
                    if (isNew) {
                        this.lineData.getField("ODPTOTALQTY").setDouble(calcKindVal);
                    }
                    rawTotal = calcKindVal;
                    break;
                case 8:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 8 uses the gross amount of the totals as its base. For data
                            // types 4, 10, 12 and 17, the HT discount is taken off first. For
                            // example, gross 200 minus discount 20 gives a base of 180, and at
                            // 0.05 the amount is 9.0.
                            base = OrderTotals.getGrossAmount(totals) - totals.escompteHt - 0.0;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = OrderTotals.getGrossAmount(totals) - totals.escompteHt;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            rawTotal = OrderTotals.getGrossAmount(totals) * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(OrderTotals.getGrossAmount(totals));
                            }
                            break;
                    }
                    break;
                case 15:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 15 also removes the HT rebate from the base. Gross 200,
                            // discount 20 and rebate 30 give a base of 150, and at 0.1 the amount
                            // is 15.0. The result goes through calcKindVal and is copied to
                            // rawTotal after the switch.
                            base = OrderTotals.getGrossAmount(totals) - totals.escompteHt - totals.remiseHt - 0.0;
                            calcKindVal *= base;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = OrderTotals.getGrossAmount(totals) - totals.escompteHt - totals.remiseHt;
                            calcKindVal *= base;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            // Other data types under kind 15 refresh the totals but end with a
                            // zero amount and a zero quantity.
                            OrderTotals.refreshTotals(totals);
                            calcKindVal = 0.0 * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(0.0);
                            }
                            break;
                    }
                    rawTotal = calcKindVal;
                    break;
                case 17:
                    // Kind 17 clears the coefficient that was stored above, so a new line of this
                    // kind keeps neither a coefficient nor a quantity.
                    if (isNew) {
                        this.lineData.getField("ODPCALCCOEF").setDouble(0.0);
                        this.lineData.getField("ODPTOTALQTY").setDouble(0.0);
                    }
                    rawTotal = 0.0;
                    break;
                case 24:
                    switch (LineTaxInfo.getDataType(fsInner)) {
                        case 10:
                            // Kind 24 is like kind 8 but works on TTC values: ttcPrice minus the
                            // TTC discount for data types 4, 10, 12 and 17, and ttcPrice alone
                            // otherwise.
                            base = totals.ttcPrice - totals.escompteTtc - 0.0;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        case 4:
                        case 12:
                        case 17:
                            base = totals.ttcPrice - totals.escompteTtc;
                            rawTotal = base * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(base);
                            }
                            break;
                        default:
                            rawTotal = totals.ttcPrice * calcKindVal;
                            if (isNew) {
                                this.lineData.getField("ODPTOTALQTY").setDouble(totals.ttcPrice);
                            }
                            break;
                    }
                    break;
                // Any kind not listed leaves rawTotal at 0, and for a new line ODPTOTALQTY is not
                // set.
                default:
                    // unknown line kinds keep a zero amount
                    break;
            }
        }

        // Rounds the amount. Data types 4, 10, 12 and 17 always use 4 decimals. Other types use
        // the configured decimals when they are between 0 and 6, and fall back to 4 otherwise, so
        // a configured 8 still rounds to 4. This rounded value is the one returned.
        double count;
        switch (LineTaxInfo.getDataType(fsInner)) {
            case 4:
            case 10:
            case 12:
            case 17:
                count = NumberFormatter.round(rawTotal, 4);
                break;
            default:
                switch (LineTaxInfo.getDecimals(fsInner)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        count = NumberFormatter.round(rawTotal, LineTaxInfo.getDecimals(fsInner));
                        break;
                    default:
                        count = NumberFormatter.round(rawTotal, 4);
                        break;
                }
                break;
        }
        // Tax split, written only for new lines. The base rate comes from the order line's TVA
        // code. A data type can replace it with fidelityState's own rate.
        if (isNew) {
            double dTvaNum = getTvaRate(this.orderLines.getField("ODLTVACODE").asString());
            switch (LineTaxInfo.getDataType(fsInner)) {
                case 4: {
                    // For type 4, the override rate is used only when the code stored on the line
                    // equals fidelityState's trimmed code. For example, an HT of 100.0 at 20 gives
                    // a TTC of 120.0 and a TVA of 20.0.
                    double lineRate = this.lineData.getField("ODPTVACODE").asString().equals(LineTaxInfo.getTvaCode(fsInner).trim()) ? fsInner.tvaRateOverride : dTvaNum;
                    this.lineData.getField("ODPTOTALHT").setDouble(count);
                    this.lineData.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(lineRate * count / 100.0 + count, 4));
                    // TVA is derived as TTC minus HT, after TTC has been rounded. This way HT plus
                    // TVA always equals the stored TTC.
                    this.lineData.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.lineData.getField("ODPTOTALTTC").asDouble() - this.lineData.getField("ODPTOTALHT").asDouble(), 4));
                    this.lineData.getField("ODPCURTOTALHT").setDouble(0.0);
                    this.lineData.getField("ODPCURTOTALTTC").setDouble(0.0);
                    this.lineData.getField("ODPCURTOTALTVA").setDouble(0.0);
                    break;
                }
                // These data types carry no tax: HT and TTC are equal and TVA is 0. The extra
                // round to 4 places does not change a value that was already rounded to 4.
                case 10:
                case 12:
                case 17:
                    count = NumberFormatter.round(count, 4);
                    this.lineData.getField("ODPTOTALHT").setDouble(count);
                    this.lineData.getField("ODPTOTALTTC").setDouble(count);
                    this.lineData.getField("ODPTOTALTVA").setDouble(0.0);
                    break;
                default:
                    // A non-blank TVA code on fidelityState replaces the order line's rate for the
                    // default data types.
                    if (!LineTaxInfo.getTvaCode(fsInner).trim().equals("")) {
                        dTvaNum = fsInner.tvaRateOverride;
                    }
                    // baseOnHt set to 1 means the amount is HT and TTC is derived from it. Any
                    // other value stores the amount as TTC. In both branches, the TVA is the
                    // difference of the two rounded figures, rounded with the same decimals rule
                    // as the amount.
                    if (fsInner.baseOnHt == 1) {
                        this.lineData.getField("ODPTOTALHT").setDouble(count);

                        // True exactly when the configured decimals fall outside 0 to 6. This is
                        // the same fallback to 4 places used when the amount was rounded.
                        if ((LineTaxInfo.getDecimals(fsInner) != 0) && (LineTaxInfo.getDecimals(fsInner) != 1) && (LineTaxInfo.getDecimals(fsInner) != 2) && (LineTaxInfo.getDecimals(fsInner) != 3) && (LineTaxInfo.getDecimals(fsInner) != 4) && (LineTaxInfo.getDecimals(fsInner) != 5) && (LineTaxInfo.getDecimals(fsInner) != 6)) {
                            this.lineData.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(dTvaNum * count / 100.0 + count, 4));
                            this.lineData.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.lineData.getField("ODPTOTALTTC").asDouble() - this.lineData.getField("ODPTOTALHT").asDouble(), 4));
                        } else {
                            this.lineData.getField("ODPTOTALTTC").setDouble(NumberFormatter.round(dTvaNum * count / 100.0 + count, LineTaxInfo.getDecimals(fsInner)));
                            this.lineData.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.lineData.getField("ODPTOTALTTC").asDouble() - this.lineData.getField("ODPTOTALHT").asDouble(), LineTaxInfo.getDecimals(fsInner)));
                        }
                    } else {
                        this.lineData.getField("ODPTOTALTTC").setDouble(count);

                        if ((LineTaxInfo.getDecimals(fsInner) != 0) && (LineTaxInfo.getDecimals(fsInner) != 1) && (LineTaxInfo.getDecimals(fsInner) != 2) && (LineTaxInfo.getDecimals(fsInner) != 3) && (LineTaxInfo.getDecimals(fsInner) != 4) && (LineTaxInfo.getDecimals(fsInner) != 5) && (LineTaxInfo.getDecimals(fsInner) != 6)) {
                            this.lineData.getField("ODPTOTALHT").setDouble(NumberFormatter.round(dTvaNum * 1.0 / 100.0 + count, 4));
                            this.lineData.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.lineData.getField("ODPTOTALTTC").asDouble() - this.lineData.getField("ODPTOTALHT").asDouble(), 4));
                        } else {
                            this.lineData.getField("ODPTOTALHT").setDouble(NumberFormatter.round(dTvaNum * 1.0 / 100.0 + count, LineTaxInfo.getDecimals(fsInner)));
                            this.lineData.getField("ODPTOTALTVA").setDouble(NumberFormatter.round(this.lineData.getField("ODPTOTALTTC").asDouble() - this.lineData.getField("ODPTOTALHT").asDouble(), LineTaxInfo.getDecimals(fsInner)));
                        }
                    }
                    // The CUR totals are reset to 0 on every new line except data types 10, 12 and
                    // 17, which leave them untouched.
                    this.lineData.getField("ODPCURTOTALHT").setDouble(0.0);
                    this.lineData.getField("ODPCURTOTALTTC").setDouble(0.0);
                    this.lineData.getField("ODPCURTOTALTVA").setDouble(0.0);
                    break;
            }
            // Marks the row before it is posted. post must stay last so that every field set above
            // is part of the saved row.
            this.lineData.getField("ODPUSERMODIF").setDouble(2.0);
            this.lineData.post();
        }

        return count;
    }
}
