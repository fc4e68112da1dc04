/*
 * Shows a ClientDataSet of order records as a list of cards for group, order and order-line rows.
 * rowIds maps each adapter position to a record index, so it decides which records appear on
 * screen. getLayoutFor picks a card per row type, one bindView wires click handlers, and the other
 * fills labels and visibility from the current record. toggleExpanded flips EXPANDED and ISVISIBLE
 * in the data set and removes or inserts record indices in rowIds, so getCount, getItem and
 * getRecordIndex follow the collapsed tree. getItem hands back the shared data set moved to a
 * record, not a copy.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class CommercialHolder extends BaseListAdapter {
    /**
     * Adapter position to record index, kept in ascending record order: the constructor fills it
     * with every index, and toggleExpanded then shrinks or grows it, always keeping a group's
     * shown children right after the group.
     */
    public ArrayList rowIds = new ArrayList();
    /**
     * Read for its groupMode, which decides the month and period labels of group rows.
     */
    public final CommercialOrderStatistics state;
    public final CallbackAdapter callback;

    /**
     * Attaches listeners chosen by both tag and widget type, passing this adapter and the parent
     * row to each handler; an INDICATOR that is a Button, for example, gets no long-click handler.
     */
    @Override // unnamed.BaseListAdapter
    public final void bindView(View view, View parent, String tag) {
        if (view instanceof Button) {
            if (tag.equals("ROW_CLICK")) {
                // Alpha 100 out of 255 leaves the row button's background mostly see-through.
                view.getBackground().setAlpha(100);
                view.setOnClickListener(new ViewActionHandler(this, parent, 8));
            }
        } else if (view instanceof ImageButton) {
            if (tag.equals("TAG_BUTINFOS")) {
                view.setOnClickListener(new ActionClickHandler(this, parent, 6));
            } else if (tag.equals("INDICATOR")) {
                view.setOnLongClickListener(new GroupRowToggle(this, parent));
            }
        }
    }

    /**
     * ROW_TYPE holds a RowType ordinal, so a value outside the enum's range throws before
     * the switch.
     */
    @Override // unnamed.BaseListAdapter
    public final int getLayoutFor(CursorRecord record) {
        RowType commercialLevel = RowType.values()[record.findField("ROW_TYPE").asInt()];
        switch (commercialLevel) {
            case Group:
                return R.layout.card_group;
            case Commercial_OP:
                return R.layout.card_commercial_op;
            case Commercial_OP_Line:
                return R.layout.card_commercial_op_line;
            // Row types without a case of their own fall back to the layout id held by the base
            // adapter.
            default:
                return this.layoutId;
        }
    }

    /**
     * Fills one tagged child view from the current record in datas. Most cases set both the shown
     * and the hidden state, since a recycled row view keeps whatever an earlier record left. Cases
     * ending in a bare return leave the view as it was, and tags with no case do nothing.
     */
    @Override // unnamed.BaseListAdapter
    public final void bindView(View view, View row, String tag, CursorRecord datas, int position) {
        switch (tag) {
            case "ZONE_FACTURE":
                // Any positive invoiced count shows the invoice zone and tints the whole
                // commercial panel with a fixed color; zero or a negative count hides the zone.
                int invoiced = datas.findField("OP_INVOICED").asInt();
                view.setVisibility(invoiced > 0 ? View.VISIBLE : View.GONE);
                if (invoiced > 0) {
                    ((LinearLayout) row.findViewById(R.id.panel_commercial)).setBackgroundColor(Color.parseColor("#DBB8B8"));
                    return;
                }
                // An order not invoiced has the layout's own background, none, also in a row view
                // reused from an invoiced order.
                row.findViewById(R.id.panel_commercial).setBackground(null);
                return;
            case "LABGROUP_MONTH":
                TextView monthLabel = (TextView) view;
                GroupMode period = this.state.groupMode;
                // Month modes show the month label and CAMPAIGN or YEAR hide it; any other mode
                // leaves its visibility as it was.
                if (period == GroupMode.CAMPAIGN_MONTH || period == GroupMode.YEAR_MONTH) {
                    monthLabel.setVisibility(View.VISIBLE);
                    return;
                } else if (period == GroupMode.CAMPAIGN || period == GroupMode.YEAR) {
                    monthLabel.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            case "LABGROUP_PERIOD":
                TextView periodLabel = (TextView) view;
                GroupMode period2 = this.state.groupMode;
                // YEAR modes get the year label and CAMPAIGN modes the campaign label; the text is
                // left alone for any other mode.
                if (period2 == GroupMode.YEAR || period2 == GroupMode.YEAR_MONTH) {
                    periodLabel.setText(this.context.getString(R.string.lab_annee));
                    return;
                } else if (period2 == GroupMode.CAMPAIGN || period2 == GroupMode.CAMPAIGN_MONTH) {
                    periodLabel.setText(this.context.getString(R.string.lab_campagne));
                    return;
                } else {
                    return;
                }
            case "INFO_DOCUMENT":
                String infosDoc = datas.findField("INFO_DOCUMENT").asString();
                LinearLayout infosLayout = (LinearLayout) row.findViewById(R.id.panel_infos);
                TextView infosView = (TextView) view;
                // A non-empty text shows the info panel; the TAG_BUTINFOS case uses the same test
                // for the info button, so the two appear together.
                if (!"".equals(infosDoc)) {
                    infosLayout.setVisibility(View.VISIBLE);
                    // Text is written only when it contains CRLF; the first two pieces of the
                    // split are shown joined by CRLF, and any pieces after the second are not
                    // shown.
                    if (infosDoc.contains("\r\n")) {
                        String[] infos = StringUtils3.split(infosDoc, "\r\n");
                        if (infos.length > 1) {
                            ColumnHelper.setAppendedText(new StringBuilder().append(infos[0]).append("\r\n"), infos[1], infosView);
                            return;
                        } else if (infos.length > 0) {
                            infosView.setText(infos[0]);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    infosLayout.setVisibility(View.GONE);
                    return;
                }
            case "LAB_TOTAL_COMMANDE":
                TextView totalLabel = (TextView) view;
                String codeTarif = datas.findField("OP_PRICE_TYPE").asString();
                // HT is tested before TTC, so a code containing both gets the HT label; a code
                // containing neither leaves the label text unchanged.
                if (codeTarif.contains("HT")) {
                    totalLabel.setText(this.context.getString(R.string.lab_total_commande_ht));
                    return;
                } else if (codeTarif.contains("TTC")) {
                    totalLabel.setText(this.context.getString(R.string.lab_total_commande_ttc));
                    return;
                } else {
                    return;
                }
            case "TAG_BUTINFOS":
                if (!"".equals(datas.findField("INFO_DOCUMENT").asString())) {
                    view.setVisibility(View.VISIBLE);
                    return;
                } else {
                    view.setVisibility(View.GONE);
                    return;
                }
            case "LAB_LINE_UNITPRICE":
                TextView unitPriceLabel = (TextView) view;
                String codeTarif2 = datas.findField("OP_PRICE_TYPE").asString();
                // Same HT-before-TTC choice as the order total label, applied here to the unit
                // price label.
                if (codeTarif2.contains("HT")) {
                    unitPriceLabel.setText(this.context.getString(R.string.lab_prixht));
                    return;
                } else if (codeTarif2.contains("TTC")) {
                    unitPriceLabel.setText(this.context.getString(R.string.lab_prixttc));
                    return;
                } else {
                    return;
                }
            case "ROW_CLICK":
                // Only order rows get the long-click menu, and only while the session's
                // moduleAccess.ndParams.enabled is true; other rows fall through without a
                // listener from this case.
                if (datas.findField("ROW_TYPE").asInt() == RowType.Commercial_OP.ordinal() && SessionManager.getInstance(this.context).moduleAccess.ndParams.enabled) {
                    view.setOnLongClickListener(new OrderMenuAction(this, row, 1));
                    return;
                }
                break;
            case "ZONE_EXPEDATE":
                String dateExpedition = datas.findField("OP_EXPEDATE_EFFECTIVE").asString();
                LinearLayout zoneEffective = (LinearLayout) row.findViewById(R.id.panel_efffective_date);
                LinearLayout zoneTheoric = (LinearLayout) row.findViewById(R.id.panel_theoric_date);
                // A non-empty effective shipping date shows its panel in place of the theoretic
                // date panel, so exactly one of the two panels is visible.
                if (!"".equals(dateExpedition)) {
                    zoneEffective.setVisibility(View.VISIBLE);
                    zoneTheoric.setVisibility(View.GONE);
                    return;
                } else {
                    zoneEffective.setVisibility(View.GONE);
                    zoneTheoric.setVisibility(View.VISIBLE);
                    return;
                }
            case "LAB_SITE_DEPOT":
                TextView depotLabel = (TextView) view;
                ErpSystem erpSystem = SessionManager.getInstance(this.context).erpType;
                // Flow and NGCH sessions label the location as a depot; every other ERP type, null
                // included, labels it as a site.
                if (erpSystem == ErpSystem.Flow || erpSystem == ErpSystem.NGCH) {
                    depotLabel.setText(this.context.getString(R.string.lab_depot));
                    return;
                } else {
                    depotLabel.setText(this.context.getString(R.string.lab_site));
                    return;
                }
            case "OP_TOTAL_HORSPORT":
                LinearLayout amountPanel = (LinearLayout) row.findViewById(R.id.panel_total_horsport);
                LinearLayout freightPanel = (LinearLayout) row.findViewById(R.id.panel_frais_de_port);
                LinearLayout periodPanel = (LinearLayout) row.findViewById(R.id.panel_type_date);
                String portageCode = datas.findField("OP_TYPEPORT").asString();
                String francoLabel = this.context.getString(R.string.lab_port_franco);
                // The freight type is compared with the text of the franco string resource, so the
                // match depends on the locale the resource resolves to.
                boolean typePorFranco = portageCode.equals(francoLabel);
                String codeTypeTarif = datas.findField("OP_PRICE_TYPE").asString();
                // An empty freight type hides all three panels. Any other type shows the freight
                // panel, and only the franco type also shows the period and amount panels.
                if (!"".equals(portageCode)) {
                    freightPanel.setVisibility(View.VISIBLE);
                    if (typePorFranco) {
                        periodPanel.setVisibility(View.VISIBLE);
                        TextView freightLabel = (TextView) row.findViewWithTag("LAB_FRAIS_PORT");
                        if (codeTypeTarif.contains("HT")) {
                            freightLabel.setText(this.context.getString(R.string.lab_frais_port_ht));
                        } else if (codeTypeTarif.contains("TTC")) {
                            freightLabel.setText(this.context.getString(R.string.lab_frais_port_ttc));
                        }
                        double fraisport = datas.findField("OP_FRAISPORT").asDouble();
                        // A freight of exactly 0.0 hides the amount. Otherwise the amount shown is
                        // total minus freight: OP_TOTALPRICE 120.5 and OP_FRAISPORT 15.0 give
                        // 105.5, formatted to 2 places and followed by a space and the session
                        // currency symbol.
                        if (0.0 != fraisport) {
                            amountPanel.setVisibility(View.VISIBLE);
                            TextView totalView = (TextView) view;
                            TextView labelTotal = (TextView) row.findViewWithTag("LAB_TOTAL_HORSPORT");
                            double total = datas.findField("OP_TOTALPRICE").asDouble();
                            double totalHorsPort = total - fraisport;
                            if (codeTypeTarif.contains("HT")) {
                                labelTotal.setText(this.context.getString(R.string.lab_totalht));
                            } else if (codeTypeTarif.contains("TTC")) {
                                labelTotal.setText(this.context.getString(R.string.lab_totalttc));
                            }
                            StringBuilder totalText = new StringBuilder().append(ZipUtils.format(totalHorsPort, 2)).append(' ');
                            ColumnHelper.setAppendedText(totalText, SessionManager.getInstance(this.context).currencySymbol, totalView);
                            return;
                        }
                        amountPanel.setVisibility(View.GONE);
                        return;
                    }
                    periodPanel.setVisibility(View.GONE);
                    amountPanel.setVisibility(View.GONE);
                    return;
                }
                freightPanel.setVisibility(View.GONE);
                periodPanel.setVisibility(View.GONE);
                amountPanel.setVisibility(View.GONE);
                return;
            case "ROW_LAYOUT":
                // ISVISIBLE is the per-record flag that toggleExpanded writes alongside its
                // changes to rowIds.
                view.setVisibility(datas.findField("ISVISIBLE").asBoolean() ? View.VISIBLE : View.GONE);
                return;
            case "INDICATOR":
                // Minus drawable for an expanded group and plus for a collapsed one, matching the
                // EXPANDED flag that toggleExpanded flips.
                view.setBackgroundResource(datas.findField("EXPANDED").asBoolean() ? R.drawable.indicator_minus_selector : R.drawable.indicator_plus_selector);
                return;
            default:
                break;
        }
    }

    /**
     * Starts with every record index in rowIds, in data set order, whatever the records' EXPANDED
     * or ISVISIBLE values are.
     */
    public CommercialHolder(Context context, ClientDataSet datas, String[] conditions, CommercialOrderStatistics state, CallbackAdapter callback) {
        super(context, R.layout.card_group, 0, datas, conditions);
        this.state = state;
        this.callback = callback;
        this.rowIds = new ArrayList();
        for (int i = 0; i < this.dataSet.records.size(); i++) {
            this.rowIds.add(Integer.valueOf(i));
        }
    }

    @Override // unnamed.BaseListAdapter, android.widget.Adapter
    public final int getCount() {
        return this.rowIds.size();
    }

    /**
     * Moves the shared data set cursor to the mapped record and returns the data set itself, or
     * null when moveTo fails; the next getItem moves the same cursor, so values must be read
     * before that call.
     */
    @Override // unnamed.BaseListAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        int rowId = (Integer) this.rowIds.get(position);
        if (!dataSet.moveTo(rowId)) {
            return null;
        }
        return dataSet;
    }

    /**
     * Gives the record index for a list position without moving the cursor: with rowIds [0,1,4]
     * after records 2 and 3 were hidden, position 2 gives 4.
     */
    @Override // unnamed.BaseListAdapter
    public final int getRecordIndex(int position) {
        return (Integer) this.rowIds.get(position);
    }

    // Expands or collapses the current group row by showing or hiding the deeper rows that follow it.
    public final void toggleExpanded() {
        ClientDataSet clientDataSet = this.dataSet;
        // The cursor moves during the scan, so the starting record is remembered and restored at
        // the end; the caller must have moved the cursor to the toggled row, and that row must be
        // listed in rowIds.
        int savedIndex = clientDataSet.currentIndex;
        // notifyEnabled stays false for all the per-record saves and is set back just before the
        // single notifyDataSetChanged call.
        clientDataSet.notifyEnabled = false;
        boolean expanded = this.dataSet.getField("EXPANDED").asBoolean();
        // Deeper rows have a larger ROW_TYPE value; each scan stops at the first row whose value
        // is not above this one's, that is, a sibling or a higher level.
        int lineLevel = this.dataSet.getField("ROW_TYPE").asInt();
        this.dataSet.edit();
        this.dataSet.getField("EXPANDED").setBoolean(!expanded);
        this.dataSet.save(true);
        ArrayList<Integer> visibleRows = this.rowIds;
        // The old value decides the direction: true means this call collapses the row.
        if (expanded) {
            int index = visibleRows.indexOf(Integer.valueOf(this.dataSet.currentIndex)) + 1;
            // Removing a row shifts the next one into the same index, so index stays put and only
            // size shrinks. With levels [0,1,2,2,1] all visible, collapsing record 1 removes
            // records 2 and 3 and stops at record 4.
            for (int size = visibleRows.size(); index < size; size--) {
                this.dataSet.moveTo(visibleRows.get(index).intValue());
                if (this.dataSet.getField("ROW_TYPE").asInt() <= lineLevel) {
                    break;
                }
                visibleRows.remove(index);
                this.dataSet.edit();
                this.dataSet.getField("ISVISIBLE").setString("0");
                this.dataSet.save(true);
            }
        } else {
            // Expanding walks the data set itself rather than rowIds and inserts each deeper
            // record right after the previous one, so every descendant is shown whatever its own
            // EXPANDED flag holds.
            int insertIndex = visibleRows.indexOf(Integer.valueOf(this.dataSet.currentIndex));
            this.dataSet.moveNext();
            // Reaching the end of the data set also ends the scan, which covers a group that is
            // the last block.
            while (!this.dataSet.isAfterLast()) {
                int rowIndex = this.dataSet.currentIndex;
                if (this.dataSet.getField("ROW_TYPE").asInt() <= lineLevel) {
                    break;
                }
                insertIndex++;
                visibleRows.add(insertIndex, Integer.valueOf(rowIndex));
                this.dataSet.edit();
                this.dataSet.getField("ISVISIBLE").setBoolean(true);
                this.dataSet.save(true);
                this.dataSet.moveNext();
            }
        }
        this.dataSet.notifyEnabled = true;
        this.dataSet.moveTo(savedIndex);
        notifyDataSetChanged();
    }
}
