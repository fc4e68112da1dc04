/*
 * Builds two in-memory datasets for returned goods. lineTable is a grouped list of returns, one
 * header row and its detail rows per return type. depositTable maps onto the DEPOSITPORTABLEBACK
 * table. The constructor defines both column sets and preloads the rows flagged DPBNEEDEXPORT = 1.
 * reloadDeposits fills lineTable from a union query, then copies the quantities saved in those
 * preloaded rows back onto the matching lines. syncDepositLines goes the other way, writing every
 * detail line of lineTable into depositTable. Both methods match a line by return type plus
 * packaging code for deposits, or by return type plus article number for the other kinds, so
 * syncDepositLines only has lines to write once reloadDeposits has filled lineTable.
 */
package unnamed;

import fr.ralrevex.android.fwk.clientdataset.FieldDef.TypeField;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class DepositBackSync extends BaseController {
    public final ClientDataSet lineTable;
    public final ClientDataSet depositTable;
    /**
     * Set by the constructor when pending-export rows exist; reloadDeposits restores quantities
     * only when it is true.
     */
    public boolean needExport = false;
    public boolean changed;
    public boolean ready = false;

    public DepositBackSync(Context ctx) {
        super(ctx, 0);

        lineTable = new ClientDataSet(ctx);
        lineTable.fields.add(new ColumnDef("NOARTICLE", ColumnType.dtfInteger));
        lineTable.fields.add(new ColumnDef("CODEPACKAGING", ColumnType.dtfString));
        lineTable.fields.add(new ColumnDef("DESIGNATION", ColumnType.dtfString));
        // Every quantity column of lineTable uses this one decimal count, so all of them display
        // with the same scale.
        int qtyScale = StringUtils3.getQuantityDecimals(ctx);
        lineTable.fields.add(new ColumnDef("ODLQTEPACKAGEARTICLE", qtyScale, ColumnType.dtfDouble));
        // The reloadDeposits query has no column of this name, so its value never comes from the
        // SELECT.
        lineTable.fields.add(new ColumnDef("ODLQUANTITYORDER_Emb", TypeField.ftCalculated, qtyScale, ColumnType.dtfDouble));
        ColumnRegistry.addFieldWithType("QUANTITYEXPECTED", qtyScale, ColumnType.dtfDouble, lineTable.fields);
        // QTYTOUNLOAD is the quantity that reloadDeposits restores from DPBQUANTITYGETBACK and
        // that syncDepositLines saves back into it.
        lineTable.fields.add(new ColumnDef("QTYTOUNLOAD", qtyScale, ColumnType.dtfDouble, new ColumnRule(this, 1)));
        // This constructor overload takes no scale, so the quantity scale is assigned to length on
        // the next line.
        ColumnDef deliveredColumn = new ColumnDef("ODLQUANTITYDELIVERED_Emb", TypeField.ftCalculated, ColumnType.dtfDouble, new NameHook(this, 1));
        deliveredColumn.length = qtyScale;
        lineTable.fields.add(deliveredColumn);
        lineTable.listener = new TableListener(this, ctx, 0);
        ColumnRegistry.addField("TYPEBACK", ColumnType.dtfInteger, lineTable.fields);
        ColumnRegistry.addField("LEVEL", ColumnType.dtfInteger, lineTable.fields);
        // EXPANDED defaults to false; the query sets '1' on header rows and NULL on detail rows.
        lineTable.fields.add(new ColumnDef("EXPANDED", ColumnType.dtfBoolean, false));
        ColumnRegistry.addColumn("NOTOUR", ColumnType.dtfString, false, lineTable.fields);
        ColumnRegistry.addColumn("DRIVER", ColumnType.dtfString, false, lineTable.fields);
        // ISINVALID is internal and is not produced by the reloadDeposits query.
        lineTable.fields.add(new ColumnDef("ISINVALID", TypeField.ftInternal, ColumnType.dtfInteger));

        depositTable = new ClientDataSet(ctx);
        depositTable.tableName = "DEPOSITPORTABLEBACK";
        // These eleven columns are written on insert, including the key, DPBNOTERMINAL and
        // DPBNEEDEXPORT.
        depositTable.insertFields = new String[]{"DPBNODEPOSITPORTABLEBACK", "DPBNOTOUR", "DPBTYPEBACK", "DPBCODEPACKAGING", "DPBNOARTICLE",
                "DPBQUANTITYEXPECTED", "DPBQUANTITYGETBACK", "DPBCOMMENT", "DPBDRIVER", "DPBNOTERMINAL",
                "DPBNEEDEXPORT"};
        // Updates write only these eight columns, leaving the key, DPBNOTERMINAL and DPBNEEDEXPORT
        // as they were.
        depositTable.updateFields = new String[]{"DPBNOTOUR", "DPBTYPEBACK", "DPBCODEPACKAGING", "DPBNOARTICLE", "DPBQUANTITYEXPECTED",
                "DPBQUANTITYGETBACK", "DPBCOMMENT", "DPBDRIVER"};
        // The single placeholder is bound from the one entry in keyFields.
        depositTable.updateWhere = "DPBNODEPOSITPORTABLEBACK = ?";
        depositTable.keyFields = new String[]{"OLD_DPBNODEPOSITPORTABLEBACK"};

        // The loaded column set is a superset of insertFields; DPBIMPORTDATE, DPBCREATOR and
        // DPBPTTRAITEMENT are read but never inserted or updated.
        ColumnRegistry.addField("DPBNODEPOSITPORTABLEBACK", ColumnType.dtfInteger, depositTable.fields);
        ColumnRegistry.addField("DPBNOTOUR", ColumnType.dtfString, depositTable.fields);
        ColumnRegistry.addField("DPBCODEPACKAGING", ColumnType.dtfString, depositTable.fields);
        ColumnRegistry.addField("DPBQUANTITYEXPECTED", ColumnType.dtfDouble, depositTable.fields);
        ColumnRegistry.addField("DPBQUANTITYGETBACK", ColumnType.dtfDouble, depositTable.fields);
        ColumnRegistry.addField("DPBCOMMENT", ColumnType.dtfString, depositTable.fields);
        ColumnRegistry.addField("DPBDRIVER", ColumnType.dtfString, depositTable.fields);
        ColumnRegistry.addField("DPBNOTERMINAL", ColumnType.dtfString, depositTable.fields);
        depositTable.fields.add(new ColumnDef("DPBIMPORTDATE", ColumnType.dtfDate));
        ColumnRegistry.addField("DPBCREATOR", ColumnType.dtfString, depositTable.fields);
        ColumnRegistry.addField("DPBPTTRAITEMENT", ColumnType.dtfInteger, depositTable.fields);
        ColumnRegistry.addField("DPBTYPEBACK", ColumnType.dtfInteger, depositTable.fields);
        ColumnRegistry.addField("DPBNOARTICLE", ColumnType.dtfInteger, depositTable.fields);
        ColumnRegistry.addField("DPBNEEDEXPORT", ColumnType.dtfInteger, depositTable.fields);
        depositTable.listener = new PageCommandHandler(this, ctx, 2);

        // Only rows still flagged for export are loaded, so syncDepositLines edits one of these
        // when the key matches and appends a new row otherwise.
        Cursor dataCur = DatabaseProvider.getDatabase(ctx).rawQuery("SELECT * FROM DEPOSITPORTABLEBACK WHERE DPBNEEDEXPORT = 1 ", null);
        depositTable.load(dataCur, depositTable.notifyEnabled);
        // An empty result leaves needExport false, so reloadDeposits restores no quantities.
        needExport = !depositTable.records.isEmpty();
    }

    @Override
    public final void close() {
        // The base controller is closed first, then both datasets.
        super.close();
        if(lineTable != null) {
            lineTable.close();
        }

        if(depositTable != null) {
            depositTable.close();
        }

    }

    /**
     * Replaces lineTable's content with a UNION of seven SELECTs. For DEPOSIT, UNDEL and RECOVERY
     * it produces one LEVEL 1 header carrying a localized label, plus grouped detail rows; UNDEL
     * has two detail sources. ORDER BY TYPEBACK, LEVEL DESC puts each header directly above its
     * details. The groups follow MovementKind's ordinal order because TYPEBACK holds the ordinal.
     */
    public final void reloadDeposits() {
        // One header row (LEVEL 1) followed by its detail rows (LEVEL 0) for each return type
        StringBuilder query = new StringBuilder("SELECT * FROM (   SELECT     0                  AS NOARTICLE,     NULL               AS CODEPACKAGING,     '");
        // The localized label is written inside the quotes as the header's DESIGNATION literal,
        // and the header's quantities are fixed at 0.
        ColumnRegistry.appendStringResource(context, R.string.typeOfBackDeposit, query,
                "' AS DESIGNATION,     0                  AS QUANTITYEXPECTED,     0                  AS QTYTOUNLOAD,     0                  AS ODLQTEPACKAGEARTICLE,     ");
        // TYPEBACK is stored as the enum ordinal; both loops below turn it back into a
        // MovementKind through MovementKind.values().
        query.append(MovementKind.DEPOSIT.ordinal());
        // Deposit details sum the positive MDLQUANTITYGETBACK_ND2 of MDLTYPE 'C' lines per
        // packaging code. NOARTICLE is 0 and QTYTOUNLOAD is NULL, so the line has no unloaded
        // quantity until one is restored below.
        query.append("  AS TYPEBACK,     1                  AS LEVEL,     '1'             AS EXPANDED,     NULL               AS NOTOUR,     NULL               AS DRIVER   UNION   SELECT     0                                                           AS NOARTICLE,     PACCODEPACKAGING                                            AS CODEPACKAGING,     PACDESIGNATION                                              AS DESIGNATION,     SUM(MDLQUANTITYGETBACK_ND2)                                 AS QUANTITYEXPECTED,     NULL                                                        AS QTYTOUNLOAD,     0                                                           AS ODLQTEPACKAGEARTICLE,     ");
        query.append(MovementKind.DEPOSIT.ordinal());
        query.append("                                         AS TYPEBACK,     0                                                           AS LEVEL,     NULL                                                        AS EXPANDED,     DEODELIVERYROUND                                            AS NOTOUR,     ORDTOUALLOCATEDDRIVER                                       AS DRIVER   FROM MVTDEPOSITLINE     JOIN ORDERS ON MDLNOOPERATION = ORDNOORDER AND MDLTYPE = 'C'     JOIN PACKAGING ON MDLCODEPACKAGING = PACCODEPACKAGING     JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER     INNER JOIN ORDTOUR ON ORDTOUNOTOUR=DEODELIVERYROUND   WHERE MDLQUANTITYGETBACK_ND2 > 0  GROUP BY PACCODEPACKAGING   UNION   SELECT     0                      AS NOARTICLE,     NULL                   AS CODEPACKAGING,     '");
        ColumnRegistry.appendStringResource(context, R.string.typeOfBackUndel, query,
                "' AS DESIGNATION,     0                      AS QUANTITYEXPECTED,     0                      AS QTYTOUNLOAD,     0                      AS ODLQTEPACKAGEARTICLE,     ");
        query.append(MovementKind.UNDEL.ordinal());
        // UNDEL details come from two sources, each grouped by article with absolute quantities
        // summed: credit-note lines reached through DELIVERYSTATE, and lines of ORDERBYTOUR_ND2
        // orders that are neither delivered nor sent. UNION drops only rows that are identical in
        // every column.
        query.append("      AS TYPEBACK,     1                      AS LEVEL,     '1'                 AS EXPANDED,     NULL                   AS NOTOUR,     NULL                   AS DRIVER   UNION   SELECT     LigAvoir.ODLNOARTICLE                                       AS NOARTICLE,     NULL                                                        AS CODEPACKAGING,     LigAvoir.ODLARTDESIGN                                       AS DESIGNATION,     SUM(ABS(LigAvoir.ODLQUANTITYORDER))                         AS QUANTITYEXPECTED,     NULL                                                        AS QTYTOUNLOAD,     LigAvoir.ODLQTEPACKAGEARTICLE                               AS ODLQTEPACKAGEARTICLE,     ");
        query.append(MovementKind.UNDEL.ordinal());
        query.append("                                 AS TYPEBACK,     0                                                           AS LEVEL,     NULL                                                        AS EXPANDED,     DEODELIVERYROUND                                            AS NOTOUR,     ORDTOUALLOCATEDDRIVER                                       AS DRIVER   FROM DELIVERYSTATE     INNER JOIN ORDERS AS Avoir ON DLSNOAVOIR = Avoir.ORDNOORDER     INNER JOIN ORDERLINE as LigAvoir ON ODLNOORDER = Avoir.ORDNOORDER     INNER JOIN ORDERS AS ordExp ON ordExp.ORDEXPNUM=DLSNUMEXP AND ordExp.ORDNOORDER_BO=DLSNUMEXP     INNER JOIN DELIVERYORDER ON ordExp.ORDNOORDER=DEONOORDER     INNER JOIN ORDTOUR ON ORDTOUNOTOUR=DEODELIVERYROUND   GROUP BY ODLNOARTICLE   UNION   SELECT     ODLNOARTICLE                                                AS NOARTICLE,     NULL                                                        AS CODEPACKAGING,     ODLARTDESIGN                                                AS DESIGNATION,     SUM(ABS(ODLQUANTITYORDER))                                  AS QUANTITYEXPECTED,     NULL                                                        AS QTYTOUNLOAD,     ODLQTEPACKAGEARTICLE                                        AS ODLQTEPACKAGEARTICLE,     ");
        query.append(MovementKind.UNDEL.ordinal());
        query.append("                                 AS TYPEBACK,     0                                                           AS LEVEL,     NULL                                                        AS EXPANDED,     DEODELIVERYROUND                                            AS NOTOUR,     ORDTOUALLOCATEDDRIVER                                       AS DRIVER   FROM ORDERBYTOUR_ND2     INNER JOIN ORDERS ON ORDEXPNUM = OBTEXPNUM     INNER JOIN ORDERLINE ON ODLNOORDER = ORDNOORDER     INNER JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER     INNER JOIN ORDTOUR ON ORDTOUNOTOUR=DEODELIVERYROUND   WHERE OBTISDELIVERY <> 1 AND OBTISSEND = 0   GROUP BY ODLNOARTICLE   UNION   SELECT     0             AS NOARTICLE,     NULL          AS CODEPACKAGING,     '");
        ColumnRegistry.appendStringResource(context, R.string.typeOfBackRecovery, query,
                "' AS DESIGNATION,     0             AS QUANTITYEXPECTED,     0             AS QTYTOUNLOAD,     0              AS ODLQTEPACKAGEARTICLE,     ");
        // RECOVERY details come from order lines of type 'MD_AR'. They carry no tour, and their
        // driver is taken from the first ORDTOUR row.
        String sql = query.append(MovementKind.RECOVERY.ordinal())
                .append("             AS TYPEBACK,     1             AS LEVEL,     '1'        AS EXPANDED,     NULL          AS NOTOUR,     NULL          AS DRIVER   UNION   SELECT     ODLNOARTICLE                                                AS NOARTICLE,     NULL                                                        AS CODEPACKAGING,     ODLARTDESIGN                                                AS DESIGNATION,     SUM(ABS(ODLQUANTITYORDER))                                  AS QUANTITYEXPECTED,     NULL                                                        AS QTYTOUNLOAD,     ODLQTEPACKAGEARTICLE                                        AS ODLQTEPACKAGEARTICLE,     ")
                .append(MovementKind.RECOVERY.ordinal())
                .append("                                        AS TYPEBACK,     0                                                           AS LEVEL,     NULL                                                        AS EXPANDED,     NULL                                                        AS NOTOUR,     (SELECT ORDTOUALLOCATEDDRIVER FROM ORDTOUR LIMIT 1)         AS DRIVER   FROM ORDERLINE     INNER JOIN ORDERS ON ODLNOORDER = ORDNOORDER     INNER JOIN DELIVERYORDER ON ORDNOORDER = DEONOORDER   WHERE ORDND2TYPE = 'MD_AR'   GROUP BY ODLNOARTICLE )  ORDER BY TYPEBACK, LEVEL DESC")
                .toString();
        lineTable.open(sql);
        // Restore the quantities of records still waiting for export
        if(needExport) {
            // The cursor is rewound because each loop ends after the last record.
            depositTable.moveTo(0);

            while(!depositTable.isAfterLast()) {
                String[] fields;
                String[] values;
                // The stored type is an ordinal indexed into values(); a value outside the enum
                // range throws ArrayIndexOutOfBoundsException.
                switch(MovementKind.values()[depositTable.getField("DPBTYPEBACK").asInt()]) {
                    case DEPOSIT:
                        // Deposit detail rows all have NOARTICLE 0, so the packaging code is what
                        // tells them apart.
                        fields = new String[]{"TYPEBACK", "CODEPACKAGING"};
                        values = new String[]{depositTable.getField("DPBTYPEBACK").asString(), depositTable.getField("DPBCODEPACKAGING").asString()};
                        break;
                    case UNDEL:
                    case RECOVERY:
                        // UNDEL and RECOVERY detail rows have a NULL packaging code, so the
                        // article number identifies them.
                        fields = new String[]{"TYPEBACK", "NOARTICLE"};
                        values = new String[]{depositTable.getField("DPBTYPEBACK").asString(), depositTable.getField("DPBNOARTICLE").asString()};
                        break;
                    default:
                        fields = null;
                        values = null;
                }

                // A saved row whose line is absent from the fresh query result is skipped, and its
                // quantity is not shown.
                if(lineTable.locate(fields, values)) {
                    lineTable.edit();
                    // For example, a pending deposit row of packaging X with DPBQUANTITYGETBACK 3
                    // sets QTYTOUNLOAD to 3 on the line of type DEPOSIT and code X.
                    ColumnRegistry.copyValue(depositTable, "DPBQUANTITYGETBACK", lineTable.getField("QTYTOUNLOAD"));
                    lineTable.save(true);
                }

                depositTable.moveNext();
            }
        }

    }

    /**
     * Writes every detail line of lineTable into depositTable and stamps each one with the same
     * comment. The match keys mirror those of reloadDeposits, so a quantity saved here is found
     * again on the next reload.
     */
    public final void syncDepositLines(String comment) {
        for(CursorRecord l : (ArrayList<CursorRecord>) lineTable.records) {
            // Header rows (LEVEL 1) hold only labels and are never stored.
            if(l.findField("LEVEL").asInt() != 1) {
                MovementKind mode = MovementKind.values()[l.findField("TYPEBACK").asInt()];
                String[] fields;
                String[] values;
                switch(mode) {
                    case DEPOSIT:
                        fields = new String[]{"DPBTYPEBACK", "DPBCODEPACKAGING"};
                        values = new String[]{l.findField("TYPEBACK").asString(), l.findField("CODEPACKAGING").asString()};
                        break;
                    case UNDEL:
                    case RECOVERY:
                        fields = new String[]{"DPBTYPEBACK", "DPBNOARTICLE"};
                        values = new String[]{l.findField("TYPEBACK").asString(), l.findField("NOARTICLE").asString()};
                        break;
                    default:
                        fields = null;
                        values = null;
                }

                // A line already held in depositTable is edited; any other line is appended.
                if(depositTable.locate(fields, values)) {
                    depositTable.edit();
                } else {
                    depositTable.append();
                }

                // Both edited and appended rows receive every value below;
                // DPBNODEPOSITPORTABLEBACK is not assigned here.
                depositTable.getField("DPBNOTOUR").setString(l.findField("NOTOUR").asString());
                depositTable.getField("DPBTYPEBACK").setInt(mode.ordinal());
                // Only the key column of the line's kind is written, so the other key column keeps
                // its existing or default value.
                switch(mode) {
                    case DEPOSIT:
                        depositTable.getField("DPBCODEPACKAGING").setString(l.findField("CODEPACKAGING").asString());
                        break;
                    case UNDEL:
                    case RECOVERY:
                        depositTable.getField("DPBNOARTICLE").setInt(l.findField("NOARTICLE").asInt());
                }

                depositTable.getField("DPBQUANTITYEXPECTED").setDouble(l.findField("QUANTITYEXPECTED").asDouble());
                // QTYTOUNLOAD is stored as DPBQUANTITYGETBACK, the column reloadDeposits reads
                // back.
                depositTable.getField("DPBQUANTITYGETBACK").setDouble(l.findField("QTYTOUNLOAD").asDouble());
                depositTable.getField("DPBCOMMENT").setString(comment);
                depositTable.getField("DPBDRIVER").setString(l.findField("DRIVER").asString());
                // Each line is saved on its own before the next one is located.
                depositTable.save(true);
            }
        }

    }
}
