/*
 * Prints a payment list for one cash register on an Epson receipt printer from a background task.
 * doInBackground reads the printer model and connection type from shared preferences and looks up
 * the line width for that model. It then queries payments joined with orders, invoices, customers
 * and payment codes, and hands the cursor to buildTicket. buildTicket groups the rows by payment
 * code into sections, lays out each payment line through formatToOuter and adds a count and total
 * per section. The finished Builder is printed the configured number of times, and onPostExecute
 * closes the database opened in the constructor and shows the result text as a toast.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.DataBaseHelper;
import fr.ralrevex.android.fwk.utilitaires.EpsonPrinter;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;
import fr.fendato.android.utilitaires.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ThreadEpsonPrintDataStoreListPayment extends AsyncTaskAncestor{
    private DataBaseHelper _myDataBaseHelper;
    private SQLiteDatabase _myDataBase;
    private Resources _myRes;
    private SharedPreferences _mySharedPreferences;
    private String _myPrinterModel ;
    private int _myPaperWidth;
    /**
     * Characters per printed line for the selected model; buildTicket derives every column width
     * from it through the margin 42 minus this value.
     */
    private int _myWidthTiket;
    private static final int STANDARD_WIDTH_TIKET = 42;
    /**
     * Cash register number that the query matches against SHIIDSTATE.
     */
    private final int _myNoCaisse;
    private ContextND2 _myContextND2;

    public ThreadEpsonPrintDataStoreListPayment(Context pContext,DisplayProgresStatus pDisplayMode , int pTitleRes,int pNoCaisse) {
        super(pContext, pDisplayMode,   pTitleRes);
        _myContextND2 = ContextND2.getInstance(pContext);
        _myRes= pContext.getResources();
        _myNoCaisse = pNoCaisse;
        _myDataBaseHelper = new DataBaseHelper(_myContext);
        // The writable database stays open for the task's whole life, so doInBackground and the
        // error log can use it; it is closed only in onPostExecute.
        _myDataBase = _myDataBaseHelper.getWritableDatabase();
    }

    @Override
    protected String doInBackground(Object... params) {
        // Récupére le modèle d'imprimante et sa largeur et sa largeur de papier
        _mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);
        String lPrinterMsgResult = "";
        String lPrinterType = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterCnxType_Key), _myRes.getString(R.string.pref_Printer_Wifi));
        _myPrinterModel = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterModel_Key), _myRes.getString(R.string.Printer_Defaultmodel));
        String[] lListPrinterModel = _myRes.getStringArray(R.array.ArrayPrinterModelWithNbrOfChars);
        String lPrinterModelEntry;
        String[] lPrinterParams;
        // Defaults of 42 characters and paper width 500 apply when the configured model has no
        // entry in the array.
        _myWidthTiket = STANDARD_WIDTH_TIKET;
        _myPaperWidth = 500;
        try {
            for (int i = 0; i < lListPrinterModel.length; i++) {
                lPrinterModelEntry = lListPrinterModel[i];
                // Each entry has the form model;characters;paperWidth, e.g. "M;32;400" gives 32
                // characters per line and paper width 400 for model M. A non-numeric field throws
                // NumberFormatException, which the outer catch turns into the print error message.
                lPrinterParams = lPrinterModelEntry.split(";");
                if (_myPrinterModel.equals(lPrinterParams[0])) {
                    _myWidthTiket = Integer.parseInt(lPrinterParams[1]);
                    _myPaperWidth = Integer.parseInt(lPrinterParams[2]);
                    break;
                }
            }

            // Each row is one payment: its amount, the payment code and its designation, and the
            // customer number. The row also carries a display name of number, name, first name and
            // company, joined with coalesce so a missing part becomes empty. Its Operation label
            // is a short document prefix from resources plus the invoice or order number, chosen
            // by history operation, order mobile type and order type. The inner joins to CUSTOMER,
            // PAYMENT and PAYMENTCODE drop history rows that lack any of them. Ordering by payment
            // code keeps each code's rows adjacent, which buildTicket needs to print one section
            // per code.
            final String CMD_QUERY = "SELECT PAYPAYMENTTTCCUR, PAYCONTREPARTIE, CPADESIGNATION, CUSNOCUSTOMER, "
                    + " CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME, "
                    + " CASE   "
                    + " WHEN SHIOPERATION='"+_myContext.getString(R.string.mobilStoreOperation_Ticket)+"' THEN '"+_myContext.getString(R.string.Ticket_lab_mini)+"-' || INVINVOICENUMBER "
                    + "  WHEN SHIOPERATION='"+_myContext.getString(R.string.mobilStoreOperation_Order)+"' THEN "
                    + "      CASE "
                    + "           WHEN ORDND2TYPE='"+_myContext.getString(R.string.Mode_CreateOrder_MobilStore_Order)+"' THEN "
                    + "               CASE "
                    + "                   WHEN ORDTYPE='"+_myContext.getString(R.string.Reservation_type)+"' THEN '"+_myContext.getString(R.string.Reservation_lab_mini)+"-' || ORDNOORDER "
                    + "                   WHEN ORDTYPE='"+_myContext.getString(R.string.Offre_type)+"' THEN '"+_myContext.getString(R.string.Offre_lab_mini)+"-' || ORDNOORDER "
                    + "                   WHEN ORDTYPE='"+_myContext.getString(R.string.Order_type)+"' THEN '"+_myContext.getString(R.string.Commande_lab_mini)+"-' || ORDNOORDER "
                    + "               END "
                    + "          WHEN ORDND2TYPE='"+_myContext.getString(R.string.Mode_CreateOrder_MobilStore_PendingTicket)+"' THEN '"+_myContext.getString(R.string.TicketAttente_lab_mini)+"-' || ORDNOORDER "
                    + "           WHEN ORDND2TYPE='"+_myContext.getString(R.string.Mode_CreateOrder_MobilStore_Ticket)+"' THEN "
                    + "               CASE "
                    + "                   WHEN (ORDINVOICED is not null AND ORDINVOICED != 0) THEN '"+_myContext.getString(R.string.Ticket_lab_mini)+"-' || INVINVOICENUMBER "
                    + "                   ELSE '"+_myContext.getString(R.string.Ticket_lab_mini)+"-' "
                    + "               END "
                    + "       END "
                    + " END AS Operation "
                    + " FROM STOREHISTO "
                    + " LEFT JOIN INVOICE ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = 'INV') "
                    + " LEFT JOIN ORDERS ON (ORDERS.ORDNOORDER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = 'ORD') OR (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED) "
                    + " JOIN CUSTOMER ON ORDNOCUSTOMER = CUSNOCUSTOMER "
                    + " JOIN PAYMENT ON PAYNOORDER = ORDNOORDER "
                    + " JOIN PAYMENTCODE ON CPACODEPARAM = PAYCONTREPARTIE"
                    + " WHERE SHIIDSTATE = " + _myNoCaisse + " " + " ORDER BY PAYCONTREPARTIE ";

            Cursor pCursor = _myDataBase.rawQuery(CMD_QUERY, null);
            // No matching payment means nothing is printed; the message is returned for the toast.
            if (pCursor.getCount() == 0) {
                return   _myContext.getString(R.string.Offre_zero_reglement);
            }

            Builder lBuilder = buildTicket(pCursor);
            EpsonPrinter lPrinter;
            // The Wi-Fi type connects with the stored IP address and true, any other type with the
            // stored MAC address and false.
            if (lPrinterType.equals(_myRes.getString(R.string.pref_Printer_Wifi))) {
                String lIpAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterIP_Key), "");
                  lPrinter = EpsonPrinter.getInstance(_myContext, lIpAdd, true);
            } else {
                String lMacAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterMAC_Key), "");
                  lPrinter = EpsonPrinter.getInstance(_myContext, lMacAdd, false);
            }
            // The copy count is stored as a string preference; a non-numeric value throws and ends
            // in the error branch.
            int lNbrTicket = Integer.parseInt(_mySharedPreferences.getString(_myContext.getString(R.string.pref_NbrTiket_Key),
                    _myContext.getString(R.string.pref_NbrTicket_DefaultValue)));

            // Counts down from lNbrTicket, so the body runs exactly lNbrTicket times and not at
            // all for zero or a negative count; each successful copy increments the shared ticket
            // number.
            for (int i = lNbrTicket; --i >= 0; ) {
                try {
                    lPrinterMsgResult = lPrinter.print(lBuilder, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));
                    if (lPrinterMsgResult.equals(_myRes.getString(R.string.status_PRINT_SUCCESS))) {
                        // Si l'éditions c'est bien passée j'incrémente mon no de tiket
                        _myContextND2.myNoTicket++;
                    }
                } catch (Exception e) {
                    // A failure on any copy stops the remaining copies; the outer catch turns the
                    // rewrapped message into the error result and logs the stack trace.
                    throw new Exception(Utils.getExceptionMessage(e));
                }
            }

        } catch (Exception pException) {
            lPrinterMsgResult = _myRes.getString(R.string.msg_ERR_Print)
                    + Utils.getExceptionMessage(pException);
            LogLGI.InsertLog(_myDataBase, "ThreadEpsonPrintDataStoreListPayment", "ERROR", Utils.getStackTrace(pException), _myContextND2.myObjectUser.getLoginUser());
        }
        return lPrinterMsgResult;
    }

    @Override
    protected void onPostExecute(String pResult) {
            super.onPostExecute(pResult);
            // Closing here pairs with the open in the constructor; _myDataBase cannot be used by
            // this task afterwards.
            _myDataBase.close();
            Toast.makeText(_myContext, pResult, Toast.LENGTH_LONG).show();
    }

    /**
     * Lays out the whole ticket on an ePOS Builder. It prints a title, a line with the logged-in
     * user and the current time, then one section per payment code with a header, one line per
     * payment and a footer with count and total. It ends with a closing line and a paper cut, and
     * it consumes and closes the cursor.
     */
    private Builder buildTicket(Cursor pCursor) {
        Builder lBuilder = null;
        String lLine1;
        // lMarge is how many characters narrower the printer is than 42, e.g. 32 characters give
        // 10, so every fixed column width below shrinks by 10.
        int lMarge = 42 - _myWidthTiket;
        try {
            lBuilder = new Builder(_myPrinterModel, 0);
            lBuilder.addTextLang(0);
            lBuilder.addTextFont(0);
            lBuilder.addTextSize(1, 1);
            lBuilder.addTextLineSpace(30);
            lBuilder.addFeedUnit(30);
            // A 1 in the third style argument turns emphasis on for titles and 0 turns it off for
            // body lines; the same pair brackets each section header and footer below.
            lBuilder.addTextStyle(0, 0, 1, -1);
            // Titre du ticket
            String lTitleReglements = _myRes.getString(R.string.printstore_lib_reglements);
            lBuilder.addTextAlign(1);
            lBuilder.addText(lTitleReglements + "\n\n");
            // date et heure de l'éditiion
            SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava + " HH:mm");
            String lDate = lSimpleDateFormat.format(new Date());
            String lNomUser = ContextND2.getInstance(_myContext).myObjectUser.getLoginUser();
            // The name is padded to 25 - lMarge columns, so at the standard width it fills 25
            // columns and the date follows after one space; rightPad never cuts a longer name.
            lLine1 = StringUtils.rightPad(lNomUser, 25 - lMarge) + ' ' + lDate ;
            lBuilder.addTextAlign(0);
            lBuilder.addText(lLine1 + "\n\n");
            lBuilder.addTextStyle(0, 0, 0, -1);
            String lastPaymentMethod = "";
            Integer lNbExpecting = 0;
            Float lTotalExpecting = 0.0F;

            // The body advances the cursor itself so that, after each row, it can read the next
            // row's code and decide whether the current section ends.
            for(pCursor.moveToFirst(); pCursor.isAfterLast() == false; ) {
                String lCodeDesignation = pCursor.getString(pCursor.getColumnIndex("PAYCONTREPARTIE"));
                // lastPaymentMethod holds the code of the section being printed. A bold header is
                // emitted whenever a row's code differs from it, with the code padded to 5
                // characters, a space and the designation.
                if (! lastPaymentMethod.equals(lCodeDesignation)) {
                    lBuilder.addTextStyle(0, 0, 1, -1);
                    String lDesignation = pCursor.getString(pCursor.getColumnIndex("CPADESIGNATION"));
                    String lLineTitleSectionReglement = StringUtils.rightPad(lCodeDesignation, 5) +' ' + lDesignation;
                    lBuilder.addText(lLineTitleSectionReglement + "\n\n");
                    lBuilder.addTextStyle(0, 0, 0, -1);
                    lastPaymentMethod = lCodeDesignation;
                }

                float lTotalPayment = pCursor.getFloat(pCursor.getColumnIndex("PAYPAYMENTTTCCUR"));
                String lCustomerPayment = pCursor.getString(pCursor.getColumnIndex("CUSTUMERLONGNAME"));
                String lOperation = pCursor.getString(pCursor.getColumnIndex("Operation"));
                // Rows with a null display name are neither printed nor counted in the section
                // total.
                if (lCustomerPayment != null) {
                    // The right column is the operation label padded to 12, a space, the amount
                    // from Utils.formatFloat(lTotalPayment, 2) left-padded to 8, and the currency
                    // symbol. The customer gets 19 - lMarge characters on the left, e.g. 19 at
                    // width 42 and 9 at width 32, and longer names wrap onto extra lines.
                    String lLignePayement = formatToOuter(lCustomerPayment,
                            StringUtils.rightPad(lOperation,12) + " "
                            + StringUtils.leftPad(Utils.formatFloat(lTotalPayment, 2), 8)
                            + ContextND2.getInstance(_myContext).myCurrencySymbol, 19 - lMarge);
                    lBuilder.addText(lLignePayement);
                    lNbExpecting = lNbExpecting + 1;
                    lTotalExpecting = lTotalExpecting + lTotalPayment;
                 }

                pCursor.moveToNext();
                boolean liSprintMethodSum = false;
                // The section ends when the cursor has run past the last row or the next row
                // carries another payment code.
                if (pCursor.isAfterLast() == false) {
                    lCodeDesignation = pCursor.getString(pCursor.getColumnIndex("PAYCONTREPARTIE"));
                    if (! lCodeDesignation.equals(lastPaymentMethod)) {
                        liSprintMethodSum = true;
                    }
                }
                else {
                    liSprintMethodSum = true;
                }

                // The footer is the code padded to 4, then the count label, the count padded to 3,
                // the price label and the total padded to 8 with the currency symbol, all
                // left-padded to 30 - lMarge. Count and total are then reset for the next section.
                if (liSprintMethodSum) {
                    lBuilder.addText("\n");
                    lBuilder.addTextStyle(0, 0, 1, -1);
                    String lLineFinSectionReglement = StringUtils.rightPad(lastPaymentMethod, 4) +" " +
                            StringUtils.leftPad(_myContext.getString(R.string.Lab_Store_NbCounted) + " "
                            + StringUtils.rightPad(lNbExpecting.toString(), 3) + " " + _myContext.getString(R.string.lab_Price)
                            + " : " + StringUtils.leftPad("" + Utils.formatFloat(lTotalExpecting, 2), 8) + ContextND2.getInstance(_myContext).myCurrencySymbol, 30 - lMarge);
                    lBuilder.addText(lLineFinSectionReglement + "\n\n");
                    lNbExpecting = 0;
                    lTotalExpecting = 0.0F;
                }
            }
            pCursor.close();
            // Fin du ticket
            lBuilder.addTextAlign(1);
            String lFinReglements = _myRes.getString(R.string.printstore_lib_fin_liste);
            lBuilder.addText('\n' + lFinReglements + '\n' + '\n');
            lBuilder.addCut(1);
        }
        catch (EposException e) {
            Utils.printStackTrace(e);
        }
        // On EposException the stack trace is printed and lBuilder is returned as it stands, which
        // is null if the Builder constructor itself threw.
        return lBuilder;
    }

    /**
     * Lays two texts out as a left column of pLMax characters and a right-aligned column filling
     * the rest of the ticket width, with one space between them. Both sides wrap onto as many
     * lines as the longer one needs, and each line ends with a newline.
     */
    private String formatToOuter(String pLeftSide, String pRightSide, int pLMax) {
        StringBuilder lResult = new StringBuilder();
        String lLeftSubSide;
        String lRightSubSide;
       // With pLMax = 19 - lMarge as buildTicket passes it, lRMax is 22 for any width: 42 gives 19
       // + 1 + 22 and 32 gives 9 + 1 + 22.
       int lRMax = _myWidthTiket  -  pLMax  -  1;
        while(true) {
            // Each pass takes the next chunk of each side, and StringUtils.substring returns an
            // empty string once the start is past the end, so a used-up side prints as padding
            // only. For example, a 30-character name with a 22-character right side gives two
            // lines, the second holding the last 11 name characters and 22 spaces.
            lLeftSubSide = StringUtils.substring(pLeftSide.trim(), 0, pLMax);
            lRightSubSide = StringUtils.substring(pRightSide.trim(), 0, lRMax);
            if (lLeftSubSide.isEmpty() && lRightSubSide.isEmpty()) {
                break;
            }

            lResult.append(StringUtils.rightPad(lLeftSubSide.trim(), pLMax))
                    .append(' ')
                    .append(StringUtils.leftPad(lRightSubSide.trim(), lRMax))
                    .append('\n');
            // Trimming each remainder drops spaces at the cut, so a continuation line does not
            // start with them; the loop stops once both sides are empty.
            pLeftSide = StringUtils.substring(pLeftSide.trim(), pLMax);
             pRightSide = StringUtils.substring(pRightSide.trim(), lRMax);
        }
        return lResult.toString();
    }
}
