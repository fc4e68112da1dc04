/*
 * Adapts the generic FieldHandler to the new-customer form. It decides which views count as
 * selectable, attaches choice adapters, masks and click listeners to views, sets visibility and
 * enabled state, and turns stored codes into readable labels. setupField reads the current value
 * from dataSet and fills each AutoCompleteTextView with a FieldChoiceAdapter built over an enum's
 * entries or a SessionManager list, preselecting the matching position. getDisplayText resolves
 * codes through the CustomerDeliveryStore repository or raw SQL queries, and hands any key it does
 * not list to the superclass. updateFieldState and onFieldValueChanged both tie the enabled state
 * of the CUSFIDELITYCREATIONDATE and CUSFIDELITYCODE views to the CUSFIDELITYACTIVE value.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.MaskedWatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.R;

import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;

/**
 * dataSet and context are used here without being declared, so they come from FieldHandler through
 * the constructor. Every override switches on a field or key name, and a name missing from a
 * switch gets no special handling.
 */
public final class CustomerFieldHandler extends FieldHandler {

    /**
     * Lookup source for getDisplayText. Its getDesignation and getTaxDesignation calls label most
     * code fields, and its context is what DatabaseProvider opens for the raw SQL cases.
     */
    public final CustomerDeliveryStore repository;

    /**
     * The activity, data set, fragment view and editable field names go unchanged to FieldHandler;
     * only the repository is kept in this class.
     */
    public CustomerFieldHandler(@NonNull Act_NewCustomer activity,
                                @NonNull ClientDataSet clientDataSet,
                                @NonNull View fragmentView,
                                @NonNull CustomerDeliveryStore repository,
                                @NonNull String[] editableFields) {
        super(activity, clientDataSet, fragmentView, editableFields);
        this.repository = repository;
    }

    @Override
    public boolean isSelectableField(@NonNull View view, @NonNull String fieldEditMask) {
        // AutoCompleteTextView extends EditText, so any text or drop-down view is selectable
        // whatever its mask. The switch only decides for views that are not EditText, and it
        // returns true for the ten listed masks.
        return view instanceof EditText ||
                switch (fieldEditMask) {
                    case "CUSPAYMENTCENTRALIZEDREPORT",
                         "CUSEIROUTINGTYPE",
                         "CUSNOSOCAUX",
                         "CUSFIDELITYACTIVE",
                         "CUSCOMMERCIALRELATIONSHIPTYPE",
                         "CUSTRANSACTIONTYPE",
                         "CUSCIVILITY",
                         "CUSESCOMPTEPRECOUNTED",
                         "CUSINVOICECENTRALIZEDREPORT",
                         "CUSTYPETITRE" -> true;
                    // Any other mask on a non-EditText view is not selectable.
                    default -> false;
                };
    }

    /**
     * Wires one view for the given field according to the view's concrete type. Fields without a
     * case are left untouched.
     */
    @Override
    public void setupField(@NonNull View view, @NonNull View dialog, @NonNull String field) {
        // AutoCompleteTextView must be tested before EditText because it is a subclass of it;
        // reordering the branches would send the drop-downs into the plain-text branch.
        if (view instanceof AutoCompleteTextView) {
            switch (field) {
                // Integer-coded enums share one pattern: read the stored code, scan the entries
                // for the constant whose getValue() equals it, and preselect that constant's
                // ordinal. For example, a stored 3 that matches the second declared constant gives
                // selectedItem 1, while a null or unmatched code leaves -1.
                case "CUSTYPECUSFISC" -> {
                    Number fiscalTypeCode = dataSet.getField(field).asInteger();
                    CustomerTaxType value = null;
                    int selectedItem = -1;
                    if (fiscalTypeCode != null) {
                        for (CustomerTaxType fiscalType : CustomerTaxType.getEntries()) {
                            if (fiscalType.getValue() == fiscalTypeCode.intValue()) {
                                value = fiscalType;
                                break;
                            }
                        }
                    }
                    EnumEntries<CustomerTaxType> entries = CustomerTaxType.getEntries();
                    // ordinal() lines up with the adapter position because the adapter is built
                    // from the same getEntries() list, which follows declaration order.
                    if (value != null) selectedItem = value.ordinal();
                    // The key the adapter gets for each item is the integer code turned into a
                    // string, for example "3", not the constant name.
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> String.valueOf(((CustomerTaxType) item).getValue()),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                // Same lookup and preselection as the fiscal type, over NatureType.
                case "CUSNATURE" -> {
                    Number natureCode = dataSet.getField(field).asInteger();
                    NatureType value = null;
                    int selectedItem = -1;
                    if (natureCode != null) {
                        for (NatureType nature : NatureType.getEntries()) {
                            if (nature.getValue() == natureCode.intValue()) {
                                value = nature;
                                break;
                            }
                        }
                    }
                    EnumEntries<NatureType> entries = NatureType.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> String.valueOf(((NatureType) item).getValue()),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                // CUSTRANSACTIONTYPE is also one of the masks accepted by isSelectableField; here
                // it gets the integer-code list over TransactionType.
                case "CUSTRANSACTIONTYPE" -> {
                    Number transactionCode = dataSet.getField(field).asInteger();
                    TransactionType value = null;
                    int selectedItem = -1;
                    if (transactionCode != null) {
                        for (TransactionType transactionType : TransactionType.getEntries()) {
                            if (transactionType.getValue() == transactionCode.intValue()) {
                                value = transactionType;
                                break;
                            }
                        }
                    }
                    EnumEntries<TransactionType> entries = TransactionType.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> String.valueOf(((TransactionType) item).getValue()),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                // CUSEIROUTINGTYPE is likewise in the isSelectableField list, and gets the same
                // integer-code pattern over RoutingType.
                case "CUSEIROUTINGTYPE" -> {
                    Number routingCode = dataSet.getField(field).asInteger();
                    RoutingType value = null;
                    int selectedItem = -1;
                    if (routingCode != null) {
                        for (RoutingType routingType : RoutingType.getEntries()) {
                            if (routingType.getValue() == routingCode.intValue()) {
                                value = routingType;
                                break;
                            }
                        }
                    }
                    EnumEntries<RoutingType> entries = RoutingType.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> String.valueOf(((RoutingType) item).getValue()),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                // This code is stored as a string, and matching goes through
                // CommercialRelationshipLookup.findByCode instead of a local loop. A null result
                // leaves no preselection.
                case "CUSCOMMERCIALRELATIONSHIPTYPE" -> {
                    String commercialRelationCode = dataSet.getField(field).asStringOrNull();
                    CommercialRelationshipType value = null;
                    int selectedItem = -1;
                    if (commercialRelationCode != null) {
                        value = CommercialRelationshipLookup.findByCode(commercialRelationCode);
                    }
                    EnumEntries<CommercialRelationshipType> entries = CommercialRelationshipType.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    // The adapter key is getValue() itself, which is already a string here.
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> ((CommercialRelationshipType) item).getValue(),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                // String-coded enum: entries are matched with StringUtils2.areEqual on getValue(),
                // with the same ordinal-based preselection.
                case "CUSSTATEMENTPERIODICITY" -> {
                    String periodicityCode = dataSet.getField(field).asStringOrNull();
                    StatementPeriod value = null;
                    int selectedItem = -1;
                    if (periodicityCode != null) {
                        for (StatementPeriod statementPeriod : StatementPeriod.getEntries()) {
                            if (StringUtils2.areEqual(statementPeriod.getValue(), periodicityCode)) {
                                value = statementPeriod;
                                break;
                            }
                        }
                    }
                    EnumEntries<StatementPeriod> entries = StatementPeriod.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> ((StatementPeriod) item).getValue(),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                case "CUSNOSOCAUX" -> {
                    // Copies the session's society map values into a list so that positions can be
                    // counted. The adapter positions follow the order of this copied list.
                    List<SocietyEntity> findLabels = CollectionsKt.toList(SessionManager.getInstance(context).societyLabels.values());
                    Integer societyCode = dataSet.getField(field).asInteger();
                    int selectedItem = -1;
                    // index tracks the position of the current entry, and the loop stops at the
                    // first society whose noSociete equals the stored code. With a null code every
                    // entry is skipped and selectedItem stays -1.
                    int index = 0;
                    for (SocietyEntity entry : findLabels) {
                        if (societyCode != null && entry.noSociete == societyCode.intValue()) {
                            selectedItem = index;
                            break;
                        }
                        index++;
                    }
                    // This adapter gets two functions. The key is the society number as text, and
                    // the label joins socialRaison with the number in parentheses through
                    // MessageFormatter.concat.
                    FieldChoiceAdapter societyAdapter = new FieldChoiceAdapter(context, findLabels,
                            item -> String.valueOf(((SocietyEntity) item).noSociete),
                            item -> MessageFormatter.concat(((SocietyEntity) item).socialRaison, " (", String.valueOf(((SocietyEntity) item).noSociete), ")"),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(societyAdapter);
                }
                case "CUSMODELINVND2" -> {
                    int selectedItem = -1;
                    // Builds a read-only list whose first entry is an empty InventoryModel,
                    // followed by the session models; build() ends the builder.
                    List<InventoryModel> modelItems = CollectionsKt.createListBuilder(10);
                    modelItems.add(new InventoryModel("", ""));
                    modelItems.addAll(SessionManager.getInstance(context).modelList);
                    modelItems = CollectionsKt.build(modelItems);
                    // asString is used here rather than the null-tolerant read. The matched index
                    // counts positions in the combined list, so a model at session position 2
                    // yields 3 because of the leading empty entry.
                    String selectedModel = dataSet.getField(field).asString();
                    ListIterator<InventoryModel> iterator = modelItems.listIterator(0);
                    int index = 0;
                    while (iterator.hasNext()) {
                        if (StringUtils2.areEqual(iterator.next().code, selectedModel)) {
                            selectedItem = index;
                            break;
                        }
                        index++;
                    }
                    // Falls back to the first (empty) entry when no model matches
                    int selectedPosition = selectedItem >= 0 ? selectedItem : 0;
                    FieldChoiceAdapter modelAdapter = new FieldChoiceAdapter(context, modelItems,
                            item -> ((InventoryModel) item).code, selectedPosition);
                    ((AutoCompleteTextView) view).setAdapter(modelAdapter);
                }
                // String-coded enum, with the same matching and preselection as the statement
                // periodicity.
                case "CUSROUNDLABELCOEF" -> {
                    String labelCoefficient = dataSet.getField(field).asStringOrNull();
                    LabelCoefficient value = null;
                    int selectedItem = -1;
                    if (labelCoefficient != null) {
                        for (LabelCoefficient coefficient : LabelCoefficient.getEntries()) {
                            if (StringUtils2.areEqual(coefficient.getValue(), labelCoefficient)) {
                                value = coefficient;
                                break;
                            }
                        }
                    }
                    EnumEntries<LabelCoefficient> entries = LabelCoefficient.getEntries();
                    if (value != null) selectedItem = value.ordinal();
                    FieldChoiceAdapter adapter = new FieldChoiceAdapter(context, entries,
                            item -> ((LabelCoefficient) item).getValue(),
                            selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(adapter);
                }
                case "CUSCIVILITY" -> {
                    int selectedItem = -1;
                    // The civility list also starts with an empty entry, so the session civilities
                    // sit one position later. Unlike the model list there is no fallback, so an
                    // unmatched code passes -1 to the adapter.
                    List<Civility> civilityEntries = CollectionsKt.createListBuilder(10);
                    civilityEntries.add(new Civility("", ""));
                    civilityEntries.addAll(SessionManager.getInstance(context).civilities);
                    civilityEntries = CollectionsKt.build(civilityEntries);
                    // The stored code may be null, and it is compared as it is with each entry's
                    // code.
                    String selectedCivility = dataSet.getField(field).asStringOrNull();
                    ListIterator<Civility> iterator = civilityEntries.listIterator(0);
                    int index = 0;
                    while (iterator.hasNext()) {
                        if (StringUtils2.areEqual(iterator.next().code, selectedCivility)) {
                            selectedItem = index;
                            break;
                        }
                        index++;
                    }
                    FieldChoiceAdapter civility = new FieldChoiceAdapter(context, civilityEntries,
                            item -> ((Civility) item).code, selectedItem);
                    ((AutoCompleteTextView) view).setAdapter(civility);
                }
                // AutoCompleteTextView fields without a case keep whatever adapter they already
                // have.
                default -> {
                }
            }
        } else if (view instanceof EditText) {
            if ("CUSFREEDATE01".equals(field)) {
                // The free date is typed as dd/MM/yyyy through the framework's mask watcher.
                MaskedWatcher freeDateWatcher = new MaskedWatcher("##/##/####");
                ((EditText) view).addTextChangedListener(freeDateWatcher);
            } else if ("CUSFIDELITYCREATIONDATE".equals(field)) {
                // Clicks on the creation-date field go to a HelpListener holding this handler and
                // the argument 1. Whether this field is enabled depends on CUSFIDELITYACTIVE,
                // which is handled elsewhere in the class.
                HelpListener createGetDate = new HelpListener(this, 1);
                view.setOnClickListener(createGetDate);
            }
        } else if (view instanceof TextInputLayout) {
            // The Ll_FreeDate layout's end icon gets a FieldClickListener built with 2, this
            // handler and the layout itself. Its visibility is set in updateFieldState.
            if ("Ll_FreeDate".equals(field)) {
                FieldClickListener fenceClick = new FieldClickListener(2, this, view);
                ((TextInputLayout) view).setEndIconOnClickListener(fenceClick);
            }
        }
    }

    /**
     * Refreshes a view's visibility or enabled state from the current data and settings. Keys that
     * are not listed leave the view unchanged.
     */
    @Override
    public void updateFieldState(@NonNull View view, @NonNull String field) {
        switch (field) {
            case "CusImpressionModeWarning" -> {
                // Reads the document type from the default preferences, falling back to the
                // PREF_DC_HTML string when it is unset.
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String documentType = defaultSharedPreferences.getString(context.getString(R.string.PREF_DocumentType),
                        context.getString(R.string.PREF_DC_HTML));
                String cusMode = dataSet.getField("CUSMODELINVND2").asString();
                // The warning shows only when the document type equals neither the HTML value nor
                // the customer's CUSMODELINVND2 code. With the preference unset, the type equals
                // the HTML default and the warning is hidden; with another type and a model code
                // that differs from it, the warning is visible.
                if (!StringUtils2.equalsAny(documentType, new String[]{
                        context.getString(R.string.PREF_DC_HTML),
                        cusMode})) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            case "CUSFIDELITYACTIVE" -> {
                // Same enabling rule as onFieldValueChanged, applied on refresh without touching
                // the data. Both tagged views are looked up from the root view, so they need not
                // be children of the given view, but they must be present in that hierarchy.
                boolean enabled = dataSet.getField("CUSFIDELITYACTIVE").asBoolean();
                View creationDate = view.getRootView().findViewWithTag("CUSFIDELITYCREATIONDATE");
                creationDate.setEnabled(enabled);
                View field2 = view.getRootView().findViewWithTag("CUSFIDELITYCODE");
                field2.setEnabled(enabled);
            }
            case "Ll_FreeDate" -> {
                // The free-date layout is shown only when the session's ERP type is
                // ErpSystem.Id400; otherwise the whole layout is GONE.
                if (SessionManager.getInstance(context).erpType == ErpSystem.Id400) {
                    view.setVisibility(View.VISIBLE);
                    TextInputLayout textLayoutFreeDate01 = view.getRootView().findViewById(R.id.Ll_freeDate01);
                    String freeDate = SessionManager.getInstance(context).criteriaLabels.d01;
                    // The hint of the R.id.Ll_freeDate01 layout is replaced by the session's
                    // criteriaLabels.d01 only when the layout exists, the label is not blank and
                    // it differs from the free_date_01 resource; otherwise the hint stays as it
                    // is.
                    if (textLayoutFreeDate01 != null &&
                            !StringUtils2.isNullOrBlank(freeDate) &&
                            !StringUtils2.areEqual(freeDate, context.getString(R.string.free_date_01))) {
                        textLayoutFreeDate01.setHint(freeDate);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Builds the text shown for a code-valued field, usually a designation followed by the code in
     * parentheses. Each listed case returns, and most return "" when the stored code is empty;
     * only keys outside the switch reach super.getDisplayText.
     */
    @Override
    @Nullable
    public String getDisplayText(@NonNull String key) {
        // Shared scratch variable for whichever case runs.
        String code;
        switch (key) {
            case "CUSACCOUNTSTYLE" -> {
                code = dataSet.getField("CUSACCOUNTSTYLE").asString();
                if (code.isEmpty()) return "";

                // The code is passed as a bound parameter rather than pasted into the SQL text;
                // column 1 of the result is ACSDESIGNATION.
                String query = "SELECT ACSCODE, ACSDESIGNATION FROM ACCOUNTSTYLE" +
                        " WHERE ACSCODE = ?";
                String label = "";
                Cursor cursor = DatabaseProvider.getDatabase(repository.context).rawQuery(query, new String[]{code});
                // Only the first row is read. When no row matches, label stays empty and the
                // result is only the code part, for example " (A1)" for code A1.
                if (cursor.moveToFirst()) {
                    label = cursor.getString(1);
                }
                // In each raw-query case the cursor is closed before the result string is built.
                cursor.close();
                label += " (" + code + ")";
                return label;
            }
            case "CUSDEPOT" -> {
                code = dataSet.getField("CUSDEPOT").asString();
                if (code.isEmpty()) return "";
                // The designation comes from the repository under the table key DEPOT; the other
                // repository-based cases differ only in the field and the key.
                return MessageFormatter.concat(repository.getDesignation("DEPOT", code), " (", code, ")");
            }
            case "CUSSCALEPORTCODE" -> {
                code = dataSet.getField("CUSSCALEPORTCODE").asString();
                if (code.isEmpty()) return "";

                String query = "SELECT SCPCODE, SCPDESIGNATION FROM SCALEPORT" +
                        " WHERE SCPCODE = ?";
                String label = "";
                // Same query shape and empty-row behaviour as the account style case, over
                // SCALEPORT.
                Cursor cursor = DatabaseProvider.getDatabase(repository.context).rawQuery(query, new String[]{code});
                if (cursor.moveToFirst()) {
                    label = cursor.getString(1);
                }
                cursor.close();
                label += " (" + code + ")";
                return label;
            }
            case "CUSCOSTNUMBER" -> {
                code = dataSet.getField("CUSCOSTNUMBER").asString();
                if (code.isEmpty()) return "";

                String query = "SELECT COSNOCOSTIDENT , COSDESIGNATION FROM COSTIDENT WHERE COSNOCOSTIDENT = ?";
                String label = "";
                Cursor cursor = DatabaseProvider.getDatabase(repository.context).rawQuery(query, new String[]{code});
                if (cursor.moveToFirst()) {
                    // Here the column is found by name with getColumnIndex rather than by
                    // position; both approaches reach the designation column of their SELECT.
                    label = cursor.getString(cursor.getColumnIndex("COSDESIGNATION"));
                }
                cursor.close();
                label += " (" + code + ")";
                return label;
            }
            case "CUSIMACRITERIA01" -> {
                code = dataSet.getField("CUSIMACRITERIA01").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("IMAGECRITERIA01", code), " (", code, ")");
            }
            case "CUSCLAS" -> {
                code = dataSet.getField("CUSCLAS").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCLAS", code), " (", code, ")");
            }
            case "CUSCATEGORYCODE" -> {
                code = dataSet.getField("CUSCATEGORYCODE").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCATEGORY", code), " (", code, ")");
            }
            case "CUSCOUNTRY" -> {
                // The label comes from the stored CUSCOUNTRYLIBEL field rather than a lookup.
                // There is no empty check, so an empty code still yields the label followed by
                // empty parentheses.
                String countryLabel = dataSet.getField("CUSCOUNTRYLIBEL").asString();
                code = dataSet.getField("CUSCOUNTRY").asString();
                return MessageFormatter.concat(countryLabel, " (", code, ")");
            }
            case "CUSORDERCRITERIA1" -> {
                code = dataSet.getField("CUSORDERCRITERIA1").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("ORDCRITERIA1", code), " (", code, ")");
            }
            case "CUSORDERCRITERIA2" -> {
                code = dataSet.getField("CUSORDERCRITERIA2").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("ORDCRITERIA2", code), " (", code, ")");
            }
            case "CUSORDERCRITERIA3" -> {
                code = dataSet.getField("CUSORDERCRITERIA3").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("ORDCRITERIA3", code), " (", code, ")");
            }
            case "CUSREPCODE" -> {
                // All six CUSREPCODE slots resolve against the same REPRESENTANT key; only the
                // field they read differs.
                code = dataSet.getField("CUSREPCODE").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            case "CUSREPCODE2" -> {
                code = dataSet.getField("CUSREPCODE2").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            case "CUSREPCODE3" -> {
                code = dataSet.getField("CUSREPCODE3").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            case "CUSREPCODE4" -> {
                code = dataSet.getField("CUSREPCODE4").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            case "CUSREPCODE5" -> {
                code = dataSet.getField("CUSREPCODE5").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            case "CUSREPCODE6" -> {
                code = dataSet.getField("CUSREPCODE6").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("REPRESENTANT", code), " (", code, ")");
            }
            // Commission code slots use getTaxDesignation instead of a table designation lookup.
            case "CUSCOMCODEREP1" -> {
                // Only the code is passed, with no table key, unlike the getDesignation cases.
                code = dataSet.getField("CUSCOMCODEREP1").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCOMCODEREP2" -> {
                code = dataSet.getField("CUSCOMCODEREP2").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCOMCODEREP3" -> {
                code = dataSet.getField("CUSCOMCODEREP3").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCOMCODEREP4" -> {
                code = dataSet.getField("CUSCOMCODEREP4").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCOMCODEREP5" -> {
                code = dataSet.getField("CUSCOMCODEREP5").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCOMCODEREP6" -> {
                code = dataSet.getField("CUSCOMCODEREP6").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getTaxDesignation(code), " (", code, ")");
            }
            case "CUSCRITERIA1" -> {
                // CUSCRITERIA1 to CUSCRITERIA25 each use their own field name as the repository
                // key.
                code = dataSet.getField("CUSCRITERIA1").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA1", code), " (", code, ")");
            }
            case "CUSCRITERIA2" -> {
                code = dataSet.getField("CUSCRITERIA2").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA2", code), " (", code, ")");
            }
            case "CUSCRITERIA3" -> {
                code = dataSet.getField("CUSCRITERIA3").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA3", code), " (", code, ")");
            }
            case "CUSCRITERIA4" -> {
                code = dataSet.getField("CUSCRITERIA4").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA4", code), " (", code, ")");
            }
            case "CUSCRITERIA5" -> {
                code = dataSet.getField("CUSCRITERIA5").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA5", code), " (", code, ")");
            }
            case "CUSCRITERIA6" -> {
                code = dataSet.getField("CUSCRITERIA6").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA6", code), " (", code, ")");
            }
            case "CUSCRITERIA7" -> {
                code = dataSet.getField("CUSCRITERIA7").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA7", code), " (", code, ")");
            }
            case "CUSCRITERIA8" -> {
                code = dataSet.getField("CUSCRITERIA8").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA8", code), " (", code, ")");
            }
            case "CUSCRITERIA9" -> {
                code = dataSet.getField("CUSCRITERIA9").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA9", code), " (", code, ")");
            }
            case "CUSCRITERIA10" -> {
                code = dataSet.getField("CUSCRITERIA10").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA10", code), " (", code, ")");
            }
            case "CUSCRITERIA11" -> {
                code = dataSet.getField("CUSCRITERIA11").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA11", code), " (", code, ")");
            }
            case "CUSCRITERIA12" -> {
                code = dataSet.getField("CUSCRITERIA12").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA12", code), " (", code, ")");
            }
            case "CUSCRITERIA13" -> {
                code = dataSet.getField("CUSCRITERIA13").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA13", code), " (", code, ")");
            }
            case "CUSCRITERIA14" -> {
                code = dataSet.getField("CUSCRITERIA14").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA14", code), " (", code, ")");
            }
            case "CUSCRITERIA15" -> {
                code = dataSet.getField("CUSCRITERIA15").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA15", code), " (", code, ")");
            }
            case "CUSCRITERIA16" -> {
                code = dataSet.getField("CUSCRITERIA16").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA16", code), " (", code, ")");
            }
            case "CUSCRITERIA17" -> {
                code = dataSet.getField("CUSCRITERIA17").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA17", code), " (", code, ")");
            }
            case "CUSCRITERIA18" -> {
                code = dataSet.getField("CUSCRITERIA18").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA18", code), " (", code, ")");
            }
            case "CUSCRITERIA19" -> {
                code = dataSet.getField("CUSCRITERIA19").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA19", code), " (", code, ")");
            }
            case "CUSCRITERIA20" -> {
                code = dataSet.getField("CUSCRITERIA20").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA20", code), " (", code, ")");
            }
            case "CUSCRITERIA21" -> {
                code = dataSet.getField("CUSCRITERIA21").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA21", code), " (", code, ")");
            }
            case "CUSCRITERIA22" -> {
                code = dataSet.getField("CUSCRITERIA22").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA22", code), " (", code, ")");
            }
            case "CUSCRITERIA23" -> {
                code = dataSet.getField("CUSCRITERIA23").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA23", code), " (", code, ")");
            }
            case "CUSCRITERIA24" -> {
                code = dataSet.getField("CUSCRITERIA24").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA24", code), " (", code, ")");
            }
            case "CUSCRITERIA25" -> {
                code = dataSet.getField("CUSCRITERIA25").asString();
                if (code.isEmpty()) return "";
                return MessageFormatter.concat(repository.getDesignation("CUSCRITERIA25", code), " (", code, ")");
            }
            default -> {
            }
        }
        // Reached only for keys that no case handles, since every case above returns.
        return super.getDisplayText(key);
    }

    /**
     * Reacts to a user edit; only CUSFIDELITYACTIVE has an effect here.
     */
    @Override
    public void onFieldValueChanged(@NonNull View view, @NonNull String field, @NonNull String displayedText) {
        if ("CUSFIDELITYACTIVE".equals(field)) {
            // Enabling leaves the current CUSFIDELITYCODE value as it is.
            if (dataSet.getField("CUSFIDELITYACTIVE").asBoolean()) {
                View creationDate = view.getRootView().findViewWithTag("CUSFIDELITYCREATIONDATE");
                creationDate.setEnabled(true);
                View field2 = view.getRootView().findViewWithTag("CUSFIDELITYCODE");
                field2.setEnabled(true);
            } else {
                // Turning the flag off disables both views and also blanks the code, whereas
                // updateFieldState only toggles the enabled state.
                View creationDate = view.getRootView().findViewWithTag("CUSFIDELITYCREATIONDATE");
                creationDate.setEnabled(false);
                View field2 = view.getRootView().findViewWithTag("CUSFIDELITYCODE");
                field2.setEnabled(false);
                // The data set is put into EditMode.EDIT before the write, and edit() is called
                // only when it is not already in that state.
                if (dataSet.state != EditMode.EDIT) {
                    dataSet.edit();
                }
                // The code is cleared to an empty string, not to null.
                dataSet.getField("CUSFIDELITYCODE").setValue("");
            }
        }
    }
}
