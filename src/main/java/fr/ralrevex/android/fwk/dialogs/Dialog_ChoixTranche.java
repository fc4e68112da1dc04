package fr.ralrevex.android.fwk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import fr.ralrevex.android.fwk.R;

/**
*
* Dialog pour la gestion d'intervalles : affichage de texte et selection de deux valeurs
* Utilisé dans la configuration pour permettre de choisir une tranche
*
*/
public class Dialog_ChoixTranche extends DialogPreference implements View.OnClickListener {

    private EditText _myEt_From   = null;
    private EditText _my_Et_To    = null;
    private Resources    _myRes;

    /**
     * Preference keys are shared across all instances of this preference, since they are fixed and
     * not derived from the preference key.
     */
    public static String KEY_SELECTED_NUM_FROM   = "NUM_FROM";
    public static String KEY_SELECTED_NUM_TO     = "NUM_TO";

    public Dialog_ChoixTranche(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.dialog_choix_tranche_num);
        _myRes = getContext().getResources();
    }

    /**
     * Permet de recupere les differents parametres dans la configuration.
     */
    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        // Fills in the summary when the screen loads; the fields are not built yet, so the GUI is
        // not updated.
        initPrefConfig(false);
    }

    /**
     * Instancie un objet View avec les layout souhaités
     */
    @Override
    protected View onCreateDialogView() {

        View view = super.onCreateDialogView();
        _myEt_From = (EditText) view.findViewById(R.id.et_from);
        _my_Et_To = (EditText) view.findViewById(R.id.et_to);

        Button lBtnValidate = (Button) view.findViewById(R.id.DialogChoixTranche_Validate);
        lBtnValidate.setOnClickListener(this);
        Button lBtnCancel = (Button) view.findViewById(R.id.DialogChoixTranche_Cancel);
        lBtnCancel.setOnClickListener(this);

        return view;
    }

    /**
     * Evenement preDialog : initialisation du builder de dialogue
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        //Le titre et Boutons sont mis à null:
        //Notre objet Dialog definit ses propriete propres
        builder.setTitle("");
        // Null buttons remove the default dialog buttons; the layout's own buttons handle OK and
        // cancel through onClick.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);

        super.onPrepareDialogBuilder(builder);

        // Runs after the dialog view is created, so the edit fields exist for the GUI update.
        initPrefConfig(true);
    }

    /**
     * Selection des boutons de validation ou d'annulation
     * @param v la vue
     */
    @Override
    public void onClick(View v) {

        int lID = v.getId();
        // On sauvegarde les valeurs du dialogue dans les préférences
        if (lID == R.id.DialogChoixTranche_Validate) {

            validate();
            // on ferme le dialogue
            getDialog().dismiss();
        }
        // Fermerture
        else if (lID == R.id.DialogChoixTranche_Cancel) {
            getDialog().dismiss();
        }

    }

    /**
     * Sauvegarde des valeurs choisies permettant de definir la tranche
     */
    private void validate(){

        // Values are saved as raw text with no check that they are numbers or that from ≤ to.
        SharedPreferences.Editor editor = getEditor();
        editor.putString(KEY_SELECTED_NUM_FROM, _myEt_From.getText().toString());
        // The empty-string concatenation makes no difference to the stored value.
        editor.putString(KEY_SELECTED_NUM_TO, ""+_my_Et_To.getText().toString());
        editor.apply();

        // Mettre à jour de la vue
        initPrefConfig(false);
    }

    /**
     * Permet de recupere les differents parametres dans la configuration.
     */
    private void initPrefConfig(boolean pIsUpdateGUI) {

        SharedPreferences sharedPreferences = getSharedPreferences();
        String lFromNum = sharedPreferences.getString(KEY_SELECTED_NUM_FROM, "");
        String lToNum = sharedPreferences.getString(KEY_SELECTED_NUM_TO, "");

        // A l'ouverture du dialogue, mettre à jour avec les préférences enregistrées
        if(pIsUpdateGUI && !lFromNum.equals("") && !lToNum.equals(""))
        {
            _myEt_From.setText(lFromNum);
            _my_Et_To.setText(lToNum);
        }

        if(!lFromNum.equals("") && !lToNum.equals(""))
        {
            // Compte-rendu de l'intervalle dans la configuration
            StringBuffer lBuffer = new StringBuffer();
            // Example: from "10" to "20" gives "<From> 10 <To> 20" using the string resources.
            lBuffer.append(_myRes.getString(R.string.DialogChoixTranche_From) + " " +
                    lFromNum + " " + _myRes.getString(R.string.DialogChoixTranche_To) + " "+ lToNum);

            setSummary(lBuffer.toString());
        }
        else
        {

            setSummary(_myRes.getString(R.string.DialogChoixTranche_Summary));
        }
    }
}
