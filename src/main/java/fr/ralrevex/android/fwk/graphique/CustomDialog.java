package fr.ralrevex.android.fwk.graphique;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.Utils;

/**
 * Classe permettant de gerer une boite de dialogue personalise.
 * <p>
 * Permet de cree une boite de dialog personalise avec un, deux ou trois boutons
 */
public class CustomDialog extends Dialog {

    /** le type de customizeDialog */
    public enum CustomDialogType {
        /**
         * The enum values decide which button fields exist. Fields for buttons that are not shown
         * stay null.
         */
        SINGLE_BUTTON, DOUBLE_BOUTTON, THIRD_BUTTON;
    }

    private Button _myButCancel; // Bouton "Annuler" d'une alert avec deux boutons
    private Button _myButValidate; // Bouton "Ok" d'une alerte avec deux boutons.
    private Button _myButThird; // Troisieme bouton
    private RelativeLayout _myParentView; // ParentView de l'alerte (Relative Layout).

    private TextView _myTVTitle;    // TextView du titre de l'alerte.
    private TextView _myTVMessage;  // TextView du message de l'alerte.

    /**
     * @param pContext
     *            Le context (par defaut).
     * @param pDialogType
     *            le type de la boite de dialogue (un, deux ou trois boutons)
     */
    public CustomDialog(Context pContext, CustomDialogType pDialogType) {
        super(pContext);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_custom_dialog);

        _myTVTitle = (TextView) findViewById(R.id.alertTxtTitle);
        _myTVMessage = (TextView) findViewById(R.id.alertTxtMessage);
        _myParentView = (RelativeLayout) findViewById(R.id.DCustom_ParentView);

        LinearLayout lMyContainerSingleButton = (LinearLayout) findViewById(R.id.llButCustumDialogSingleButton);
        LinearLayout lMyContainerDoubleButton = (LinearLayout) findViewById(R.id.llButCustumDialogDoubleButton);
        LinearLayout lMyContainerThirdButton = (LinearLayout) findViewById(R.id.llButCustumDialogThirdButton);

        /** Creation des deux boutons */
        if (pDialogType == CustomDialogType.DOUBLE_BOUTTON) {

            // The Validate button of each mode is a different view in the layout, so the ids
            // differ per mode.
            _myButValidate = ((Button) findViewById(R.id.BtnValidate_AlertDialogDouble));
            _myButValidate.setBackgroundResource(R.drawable.selector_button);

            _myButCancel = ((Button) findViewById(R.id.BtnCancel_AlertDialog));
            _myButCancel.setBackgroundResource(R.drawable.selector_button);

            lMyContainerSingleButton.setVisibility(View.GONE);
            lMyContainerThirdButton.setVisibility(View.GONE);
            lMyContainerDoubleButton.setVisibility(View.VISIBLE);

            /* Creation d'un seul bouton */
        } else if (pDialogType == CustomDialogType.SINGLE_BUTTON) {

            // SINGLE_BUTTON sets neither _myButCancel nor _myButThird, so calling the negative or
            // third setters then throws NullPointerException.
            _myButValidate = ((Button) findViewById(R.id.BtnValidate_AlertDialogSingle));
            lMyContainerDoubleButton.setVisibility(View.GONE);
            lMyContainerThirdButton.setVisibility(View.GONE);
            lMyContainerSingleButton.setVisibility(View.VISIBLE);
            _myButValidate.setBackgroundResource(R.drawable.selector_button);
        } else if (pDialogType ==  CustomDialogType.THIRD_BUTTON) {

            // THIRD_BUTTON is the only mode that sets _myButThird.
            _myButValidate = ((Button) findViewById(R.id.BtnValidate_AlertDialogThrid));
            _myButValidate.setBackgroundResource(R.drawable.selector_button);

            _myButThird = ((Button) findViewById(R.id.BtnThrid_AlertDialogThrid));
            _myButThird.setBackgroundResource(R.drawable.selector_button);

            _myButCancel = ((Button) findViewById(R.id.BtnCancel_AlertDialogThrid));
            _myButCancel.setBackgroundResource(R.drawable.selector_button);

            lMyContainerDoubleButton.setVisibility(View.GONE);
            lMyContainerSingleButton.setVisibility(View.GONE);
            lMyContainerThirdButton.setVisibility(View.VISIBLE);
        }
        // Touching outside the dialog dismisses it without calling any button listener.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Definit le libelle et le comportement du bouton "Annuler".
     *
     * <p> (un listener peut etre associe à ce bouton.)
     *
     * @param pLabel
     *            Le label du boutton.
     * @param pOnClick
     *            le comportement du boutton.
     */
    public void setCutomNegativeButton(String pLabel, View.OnClickListener pOnClick) {
        // _myButCancel is null in SINGLE_BUTTON mode.
        this._myButCancel.setText(pLabel);
        this._myButCancel.setOnClickListener(pOnClick);

    }

    /**
     * Definit le libelle et le comportement du bouton "Ok".
     * <p>
     * Un listener peut etre associe à ce bouton.
     *
     * @param pLabel
     *            le label du bouton.
     * @param pOnClick
     *            le comportement du bouton.
     */
    public void setCutomPositiveButton(String pLabel, View.OnClickListener pOnClick) {
        // Works in every mode, because every branch sets _myButValidate.
        this._myButValidate.setText(pLabel);
        this._myButValidate.setOnClickListener(pOnClick);

    }

    /**
     * Definit le libelle et le comportement du troisieme bouton.
     * <p>
     * Un listener peut être associé à ce bouton.
     *
     * @param pLabel
     *            le label du bouton.
     * @param pOnClick
     *            le comportement du bouton.
     */
    public void setCutomThridButton(String pLabel, View.OnClickListener pOnClick) {
        // _myButThird is set only in THIRD_BUTTON mode. In any other mode this line throws
        // NullPointerException.
        this._myButThird.setText(pLabel);
        this._myButThird.setOnClickListener(pOnClick);

    }

    /**
     * Affectation du titre à l'alerte.
     * @param pTitle
     */
    public void setCustomTitle(String pTitle){
        _myTVTitle.setText(pTitle);
    }

    /**
     * Affectation du message à l'alerte.
     * @param pMessage
     */
    public void setCustomMessage(String pMessage){
        _myTVMessage.setText(pMessage);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the window is attached, so no child view starts with focus.
        Utils.clearFocus(_myParentView);
    }
}
