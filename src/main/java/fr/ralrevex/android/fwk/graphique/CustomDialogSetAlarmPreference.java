/*
 * Shows a preference whose dialog lets the user pick days of the week and a time for an alarm, and
 * keeps them as a day string plus an hour and a minute. onCreateDialogView finds the views, and
 * onPrepareDialogBuilder hides the system buttons and loads the saved values into the views.
 * onTouch toggles each day button's pressed state, which serves as that day's selection. On
 * Validate, validate() turns the pressed buttons into a string such as "2;6", reads the picker,
 * tells the listener and calls initPrefConfig, which rebuilds the summary. All these steps share
 * the fields _myDay, _myHour and _myMinute.
 */
package fr.ralrevex.android.fwk.graphique;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import fr.ralrevex.android.fwk.R;


//-----------------------------------------------------------------
// CLASS CustomDialogSetAlarmPreference
//
// Preference affichant une boite de dialogue pour choisir les jours
// de la semaine et l'heure d'une alarme.
//
public class CustomDialogSetAlarmPreference extends DialogPreference implements View.OnClickListener, View.OnTouchListener {

    // ############ PRIVATE properties ##############

    private TimePicker _mTimePicker;
    /**
     * Each day button's pressed state stands for whether that day is selected; validate() reads it
     * and initPrefConfig sets it.
     */
    private Button _mBtnMonday;
    private Button _mBtnTuesday;
    private Button _mBtnWednesday;
    private Button _mBtnThursday;
    private Button _mBtnFriday;
    private Button _mBtnSaturday;
    private Button _mBtnSunday;
    private LinearLayout _mLayoutContainer;

    /**
     * Selected days as numbers separated by ';', with Sunday as 1 and Monday to Saturday as 2 to
     * 7. Empty means no day, which makes the summary fall back to _mDefaultSummary.
     */
    private String _myDay = "";
    /**
     * Hour and minute last validated or passed to initPrefConfig; -1 in either one keeps the
     * picker from being set when the dialog opens.
     */
    private int _myHour;
    private int _myMinute;
    /**
     * Chooses which of two title strings initPrefConfig puts in the dialog's title view.
     */
    private boolean _myIsImport = true;
    private TextView _myTv_Title;

    /**
     * Summary shown whenever the day string is empty.
     */
    private String _mDefaultSummary;

    /**
     * Notified only from validate(); it may stay null.
     */
    private OnActivatedListener _mOnActivateListener;
    private Resources _mRes;

    //########## Les methodes PUBLIC ##############

    public void setOnActivateListener(OnActivatedListener listener) {
        _mOnActivateListener = listener;
    }

    //-----------------------------------------------------------------

    // Cette methode est facultative :
    // Par defaut c'est a true, mais si c'est a false, cela permettra
    // de changer le text personnalisé qui sera affiché dans le title.
    public void setIsImport(boolean importOuBackup) {
        _myIsImport = importOuBackup;
    }

    //-----------------------------------------------------------------

    public CustomDialogSetAlarmPreference(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        // The dialog content comes from this layout, and onCreateDialogView looks up its views by
        // id.
        setDialogLayoutResource(R.layout.dialog_alarm_preference);
        _mRes = getContext().getResources();
    }

    //-----------------------------------------------------------------
    
    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        // The dialog views are not built yet here, so false makes initPrefConfig only store the
        // values and set the summary.
        this.initPrefConfig(false, _myDay, _myHour, _myMinute);
    }

    //-----------------------------------------------------------------

    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The title is empty because the layout's own title view, _myTv_Title, carries the text
        // set in initPrefConfig.
        builder.setTitle("");
        builder.setPositiveButton(null, null);  // Cache bouton OK envoyé par le systeme
        builder.setNegativeButton(null, null);  // Cache bouton Cancel envoyé par le systeme
        super.onPrepareDialogBuilder(builder);
        // The framework calls onCreateDialogView before this method, so the views exist here.
        // Passing true lets initPrefConfig set the picker and press the saved day buttons.
        this.initPrefConfig(true, _myDay, _myHour, _myMinute);
    }

    //-----------------------------------------------------------------

    // c'est ici qu'on recupere les objets visuels par FindViewById...
    @Override
    protected View onCreateDialogView() {
        View v = super.onCreateDialogView();
        _mTimePicker = (TimePicker) v.findViewById(R.id.time_picker);

        _mBtnMonday = (Button) v.findViewById(R.id.DialogAlarm_Lund);
        // These are touch listeners rather than click listeners, so onTouch can keep a button
        // pressed as a toggle.
        _mBtnMonday.setOnTouchListener(this);

        _mBtnTuesday = (Button) v.findViewById(R.id.DialogAlarm_Mard);
        _mBtnTuesday.setOnTouchListener(this);

        _mBtnWednesday = (Button) v.findViewById(R.id.DialogAlarm_Merc);
        _mBtnWednesday.setOnTouchListener(this);

        _mBtnThursday = (Button) v.findViewById(R.id.DialogAlarm_Jeud);
        _mBtnThursday.setOnTouchListener(this);

        _mBtnFriday = (Button) v.findViewById(R.id.DialogAlarm_Vend);
        _mBtnFriday.setOnTouchListener(this);

        _mBtnSaturday = (Button) v.findViewById(R.id.DialogAlarm_Sam);
        _mBtnSaturday.setOnTouchListener(this);

        _mBtnSunday = (Button) v.findViewById(R.id.DialogAlarm_Diman);
        _mBtnSunday.setOnTouchListener(this);

        _mLayoutContainer = (LinearLayout) v.findViewById(R.id.DialogAlarm_ContainerButtons);

        // Validate and Cancel are the layout's own buttons and replace the system ones hidden in
        // onPrepareDialogBuilder.
        Button btnValidate = (Button) v.findViewById(R.id.DialogAlarm_Validate);
        btnValidate.setOnClickListener(this);

        Button btnCancel = (Button) v.findViewById(R.id.DialogAlarm_Cancel);
        btnCancel.setOnClickListener(this);

        _myTv_Title = (TextView) v.findViewById(R.id.DialogAlarm_Title);

        // Pour forcer l'enregistrement de la valeur et ainsi elle sera gardee en memoire
        this.setPersistent(true);

        return v;
    }

    //-----------------------------------------------------------------

    //Gere les clics sur les boutons Valider et Cancel
    public void onClick(View v) {
        int id = v.getId();
        // Validate stores the choice before closing; Cancel closes and leaves the stored values as
        // they were.
        if (id == R.id.DialogAlarm_Validate) {
            validate();
            this.getDialog().dismiss();

        } else if (id == R.id.DialogAlarm_Cancel) {
            this.getDialog().dismiss();

        }
    }

    //-----------------------------------------------------------------

    //Gere les touches sur les boutons des jours de la semaine
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event flips the state, so one tap toggles once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Button btnJour = (Button) v;
            if (btnJour.isPressed())
                btnJour.setPressed(false);
            else
                btnJour.setPressed(true);
        }
        // Consuming every event keeps the Button's default touch handling from clearing the
        // pressed state on release.
        return true;
    }

    //-----------------------------------------------------------------

    public void setDefaultSummary(String pDefaultSummary) {
        _mDefaultSummary = pDefaultSummary;
    }

    //################# Les methodes PRIVATE ####################

    private void validate() {
        // Days are appended in button order from Monday to Sunday, so Sunday's 1 comes last:
        // Monday and Sunday pressed give ";2;1", which then becomes "2;1".
        StringBuffer jours = new StringBuffer();

        if (_mBtnMonday.isPressed())
            jours.append(";2");
        if (_mBtnTuesday.isPressed())
            jours.append(";3");
        if (_mBtnWednesday.isPressed())
            jours.append(";4");
        if (_mBtnThursday.isPressed())
            jours.append(";5");
        if (_mBtnFriday.isPressed())
            jours.append(";6");
        if (_mBtnSaturday.isPressed())
            jours.append(";7");
        if (_mBtnSunday.isPressed())
            jours.append(";1");

        // With no day pressed the buffer stays empty and nothing is removed; the listener then
        // gets false as its activated flag.
        if (jours.length() != 0)
            jours.deleteCharAt(0);            // pour effacer le premier point virgule en trop

        _myDay = jours.toString();            // resultat = nbre 1 à 7 separe par des ;
        // The time is read even when no day is selected, so it is kept either way.
        _myHour = _mTimePicker.getCurrentHour();
        _myMinute = _mTimePicker.getCurrentMinute();

        if (_mOnActivateListener != null)
            _mOnActivateListener.onValidate(jours.length() != 0, _myDay, _myHour, _myMinute);

        // Refreshes the summary from the new values. False skips touching the dialog views, whose
        // buttons already show this choice.
        initPrefConfig(false, _myDay, _myHour, _myMinute);
    }

    //-----------------------------------------------------------------

    public void initPrefConfig(boolean isDialogShown, String sJours, int nHeure, int nMinute) {
        // The values are stored first, so the fields match whatever the summary shows. Example:
        // sJours "2;6", nHeure 7 and nMinute 5 give two spaces, the Monday label, two spaces, the
        // Friday label, a space, the "at" label, two spaces and "7:05".
        _myDay = sJours;
        _myHour = nHeure;
        _myMinute = nMinute;

        // The title view exists only once the dialog view has been created.
        if (_myTv_Title != null) {
            if (_myIsImport)
                _myTv_Title.setText(getContext().getString(R.string.dialog_alarmPref_Title));
            else
                _myTv_Title.setText(getContext().getString(R.string.dialog_alarmPrefBackup_Title));
        }

        // Active l'Heure saisie si la boite de dialogue est affichee et si les 2 parametres ne sont pas a -1
        if (isDialogShown && (nHeure != -1) && (nMinute != -1)) {
            _mTimePicker.setCurrentHour(nHeure);
            _mTimePicker.setCurrentMinute(nMinute);
        }

        // S'il y a au moins 1 jour de saisi
        if (sJours.length() != 0) {
            StringBuffer buff = new StringBuffer();
            String[] li_Jour = sJours.split(";");

            for (int i = 0; i < li_Jour.length; i++) {
                if (isDialogShown) {
                    // Each day number, as text, is the tag looked up among the day buttons inside
                    // the container.
                    View btn = _mLayoutContainer.findViewWithTag(li_Jour[i]);
                    btn.setPressed(true);
                }
                // Integer.parseInt throws on a piece that is not a number, for example the empty
                // piece left by a doubled ';'.
                buff.append("  " + getDayName(Integer.parseInt(li_Jour[i])));  // ajout du nom exact du jour selectionne
            }

            String sMinute;
            // Minutes 0 to 9 get a leading zero. The hour is never padded, so 9 h 5 shows as
            // "9:05".
            switch (nMinute) {
                case 0:
                    sMinute = "00";
                    break;
                case 1:
                    sMinute = "01";
                    break;
                case 2:
                    sMinute = "02";
                    break;
                case 3:
                    sMinute = "03";
                    break;
                case 4:
                    sMinute = "04";
                    break;
                case 5:
                    sMinute = "05";
                    break;
                case 6:
                    sMinute = "06";
                    break;
                case 7:
                    sMinute = "07";
                    break;
                case 8:
                    sMinute = "08";
                    break;
                case 9:
                    sMinute = "09";
                    break;
                default:
                    sMinute = "" + nMinute;
            }

            setSummary(buff.toString() + " " + _mRes.getString(R.string.dialog_alarmPref_lab_At) + "  " + nHeure + ":" + sMinute);
        } else {
            setSummary(_mDefaultSummary);
        }
    }

    //-----------------------------------------------------------------

    private String getDayName(int nDay) {
        // Monday to Saturday are 2 to 7; 1 and any other number return the Sunday label.
        if (2 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_lundi);
        else if (3 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_mardi);
        else if (4 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_mercredi);
        else if (5 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_jeudi);
        else if (6 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_vend);
        else if (7 == nDay)
            return _mRes.getString(R.string.dialog_alarmPref_lab_sam);
        else
            return _mRes.getString(R.string.dialog_alarmPref_lab_dim); // 1 par defaut...
    }

    //-----------------------------------------------------------------

    //-----------------------------------------------------------------
    // INTERFACE OnActivatedListener
    //
    public interface OnActivatedListener {
        /**
         * pIsActivated is true when at least one day was selected, in which case sJours is not
         * empty.
         */
        void onValidate(boolean pIsActivated, String sJours, int nHeure, int nMinute);
    }
}
