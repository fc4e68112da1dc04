/*
 * Binds each row of the criteria table from SearchFilters to a filter row view, picking the row
 * layout from the criterion's FILCRINAME value. The operator column gets a spinner of
 * FilterOperator labels. The REMOVE view gets a RemoveClickListener tied to its row. The value
 * columns become a typed text field or a spinner of allowed values. Spinner adapters are built
 * from dataSource2.buildParamTable once per criterion name and kept in adapterCache. With LIKE,
 * LESS or GREATER the secondary value view replaces the value spinner, and onFieldChanged keeps
 * both value columns equal.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.HashMap;

public final class SearchFilterAdapter extends DataBindingAdapter
{
    /**
     * Spinner adapters keyed by criterion name, so each criterion's value table is built once and
     * reused on later binds; this class adds entries and does not remove them.
     */
    public final HashMap<String, BaseListAdapter> adapterCache = new HashMap<>();
    /**
     * Kept so value tables can be built on demand; the base class receives only its criteriaTable.
     */
    public final SearchFilters dataSource2;
    // Constructeur
    public SearchFilterAdapter(androidx.fragment.app.FragmentActivity context, SearchFilters searchFilters, String[] layoutMapping) {
        // On appelle le constructeur de DataBindingAdapter avec les arguments nécessaires
        super(context, R.layout.listview_filter, searchFilters.criteriaTable, layoutMapping);
        this.dataSource2 = searchFilters;
    }

    /**
     * Customer number and name criteria get the edit-view row. CUSCRITERIA1 to 25, the rep codes
     * and CUSCATEGORYCODE get listview_filter. Any other name, CUSCLAS included, falls back to the
     * base layoutResId. A null FILCRINAME string would make this switch throw
     * NullPointerException.
     */
    @Override
    public final int getLayoutIdFor(CursorRecord criteriaRecord)
    {
        String criteriaName = criteriaRecord.findField("FILCRINAME").asString();

        switch (criteriaName) {
            case "CUSNOCUSTOMER":
            case "CUSSOCIALREASON":
            case "CUSFIRSTNAME":
            case "CUSNAME":
                return R.layout.listview_filter_editview;

            case "CUSCRITERIA10":
            case "CUSCRITERIA11":
            case "CUSCRITERIA12":
            case "CUSCRITERIA13":
            case "CUSCRITERIA14":
            case "CUSCRITERIA15":
            case "CUSCRITERIA16":
            case "CUSCRITERIA17":
            case "CUSCRITERIA18":
            case "CUSCRITERIA19":
            case "CUSCRITERIA20":
            case "CUSCRITERIA21":
            case "CUSCRITERIA22":
            case "CUSCRITERIA23":
            case "CUSCRITERIA24":
            case "CUSCRITERIA25":
            case "CUSREPCODE2":
            case "CUSREPCODE3":
            case "CUSREPCODE4":
            case "CUSREPCODE5":
            case "CUSREPCODE6":
            case "CUSREPCODE":
            case "CUSCRITERIA1":
            case "CUSCRITERIA2":
            case "CUSCRITERIA3":
            case "CUSCRITERIA4":
            case "CUSCRITERIA5":
            case "CUSCRITERIA6":
            case "CUSCRITERIA7":
            case "CUSCRITERIA8":
            case "CUSCRITERIA9":
            case "CUSCATEGORYCODE":
                return R.layout.listview_filter;

            default:
                return layoutResId;
        }
    }

    /**
     * Returns true for any EditText or Spinner, subclasses included, whatever the field name, and
     * false for every other view type.
     */
    @Override
    public final boolean hasCustomListener(View fieldView, View rowView, String fieldName)
    {
        if (fieldView instanceof EditText || fieldView instanceof Spinner) {
            return true;
        }
        return false;
    }

    /**
     * The cast assumes the FILCRIOPERATOR view is a Spinner; any other type throws
     * ClassCastException. A new operator adapter is created on each call. SEARCH is matched but
     * does nothing, and unlisted names are ignored.
     */
    @Override
    public final void onFieldBound(View fieldView, View rowView, String fieldName)
    {
        switch (fieldName) {
            case "FILCRIOPERATOR":
                // On crée et on attache la liste déroulante pour les opérateurs
                ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, FilterOperator.labels);
                listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner)fieldView).setAdapter(listAdapter);
                break;

            case "SEARCH":
                break;

            case "REMOVE":
                // Suppression de la clause
                fieldView.setOnClickListener(new RemoveClickListener(this, rowView));
                break;
        }
    }

    /**
     * Binds a filter criterion to the views of its row.
     */
    @Override
    public final void bindField(View fieldView, View rowView, String fieldName, CursorRecord fieldRecord, int position)
    {
        String criteriaName = fieldRecord.findField("FILCRINAME").asString();
        FilterOperator operator = FilterOperator.from(fieldRecord.findField("FILCRIOPERATOR").asString());
        // Range operators switch the row to the secondary value view. For example, an operator of
        // LESS gives isRange true, so for a list criterion FILCRIVALUEAUX is shown and the
        // FILCRIVALUE spinner hidden; any other operator shows the spinner and hides
        // FILCRIVALUEAUX.
        boolean isRange = (operator == FilterOperator.LIKE || operator == FilterOperator.LESS || operator == FilterOperator.GREATER);

        switch (fieldName) {
            case "FILCRIVALUEAUX":
                // On rend visible la vue qui sera utilisée comme seconde valeur selon l'opérateur
                switch (criteriaName) {
                    case "CUSCRITERIA10":
                    case "CUSCRITERIA11":
                    case "CUSCRITERIA12":
                    case "CUSCRITERIA13":
                    case "CUSCRITERIA14":
                    case "CUSCRITERIA15":
                    case "CUSCRITERIA16":
                    case "CUSCRITERIA17":
                    case "CUSCRITERIA18":
                    case "CUSCRITERIA19":
                    case "CUSCRITERIA20":
                    case "CUSCRITERIA21":
                    case "CUSCRITERIA22":
                    case "CUSCRITERIA23":
                    case "CUSCRITERIA24":
                    case "CUSCRITERIA25":
                    case "CUSCRITERIA1":
                    case "CUSCRITERIA2":
                    case "CUSCRITERIA3":
                    case "CUSCRITERIA4":
                    case "CUSCRITERIA5":
                    case "CUSCRITERIA6":
                    case "CUSCRITERIA7":
                    case "CUSCRITERIA8":
                    case "CUSCRITERIA9":
                    case "CUSCLAS":
                    case "CUSCATEGORYCODE":
                        fieldView.setVisibility(isRange ? View.VISIBLE : View.GONE);
                        break;
                }
                break;

            case "FILCRIVALUE":
                switch (criteriaName) {
                    case "CUSNOCUSTOMER":
                        ((EditText)fieldView).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        break;

                    case "CUSSOCIALREASON":
                    case "CUSFIRSTNAME":
                    case "CUSNAME":
                        ((EditText)fieldView).setInputType(InputType.TYPE_CLASS_TEXT);
                        break;

                    case "CUSREPCODE2":
                    case "CUSREPCODE3":
                    case "CUSREPCODE4":
                    case "CUSREPCODE5":
                    case "CUSREPCODE6":
                    case "CUSREPCODE":
                        Spinner spinner = (Spinner)fieldView;
                        if (isRange) {
                            spinner.setVisibility(View.GONE);
                        } else {
                            // Each rep code key gets its own adapter, although all read the
                            // REPRESENTANT table. The first bind of, say, CUSREPCODE3 builds and
                            // caches one, and later binds of that key reuse it.
                            BaseListAdapter adapter = adapterCache.get(criteriaName);
                            if (adapter == null) {
                                adapter = new BaseRowStyler(context, R.layout.listview_simplerow, dataSource2.buildParamTable("REPRESENTANT"));
                                adapterCache.put(criteriaName, adapter);
                            }
                            spinner.setAdapter(adapter);
                            spinner.setVisibility(View.VISIBLE);
                        }
                        break;

                    case "CUSCRITERIA10":
                    case "CUSCRITERIA11":
                    case "CUSCRITERIA12":
                    case "CUSCRITERIA13":
                    case "CUSCRITERIA14":
                    case "CUSCRITERIA15":
                    case "CUSCRITERIA16":
                    case "CUSCRITERIA17":
                    case "CUSCRITERIA18":
                    case "CUSCRITERIA19":
                    case "CUSCRITERIA20":
                    case "CUSCRITERIA21":
                    case "CUSCRITERIA22":
                    case "CUSCRITERIA23":
                    case "CUSCRITERIA24":
                    case "CUSCRITERIA25":
                    case "CUSCRITERIA1":
                    case "CUSCRITERIA2":
                    case "CUSCRITERIA3":
                    case "CUSCRITERIA4":
                    case "CUSCRITERIA5":
                    case "CUSCRITERIA6":
                    case "CUSCRITERIA7":
                    case "CUSCRITERIA8":
                    case "CUSCRITERIA9":
                    case "CUSCLAS":
                    case "CUSCATEGORYCODE":
                        Spinner spinnerParam = (Spinner)fieldView;
                        if (isRange) {
                            spinnerParam.setVisibility(View.GONE);
                        } else {
                            BaseListAdapter adapter = adapterCache.get(criteriaName);
                            if (adapter == null) {
                                // Liste des valeurs possibles du critère (the category code's from CUSCATEGORY)
                                adapter = new BaseRowStyler(context, R.layout.listview_simplerow, dataSource2.buildParamTable("CUSCATEGORYCODE".equals(criteriaName) ? "CUSCATEGORY" : criteriaName));
                                adapterCache.put(criteriaName, adapter);
                            }
                            spinnerParam.setAdapter(adapter);
                            spinnerParam.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Called after a field is modified
     */
    @Override
    public final void onFieldChanged(String fieldName, String value)
    {
        // La valeur d'une clause a été modifiée : on recopie la valeur dans le champ associé
        switch (fieldName) {
            // Mirroring both ways means the clause stores one value whichever of the two views was
            // visible when edited; changes to any other field are not copied.
            case "FILCRIVALUE":
                dataSource.getField("FILCRIVALUEAUX").setValue(value);
                break;

            case "FILCRIVALUEAUX":
                dataSource.getField("FILCRIVALUE").setValue(value);
                break;
        }
    }
}
