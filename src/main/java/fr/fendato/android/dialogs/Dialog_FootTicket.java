/*
 * Lets the user edit the footer text printed at the end of tickets, stored in the default shared
 * preferences, and print it alone. The constructor does all the setup and shows the dialog itself,
 * sized as a percentage of the screen, so callers only construct it. Validate saves the text and
 * closes; Cancel and Back close without saving. Print runs an AsyncTaskAncestor that reads the
 * printer settings, builds an ePOS-Print job from the current text through buildOverView, and
 * sends it to the Wi-Fi or Bluetooth printer. Any failure is turned into an error string.
 */
package fr.fendato.android.dialogs;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.EpsonPrinter;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

/**
 * Dialog de modification du pied de ticket.
 *
 */
public class Dialog_FootTicket extends Dialog {

  private static final int STANDARD_WIDTH_TIKET = 42;

  private EditText _myEt_FootTicket;
  private Button _myBtnCancel;
  private Button _myBtnValidate;
  private Button _myBtnPrint;
  private Context _myContext;
  private Resources _myRes;
  private SharedPreferences _mySharedPreferences;

  /**
   * The dialog is already shown when this constructor returns.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  public Dialog_FootTicket(Context pContext, int pWidthPercent, int pHeightPercent) {
    super(pContext);
    initDialog(pContext, pWidthPercent, pHeightPercent);
  }

  private void initDialog(Context pContext, int pWidthPercent, int pHeightPercent) {
    _myContext = pContext;
    _myRes = _myContext.getResources();

    // On récupère notre layout
    LayoutInflater lFactory = LayoutInflater.from(pContext);
    // The view is inflated without a parent, so its size comes only from the layout params given
    // to setContentView below.
    @SuppressWarnings("null")
    final View diaView = lFactory.inflate(R.layout.dialog_foot_ticket, null);

    // Gestion des widgets de notre layout
    identifyWidgets(diaView);

    SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
    // The field starts with the last saved footer, read from the same key that Validate writes.
    String lText = lSharedPreferences.getString(_myContext.getString(R.string.pref_Foot_Ticket_Key), "");
    _myEt_FootTicket.setText(lText);

    // Comportement des boutons
    manageBtns();

    // Pour ne pas afficher le titre
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Taille de la boite de dialogue
    Display lDisplay = getWindow().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    lDisplay.getSize(size);
    // Each size is screen size times percent divided by 100, in integer arithmetic with the
    // multiply first. A 1280-pixel width at 80 gives 1280*80/100 = 1024, whereas dividing 80/100
    // first would give 0.
    int lScreenWidh = size.x;
    int lScreenHeight = size.y;

    // On fait un setContentView avec notre vue
    setContentView(diaView, new ViewGroup.LayoutParams(lScreenWidh * pWidthPercent / 100, lScreenHeight * pHeightPercent / 100));
    // Showing happens at the end of construction; the dim and outside-touch settings below are
    // applied to the window afterwards.
    show();

    // On assombrit un peu le fond
    WindowManager.LayoutParams lParam = getWindow().getAttributes();
    // On a 0 to 1 scale, 0.4 is a partial dim, and it only takes effect once written back with
    // setAttributes.
    lParam.dimAmount = 0.4f;
    getWindow().setAttributes(lParam);
    // On interdit de sortir du Dialog sans avoir cliqué sur "Valider" ou
    // "Annuler"
    setCanceledOnTouchOutside(false);
  }

  private void identifyWidgets(View pDialogView) {
    _myEt_FootTicket = (EditText) pDialogView.findViewById(R.id.Et_FootTicket);
    _myBtnCancel = (Button) pDialogView.findViewById(R.id.Dialog_Btn_Annuler);
    _myBtnValidate = (Button) pDialogView.findViewById(R.id.Dialog_Btn_Valider);
    _myBtnPrint = (Button) pDialogView.findViewById(R.id.Dialog_Btn_Imprimer);
  }

  private void manageBtns() {

    _myBtnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View pView) {
        // On Ferme la boite de dialogue
        dismiss();
      }
    });

    _myBtnValidate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View pView) {
        // On écrit dans les SharedPref
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        SharedPreferences.Editor editor = lSharedPreferences.edit();
        editor.putString(_myContext.getString(R.string.pref_Foot_Ticket_Key), _myEt_FootTicket.getText().toString());
        // apply() saves the text exactly as typed, without waiting for the write to finish.
        editor.apply();

        Utils.hideKeyBoard(_myContext, _myEt_FootTicket);
        // On Ferme la boite de dialogue
        dismiss();
      }
    });

    _myBtnPrint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View pView) {

        // The footer is read from the field when the job is built, so unsaved edits are printed as
        // well.
        new AsyncTaskAncestor(_myContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.msg_dialogPrintOrder) {
          @Override
          protected String doInBackground(Object... params) {
            ContextND2.getInstance(_myContext);
            String rPrinterResult = "";

            // This field must be set before buildOverView runs, since that method reads the
            // printer model from it, and this is the only place it is assigned.
            _mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
            // Any value other than the Wi-Fi setting, which is also the default, is treated as
            // Bluetooth.
            String lPrinterType = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterCnxType_Key), _myRes.getString(R.string.pref_Printer_Wifi));

            try {
              Builder lBuilder = buildOverView();
              EpsonPrinter lPrinter;
              if (lPrinterType.equals(_myRes.getString(R.string.pref_Printer_Wifi))) {
                String lIpAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterIP_Key), "");
                lPrinter = EpsonPrinter.getInstance(_myContext, lIpAdd, true);
              }
              else { // Connexion Bluetooth
                String lMacAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterMAC_Key), "");
                lPrinter = EpsonPrinter.getInstance(_myContext, lMacAdd, false);
              }
              try {
                rPrinterResult = lPrinter.print(lBuilder, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));
              }
              catch (Exception e) {
                // The print error is rewrapped with only its message, then caught just below like
                // any other failure.
                throw new Exception(Utils.getExceptionMessage(e));
              }
            }
            catch (Exception e) {
              // Every failure, including one while building the job, ends as the error prefix
              // followed by the exception message; on success the value from print() is returned.
              rPrinterResult = _myRes.getString(R.string.msg_ERR_Print) + Utils.getExceptionMessage(e);
            }

            return rPrinterResult;
          }
        }.execute();
      }
    });

  }

  /**
   * Once the window is attached, the whole saved footer is selected with the keyboard open, so
   * typing replaces it.
   */
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // On donne le focus automatique au champ demandé
    _myEt_FootTicket.requestFocus();
    // Permet de select All du texte
    _myEt_FootTicket.selectAll();

    Utils.showKeyBoard(_myContext, _myEt_FootTicket);
  }

  /**
   * Builds a one-off job of left-aligned standard text followed by a feed and cut. On an
   * EposException the trace is printed, and the method returns null if the Builder could not be
   * created, or the partly filled builder otherwise.
   */
  private Builder buildOverView() {
    String lPrinterModel = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterModel_Key), _myRes.getString(R.string.Printer_Defaultmodel));
    Builder builder = null;

    try {
      builder = new Builder(lPrinterModel, Builder.MODEL_ANK);

      // Init settings
      // language lang : 0=ANK, 1=Japanese,Chinese,Korean
      builder.addTextLang(Builder.LANG_EN);
      builder.addTextFont(Builder.FONT_A);
      // Normal height & width
      builder.addTextSize(1, 1);
      builder.addTextLineSpace(40);
      builder.addFeedUnit(30); // Spacing line
      builder.addTextStyle(0, 0, 0, -1);
      builder.addTextAlign(0);

      // A footer of Merci prints a line break, Merci, then two line breaks.
      String s = "\n" + _myEt_FootTicket.getText().toString() + "\n\n";
      builder.addText("" + s);

      builder.addCut(Builder.CUT_FEED);
    }
    catch (EposException e) {
      Utils.printStackTrace(e);
    }
    return builder;
  }


  /**
   * Nothing is saved on Back.
   */
  @Override
  public void onBackPressed() {
    // On gère le Back comme un clic sur "Annuler"
    dismiss();
  }

}
