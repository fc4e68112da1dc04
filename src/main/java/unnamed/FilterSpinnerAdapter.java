/*
 * Binds the rows of a search filter's criteria. Each row's FILCRINAME chooses its layout and how
 * its value controls behave, and its operator chooses between free text and a spinner of ticked
 * choices. List criteria (ARTCRITERIA1 to 19, the family and the under-family) show a spinner for
 * other operators, and the FILCRIVALUEAUX text field for LIKE, LESS and GREATER. onFieldChanged
 * keeps FILCRIVALUE and FILCRIVALUEAUX equal. The rows shown can be a copied slice of the filter's
 * criteriaTable, and the constructor puts those records back into that table.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

public final class FilterSpinnerAdapter extends DataBindingAdapter {
    public final SearchFilters filter;
    public final boolean showRemove;

    @Override
    public int getLayoutIdFor(CursorRecord row) {
        switch (row.findField("FILCRINAME").asString()) {
            case "ARTCRITERIA1":
            case "ARTCRITERIA2":
            case "ARTCRITERIA3":
            case "ARTCRITERIA4":
            case "ARTCRITERIA5":
            case "ARTCRITERIA6":
            case "ARTCRITERIA7":
            case "ARTCRITERIA8":
            case "ARTCRITERIA9":
            case "ARTCRITERIA10":
            case "ARTCRITERIA11":
            case "ARTCRITERIA12":
            case "ARTCRITERIA13":
            case "ARTCRITERIA14":
            case "ARTCRITERIA15":
            case "ARTCRITERIA16":
            case "ARTCRITERIA17":
            case "ARTCRITERIA18":
            case "ARTCRITERIA19":
            case "ARTUNDERFAMILY":
            case "ARTFAMILYCODE":
                return R.layout.item_filter_spinner;
            case "ARTNOARTICLE":
            case "ARTCOUNTRYORIGIN":
            case "ARTSIZE":
            case "ARTPRESENTATION":
                return R.layout.item_filter_blank_1;
            case "ARTSORT":
            case "ARTSPECIES":
            case "ARTNOFNPHP":
            case "ARTVARIETY":
                return R.layout.item_filter_blank_2;
            default:
                return layoutId;
        }
    }

    @Override
    public boolean hasCustomListener(View view, View row, String tag) {
        // Returns true for any EditText or Spinner, whatever its tag.
        return view instanceof EditText || view instanceof Spinner;
    }

    @Override
    public void onFieldBound(View view, View row, String tag) {
        switch (tag) {
            case "REMOVE":
                // When showRemove is false, the remove button is hidden and gets no listener.
                if (showRemove) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new RemoveCriteriaClickListener(this, row));
                } else {
                    view.setVisibility(View.GONE);
                }
                break;

            case "SEARCH":
                view.setOnClickListener(new FilterDialogOpener(this, row));
                break;

            case "FILCRIOPERATOR":
                // The operator spinner offers FilterOperator.labels.
                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, FilterOperator.labels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner)view).setAdapter(adapter);
                break;
        }
    }

    @Override
    public boolean shouldBindField(View view, String tag, String name, String params) {
        if ("FILCRIVALUE".equals(tag) && view instanceof Spinner) {
            // A spinner bound to FILCRIVALUE is bound only when the operator is not IN. The
            // operator is read from the data source's current record, not from a given row.
            return FilterOperator.from(dataSource.getField("FILCRIOPERATOR").asString()) != FilterOperator.IN;
        }

        return true;
    }

    @Override
    public void bindField(View view, View row, String tag, CursorRecord record, int position) {
        String criteria = record.findField("FILCRINAME").asString();
        FilterOperator operator = FilterOperator.from(record.findField("FILCRIOPERATOR").asString());
        // These three operators use the typed text field instead of the value spinner.
        boolean searching = operator == FilterOperator.LIKE || operator == FilterOperator.LESS || operator == FilterOperator.GREATER;

        switch (tag) {
            case "FILCRIVALUEAUX":
                switch (criteria) {
                    case "ARTCRITERIA1":
                    case "ARTCRITERIA2":
                    case "ARTCRITERIA3":
                    case "ARTCRITERIA4":
                    case "ARTCRITERIA5":
                    case "ARTCRITERIA6":
                    case "ARTCRITERIA7":
                    case "ARTCRITERIA8":
                    case "ARTCRITERIA9":
                    case "ARTCRITERIA10":
                    case "ARTCRITERIA11":
                    case "ARTCRITERIA12":
                    case "ARTCRITERIA13":
                    case "ARTCRITERIA14":
                    case "ARTCRITERIA15":
                    case "ARTCRITERIA16":
                    case "ARTCRITERIA17":
                    case "ARTCRITERIA18":
                    case "ARTCRITERIA19":
                    case "ARTUNDERFAMILY":
                    case "ARTFAMILYCODE":
                        // For list criteria, the auxiliary text field is shown only while
                        // searching. Other criteria leave its visibility unchanged.
                        view.setVisibility(searching ? View.VISIBLE : View.GONE);
                        break;
                }
                break;

            case "FILCRIVALUE":
                switch (criteria) {
                    case "ARTSORT":
                    case "ARTSPECIES":
                    case "ARTNOFNPHP":
                    case "ARTVARIETY":
                        ((EditText)view).setInputType(EditorInfo.TYPE_CLASS_TEXT);
                        break;
                    case "ARTNOARTICLE":
                        ((EditText)view).setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
                        break;
                    case "ARTCRITERIA1":
                    case "ARTCRITERIA2":
                    case "ARTCRITERIA3":
                    case "ARTCRITERIA4":
                    case "ARTCRITERIA5":
                    case "ARTCRITERIA6":
                    case "ARTCRITERIA7":
                    case "ARTCRITERIA8":
                    case "ARTCRITERIA9":
                    case "ARTCRITERIA10":
                    case "ARTCRITERIA11":
                    case "ARTCRITERIA12":
                    case "ARTCRITERIA13":
                    case "ARTCRITERIA14":
                    case "ARTCRITERIA15":
                    case "ARTCRITERIA16":
                    case "ARTCRITERIA17":
                    case "ARTCRITERIA18":
                    case "ARTCRITERIA19":
                    case "ARTUNDERFAMILY":
                    case "ARTFAMILYCODE":
                        Spinner spinner = (Spinner) view;

                        if (searching) {
                            spinner.setVisibility(View.GONE);
                        } else {
                            ClientDataSet paramTable;

                            // The family and under-family criteria use tables the filter already
                            // holds. Every other list criterion builds its own table from the
                            // criterion name.
                            if ("ARTFAMILYCODE".equals(criteria)) {
                                paramTable = filter.familyTable;
                            } else if ("ARTUNDERFAMILY".equals(criteria)) {
                                paramTable = filter.underFamilyTable;
                            } else {
                                paramTable = filter.buildParamTable(criteria);
                            }

                            // The stored value is a comma-separated list matched exactly, without
                            // trimming. For example, "A,C" ticks the rows whose FILCRIVALUE is A
                            // or C and unticks B, while "A, C" yields " C", which matches no row
                            // "C".
                            List<String> values = Arrays.asList(record.findField("FILCRIVALUE").asString().split(","));

                            // Every row's tick is rewritten from the first row on each bind, so
                            // earlier ticks never carry over.
                            paramTable.moveTo(0);

                            while (!paramTable.isAfterLast()) {
                                boolean selected = values.contains(paramTable.getField("FILCRIVALUE").asString());

                                // Each tick is saved into the row so that the spinner adapter
                                // reads the current selection from paramTable.
                                paramTable.edit();
                                paramTable.getField("CHECKBOX").setBoolean(selected);
                                paramTable.save(true);
                                paramTable.moveNext();
                            }

                            spinner.setAdapter(new CriteriaValuesAdapter(this, context, paramTable, operator, record, position, spinner));
                            spinner.setVisibility(View.VISIBLE);
                        }
                }
                break;
        }
    }

    @Override
    public void onFieldChanged(String tag, String value) {
        switch (tag) {
            case "FILCRIVALUEAUX":
                // Copying each field into the other keeps the text and spinner values equal,
                // whichever one the user changed.
                dataSource.getField("FILCRIVALUE").setString(value);
                break;
            case "FILCRIVALUE":
                dataSource.getField("FILCRIVALUEAUX").setString(value);
                break;
        }
    }

    public FilterSpinnerAdapter(Context context, SearchFilters filter, int bounds1, int bounds2, String[] dirtyFields, boolean showRemove) {
        // If either bound is negative, or bounds1 is greater than bounds2, the whole criteriaTable
        // is used. Otherwise the adapter works on a copy of the bounds1 to bounds2 range.
        super(context, R.layout.item_filter_spinner, (bounds1 <= -1 || bounds2 <= -1 || bounds1 > bounds2 ? filter.criteriaTable : filter.criteriaTable.copyRange(bounds1, bounds2)), dirtyFields);
        this.filter = filter;
        this.showRemove = showRemove;
        // The grid edits its copy's rows (a ticked value, a typed text), while the filter's where clause reads criteriaTable's:
        // the copied range's rows stand in criteriaTable in their place.
        for (int i = 0; dataSource != filter.criteriaTable && i < dataSource.records.size(); i++) filter.criteriaTable.records.set(bounds1 + i, dataSource.getRecord(i));
    }
}
