/*
 * Preference for a basket limit, in a shared-catalog or a plain catalog variant chosen by the
 * IS_SHARED_OP XML attribute, which selects the keys and summary format. The dialog holds an
 * enable checkbox and a numeric field. refreshSummary reads the stored value and enabled flag into
 * fields and the summary, and onPrepareDialogBuilder copies them into the views. A positive click
 * with the box checked parses the number, enforces its minimum and stores it as a string under
 * prefKey.
 */
package fr.fendato.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import fr.fendato.android.ND2.R;

import unnamed.DialogUtils;
import unnamed.EnableCheckListener;
import unnamed.PurgeDialogClickListener;
import unnamed.StringUtils2;

public class Dialog_PurgeAutoOrders extends DialogPreference {

  public final Context context;

  public final SharedPreferences preferences;

  public EditText valueEditText;
  public TextView descriptionView;

  public String currentValue;
  public boolean enabled;

  /**
   * Each instance keeps the keys chosen in its own constructor.
   */
  public String prefKey;
  public String enabledKey;
  public final String summaryFormat;

  public CheckBox enableCheckBox;
  public boolean shared = false;

  public Dialog_PurgeAutoOrders(Context context, AttributeSet attributes) {

    super(context, attributes);
    this.context = context;

    // Attribute names match ignoring case; without the attribute shared stays false.
    for (int i = 0; i < attributes.getAttributeCount(); i++) {
      if (attributes.getAttributeName(i).equalsIgnoreCase("IS_SHARED_OP")) {
        shared = attributes.getAttributeBooleanValue(i, false);
      }
    }

    if (shared) {
      prefKey = this.context.getString(R.string.pref_shared_catalog_basket_limit);
      enabledKey = this.context.getString(R.string.pref_shared_catalog_basket_limit_enabled);
      summaryFormat = this.context.getString(R.string.pref_shared_catalog_basket_limit_pink);
    } else {
      prefKey = this.context.getString(R.string.pref_catalog_basket_limit);
      enabledKey = this.context.getString(R.string.pref_catalog_basket_limit_enabled);
      summaryFormat = this.context.getString(R.string.pref_catalog_basket_limit_gray);
    }

    setDialogLayoutResource(R.layout.dialog_pref_purge_auto_orders);

    preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

    // Runs here so the summary is right before the dialog is ever opened.
    refreshSummary();
  }

  public final void refreshSummary() {
    if (shared)
      currentValue = preferences.getString(prefKey, this.context.getString(R.string.pref_default_shared_catalog_basket_limit));
    else
      currentValue = preferences.getString(prefKey, this.context.getString(R.string.pref_default_catalog_basket_limit));

    enabled = preferences.getBoolean(enabledKey, false);

    // summaryFormat takes the stored value as its argument; a disabled limit shows a fixed text
    // instead.
    if (enabled)
      setSummary(String.format(summaryFormat, currentValue));
    else
      setSummary(R.string.pref_catalog_basket_limit_disable);
  }

  @Override public final void onClick(DialogInterface dialog, int which) {

    if (which == DialogInterface.BUTTON_POSITIVE) {

      Context c = context;

      if (enableCheckBox.isChecked()) {

        int value;

        try {
          // The trimmed text is parsed; e.g. " 20 " becomes 20, while "" or "2.5" lands in the
          // catch, shows an error and leaves the preference unchanged.
          value = Integer.parseInt(valueEditText.getText().toString().trim());

        } catch (NumberFormatException e) {
          StringUtils2.logError(e);
          DialogUtils.showMessage(c, R.string.error_dialog_title, R.string.error_invalid_number_format);
          return;
        }

        // The minimum is 1 for the shared variant and 15 otherwise; e.g. 10 for the plain catalog
        // is rejected with a message, and nothing is saved.
        if (value < (shared ? 1 : 15)) {
          androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);
          String title = c.getString(R.string.error_dialog_title);
          builder.setTitle(title);
          builder.setMessage(String.format(c.getString(R.string.error_must_be_superior), (shared ? "1" : "15")));
          builder.setPositiveButton(R.string.button_ok, new PurgeDialogClickListener(this));
          builder.show();
          return;
        }

        setSummary(String.format(summaryFormat, String.valueOf(value)));

        SharedPreferences.Editor editor = this.getEditor();
        editor.putString(prefKey, String.valueOf(value));
        editor.apply();

      } else {

        // Unchecking only changes the summary; this method writes neither prefKey nor enabledKey.
        setSummary(R.string.pref_catalog_basket_limit_disable);

      }

    }
  }

  @Override public final View onCreateDialogView() {
    View v = super.onCreateDialogView();
    valueEditText = (EditText) v.findViewById(R.id.pref_edittext);
    descriptionView = (TextView) v.findViewById(R.id.tv_dialog_description);

    enableCheckBox = (CheckBox) v.findViewById(R.id.enable_purge);
    enableCheckBox.setOnCheckedChangeListener(new EnableCheckListener(this));
    return v;
  }

  @Override public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {

    // onCreateDialogView has already run, so refreshSummary reloads the stored values here for the
    // views found there.
    super.onPrepareDialogBuilder(builder);

    refreshSummary();

    // An empty stored value leaves the field as inflated.
    if (!currentValue.equals("")) valueEditText.setText(currentValue);

    enableCheckBox.setChecked(enabled);
  }
}
