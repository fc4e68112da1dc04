/*
 * Fills the A4 settings' society page. Once the view exists, a spinner lists the session's
 * societies, and each pick loads that society's header through ZipUtils.loadSocietyInfo into the
 * edit fields and the remember box. getSocietyInfo reads the fields back into a new SocietyInfo
 * for the host screen. societyNumbers holds each spinner position's society number. showSociety
 * and getSocietyInfo rely on the views and preferences that onCreateView and onViewCreated set, so
 * they must not run earlier.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * First page of the A4 settings: the society whose header the A4 documents print, its fields (as
 * ZipUtils.loadSocietyInfo gives them: the settings saved before, else the SOCIETY row), whether the
 * society is remembered, and whether the documents print the depot address. The screen's accept
 * item saves them (Act_A4Settings).
 */
public final class SettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * The inflated page; setText and text look up their fields in it, so it is null until
     * onCreateView runs.
     */
    public View rootView;
    public SharedPreferences preferences;
    public CheckBox optionCheck;
    public CheckBox rememberCheck;
    public Context context;
    public FragmentActivity hostActivity;
    public Spinner societySpinner;
    /**
     * Holds the society number at each spinner position, in the order of the session's
     * societyNames map: position 1 gives the second entry's key.
     */
    public final ArrayList<Integer> societyNumbers = new ArrayList<>();
    /**
     * Holds the number of the society shown; it is -1 until showSociety runs, and getSocietyInfo
     * copies it unchanged.
     */
    public int societyNumber = -1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_a4_settings, container, false);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.hostActivity = getActivity();
        this.context = this.hostActivity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.optionCheck = (CheckBox) view.findViewById(R.id.a4_depot_address);
        this.rememberCheck = (CheckBox) view.findViewById(R.id.a4_remember);
        this.optionCheck.setChecked(this.preferences.getBoolean(getString(R.string.pref_key_a4_depot_address), false));
        ArrayList<String> names = new ArrayList<>();
        // Each entry adds its key to societyNumbers and its label "number name" to names at the
        // same index, so a spinner position also indexes societyNumbers: key 3 with its name
        // becomes "3 " plus the name.
        for (Map.Entry<Integer, String> society : SessionManager.getInstance(this.context).societyNames.entrySet()) {
            this.societyNumbers.add(society.getKey());
            names.add(society.getKey() + " " + society.getValue());
        }
        this.societySpinner = (Spinner) view.findViewById(R.id.a4_society);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.societySpinner.setAdapter(adapter);
        // A non-empty spinner reports its first position as selected once laid out, which loads
        // that society. An empty one never calls the listener, hence the branch below.
        this.societySpinner.setOnItemSelectedListener(this);
        if (this.societyNumbers.isEmpty()) {
            // No society list: the first society of the table.
            showSociety(ZipUtils.loadSocietyInfo(this.context, -1));
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes societyNumbers, which was filled in the same order as the spinner's
        // labels.
        showSociety(ZipUtils.loadSocietyInfo(this.context, this.societyNumbers.get(position)));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public final void showSociety(SocietyInfo info) {
        // The number comes from the loaded info, not the spinner, so the -1 load records whatever
        // society loadSocietyInfo returned.
        this.societyNumber = info.societyNumber;
        // The box is checked when the int stored under the remember key plus the society number
        // equals that number. Society 5 reads the key with "5" appended, and an absent entry gives
        // 0, so the box stays unchecked; society 0 therefore shows checked even when nothing is
        // stored.
        this.rememberCheck.setChecked(this.preferences.getInt(getString(R.string.pref_key_a4_remember_society) + info.societyNumber, 0) == info.societyNumber);
        setText(R.id.a4_social_reason, info.socialReason);
        setText(R.id.a4_address1, info.address1);
        setText(R.id.a4_address2, info.address2);
        setText(R.id.a4_zip_code, info.zipCode);
        setText(R.id.a4_city, info.city);
        setText(R.id.a4_country, info.country);
        setText(R.id.a4_phone, info.phone);
        setText(R.id.a4_fax, info.fax);
        setText(R.id.a4_mail, info.mail);
        setText(R.id.a4_url, info.url);
        setText(R.id.a4_excise, info.excise);
        setText(R.id.a4_vat_number, info.vatNumber);
        setText(R.id.a4_ape_code, info.apeCode);
        setText(R.id.a4_siret, info.siret);
    }

    /** The society's header as the fields show it now. */
    public final SocietyInfo getSocietyInfo() {
        // Built fresh from the edit fields, so edits not yet saved are included.
        SocietyInfo info = new SocietyInfo();
        info.societyNumber = this.societyNumber;
        info.socialReason = text(R.id.a4_social_reason);
        info.address1 = text(R.id.a4_address1);
        info.address2 = text(R.id.a4_address2);
        info.zipCode = text(R.id.a4_zip_code);
        info.city = text(R.id.a4_city);
        info.country = text(R.id.a4_country);
        info.phone = text(R.id.a4_phone);
        info.fax = text(R.id.a4_fax);
        info.mail = text(R.id.a4_mail);
        info.url = text(R.id.a4_url);
        info.excise = text(R.id.a4_excise);
        info.vatNumber = text(R.id.a4_vat_number);
        info.apeCode = text(R.id.a4_ape_code);
        info.siret = text(R.id.a4_siret);
        return info;
    }

    /** The header the test document prints: the one being edited. */
    public final SocietyInfo getSelectedCustomer() {
        return getSocietyInfo();
    }

    private void setText(int id, String value) {
        ((EditText) this.rootView.findViewById(id)).setText(value == null ? "" : value);
    }

    /**
     * getText().toString() returns a String, so blank fields come back as empty strings, never
     * null.
     */
    private String text(int id) {
        return ((EditText) this.rootView.findViewById(id)).getText().toString();
    }
}
