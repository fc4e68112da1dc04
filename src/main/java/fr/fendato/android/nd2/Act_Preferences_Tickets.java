/*
 * Edits the ticket header for one society: the address block, a note, the alignment of each and a
 * logo image. Society rows are loaded into a dataset, when it holds none, and that dataset backs
 * the spinner. loadSociety fills the widgets from per-society preference keys and falls back to
 * the row's columns when no key is stored. The menu can save through SocietySaveTask, write every
 * value locally and show a toast, reload the current row, or close the screen; onDestroy releases
 * the database helper.
 */
package fr.fendato.android.nd2;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

import unnamed.SocietySelectedListener;
import unnamed.BaseRowStyler;
import unnamed.AddressAlignListener;
import unnamed.ColumnType;
import unnamed.NoteAlignListener;
import unnamed.ZipUtils;
import unnamed.SocietySaveTask;
import unnamed.ColumnRegistry;
import unnamed.ColumnDef;
import unnamed.SessionManager;
import com.bumptech.glide.RequestBuilder;
import unnamed.ClientDataSet;
import unnamed.SqlBuilder;
import unnamed.DatabaseHelper;
import unnamed.ProgressMode;
import unnamed.BaseActivity;
import unnamed.OnClickDispatcher;
import unnamed.TableHelper;

public class Act_Preferences_Tickets extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;

    public TableHelper database;
    public Resources resources;
    public ImageButton logoButton;
    /**
     * Starts empty; loadSociety sets it, and the save and add actions read it.
     */
    public String logoFileName = "";
    public EditText addressField;
    public EditText noteField;
    public RadioGroup addressAlignGroup;
    public RadioGroup noteAlignGroup;
    public Act_Preferences_Tickets activity;
    public Spinner societySpinner;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflated next uses it.
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(savedInstanceState);

        resources = this.getResources();
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.setContentView(2131623992);
        database = new TableHelper(activity, 1);

        // The helper's dataset is built only when absent. It declares the seven SOCIETY columns
        // that the query below selects, in the same order.
        if ( database.dataSet == null ) {
            database.dataSet = new ClientDataSet(activity);
            database.dataSet.fields.add(new ColumnDef("SOCNOSOCIETY", ColumnType.dtfInteger));
            database.dataSet.fields.add(new ColumnDef("SOCSOCIALREASON", ColumnType.dtfString));
            ColumnRegistry.addColumn("SOCADDRESS1", ColumnType.dtfString, database.dataSet.fields);
            ColumnRegistry.addColumn("SOCZIPCODE", ColumnType.dtfString, database.dataSet.fields);
            ColumnRegistry.addColumn("SOCCITY", ColumnType.dtfString, database.dataSet.fields);
            ColumnRegistry.addColumn("SOCPHONE", ColumnType.dtfString, database.dataSet.fields);
            ColumnRegistry.addColumn("SOCLOGO", ColumnType.dtfString, database.dataSet.fields);
        }

        // Rows are queried only when the dataset holds none, so rows already present are not
        // loaded again.
        if (database.dataSet.records.size() == 0) {
            database.dataSet.open("SELECT SOCNOSOCIETY, SOCSOCIALREASON, SOCADDRESS1, SOCZIPCODE, SOCCITY, SOCPHONE, SOCLOGO FROM SOCIETY ;");
        }

        societySpinner = findViewById(R.id.societyspinner);
        // The adapter reads the same dataset that was filled above.
        BaseRowStyler socSpinnerAdapter = new BaseRowStyler(this, 2131624373, database.dataSet);
        societySpinner.setAdapter(socSpinnerAdapter);
        societySpinner.setOnItemSelectedListener(new SocietySelectedListener(this, DEFAULT_POSITION));

        logoButton = findViewById(R.id.logo);
        logoButton.setOnClickListener(new OnClickDispatcher(this, 2));

        addressField = findViewById(R.id.address);
        noteField = findViewById(R.id.note);

        addressAlignGroup = findViewById(R.id.radiogroupaddress);
        addressAlignGroup.setOnCheckedChangeListener(new AddressAlignListener(this));

        noteAlignGroup = findViewById(R.id.radiogroupnote);
        noteAlignGroup.setOnCheckedChangeListener(new NoteAlignListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(2131755028, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Database resources are closed before super.onDestroy tears the activity down.
        DatabaseHelper.closeAll(database);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            finish();
        } else if (id == R.id.action_save) {
            // Keys are made per society by appending ZipUtils.indexSuffix of the current row's
            // society number.
            int socNo = database.dataSet.getField("SOCNOSOCIETY").getInt();

            // The old header is read before the new text is applied, so the save task gets the
            // value as it was before this save.
            String oldHeader = prefs.getString(getString(2132020542) + ZipUtils.indexSuffix(socNo), null);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(2132020542) + ZipUtils.indexSuffix(socNo), addressField.getText().toString()).apply();

            String noteText = noteField.getText().toString();
            // Alignment becomes one of two resource strings: the first when the left button of the
            // group is checked, and the second for any other state, including no button checked.
            String addressAlign = (addressAlignGroup.getCheckedRadioButtonId() == R.id.left) ? getString(2132021122) : getString(2132021247);
            String noteAlign = (noteAlignGroup.getCheckedRadioButtonId() == R.id.leftt) ? getString(2132021122) : getString(2132021247);

            SocietySaveTask saveDatasaveSociety = new SocietySaveTask(this, activity,socNo,logoFileName,addressAlign,noteText,noteAlign,ProgressMode.PROGRESS_ON,socNo, oldHeader);
            saveDatasaveSociety.execute();

        } else if (id == R.id.action_add) {
            int socNo = database.dataSet.getField("SOCNOSOCIETY").getInt();

            // Unlike save, this writes all five per-society values (logo name, address, address
            // alignment, note, note alignment) in one editor and applies them together, without
            // running the save task.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(2132020566) + ZipUtils.indexSuffix(socNo), logoFileName);
            editor.putString(getString(2132020542) + ZipUtils.indexSuffix(socNo), addressField.getText().toString());

            String addressAlign = (addressAlignGroup.getCheckedRadioButtonId() == R.id.left) ? getString(2132021122) : getString(2132021247);
            editor.putString(getString(2132020540) + ZipUtils.indexSuffix(socNo), addressAlign);
            editor.putString(getString(2132020528) + ZipUtils.indexSuffix(socNo), noteField.getText().toString());

            String noteAlign = (noteAlignGroup.getCheckedRadioButtonId() == R.id.leftt) ? getString(2132021122) : getString(2132021247);
            editor.putString(getString(2132020526) + ZipUtils.indexSuffix(socNo), noteAlign);

            editor.apply();
            Toast.makeText(activity.getApplicationContext(), 2132020177, Toast.LENGTH_LONG).show();
        } else if (id == R.id.action_retrieve) {
            // Reloads whichever society row is current in the data set.
            loadSociety(database.dataSet.getField("SOCNOSOCIETY").getInt());
        }
        // Every branch falls through to the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public final void loadSociety(int socNo) {
        // Each stored value is looked up under its key plus this suffix, so every society keeps
        // its own header settings.
        String suffix = ZipUtils.indexSuffix(socNo);
        
        String logoFile = prefs.getString(getString(2132020566) + suffix, null);
        // With no stored logo name, the SOCLOGO path is converted to forward slashes so that
        // File.getName returns the last segment; for example, C:\img\logo.png becomes logo.png.
        if ( logoFile == null ) {
            String managerPath = database.dataSet.getField("SOCLOGO").getText().replace('\\', '/');
            logoFile = new File(managerPath).getName();
        }
        
        logoFileName = logoFile;
        // The photo directory and the file name are joined by plain concatenation, with no
        // separator added.
        File logoImage = new File(SessionManager.getInstance(activity).getPhotoDirectory(activity) + logoFile);
        
        // Glide loads the file asynchronously into the logo button and shows the placeholder
        // drawable while loading.
        RequestBuilder glideRequest = (RequestBuilder) Glide.with(activity).as(Drawable.class).load(logoImage).placeholder(2131231207);
        glideRequest.into(logoButton);
        
        String headText = prefs.getString(getString(2132020542) + suffix, null);
        // Without a stored header, the text is rebuilt from the row. The address comes first via
        // appendField, then the zip code and city (for example, 75001 and Lyon give "75001 - Lyon"
        // followed by a newline), then a labelled phone line only when the phone is non-empty.
        if ( headText == null ) {
            StringBuilder textBuilder = new StringBuilder();
            ColumnRegistry.appendField(database.dataSet, "SOCADDRESS1", textBuilder, "\n");
            String zipCode = database.dataSet.getField("SOCZIPCODE").getText();
            String city = database.dataSet.getField("SOCCITY").getText();
            textBuilder.append(zipCode).append(" - ").append(city).append("\n");

            String phone = database.dataSet.getField("SOCPHONE").getText();
            if (!phone.isEmpty()) {
                SqlBuilder.appendLabeled( 2132019653, resources," : ", phone, textBuilder);
            }
            headText = textBuilder.toString();
        }
        addressField.setText(headText);
        
        // A missing address alignment defaults to the first string, which checks the left button.
        String addressAlignPref = prefs.getString(getString(2132020540) + suffix, getString(2132021122));
        if (addressAlignPref.equals(getString(2132021122))) {
            addressAlignGroup.check(R.id.left);
            addressField.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            addressAlignGroup.check(R.id.right);
            addressField.setGravity(Gravity.TOP | Gravity.START);
        }
        
        String noteText = prefs.getString(getString(2132020528) + suffix, "");
        noteField.setText(noteText);
        
        // A missing note alignment defaults to the second string, so the note takes the right
        // button unless the two strings are equal.
        String noteAlignPref = prefs.getString(getString(2132020526) + suffix, getString(2132021247));
        if (noteAlignPref.equals(getString(2132021122))) {
            noteAlignGroup.check(R.id.leftt);
            noteField.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            noteAlignGroup.check(R.id.rightt);
            noteField.setGravity(Gravity.TOP | Gravity.START);
        }
    }
}
