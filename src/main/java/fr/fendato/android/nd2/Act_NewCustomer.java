/*
 * Lets the user create or edit a customer record, with billing data, commercial criteria and
 * delivery addresses, in a simplified or a full layout. onCreate reads the launch extras into
 * openMode, sourceId and the flags, then runs SaveCustomerTask. applyLayoutMode inflates the
 * chosen layout and binds its views to the customer and delivery tables held by session. In ADD
 * mode the save menu action searches for duplicates by name, zip, phones and email before saving.
 * saveAndExit commits any pending delivery address first, then saves according to the customer
 * table's state and returns the id or opens Act_Customer.
 */
package fr.fendato.android.nd2;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.app.ActionBar;
import unnamed.AddressBlock;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.GardenType;
import unnamed.CountryLookupListener;
import unnamed.CustomerDeliveryStore;
import unnamed.CustomerFieldHandler;
import unnamed.CustomerListView;
import unnamed.CustomerLoader;
import unnamed.ColorLevelEntry;
import unnamed.DatabaseHelper;
import unnamed.DatabaseProvider;
import unnamed.DeliveryPickerListener;
import unnamed.DialogClickHandler;
import unnamed.DialogClickListener3;
import unnamed.DialogListener;
import unnamed.EditMode;
import unnamed.ErpSystem;
import unnamed.FabClickListener;
import unnamed.ItemClickListener;
import unnamed.LookupListener;
import unnamed.AlertLevel;
import unnamed.DialogUtils;
import unnamed.ProgressMode;
import unnamed.FreeModeClickListener;
import unnamed.SaveClickListener;
import unnamed.SearchListener;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TextIconListener;
import unnamed.CriteriaListener;
import unnamed.ThemeUtils;
import unnamed.HelpListener;
import unnamed.ViewHelper;
import unnamed.ViewUtils2;

/**
 * Shared state lives in the public fields below. The view fields are filled by applyLayoutMode,
 * and most of them only in the full layout, so any method that touches them assumes simpleMode was
 * false when the layout was last applied.
 */
public class Act_NewCustomer extends BaseActivity {

    //region Champs

    public static final int FLAG_NONE = 0;

    //region Propriétés de contrôles
    public ImageView                   addressAddIcon;
    /**
     * Shown while an address is being edited; setAddressFormVisible(true) makes it visible, and
     * the browse branch leaves its visibility unchanged.
     */
    public ImageView                   addressDoneIcon;
    public LinearLayout                addressListLayout;
    public TextInputLayout             zipLayout;
    public TextInputLayout             firstOptionLayout;
    public TextInputLayout             secondOptionLayout;
    public TextInputLayout             deliveryCodeLayout;
    public TextInputLayout             deliveryRefLayout;
    /**
     * Its checked state is written to DLCDEFAULTADDRESS when a delivery address is validated in
     * the full layout, and it is forced on when the first address is added.
     */
    public CheckBox                    sameAddressCheck;
    /**
     * Displays the 1-based position of the current delivery record, computed as
     * deliveryTable.currentIndex + 1.
     */
    public TextView                    addressCountLabel;
    public EditText                    deliveryCodeField;
    public EditText                    deliveryRefField;
    /**
     * The four toggle icons swap between two images as their section collapses or expands; each
     * pairs with a panel and an expanded flag below.
     */
    public ImageButton                 generalToggleIcon;
    public ImageButton                 compToggleIcon;
    public ImageButton                 billingToggleIcon;
    public ImageButton                 deliveryToggleIcon;
    public LinearLayout                generalPanel;
    public LinearLayout                compPanel;
    public LinearLayout                billingPanel;
    public LinearLayout                deliveryPanel;
    /**
     * The save and delete address buttons are visible only while the address form is in edit mode.
     */
    public ImageButton                 saveAddressButton;
    public ImageButton                 deleteAddressButton;
    /**
     * Set from getResources() each time the layout is applied; the numeric delivery labels instead
     * read their defaults from session.resources.
     */
    public Resources                   resources;
    /**
     * Read in onCreate and again in applyLayoutMode; the ERP type, flags and criteria labels it
     * holds decide which sections and hints appear.
     */
    public SessionManager              settings;
    //endregion

    //region Objets de gestions
    public CustomerDeliveryStore session;
    /**
     * Created on each applyLayoutMode call with the customer table and the root view, so toggling
     * the layout replaces the previous handler.
     */
    public CustomerFieldHandler panelController;
    /**
     * Built only in the full layout and only when the delivery section is shown for the current
     * ERP type, so it stays null otherwise; every call to refresh() sits behind the same two
     * conditions.
     */
    public AddressBlock addressBlock;
    public CustomerListView customerList;
    /**
     * Final, so it survives layout switches; the save action clears and refills it, and
     * refreshSearchButton reads it to size and color the floating button.
     */
    public final ArrayList<ColorLevelEntry> matchingCustomers = new ArrayList<>();
    //endregion

    //region Paramètres d'ouverture
    public String depotHint;
    /**
     * Name handed to CustomerLoader when autoSearch is set at the end of applyLayoutMode.
     */
    public String prefillName;
    /**
     * Stays ADD unless the launch extras carry a mode; onActivityResult switches it to EDIT once
     * an existing customer is picked.
     */
    public OpenMode openMode = OpenMode.ADD;
    /**
     * Seeded from the user's simplified-management parameter in onCreate and flipped by the
     * layout-mode menu item, which then re-applies the layout.
     */
    public boolean simpleMode;
    //endregion

    //region Etat d'affichage
    public boolean expandedGeneral = true;
    /**
     * All four sections start expanded; each onCloseLayout handler inverts its flag after updating
     * the views, so the flag always describes the state shown.
     */
    public boolean expandedComp = true;
    public boolean expandedBilling = true;
    public boolean expandedDelivery = true;
    /**
     * Comes from the launch extras and is reset from CUSTYPE when a customer is picked, where only
     * the value "1" counts as professional.
     */
    public boolean isProfessional;
    /**
     * When true, applyLayoutMode starts a CustomerLoader with prefillName.
     */
    public boolean autoSearch = false;
    //endregion

    //region Données
    public int     sourceId                 = 0; // ID client appelant
    /**
     * -1 until an EDIT launch extra or a picked customer supplies a real id.
     */
    public int     editCustomerId           = -1; // ID client à éditer
    /**
     * Set to true after a customer is chosen in onActivityResult, just before SaveCustomerTask
     * runs again.
     */
    public boolean needsReload              = false;
    //endregion

    //endregion

    public final void setSearchIcon(TextInputLayout layout, EditText field, String fieldName, String title) {
        // The listener gets the field and its name, so the end icon of the given layout opens a
        // search titled with title.
        layout.setEndIconOnClickListener(new SearchListener(this, title, field, fieldName));
    }

    /**
     * Same pattern as setSearchIcon, with a TextIconListener that also receives a column name;
     * fieldName and columnName differ for criteria, representatives and the depot.
     */
    public final void setLookupIcon(TextInputLayout parent, EditText field, String fieldName, String columnName,  String title) {
        parent.setEndIconOnClickListener(new TextIconListener(this, field, title, fieldName, columnName));
    }

    /**
     * Recherche des clients dont le numéro de téléphone (sans séparateurs)
     * contient les 8 derniers chiffres du numéro saisi.
     */
    public final ArrayList<ColorLevelEntry> findCustomersByPhone(String fieldName) {
        // Stays empty when the phone field is blank, so callers can merge the result
        // unconditionally.
        ArrayList<ColorLevelEntry> results = new ArrayList<>();
        // fieldName is both the customer field read here and the column stripped in the SQL, so it
        // must name a phone column of CUSTOMER.
        String phoneValue = session.customerTable.field(fieldName).asString();

        // Blank values skip the query entirely.
        if (!StringUtils2.isBlank(phoneValue)) {
            // Keeps digits only, e.g. "+33 (0)6 12 34 56 78" becomes "330612345678".
            String cleaned = phoneValue.replaceAll("[^\\d]", "");
            // May be negative for short numbers; it is only used when the cleaned value is longer
            // than 8 digits.
            int start = cleaned.length() - 8;
            // The last 8 digits become the key, so prefixes do not prevent a match: "330612345678"
            // gives "12345678", while "0612" is kept whole. A value with no digits gives an empty
            // key, making the pattern '%%', which matches every row whose stripped phone is
            // non-null.
            String lookupKey = cleaned.length() > 8 ? cleaned.substring(start) : cleaned;

            // The nested REPLACE calls strip the same separators (dot, comma, dash, plus,
            // parentheses, space) from the stored column, and the WHERE clause filters on that
            // alias, so both sides are compared as bare digits.
            String query = "SELECT CUSNOCUSTOMER, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE("
                    + fieldName + ",'.',''),',',''),'-',''),'+',''),'(',''),')',''),' ','') AS PHONE_SEARCH "
                    + " FROM CUSTOMER "
                    + " WHERE ( PHONE_SEARCH LIKE '%" + lookupKey + "%')";

            // Runs on the calling thread, which is the UI thread when invoked from the save menu
            // action.
            Cursor cursor = DatabaseProvider.getDatabase(session.context).rawQuery(query, null);
            while (cursor.moveToNext()) {
                // Every phone hit is flagged RED, the same level as email hits, whereas name and
                // zip hits are YELLOW.
                int id = cursor.getInt(cursor.getColumnIndex("CUSNOCUSTOMER"));
                results.add(new ColorLevelEntry(id, AlertLevel.RED));
            }
            // The cursor is closed after the loop; an exception thrown inside the loop would leave
            // it open.
            cursor.close();
        }
        // Returns the hits in cursor order; merging them into matchingCustomers is left to the
        // caller.
        return results;
    }

    /**
     * Shows the floating button with the number of possible duplicates, only in ADD mode and only
     * when matchingCustomers is non-empty; otherwise the container is hidden.
     */
    public final void refreshSearchButton(){
        // Called at the end of every applyLayoutMode, so the container must exist in both layouts.
        FrameLayout fabContainer = findViewById(2131429062);
        ArrayList<ColorLevelEntry> customers = matchingCustomers;

        // In EDIT mode the button stays hidden even if matches remain from an earlier search.
        if (customers.size()> 0 && openMode == OpenMode.ADD){
            fabContainer.setVisibility(View.VISIBLE);
            FloatingActionButton fabButton = findViewById(2131427435);
            TextView fabCount = findViewById(2131430322);
            fabCount.setText(String.valueOf(customers.size()));
            if (customers  != null && !customers.isEmpty()){
                boolean redExists= false;
                // A single RED entry, from a phone or email match, is enough to paint the button
                // red; a list of only YELLOW name or zip matches keeps the other color.
                for (ColorLevelEntry c: customers){
                    if (c.level == AlertLevel.RED) {
                        redExists = true;
                        break;
                    }
                }
                if (redExists){
                    fabButton.setBackgroundColor(getResources().getColor(fr.fendato.android.nd2.R.color.Red));
                    fabButton.setRippleColor(getResources().getColor(fr.fendato.android.nd2.R.color.Red));
                }else{
                    fabButton.setBackgroundColor(getResources().getColor(2131100852));
                    fabButton.setRippleColor(getResources().getColor(2131100852));
                }
            }else{
                fabButton.setBackgroundColor(getResources().getColor(2131100852));
                fabButton.setRippleColor(getResources().getColor(2131100852));
            }
            // The listener is created with this activity and the value 2 on each refresh.
            fabButton.setOnClickListener(new FabClickListener(this, 2));
        }else{
            // Taken when the list is empty or the activity is editing.
            fabContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Affiche ou masque les contrôles du panneau d'adresse selon le mode.
     *
     * @param isEditing true pour afficher les champs de saisie, false pour le mode navigation
     */
    public final void setAddressFormVisible(boolean isEditing) {
        // The browse branch shows the add icon and hides the save and delete buttons; it leaves
        // the done icon untouched.
        if (isEditing) {
            addressAddIcon.setVisibility(View.GONE);
            addressDoneIcon.setVisibility(View.VISIBLE);
            // The record list is hidden while editing so that only the form for the current record
            // is shown.
            addressListLayout.setVisibility(View.GONE);
            saveAddressButton.setVisibility(View.VISIBLE);
            deleteAddressButton.setVisibility(View.VISIBLE);
        } else {
            addressAddIcon.setVisibility(View.VISIBLE);
            // The navigation list only appears with at least two delivery records; with 0 or 1
            // there is nothing to step through.
            addressListLayout.setVisibility(session.deliveryTable.records.size() > 1 ? View.VISIBLE : View.GONE);
            saveAddressButton.setVisibility(View.GONE);
            deleteAddressButton.setVisibility(View.GONE);
        }

        // Total record count, refreshed on every call because add, validate and cancel all change
        // it.
        TextView addressCounter = findViewById(2131430484);
        addressCounter.setText(String.valueOf(session.deliveryTable.records.size()));

        // currentIndex is 0-based, so the first record is shown as 1.
        addressCountLabel.setText(String.valueOf(session.deliveryTable.currentIndex + 1));
    }

    //region Intégration

    @Override
    public final void onActivityResult(int i, int r, Intent data) {
        // Request code 2000 means a customer was picked from the duplicate list; every other
        // request code ends this activity and forwards the data it received.
        super.onActivityResult(i, r, data);

        // A cancelled pick returns here without changing anything, because of the return that
        // follows.
        if (i == 2000) {
            if (r == RESULT_OK) {
                // Récupération de l'ID du client sélectionné
                int customerId = data.getIntExtra(getString(2132017479), 0);

                // copyRange is given the range 0 to size-1 of each table and its results are
                // stored in the temp fields before the tables are reused for the picked customer;
                // an empty table gives the range 0 to -1.
                session.tempCustomerTable = session.customerTable.copyRange(0, session.customerTable.records.size() - 1);
                session.tempDeliveryTable = session.deliveryTable.copyRange(0, session.deliveryTable.records.size() - 1);
                // Both tables are marked as no longer new before the reload so they are treated as
                // existing records.
                session.customerTable.isNew = false;
                session.deliveryTable.isNew = false;

                // From here on the activity edits the picked customer, which also hides the
                // duplicate button on the next refreshSearchButton call.
                openMode        = OpenMode.EDIT;
                editCustomerId  = customerId;
                String  sql     = "SELECT CUSTYPE FROM CUSTOMER WHERE CUSNOCUSTOMER = " + customerId;
                Cursor  cursor  = DatabaseProvider.getDatabase(session.context).rawQuery(sql, null);
                // CUSTYPE falls back to "" when the id has no row, which then makes isProfessional
                // false.
                String  type    = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("CUSTYPE")) : "";

                cursor.close();
                // Only the exact string "1" marks a professional customer.
                isProfessional = type.equals("1");
                // The flag is set before SaveCustomerTask starts so the task sees it.
                needsReload    = true;
                // Same task and progress mode as in onCreate.
                new SaveCustomerTask(this, this, ProgressMode.PROGRESS_ON).execute("");
                Toast.makeText(getApplicationContext(), "Client sélectionné: " + customerId, Toast.LENGTH_LONG).show();
            }
            // Keeps the branch below from finishing the activity after a pick.
            return;
        }
        // Forwards whatever came back, always as RESULT_OK, whatever r is; this is how the
        // Act_Customer screen opened with request 1000 by saveAndExit ends this activity as well.
        setResult(RESULT_OK, data);
        finish();
    }

    //endregion

    //region Cycle

    @Override
    public final void onBackPressed() {
        // Pending customer edits are cancelled before the activity closes; no result is set, so
        // the caller receives the default result.
        session.customerTable.cancel();
        AppUtils.hideKeyboard(this);
        finish();
    }

    /**
     * Ajout d'une adresse de livraison
     *
     * @param v vue cliquée
     */
    public void onClickAddAddress(View v) {
        // && binds tighter than ||, so with no delivery records the customer must be saved first
        // and nothing happens if that save fails; with existing records no customer save is
        // attempted.
        if (session.deliveryTable.records.size() == 0 && session.customerTable.save(true) || session.deliveryTable.records.size() > 0) {

            // Ajout de l'enregistrement vide
            session.deliveryTable.append();
            // Enables every delivery field, including the address group, for the new empty record.
            setDeliveryFieldsEnabled(true, true);
            // Puts the customer table into edit mode if it was browsing.
            if (session.customerTable.state == EditMode.BROWSE) { session.customerTable.edit(); }
            setAddressFormVisible(true);
            // Première adresse : section de livraison ouverte, champs verrouillés
            if (session.deliveryTable.records.size() == 1) {
                // onCloseLayoutLivraison toggles, so it is only called when the section is
                // collapsed, which opens it.
                if (!expandedDelivery) { onCloseLayoutLivraison(v); }
                // For the first address this disables only the non-address group and leaves the
                // address fields enabled by the call above; the default-address box is then forced
                // on.
                setDeliveryFieldsEnabled(false, false);
                // Checking the box here determines the DLCDEFAULTADDRESS value saved when this
                // first address is validated.
                sameAddressCheck.setChecked(true);
            }
        }
    }

    /**
     * Annulation de la saisie d'une adresse de livraison
     */
    public void onClickCancelAddress(View v) {
        // Discards the delivery record being edited, then disables every delivery field, including
        // the address group.
        session.deliveryTable.cancel();
        // Passing true for includeAddress also locks the default-address box.
        setDeliveryFieldsEnabled(false, true);
        setAddressFormVisible(false);
    }

    /**
     * Edition de l'adresse de livraison courante
     */
    public void onClickEditAddress(View v) {
        // Enables everything first, then the first-ordered address gets a narrower set.
        session.deliveryTable.edit();
        setDeliveryFieldsEnabled(true, true);
        setAddressFormVisible(true);

        // DLCNOORDRE 1 marks the first address: the whole non-address group is disabled, then a
        // fixed list of pairs is re-enabled one by one, one of them with its first view kept
        // disabled. Swapping this order would leave those fields locked.
        if (session.deliveryTable.field("DLCNOORDRE").asInt() == 1) {
            setDeliveryFieldsEnabled(false, false);
            // This view is enabled individually because setDeliveryFieldsEnabled(false, false)
            // leaves it untouched.
            findViewById(2131428008).setEnabled(true);

            ViewHelper.setEnabledPair(this, 2131429294, true, 2131428009, true);
            ViewHelper.setEnabledPair(this, 2131429295, true, 2131428927, true);
            ViewHelper.setEnabledPair(this, 2131428940, true, 2131429428, true);
            ViewHelper.setEnabledPair(this, 2131429438, true, 2131428942, true);
            ViewHelper.setEnabledPair(this, 2131429390, true, 2131428943, true);
            ViewHelper.setEnabledPair(this, 2131429393, true, 2131428941, true);
            ViewHelper.setEnabledPair(this, 2131429389, true, 2131428938, true);
            ViewHelper.setEnabledPair(this, 2131429383, true, 2131427726, true);
            ViewHelper.setEnabledPair(this, 2131429278, true, 2131427727, true);
            ViewHelper.setEnabledPair(this, 2131429279, true, 2131427728, true);
            ViewHelper.setEnabledPair(this, 2131429280, true, 2131427729, true);
            ViewHelper.setEnabledPair(this, 2131429281, true, 2131428036, true);
            ViewHelper.setEnabledPair(this, 2131428980, false, 2131427974, true);
            ViewHelper.setEnabledPair(this, 2131428028, true, 2131428944, true);
            ViewHelper.setEnabledPair(this, 2131428037, true, 2131427896, true);
            ViewHelper.setEnabledPair(this, 2131427349, true, 2131427897, true);
            ViewHelper.setEnabledPair(this, 2131427350, true, 2131427898, true);
            ViewHelper.setEnabledPair(this, 2131427351, true, 2131427899, true);
            ViewHelper.setEnabledPair(this, 2131427352, true, 2131427900, true);
            ViewHelper.setEnabledPair(this, 2131427353, true, 2131427901, true);
            ViewHelper.setEnabledPair(this, 2131427354, true, 2131428939, true);
            ViewHelper.setEnabledPair(this, 2131428010, true, 2131428040, true);
        }

    }

    /**
     * Validation d'une adresse de livraison
     */
    public void onClickValidateAddress(View v) {
        // Focus is moved to this layout before the state check, so it happens even when there is
        // nothing to save.
        LinearLayout txtAdr = findViewById(2131428070);
        txtAdr.requestFocus();
        // Nothing to validate when the delivery table is only browsing; saveAndExit relies on this
        // when no address is pending.
        if (session.deliveryTable.state == EditMode.BROWSE) {return;}

        // The full layout stores the default flag and refreshes the address views; the simplified
        // layout only saves.
        if(!simpleMode){
            // sameAddressCheck exists only in the full layout, which is why this line sits inside
            // the !simpleMode branch.
            session.deliveryTable.field("DLCDEFAULTADDRESS").setBoolean(sameAddressCheck.isChecked());
            if (session.deliveryTable.save(true)) {

                setDeliveryFieldsEnabled(false, true);
                setAddressFormVisible(false);

                // Reloads the customer's deliveries by concatenating the customer number into the
                // WHERE clause, so the table reflects what was saved.
                session.queryDeliveries(" WHERE CUSNOCUSTOMER = ".concat(session.customerTable.field("CUSNOCUSTOMER").asString()));

                // Same condition under which addressBlock was built in applyLayoutMode, so
                // refresh() is not reached on a null block.
                if(settings.erpType != ErpSystem.Amphora){
                    addressBlock.refresh();
                    addressCountLabel.setText(String.valueOf(session.deliveryTable.currentIndex + 1));
                }
            }
        }else{
            // The save result is ignored here, and no views are changed afterwards.
            session.deliveryTable.save(true);
        }
    }

    /**
     * Ouvre ou referme la section informations complémentaires.
     */
    public void onCloseLayoutComp(View view) {
        // The four onCloseLayout handlers share one pattern: collapsing hides the panel, greys the
        // header, sets normal weight and swaps the icon; expanding does the reverse with the theme
        // accent color and scrolls the section into view.
        TextView header = findViewById(2131430351);
        // The flag is read before it is inverted, so true here means the section is currently open
        // and is being collapsed.
        if (expandedComp) {
            compPanel.setVisibility(View.GONE);
            header.setTextColor(getResources().getColor(2131100840));
            header.setTypeface(Typeface.create(header.getTypeface(), Typeface.NORMAL));
            compToggleIcon.setImageResource(2131231057);
        } else {
            header.setTextColor(ThemeUtils.getAccentColor(this));
            // Typeface.create with NORMAL is used on collapse while setTypeface with BOLD is used
            // on expand, so repeated toggles keep the base font family.
            header.setTypeface(header.getTypeface(), Typeface.BOLD);
            compPanel.setVisibility(View.VISIBLE);
            compToggleIcon.setImageResource(2131231074);
            ViewUtils2.scrollIntoView(findViewById(2131427598));
        }
        // Inverted only after the views change, keeping the flag in step with what is displayed.
        expandedComp = !expandedComp;
        // Triggers onPrepareOptionsMenu so the menu is rebuilt after the section change.
        invalidateOptionsMenu();
    }

    /**
     * Ouvre ou referme la section facturation.
     */
    public void onCloseLayoutFacturation(View view) {
        // Same pattern as onCloseLayoutComp, applied to the billing panel and its flag.
        TextView header = findViewById(2131430368);
        if (expandedBilling) {
            billingPanel.setVisibility(View.GONE);
            header.setTextColor(getResources().getColor(2131100840));
            header.setTypeface(Typeface.create(header.getTypeface(), Typeface.NORMAL));
            billingToggleIcon.setImageResource(2131231057);
        } else {
            header.setTextColor(ThemeUtils.getAccentColor(this));
            header.setTypeface(header.getTypeface(), Typeface.BOLD);
            billingPanel.setVisibility(View.VISIBLE);
            billingToggleIcon.setImageResource(2131231074);
            ViewUtils2.scrollIntoView(findViewById(2131427601));
        }
        expandedBilling = !expandedBilling;
        invalidateOptionsMenu();
    }

    /**
     * Ouvre ou referme la section informations générales.
     */
    public void onCloseLayoutGeneral(View view) {
        // Same pattern, applied to the general panel and expandedGeneral.
        TextView header = findViewById(2131430371);
        if (expandedGeneral) {
            generalPanel.setVisibility(View.GONE);
            header.setTextColor(getResources().getColor(2131100840));
            header.setTypeface(Typeface.create(header.getTypeface(), Typeface.NORMAL));
            generalToggleIcon.setImageResource(2131231057);
        } else {
            header.setTextColor(ThemeUtils.getAccentColor(this));
            header.setTypeface(header.getTypeface(), Typeface.BOLD);
            generalPanel.setVisibility(View.VISIBLE);
            generalToggleIcon.setImageResource(2131231074);
            ViewUtils2.scrollIntoView(findViewById(2131427602));
        }
        expandedGeneral = !expandedGeneral;
        invalidateOptionsMenu();
    }

    /**
     * Ouvre ou referme la section livraison.
     */
    public void onCloseLayoutLivraison(View view) {
        // Also called by onClickAddAddress to force this section open when the first address is
        // added.
        TextView header = findViewById(2131430356);
        if (expandedDelivery) {
            header.setTextColor(getResources().getColor(2131100840));
            header.setTypeface(Typeface.create(header.getTypeface(), Typeface.NORMAL));
            deliveryPanel.setVisibility(View.GONE);
            deliveryToggleIcon.setImageResource(2131231057);
        } else {
            header.setTextColor(ThemeUtils.getAccentColor(this));
            header.setTypeface(header.getTypeface(), Typeface.BOLD);
            deliveryPanel.setVisibility(View.VISIBLE);
            deliveryToggleIcon.setImageResource(2131231074);
            ViewUtils2.scrollIntoView(findViewById(2131427603));
        }
        expandedDelivery = !expandedDelivery;
        invalidateOptionsMenu();
    }

    /**
     * Reads launch parameters and the simplified-mode preference, then starts SaveCustomerTask;
     * applyLayoutMode is not called here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Récupération paramètres globaux
        settings = SessionManager.getInstance(this);
        // The theme comes from the session settings and is applied right after super.onCreate.
        setTheme(settings.themeResId);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        // Without extras the defaults stand: ADD mode, sourceId 0, editCustomerId -1 and false
        // flags.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A non-zero sourceId makes a successful insert return the new id to the caller
            // instead of opening Act_Customer.
            sourceId = extras.getInt(getString(2132017462));
            // A missing or null mode extra keeps the default ADD.
            OpenMode opMode = (OpenMode)extras.getSerializable(getString(2132017524));
            if (opMode != null){openMode = opMode;}

            // The edit id is only read for EDIT launches, so ADD keeps -1.
            if (openMode == OpenMode.EDIT){
                editCustomerId = extras.getInt(getString(2132017478));
            }

            // The boolean extras default to false and the name to null when absent.
            isProfessional = extras.getBoolean(getString(2132017461));
            autoSearch     = extras.getBoolean(getString(2132017460));
            prefillName    = extras.getString(getString(2132017434));
        }

        // The user preference decides the initial layout; the menu item can flip it later.
        simpleMode = SessionManager.getInstance(this).userParams.manageCustomerSimplified;
        // Runs with progress shown; onActivityResult reuses the same call after a pick.
        new SaveCustomerTask(this, this, ProgressMode.PROGRESS_ON).execute("");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Always returns true so the menu is displayed.
        getMenuInflater().inflate(2131755024, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // DatabaseHelper.release is given the session before the superclass teardown.
        DatabaseHelper.release(session);
        super.onDestroy();
    }

    /**
     * Handles home, save, cancel and layout-mode items; every path except home ends in the
     * superclass call.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routes home through onBackPressed so pending customer edits are cancelled there.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if(id == 2131428093){
            View layout   = findViewById(2131429363);
            // The free date field is located by its tag inside the root layout rather than by id.
            View container= layout.findViewWithTag("CUSFREEDATE01");

            // Skipped when the tag is absent or the view is not an EditText.
            if (container instanceof EditText){
                String content = ((EditText) container).getText().toString();
                if (!StringUtils2.isBlank(content)){
                    // Requires a two-digit day and month and a four-digit year.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                    boolean validFormat = false;
                    // Round-trip check: SMART resolution turns "31/02/2023" into 28/02/2023, which
                    // formats back as "28/02/2023" and fails the comparison, while "5/3/2023"
                    // throws and stays invalid.
                    try{
                        LocalDate date= LocalDate.parse(content, formatter);
                        String result= date.format(formatter);
                        validFormat= result.equals(content);
                    }catch (Exception e){
                    }
                    // A non-blank value that is not a real dd/MM/yyyy date blocks the save and
                    // shows a message naming the d01 criteria label.
                    if (!validFormat){
                        DialogUtils.showMessage(this,getString(2132019945), String.format(getString(2132020036), settings.criteriaLabels.d01 ));
                        // Returns before any save or search, so the form stays open for
                        // correction.
                        return super.onOptionsItemSelected(item);
                    }
                }
            }
            // Only new customers are checked for duplicates; EDIT goes straight to saveAndExit.
            if (openMode == OpenMode.ADD) {
                LinearLayout txtAdr = findViewById(2131428070);
                txtAdr.requestFocus();

                // Cleared so results from an earlier press do not accumulate.
                matchingCustomers.clear();
                ArrayList<ColorLevelEntry> fullSearch = new ArrayList<>();
                String lastName= session.customerTable.field("CUSNAME").asString();
                String zip= session.customerTable.field("CUSZIPCODE").asString();
                // The name and zip query only runs when at least one of the two has a value.
                if (!StringUtils.isEmpty(lastName) || !StringUtils2.isBlank(zip) ) {
                    // normalizeName prepares the name before it is split into space-separated
                    // terms.
                    String processed = AppUtils.normalizeName(this, lastName);

                    // Concaténation
                    StringBuilder sb = new StringBuilder();

                    // Première partie
                    if (!StringUtils.isEmpty(processed)) {
                        // Each non-blank term adds a GLOB condition, joined by AND: "dupont jean"
                        // gives WHERE (LOWER(CUSNAME) GLOB '*dupont*') AND (LOWER(CUSNAME) GLOB
                        // '*jean*').
                        String[] terms = processed.split(" ");
                        for (String term : terms) {
                            if (!StringUtils2.isBlank(term)) {
                                // Single quotes are doubled so a name like O'Neil stays inside the
                                // SQL string literal.
                                String escaped = term.replace("'", "''");
                                String condition = "LOWER(CUSNAME) GLOB '*" + escaped + "*'";
                                // Si sb contient déjà quelque chose, on ajoute AND, sinon WHERE
                                sb.append(sb.length() > 0 ? " AND " : " WHERE ");
                                sb.append('(').append(condition).append(')');
                            }
                        }
                    }
                    // The zip is appended with AND if name terms exist, else with WHERE: zip 75
                    // alone gives WHERE ( CUSZIPCODE LIKE '%75%').
                    if (!StringUtils.isEmpty(zip)) {
                        String condition = " CUSZIPCODE  LIKE '%" + zip.replace("'", "''") + "%'";
                        // Si sb contient déjà quelque chose, on ajoute AND, sinon WHERE
                        sb.append(sb.length() > 0 ? " AND " : " WHERE ");
                        sb.append('(').append(condition).append(')');
                    }

                    // Deuxième partie
                    String sql = "SELECT CUSNOCUSTOMER FROM CUSTOMER " + sb;
                    // Runs on the UI thread like the phone and email queries.
                    Cursor cAll = DatabaseProvider.getDatabase(session.context).rawQuery(sql, null);

                    while(cAll.moveToNext()){
                        int cId = cAll.getInt(cAll.getColumnIndex("CUSNOCUSTOMER"));
                        // Name and zip hits are YELLOW, the weaker level.
                        fullSearch.add(new ColorLevelEntry(cId, AlertLevel.YELLOW));
                    }
                    cAll.close();
                }

                // Results are merged in a fixed order: name and zip first, then the two phone
                // columns, then email.
                ColorLevelEntry.merge(matchingCustomers, fullSearch);

                //Recherche par numéros de téléphone
                ArrayList<ColorLevelEntry> phoneComplement01= findCustomersByPhone("CUSPHONE");
                // Landline hits from CUSPHONE are merged next.
                ColorLevelEntry.merge(matchingCustomers, phoneComplement01);
                // The mobile column is searched with the same last-8-digits rule.
                ArrayList<ColorLevelEntry> phoneComplement02= findCustomersByPhone("CUSPORTABLEPHONE");
                ColorLevelEntry.merge(matchingCustomers, phoneComplement02);

                //Recherche par adresses mail

                ArrayList<ColorLevelEntry> emailMatch= new ArrayList<>();
                String mail= session.customerTable.field("CUSEMAIL").asString();
                // A whitespace-only email skips the query.
                if (!mail.trim().equals("")){
                    // Both the typed email and the stored column are lowercased, so the LIKE
                    // comparison ignores case.
                    mail= mail.toLowerCase();
                    String emailSearch= " LOWERCASE_MAIL LIKE '%" + mail.replace("'", "''") + "%'";
                    String sql= "SELECT CUSNOCUSTOMER, LOWER(CUSEMAIL) AS LOWERCASE_MAIL FROM CUSTOMER " +
                            " WHERE (" + emailSearch + ')';
                    Cursor cursor= DatabaseProvider.getDatabase(session.context).rawQuery(sql, null);
                    while (cursor.moveToNext()){
                        int cId= cursor.getInt(cursor.getColumnIndex("CUSNOCUSTOMER"));
                        // Email hits are RED, like phone hits.
                        emailMatch.add(new ColorLevelEntry(cId, AlertLevel.RED));
                    }
                    cursor.close();
                }
                ColorLevelEntry.merge(matchingCustomers, emailMatch);

                // Any hit updates the floating button and asks the user before saving; with none,
                // saving goes ahead directly.
                if (matchingCustomers.size() > 0){
                    refreshSearchButton();
                    AlertDialog.Builder alert= new AlertDialog.Builder(this);
                    alert.setTitle(2132020106);
                    alert.setMessage(2132020105);
                    alert.setCancelable(true);
                    // The positive and negative buttons get listener objects created with this
                    // activity and the values 2 and 1.
                    alert.setPositiveButton(2132018878, new DialogListener(this, 2));
                    alert.setNegativeButton(2132019235, new DialogClickListener3(this, 1));
                    // The neutral button has no listener, so it only dismisses the dialog and
                    // nothing is saved.
                    alert.setNeutralButton(android.R.string.cancel, null);
                    alert.show();

                }else{
                    // No possible duplicates: save straight away.
                    saveAndExit();
                }
            }else{
                // EDIT mode skips the duplicate search.
                saveAndExit();
            }
        }else if (id== 2131428092){
            //Annulation
            session.customerTable.cancel();
            // Unlike onBackPressed this does not hide the keyboard before finishing.
            finish();
        }else if (id == 2131428081){
            //Changement de mode layout
            simpleMode = !simpleMode;
            // Re-inflates the whole layout; values typed into views that are not yet stored in the
            // tables are not carried over by this call.
            applyLayoutMode();

            // Mirrors onPrepareOptionsMenu so the title changes at once.
            if (simpleMode){
                item.setTitle(2132019758);
            }else{
                item.setTitle(2132019759);
            }
        }
        // Also reached after a failed date check, the save and cancel paths and the layout toggle.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the inflated menu contains this item; the title shown depends on simpleMode.
        MenuItem itm= menu.findItem(2131428081);
        if (simpleMode){
            itm.setTitle(2132019758);
        }else{
            itm.setTitle(2132019759);
        }

        // Called again after each invalidateOptionsMenu from the section toggles.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Charge le layout (simple ou complet) et initialise ses contrôles.
     */
    public final void applyLayoutMode(){
        // Selects one of two layouts; all later view lookups depend on which one is active.
        if (simpleMode) {
            setContentView(2131623988);
        } else {
            setContentView(2131623987);
        }

        // Keeps the soft keyboard hidden when the layout is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Root view later given to CustomerFieldHandler and searched for the free-date tag.
        View rootView = findViewById(2131429363);

        resources = getResources();
        // Refreshed here because this method can run after preferences change.
        settings = SessionManager.getInstance(this);

        // Enabled except when editing an existing customer under the ERP type that has its own
        // case in the switch below.
        findViewById(2131428926).setEnabled(openMode != OpenMode.EDIT || settings.erpType != ErpSystem.Amphora);

        // These three sections exist in both layouts; their visibility is set per ERP type in
        // either branch.
        View criteriaVins = findViewById(2131429426);
        View rgpdLayout = findViewById(2131429427);
        View commercialLayout = findViewById(2131429373);

        // The full layout gets toggles, panels, hints and lookups; the simplified layout only sets
        // the three section visibilities.
        if(!simpleMode){

            //region Boutons

            generalToggleIcon = findViewById(2131428550);
            // Toggle icons must be found before any onCloseLayout handler runs, since those
            // handlers dereference them.
            compToggleIcon = findViewById(2131428546);
            billingToggleIcon = findViewById(2131428549);
            deliveryToggleIcon = findViewById(2131428551);

            // These address controls are required by setAddressFormVisible and
            // setDeliveryFieldsEnabled, which are only called in the full layout.
            sameAddressCheck = findViewById(2131428731);
            addressCountLabel = findViewById(2131430354);
            addressAddIcon = findViewById(2131428027);
            addressDoneIcon = findViewById(2131428035);
            saveAddressButton = findViewById(2131428678);
            deleteAddressButton = findViewById(2131428676);
            addressListLayout = findViewById(2131429364);
            //endregion

            //region Panels
            generalPanel = findViewById(2131427593);
            compPanel = findViewById(2131427592);
            deliveryPanel = findViewById(2131427594);
            billingPanel = findViewById(2131427595);

            // The delivery section is hidden for the ERP type that has its own case; the switch
            // below hides it again for that type.
            findViewById(2131427603).setVisibility(settings.erpType != ErpSystem.Amphora ? View.VISIBLE : View.GONE);

            //endregion

            //region Filtres par ERP
            EditText phoneTxt = findViewById(2131427973);

            // Four ERP types share the first case and show every section, one type has its own
            // case, and any other type falls into default.
            switch (settings.erpType) {
                case Vinistoria:
                case NGC1:
                case Id400:
                case IdERP:

                    commercialLayout.setVisibility(View.VISIBLE);
                    criteriaVins.setVisibility(View.VISIBLE);
                    rgpdLayout.setVisibility(View.VISIBLE);

                    findViewById(2131429324).setVisibility(View.VISIBLE);
                    findViewById(2131429327).setVisibility(View.VISIBLE);
                    // Phone input is capped at 20 characters for the grouped types.
                    phoneTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;

                // Hides the commercial and RGPD sections plus a fixed list of views, and shows two
                // views only when the auxiliary-society flag is set.
                case Amphora:

                    commercialLayout.setVisibility(View.GONE);
                    criteriaVins.setVisibility(View.VISIBLE);
                    rgpdLayout.setVisibility(View.GONE);

                    findViewById(2131429372).setVisibility(View.GONE);
                    findViewById(2131429426).setVisibility(View.GONE);
                    findViewById(2131429409).setVisibility(View.GONE);
                    findViewById(2131429406).setVisibility(View.GONE);
                    findViewById(2131427603).setVisibility(View.GONE);
                    findViewById(2131427598).setVisibility(View.GONE);
                    findViewById(2131429374).setVisibility(View.GONE);

                    // The auxiliary-society system flag decides whether the two views are shown or
                    // hidden.
                    if (settings.defSysFlags.hasAuxiliarySociety) {
                        findViewById(2131429384).setVisibility(View.VISIBLE);
                        findViewById(2131429385).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(2131429384).setVisibility(View.GONE);
                        findViewById(2131429385).setVisibility(View.GONE);
                    }

                    findViewById(2131429339).setVisibility(View.GONE);
                    findViewById(2131428034).setVisibility(View.GONE);
                    findViewById(2131429328).setVisibility(View.GONE);
                    findViewById(2131429350).setVisibility(View.GONE);
                    findViewById(2131429358).setVisibility(View.GONE);
                    findViewById(2131429324).setVisibility(View.GONE);
                    findViewById(2131429327).setVisibility(View.GONE);
                    findViewById(2131428033).setVisibility(View.GONE);
                    // This ERP type caps phone input at 15 characters instead of 20.
                    phoneTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    break;

                // Other ERP types show the commercial section but hide the criteria and RGPD
                // sections.
                default:

                    commercialLayout.setVisibility(View.VISIBLE);
                    criteriaVins.setVisibility(View.GONE);
                    rgpdLayout.setVisibility(View.GONE);

                    findViewById(2131429324).setVisibility(View.VISIBLE);
                    findViewById(2131429327).setVisibility(View.VISIBLE);
                    phoneTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
            }

            //endregion

            //region Layouts texte

            TextInputLayout depotLayout = findViewById(2131428033);
            // These layouts and fields get their end-icon listeners further down in this method.
            firstOptionLayout  = findViewById(2131428034);
            secondOptionLayout = findViewById(2131428032);
            deliveryCodeLayout = findViewById(2131428028);
            deliveryRefLayout  = findViewById(2131428037);
            deliveryCodeField  = findViewById(2131427974);
            deliveryRefField   = findViewById(2131428944);

            ((TextInputLayout) findViewById(2131428040)).setEndIconOnClickListener(new DialogClickHandler(this, 1));

            // The depot hint depends on the environment type, and the same string titles the depot
            // lookup.
            depotHint = getString(settings.environment == GardenType.viti ? 2132018699 : 2132018703);
            depotLayout.setHint(depotHint);

            //endregion

            //region Libellés des numériques de livraison

            HashMap<String, String> numerics = new HashMap<>();
            // Defaults for the six delivery numeric labels come from session.resources and are
            // replaced by any label found in the table.
            Resources storeResources = session.resources;
            numerics.put("N01", storeResources.getString(2132017673));
            numerics.put("N02", storeResources.getString(2132017674));
            numerics.put("N03", storeResources.getString(2132017675));
            numerics.put("N04", storeResources.getString(2132017676));
            numerics.put("N05", storeResources.getString(2132017677));
            numerics.put("N06", storeResources.getString(2132017678));
            // The same defaults are inlined into the SQL below as literal strings.
            String defaultN01 = storeResources.getString(2132017673);
            String defaultN02 = storeResources.getString(2132017674);
            String defaultN03 = storeResources.getString(2132017675);
            String defaultN04 = storeResources.getString(2132017676);
            String defaultN05 = storeResources.getString(2132017677);
            String defaultN06 = storeResources.getString(2132017678);
            // CASE returns PARDESIGNATION when non-empty, otherwise the default for N01 to N06; a
            // row with another code and an empty designation yields NULL. Rows come back ordered
            // by code.
            String numericsSql = "SELECT PARCODEPARAM, CASE  WHEN coalesce(PARDESIGNATION,'') <> '' THEN PARDESIGNATION||''  WHEN PARCODEPARAM= 'N01' AND coalesce(PARDESIGNATION,'') ='' THEN '"
                    + defaultN01 + "'  WHEN PARCODEPARAM= 'N02' AND coalesce(PARDESIGNATION,'') ='' THEN '" + defaultN02
                    + "'  WHEN PARCODEPARAM= 'N03' AND coalesce(PARDESIGNATION,'') ='' THEN '" + defaultN03
                    + "'  WHEN PARCODEPARAM= 'N04' AND coalesce(PARDESIGNATION,'') ='' THEN '" + defaultN04
                    + "'  WHEN PARCODEPARAM= 'N05' AND coalesce(PARDESIGNATION,'') ='' THEN '" + defaultN05
                    + "'  WHEN PARCODEPARAM= 'N06' AND coalesce(PARDESIGNATION,'') ='' THEN '" + defaultN06
                    + "'  END AS PARDESIGNATION FROM DELIVERYORDERNUMERICS ORDER BY PARCODEPARAM";
            Cursor numericsCursor = DatabaseProvider.getDatabase(session.context).rawQuery(numericsSql, null);
            try {
                // On an empty table moveToFirst fails and isAfterLast is true, so the loop is
                // skipped and the defaults remain.
                numericsCursor.moveToFirst();
                while (!numericsCursor.isAfterLast()) {
                    // Table values overwrite the defaults key by key; extra codes are stored but
                    // never read.
                    numerics.put(numericsCursor.getString(numericsCursor.getColumnIndex("PARCODEPARAM")),
                            numericsCursor.getString(numericsCursor.getColumnIndex("PARDESIGNATION")));
                    numericsCursor.moveToNext();
                }
            } finally {
                // Closed in finally so an exception while reading still releases the cursor.
                numericsCursor.close();
            }

            // A hint is only set when the label is non-null and non-empty, so a NULL from the CASE
            // keeps the layout's own hint.
            String numericLabel = numerics.get("N01");
            TextInputLayout numericLayout1 = findViewById(2131427349);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout1.setHint(numericLabel);
            }
            numericLabel = numerics.get("N02");
            TextInputLayout numericLayout2 = findViewById(2131427350);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout2.setHint(numericLabel);
            }
            numericLabel = numerics.get("N03");
            TextInputLayout numericLayout3 = findViewById(2131427351);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout3.setHint(numericLabel);
            }
            numericLabel = numerics.get("N04");
            TextInputLayout numericLayout4 = findViewById(2131427352);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout4.setHint(numericLabel);
            }
            numericLabel = numerics.get("N05");
            TextInputLayout numericLayout5 = findViewById(2131427353);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout5.setHint(numericLabel);
            }
            numericLabel = numerics.get("N06");
            TextInputLayout numericLayout6 = findViewById(2131427354);
            if (numericLabel != null && !numericLabel.equals("")){
                numericLayout6.setHint(numericLabel);
            }

            //endregion

            //region Layouts titres criteres commerciaux
            String titleValue;

            // Commercial criteria hints follow the same rule from criteriaLabels cr1 to cr9 and
            // c10 to c25; a missing label keeps the layout's hint.
            TextInputLayout criteriaCSLayout1= findViewById(2131428256);
            titleValue= settings.criteriaLabels.cr1;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout1.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout2= findViewById(2131428267);
            titleValue= settings.criteriaLabels.cr2;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout2.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout3= findViewById(2131428274);
            titleValue= settings.criteriaLabels.cr3;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout3.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout4= findViewById(2131428275);
            titleValue= settings.criteriaLabels.cr4;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout4.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout5= findViewById(2131428276);
            titleValue= settings.criteriaLabels.cr5;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout5.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout6= findViewById(2131428277);
            titleValue= settings.criteriaLabels.cr6;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout6.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout7= findViewById(2131428278);
            titleValue= settings.criteriaLabels.cr7;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout7.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout8= findViewById(2131428279);
            titleValue= settings.criteriaLabels.cr8;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout8.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout9= findViewById(2131428280);
            titleValue= settings.criteriaLabels.cr9;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout9.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout10= findViewById(2131428257);
            titleValue= settings.criteriaLabels.c10;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout10.setHint(titleValue);
            }

            TextInputLayout criteriaCSLayout11= findViewById(2131428258);
            titleValue= settings.criteriaLabels.c11;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout11.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout12= findViewById(2131428259);
            titleValue= settings.criteriaLabels.c12;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout12.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout13= findViewById(2131428260);
            titleValue= settings.criteriaLabels.c13;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout13.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout14= findViewById(2131428261);
            titleValue= settings.criteriaLabels.c14;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout14.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout15= findViewById(2131428262);
            titleValue= settings.criteriaLabels.c15;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout15.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout16= findViewById(2131428263);
            titleValue= settings.criteriaLabels.c16;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout16.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout17= findViewById(2131428264);
            titleValue= settings.criteriaLabels.c17;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout17.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout18= findViewById(2131428265);
            titleValue= settings.criteriaLabels.c18;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout18.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout19= findViewById(2131428266);
            titleValue= settings.criteriaLabels.c19;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout19.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout20= findViewById(2131428268);
            titleValue= settings.criteriaLabels.c20;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout20.setHint(titleValue);
            }

            TextInputLayout criteriaCSLayout21= findViewById(2131428269);
            titleValue= settings.criteriaLabels.c21;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout21.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout22= findViewById(2131428270);
            titleValue= settings.criteriaLabels.c22;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout22.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout23= findViewById(2131428271);
            titleValue= settings.criteriaLabels.c23;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout23.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout24= findViewById(2131428272);
            titleValue= settings.criteriaLabels.c24;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout24.setHint(titleValue);
            }
            TextInputLayout criteriaCSLayout25= findViewById(2131428273);
            titleValue= settings.criteriaLabels.c25;
            if (titleValue != null && !titleValue.equals("")){
                criteriaCSLayout25.setHint(titleValue);
            }

            //Layouts titres criteres de commande

            TextInputLayout criteriaOrdLayout1= findViewById(2131428253);
            // Order criteria also skip a label equal to the given string resource, keeping the
            // layout's own hint in that case.
            titleValue= settings.criteriaLabels.orderCr1;
            if (titleValue != null && !titleValue.equals("") && !titleValue.equals(getString(2132017645))){
                criteriaOrdLayout1.setHint(titleValue);
            }
            TextInputLayout criteriaOrdLayout2= findViewById(2131428254);
            titleValue= settings.criteriaLabels.orderCr2;
            if (titleValue != null && !titleValue.equals("") && !titleValue.equals(getString(2132017656))){
                criteriaOrdLayout2.setHint(titleValue);
            }
            TextInputLayout criteriaOrdLayout3= findViewById(2131428255);
            titleValue= settings.criteriaLabels.orderCr3;
            if (titleValue != null && !titleValue.equals("")&& !titleValue.equals(getString(2132017663))){
                criteriaOrdLayout3.setHint(titleValue);
            }

            //endregion

            //region Contrôles

            // Dépôt
            setLookupIcon(depotLayout, findViewById(2131427931), "DEPOT", "CUSDEPOT", depotHint);

            // Pays de livraison
            TextInputLayout deliveryCountryLayout = findViewById(2131429432);
            // The delivery country listener is given deliveryTable and the label and code field
            // names, unlike the billing one, which gets customerTable.
            EditText deliveryCountryLabel = findViewById(2131427902);
            // Built with the current session.deliveryTable reference when the layout is applied.
            deliveryCountryLayout.setEndIconOnClickListener(new CountryLookupListener(this, deliveryCountryLabel, session.deliveryTable, "DELCOUNTRYLIBEL", "DELCOUNTRY"));

            // The listeners are created here, so switching layouts rebinds them against the new
            // views.
            firstOptionLayout.setEndIconOnClickListener(new HelpListener(this, 0));
            secondOptionLayout.setEndIconOnClickListener(new DialogClickHandler(this, 0));
            deliveryCodeLayout.setEndIconOnClickListener(new LookupListener(this, deliveryCodeField, session.deliveryTable, 0));
            deliveryRefLayout.setEndIconOnClickListener(new DeliveryPickerListener(this, deliveryRefField, session.deliveryTable));

            //endregion

        } else {
            // Same ERP grouping as the full branch, limited to the three section visibilities.
            switch (settings.erpType) {
                case Vinistoria:
                case NGC1:
                case Id400:
                case IdERP:
                    commercialLayout.setVisibility(View.VISIBLE);
                    criteriaVins.setVisibility(View.VISIBLE);
                    rgpdLayout.setVisibility(View.VISIBLE);
                    break;
                case Amphora:
                    commercialLayout.setVisibility(View.GONE);
                    criteriaVins.setVisibility(View.VISIBLE);
                    rgpdLayout.setVisibility(View.GONE);
                    break;
                default:
                    commercialLayout.setVisibility(View.VISIBLE);
                    criteriaVins.setVisibility(View.GONE);
                    rgpdLayout.setVisibility(View.GONE);
                    break;
            }
        }

        //region Bindings

        TextInputLayout countryLayout = findViewById(2131430252);
        // Kept as a field; its end icon gets the same DialogClickHandler type and argument as the
        // second option layout.
        zipLayout  = findViewById(2131430254);

        // CONTROLLER GENERAL
        //region Binding générique
        String[] arguments = {"CusImpressionModeWarning", "Ll_FreeDate"};
        // The handler receives the two names in arguments, the customer table, the root view and
        // the session.
        panelController= new CustomerFieldHandler(this, session.customerTable, rootView, session, arguments);
        // init() runs after construction and before the criteria icons and filters below.
        panelController.init();
        //endregion

        // Critères commerciaux
        setupCriteriaFields();

        // Pays de facturation
        EditText countryLabel= findViewById(2131427932);
        // Billing country lookup is bound to customerTable with the customer country fields.
        countryLayout.setEndIconOnClickListener(new CountryLookupListener(this, countryLabel, session.customerTable, "CUSCOUNTRYLIBEL", "CUSCOUNTRY"));

        zipLayout.setEndIconOnClickListener(new DialogClickHandler(this, 0));


        // One AllCaps filter array is shared by all the fields below; setFilters replaces any
        // filter those fields had, including length limits.
        InputFilter[] allCapsFilter= new InputFilter[]{
                new InputFilter.AllCaps()
        };

        ((EditText) findViewById(2131427932)).setFilters(allCapsFilter);
        ((EditText) findViewById(2131427939)).setFilters(allCapsFilter);

        // These fields exist only in the full layout, so their filters are set only there.
        if(!simpleMode) {
            ((EditText) findViewById(2131427933)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427934)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427935)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427936)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427937)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427938)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427924)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427925)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427926)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427927)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427928)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427929)).setFilters(allCapsFilter);
            ((EditText) findViewById(2131427931)).setFilters(allCapsFilter);
        }


        // ADRESSES LIVRAISON
        if (!simpleMode && settings.erpType != ErpSystem.Amphora) {

            // Names of views in the delivery section, passed to AddressBlock.
            String[] deliveryBindings = {
                    "LLDELNAME",
                    "LLDELFIRSTNAME",
                    "LLDELADDRESS1",
                    "LLDELADDRESS2",
                    "LLDELZIPCODE",
                    "LLDELCITY",
                    "LLDELCOUNTRY",
                    "LLDELPHONE",
                    "LLDELPORTABLE",
                    "LLDELFAX",
                    "LLDELEMAIL"
            };

            // Created with the delivery table and the delivery section view, so it is rebuilt on
            // every layout switch.
            addressBlock = new AddressBlock(this, this, session.deliveryTable, findViewById(2131427603), deliveryBindings);
            // init() is called before the first refresh.
            addressBlock.init();

            // Starts in browse mode with the whole delivery form disabled until an address is
            // added or edited.
            setAddressFormVisible(false);
            setDeliveryFieldsEnabled(false, true);

            ((TextInputLayout) findViewById(2131429437)).setEndIconOnClickListener(new FreeModeClickListener(this, 2));
            ((TextInputLayout) findViewById(2131428036)).setEndIconOnClickListener(new DialogClickHandler(this, 1));

            // The two click listeners are created with the values 2 and 3.
            findViewById(2131428642).setOnClickListener(new SaveClickListener(this, 2));
            findViewById(2131428577).setOnClickListener(new ItemClickListener(this, 3));

            // Refreshes the block after the form has been set to browse mode.
            addressBlock.refresh();
        }

        //endregion

        if(autoSearch){
            // Runs CustomerLoader with the prefill name; this call runs again on every layout
            // switch while autoSearch is true.
            new CustomerLoader(this, this, prefillName).execute();
        }
        // matchingCustomers survives re-inflation, so a layout switch redisplays the button with
        // the earlier count.
        refreshSearchButton();
    }

    /**
     * Binds the lookup and search end icons for criteria, representatives, size and commercial
     * codes in the full layout; the category lookup and criteria value listener are bound in both
     * layouts.
     */
    public final void setupCriteriaFields(){
        // Views found inside this block exist only in the full layout.
        if(!simpleMode) {
            // Criteria 1 to 25 share one title string followed by their number, e.g. "... 7", and
            // use the same name for field and column.
            setLookupIcon(findViewById(2131428256), findViewById(2131427868), "CUSCRITERIA1",  "CUSCRITERIA1",  getString(2132021483) + " 1");
            setLookupIcon(findViewById(2131428267), findViewById(2131427879), "CUSCRITERIA2",  "CUSCRITERIA2",  getString(2132021483) + " 2");
            setLookupIcon(findViewById(2131428274), findViewById(2131427886), "CUSCRITERIA3",  "CUSCRITERIA3",  getString(2132021483) + " 3");
            setLookupIcon(findViewById(2131428275), findViewById(2131427887), "CUSCRITERIA4",  "CUSCRITERIA4",  getString(2132021483) + " 4");
            setLookupIcon(findViewById(2131428276), findViewById(2131427888), "CUSCRITERIA5",  "CUSCRITERIA5",  getString(2132021483) + " 5");
            setLookupIcon(findViewById(2131428277), findViewById(2131427889), "CUSCRITERIA6",  "CUSCRITERIA6",  getString(2132021483) + " 6");
            setLookupIcon(findViewById(2131428278), findViewById(2131427890), "CUSCRITERIA7",  "CUSCRITERIA7",  getString(2132021483) + " 7");
            setLookupIcon(findViewById(2131428279), findViewById(2131427891), "CUSCRITERIA8",  "CUSCRITERIA8",  getString(2132021483) + " 8");
            setLookupIcon(findViewById(2131428280), findViewById(2131427892), "CUSCRITERIA9",  "CUSCRITERIA9",  getString(2132021483) + " 9");
            setLookupIcon(findViewById(2131428257), findViewById(2131427869), "CUSCRITERIA10",  "CUSCRITERIA10",  getString(2132021483) + " 10");
            setLookupIcon(findViewById(2131428258), findViewById(2131427870), "CUSCRITERIA11",  "CUSCRITERIA11",  getString(2132021483) + " 11");
            setLookupIcon(findViewById(2131428259), findViewById(2131427871), "CUSCRITERIA12",  "CUSCRITERIA12",  getString(2132021483) + " 12");
            setLookupIcon(findViewById(2131428260), findViewById(2131427872), "CUSCRITERIA13",  "CUSCRITERIA13",  getString(2132021483) + " 13");
            setLookupIcon(findViewById(2131428261), findViewById(2131427873), "CUSCRITERIA14",  "CUSCRITERIA14",  getString(2132021483) + " 14");
            setLookupIcon(findViewById(2131428262), findViewById(2131427874), "CUSCRITERIA15",  "CUSCRITERIA15",  getString(2132021483) + " 15");
            setLookupIcon(findViewById(2131428263), findViewById(2131427875), "CUSCRITERIA16",  "CUSCRITERIA16",  getString(2132021483) + " 16");
            setLookupIcon(findViewById(2131428264), findViewById(2131427876), "CUSCRITERIA17",  "CUSCRITERIA17",  getString(2132021483) + " 17");
            setLookupIcon(findViewById(2131428265), findViewById(2131427877), "CUSCRITERIA18",  "CUSCRITERIA18",  getString(2132021483) + " 18");
            setLookupIcon(findViewById(2131428266), findViewById(2131427878), "CUSCRITERIA19",  "CUSCRITERIA19",  getString(2132021483) + " 19");
            setLookupIcon(findViewById(2131428268), findViewById(2131427880), "CUSCRITERIA20",  "CUSCRITERIA20",  getString(2132021483) + " 20");
            setLookupIcon(findViewById(2131428269), findViewById(2131427881), "CUSCRITERIA21",  "CUSCRITERIA21",  getString(2132021483) + " 21");
            setLookupIcon(findViewById(2131428270), findViewById(2131427882), "CUSCRITERIA22",  "CUSCRITERIA22",  getString(2132021483) + " 22");
            setLookupIcon(findViewById(2131428271), findViewById(2131427883), "CUSCRITERIA23",  "CUSCRITERIA23",  getString(2132021483) + " 23");
            setLookupIcon(findViewById(2131428272), findViewById(2131427884), "CUSCRITERIA24",  "CUSCRITERIA24",  getString(2132021483) + " 24");
            setLookupIcon(findViewById(2131428273), findViewById(2131427885), "CUSCRITERIA25",  "CUSCRITERIA25",  getString(2132021483) + " 25");

            // The image criterion uses a field name distinct from its column name.
            setLookupIcon(findViewById(2131428252), findViewById(2131427867), "IMAGECRITERIA01",  "CUSIMACRITERIA01",  getString(2132017644));

            // Critères de commande
            setLookupIcon(findViewById(2131428253), findViewById(2131427893), "ORDCRITERIA1", "CUSORDERCRITERIA1", getString(2132021484)+" 1");
            // Order criteria map ORDCRITERIA1 to 3 onto CUSORDERCRITERIA1 to 3.
            setLookupIcon(findViewById(2131428254), findViewById(2131427894), "ORDCRITERIA2", "CUSORDERCRITERIA2", getString(2132021484)+" 2");
            setLookupIcon(findViewById(2131428255), findViewById(2131427895), "ORDCRITERIA3", "CUSORDERCRITERIA3", getString(2132021484)+" 3");

            // Représentants
            setLookupIcon(findViewById(2131428290), findViewById(2131427933), "REPRESENTANT", "CUSREPCODE",  getString(2132019434));
            // All six representatives share the field name REPRESENTANT and differ only by the
            // column CUSREPCODE to CUSREPCODE6.
            setLookupIcon(findViewById(2131428291), findViewById(2131427934), "REPRESENTANT", "CUSREPCODE2",  getString(2132019435));
            setLookupIcon(findViewById(2131428292), findViewById(2131427935), "REPRESENTANT", "CUSREPCODE3",  getString(2132019436));
            setLookupIcon(findViewById(2131428293), findViewById(2131427936), "REPRESENTANT", "CUSREPCODE4",  getString(2132019437));
            setLookupIcon(findViewById(2131428294), findViewById(2131427937), "REPRESENTANT", "CUSREPCODE5",  getString(2132019438));
            setLookupIcon(findViewById(2131428295), findViewById(2131427938), "REPRESENTANT", "CUSREPCODE6",  getString(2132019439));

            // Taille
            setLookupIcon(findViewById(2131428289), findViewById(2131427930), "CUSCLAS", "CUSCLAS",  getString(2132019144));

            // Codes commerciaux
            setSearchIcon(findViewById(2131428283), findViewById(2131427924), "CUSCOMCODEREP1", getString(2132018649));
            // Commercial codes use setSearchIcon, which passes no column name.
            setSearchIcon(findViewById(2131428284), findViewById(2131427925), "CUSCOMCODEREP2", getString(2132018650));
            setSearchIcon(findViewById(2131428285), findViewById(2131427926), "CUSCOMCODEREP3", getString(2132018651));
            setSearchIcon(findViewById(2131428286), findViewById(2131427927), "CUSCOMCODEREP4", getString(2132018654));
            setSearchIcon(findViewById(2131428287), findViewById(2131427928), "CUSCOMCODEREP5", getString(2132018653));
            setSearchIcon(findViewById(2131428288), findViewById(2131427929), "CUSCOMCODEREP6", getString(2132018654));
        }

        // Catégorie
        setLookupIcon(findViewById(2131428282), findViewById(2131427923), "CUSCATEGORY", "CUSCATEGORYCODE",  getString(2132019134));

        // Present in both layouts, unlike the views in the block above.
        EditText valueField = findViewById(2131427866);
        TextInputLayout valueLayout = findViewById(2131428031);
        // The text is read once, when the listener is built; later edits to the field are not seen
        // by this listener.
        String currentValue = valueField.getText().toString();
        // CriteriaListener gets 2, this activity and the captured text.
        valueLayout.setEndIconOnClickListener(new CriteriaListener(2, this, currentValue));
    }

    /**
     * Active ou désactive les champs de livraison.
     *
     * @param enabled        état des champs
     * @param includeAddress true pour traiter aussi les champs de l'adresse
     */
    public final void setDeliveryFieldsEnabled(boolean enabled, boolean includeAddress) {
        // Each call enables or disables a pair of views; the first group covers the delivery
        // fields outside the address group and is always processed.
        ViewHelper.setEnabledPair(this, 2131428935, enabled, 2131429282, enabled);
        ViewHelper.setEnabledPair(this, 2131428932, enabled, 2131429277, enabled);
        ViewHelper.setEnabledPair(this, 2131428929, enabled, 2131429429, enabled);
        ViewHelper.setEnabledPair(this, 2131428930, enabled, 2131429430, enabled);
        ViewHelper.setEnabledPair(this, 2131427949, enabled, 2131429437, enabled);
        ViewHelper.setEnabledPair(this, 2131427981, enabled, 2131429431, enabled);
        ViewHelper.setEnabledPair(this, 2131428936, enabled, 2131429435, enabled);
        ViewHelper.setEnabledPair(this, 2131428933, enabled, 2131429433, enabled);
        ViewHelper.setEnabledPair(this, 2131428934, enabled, 2131429436, enabled);
        ViewHelper.setEnabledPair(this, 2131428931, enabled, 2131429434, enabled);
        ViewHelper.setEnabledPair(this, 2131427902, enabled, 2131429432, enabled);
        // The second view of this pair is always disabled, whatever enabled is.
        ViewHelper.setEnabledPair(this, 2131428036, enabled, 2131428980, false);
        ViewHelper.setEnabledPair(this, 2131427974, enabled, 2131428028, enabled);
        ViewHelper.setEnabledPair(this, 2131428944, enabled, 2131428037, enabled);
        ViewHelper.setEnabledPair(this, 2131427896, enabled, 2131427349, enabled);
        ViewHelper.setEnabledPair(this, 2131427897, enabled, 2131427350, enabled);
        ViewHelper.setEnabledPair(this, 2131427898, enabled, 2131427351, enabled);
        ViewHelper.setEnabledPair(this, 2131427899, enabled, 2131427352, enabled);
        ViewHelper.setEnabledPair(this, 2131427900, enabled, 2131427353, enabled);
        ViewHelper.setEnabledPair(this, 2131427901, enabled, 2131427354, enabled);
        // Address fields and the default-address box are only touched when includeAddress is true,
        // which lets callers lock everything except the address group.
        if (includeAddress) {
            // Requires the full layout, where sameAddressCheck is assigned.
            sameAddressCheck.setEnabled(enabled);
            findViewById(2131428008).setEnabled(enabled);
            ViewHelper.setEnabledPair(this, 2131429294, enabled, 2131428009, enabled);
            ViewHelper.setEnabledPair(this, 2131429295, enabled, 2131428927, enabled);
            ViewHelper.setEnabledPair(this, 2131428940, enabled, 2131429428, enabled);
            ViewHelper.setEnabledPair(this, 2131429438, enabled, 2131428942, enabled);
            ViewHelper.setEnabledPair(this, 2131429390, enabled, 2131428943, enabled);
            ViewHelper.setEnabledPair(this, 2131429393, enabled, 2131428941, enabled);
            ViewHelper.setEnabledPair(this, 2131429389, enabled, 2131428938, enabled);
            ViewHelper.setEnabledPair(this, 2131429383, enabled, 2131427726, enabled);
            ViewHelper.setEnabledPair(this, 2131429278, enabled, 2131427727, enabled);
            ViewHelper.setEnabledPair(this, 2131429279, enabled, 2131427728, enabled);
            ViewHelper.setEnabledPair(this, 2131429280, enabled, 2131427729, enabled);
            ViewHelper.setEnabledPair(this, 2131429281, enabled, 2131428939, enabled);
            ViewHelper.setEnabledPair(this, 2131428010, enabled, 2131428040, enabled);
        }
    }

    //endregion

    //region Contrôleur

    public final void returnCustomerResult(){

        // Reads the customer number from the current record of customerTable.
        int Id= session.customerTable.field("CUSNOCUSTOMER").asInt();

        Intent result = new Intent();
        // Puts the customer number and a true flag under two extra keys.
        result.putExtra(getString(2132017477), Id);
        result.putExtra(getString(2132017518), true);
        // Only sets the result; each caller finishes the activity itself.
        setResult(RESULT_OK, result);
    }


    /**
     * Saves the customer according to the table state; on a failed save the activity stays open.
     */
    public final void saveAndExit() {
        // Any delivery address still being edited is validated before the customer save.
        onClickValidateAddress(null);

        // INSERT saves and returns or opens Act_Customer, EDIT saves and returns, BROWSE closes
        // without saving.
        switch(session.customerTable.state) {

            case INSERT:

                // save(true) reports success; on failure nothing else happens and the form stays
                // open.
                if (session.customerTable.save(true)) {

                    // A caller that passed sourceId receives the new id and this activity closes.
                    if (sourceId !=0){
                        returnCustomerResult();
                        finish();
                        return;
                    }
                    // Without a caller id the new customer is opened in Act_Customer.
                    Intent i = new Intent(this, Act_Customer.class);
                    // Moves to the first record so the fields read below belong to it.
                    session.customerTable.moveTo(0);
                    ArrayList<Integer> selection= new ArrayList<>();
                    // A one-element selection list holding the new customer number.
                    selection.add(Integer.valueOf(session.customerTable.field("CUSNOCUSTOMER").asInt()));
                    i.putExtra(getString(2132017461), isProfessional);
                    i.putExtra(getString(2132017528), 0);
                    i.putExtra(getString(2132017435), session.customerTable.field("CUSTYPE").asInt());
                    i.putExtra(getString(2132017432),  session.customerTable.field("CUSISNEWCUSTOMER").asInt() == 1);
                    i.putIntegerArrayListExtra(getString(2132017433), selection);
                    // Request 1000 is not 2000, so when Act_Customer returns, onActivityResult
                    // forwards its data and finishes this activity.
                    startActivityForResult(i, 1000);
                }
                // Reached after starting Act_Customer or after a failed save; in both cases this
                // activity is still open.
                break;

            case EDIT:

                // A successful edit returns the id to the caller and closes.
                if (session.customerTable.save(true)) {
                    returnCustomerResult();
                    finish();
                    return;
                }
                break;

            // Nothing to save, so the activity closes without setting a result.
            case BROWSE:
                finish();
                return;

            // Any other state does nothing.
            default:
                break;
        }

    }


    //endregion

    //region Enum

    public enum OpenMode {
        /**
         * ADD is the default and drives the duplicate search; EDIT is set by a launch extra or
         * after a customer is picked.
         */
        ADD, EDIT
    }

    //endregion

}
