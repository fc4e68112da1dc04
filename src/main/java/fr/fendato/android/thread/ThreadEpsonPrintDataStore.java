/*
 * Builds an opening or closing report for one store session from the local SQLite data and prints
 * it on an Epson receipt printer. onPreExecute opens the database and reads the printer model and
 * line width from preferences. doInBackground calls buildTicket, which chains the append methods
 * to fill one ePOS Builder, then sends that Builder to the printer as many times as the copy-count
 * preference asks. onPostExecute closes the database, shows the result in a toast and notifies the
 * listener. Every query filters on the state id given to the constructor, and the layout follows
 * the open/close and X-ticket flags, so those flags must be set before the task runs.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads society, user, cash payment code, currency symbol and logo name from the shared ContextND2
 * instance, and increments its myNoTicket counter once for each copy that prints successfully.
 */
public class ThreadEpsonPrintDataStore extends AsyncTaskAncestor {
    // Attributes
    private SQLiteDatabase _myDataBase;
    /**
     * Set in onPreExecute and closed in onPostExecute; every query method between them reads
     * through _myDataBase, so none of them may run outside that window.
     */
    private DataBaseHelper _myDataBaseHelper;
    private ContextND2 _myContextND2 ;

    // Intention parameters
    private Resources _myRes;
    /**
     * Id of the STORESTATE row. It is concatenated into the WHERE clause of each report query, so
     * every section describes the same store session.
     */
    private int _myIdState;

    /**
     * In closing mode, true leaves out the counted amounts, counted numbers and their differences,
     * so only expected figures print; the opening layout never reads this flag.
     */
    private boolean _myIsTicketX;
    /**
     * @param pIsTicketX is TicketX or not
     */
    public void setIsTicketX(boolean pIsTicketX) {this._myIsTicketX = pIsTicketX;}

    /**
     * Optional: when it is null nothing is notified. Otherwise onClose is called once from
     * onPostExecute, after the toast.
     */
    public onCloseAlertDialogListener _myListener;
    public void setOnCloseAlertDialogListener(onCloseAlertDialogListener pListener){
      this._myListener = pListener;
    }

    // Printer settings
    private SharedPreferences _mySharedPreferences;
    /**
     * Model name read from preferences. It selects the matching entry of
     * ArrayPrinterModelWithNbrOfChars and is also passed to the Builder constructor.
     */
    private String _myPrinterModel;
    /**
     * A row of dashes as long as the ticket line, plus a newline. It is built once in onPreExecute
     * and printed after the header and again at the end of the body.
     */
    private String _mySeperator;

    /**
     * Characters per printed line, used when no model entry matches the configured model.
     */
    private static final int STANDARD_WIDTH_TIKET = 42;
    /**
     * Line width in characters; every centered heading and every formatText row is padded to it.
     */
    private int _myTicketWidth = STANDARD_WIDTH_TIKET;
    /**
     * Target width passed to the logo resize in appendHeaderToBuilder; a matching model entry
     * replaces the default.
     */
    private int _myPaperWidth = 500;
    /**
     * True selects the opening report: the open label, the opening date and the opening cash check
     * only. False selects the closing report, with every sales section and the closing cash check.
     * It is set through the chainable setIsModeStoreOpen.
     */
    private boolean _myIsModeStoreOpen;

    /**
     * pIdState is kept for the queries; pDisplayMode and pTitleRes are handed only to the parent.
     */
    public ThreadEpsonPrintDataStore(Context pContext, DisplayProgresStatus pDisplayMode,
                                     int pTitleRes, int pIdState) {
        super(pContext, pDisplayMode, pTitleRes);

        this._myContextND2 = ContextND2.getInstance(pContext);
        this._myRes = pContext.getResources();
        this._myIdState = pIdState;
    }

    /**
     * Runs before doInBackground and prepares everything the build methods read: the database
     * connection, the preferences, the model, the widths and the separator.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Open Data connection
        this._myDataBaseHelper = new DataBaseHelper(this._myContext);
        // Writable because the error path in doInBackground inserts a log row through this same
        // connection.
        this._myDataBase = this._myDataBaseHelper.getWritableDatabase();

        // Get Printer settings
        this._mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this._myContext);
        // When the model preference is unset, the default model string from resources applies.
        this._myPrinterModel = this._mySharedPreferences.getString(this._myRes.getString(R.string.pref_PrinterModel_Key),
                this._myRes.getString(R.string.Printer_Defaultmodel));

        // Each entry is split on ';' into model, characters per line and paper width. For example,
        // an entry "M;48;576" with model "M" sets 48 characters and a paper width of 576. The
        // first match wins; with no match, 42 and 500 stay.
        String[] lListPrinterModel = this._myRes.getStringArray(R.array.ArrayPrinterModelWithNbrOfChars);
        for (String lPrinterModelEntry : lListPrinterModel) {
            String[] lPrinterParams = lPrinterModelEntry.split(";");
            if(this._myPrinterModel.equals(lPrinterParams[0])){
                this._myTicketWidth = Integer.parseInt(lPrinterParams[1]);
                this._myPaperWidth = Integer.parseInt(lPrinterParams[2]);
                break;
            }
        }

        // Built only after the width is final, so the dashes match the chosen model.
        this._mySeperator = buildSeparator(this._myTicketWidth);
    }

    /**
     * Returns the status text of the last print, or an error message prefix plus detail;
     * onPostExecute shows that string as the toast.
     */
    @Override
    protected String doInBackground(Object... params) {
        String lPrinterMsgResult = "";

        try {
            // buildTicket catches EposException itself and returns null in that case; other
            // exceptions reach the outer catch here.
            Builder lBuilder = buildTicket();

            // Get printer settings
            String lPrinterType = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterCnxType_Key),_myRes.getString(R.string.pref_Printer_Wifi));

            EpsonPrinter lPrinter;
            // Wi-Fi uses the stored IP address and passes true to EpsonPrinter.getInstance; the
            // other branch passes the MAC address with false. Both addresses default to the empty
            // string.
            if(lPrinterType.equals(_myRes.getString(R.string.pref_Printer_Wifi))){
                String lIpAdd = _mySharedPreferences.getString(this._myRes.getString(R.string.pref_PrinterIP_Key),"");
                lPrinter = EpsonPrinter.getInstance(this._myContext,lIpAdd, true);
            } else{
                String lMacAdd = _mySharedPreferences.getString(this._myRes.getString(R.string.pref_PrinterMAC_Key),"");
                lPrinter = EpsonPrinter.getInstance(this._myContext,lMacAdd, false);
            }

            // The copy count is stored as a string. A non-numeric value throws
            // NumberFormatException, which the outer catch turns into a print error message.
            int lNbrTicket = Integer.parseInt(this._mySharedPreferences.getString(this._myRes.getString(R.string.pref_NbrTiket_Key),
                    this._myRes.getString(R.string.pref_NbrTicket_DefaultValue)));

            // Counts down from lNbrTicket: 2 gives i = 1, then 0, so the same Builder prints
            // twice. Zero or a negative number prints nothing, and the empty result string goes to
            // the toast.
            for (int i = lNbrTicket; --i >= 0;){
                try {
                    // Each copy overwrites lPrinterMsgResult, so the toast reports only the status
                    // of the last copy.
                    lPrinterMsgResult = lPrinter.print(lBuilder, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));
                    if (lPrinterMsgResult.equals(_myRes.getString(R.string.status_PRINT_SUCCESS))){
                        // A copy counts only when the printer result equals the success status
                        // string exactly.
                        _myContextND2.myNoTicket++;
                    }
                } catch (Exception e) {
                    // Rewraps with the readable message so the outer catch builds a single error
                    // text; the copies not yet printed are skipped.
                    throw new Exception(Utils.getExceptionMessage(e));
                }
            }
        } catch (Exception e) {
            // The user sees the error prefix plus the message, while the full stack trace goes
            // into the database log together with the current user's login.
            lPrinterMsgResult = this._myRes.getString(R.string.msg_ERR_Print) + Utils.getExceptionMessage(e);
            LogLGI.InsertLog(this._myDataBase,"ThreadEpsonPrintDataOrder", "ERROR",
                    Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());
        }
        return lPrinterMsgResult;
    }

    /**
     * Runs after doInBackground, so the database can be closed here without cutting off any query.
     */
    @Override
    protected void onPostExecute(String pResult) {
        super.onPostExecute(pResult);
        // Close Data connection
        this._myDataBase.close();
        this._myDataBaseHelper.close();

        // Shows the success status, the printer's status, the error message or an empty string,
        // whichever doInBackground returned.
        Toast.makeText(this._myContext, pResult, Toast.LENGTH_LONG).show();
        // notify listener of dialog
        if(_myListener != null){
            _myListener.onClose();
        }
    }

    // Build
    private Builder prepareBuilder() throws EposException{
        // Text size 1×1 means normal width and height. The third style flag set to TRUE turns on
        // emphasis for the header block, and buildTicket switches it off right after the header.
        Builder lBuilder = new Builder(this._myPrinterModel, 0);
        lBuilder.addTextLang(0);
        lBuilder.addTextFont(0);
        lBuilder.addTextSize(1, 1);
        lBuilder.addTextStyle(Builder.FALSE, Builder.FALSE, Builder.TRUE, Builder.PARAM_UNSPECIFIED);
        lBuilder.addTextLineSpace(30);
        lBuilder.addFeedUnit(30);

        return lBuilder;
    }

    /**
     * @param pBuilder printer builder
     * @throws EposException
     * <h2>Society and logo informations</h2>
     */
    private void appendHeaderToBuilder(final Builder pBuilder) throws EposException {
        // The centered alignment set here also applies to the society text block below.
        pBuilder.addTextAlign(Builder.ALIGN_CENTER);
        // Logo
        Drawable lOrigLogo = getLogoSociety();
        if(lOrigLogo != null){
            // Resized to the paper width of the model; the cast expects the resize helper to hand
            // back a BitmapDrawable.
            Drawable lLogoSociety = Utils.getResizedBitmapByWidht(_myContext, lOrigLogo, _myPaperWidth);
            // Print logo
            Bitmap lLogoBitmap = ((BitmapDrawable) lLogoSociety).getBitmap();
            pBuilder.addImage(lLogoBitmap, 0, 0, lLogoBitmap.getWidth(), lLogoBitmap.getHeight(), -2);
        }

        // Informations society
        String lQuery = "SELECT SOCSOCIALREASON, SOCADDRESS1, SOCZIPCODE, SOCCITY, SOCPHONE " +
                " FROM SOCIETY WHERE SOCNOSOCIETY = " + this._myContextND2.mySocAuxForOperation;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        // When no society row matches, only the logo prints. The block starts with the open or
        // close label and ends without a newline, which is why buildTicket's next text begins with
        // "\n".
        if(lCursor.moveToNext()){
            StringBuilder lBuilderStr = new StringBuilder();
            lBuilderStr.append('\n')
                    .append(this._myIsModeStoreOpen ?
                            this._myRes.getString(R.string.printstore_open_store) : this._myRes.getString(R.string.printstore_close_store))
                    .append('\n').append('\n')
                    .append(lCursor.getString(lCursor.getColumnIndex("SOCSOCIALREASON"))).append('\n')
                    .append(lCursor.getString(lCursor.getColumnIndex("SOCADDRESS1"))).append('\n')
                    .append(lCursor.getString(lCursor.getColumnIndex("SOCZIPCODE"))).append("  -  ")
                    .append(lCursor.getString(lCursor.getColumnIndex("SOCCITY"))).append('\n')
                    .append(lCursor.getString(lCursor.getColumnIndex("SOCPHONE")));

            pBuilder.addText(lBuilderStr.toString());
        }
        lCursor.close();
    }

    /**
     * @param pBuilder printer builder
     * @throws EposException
     * <h2>Store informations </h2>
     * <li>open & close date</li>
     * <li>user name</li>
     */
    private void appendStoreInfosToBuilder(final Builder pBuilder) throws EposException{
        // The register line shows the tablet preference, defaulting to "CAISSE " plus the state
        // id, so state 12 prints "CAISSE 12". The depot line shows the society number and the name
        // mapped to it in MySocietyMap.
        StringBuilder lStrBuilder = new StringBuilder();
        int lNoSocaux = _myContextND2.mySocAuxForOperation;

        lStrBuilder.append(_myRes.getString(R.string.printstore_caisse)).append("  : ")
                .append(this._mySharedPreferences.getString(this._myRes.getString(R.string.pref_Tablet_Key), "CAISSE "+this._myIdState))
                .append('\n')
                .append(_myRes.getString(R.string.printstore_depot)).append("   : ")
                .append(lNoSocaux).append(" ")
                .append( this._myContextND2.MySocietyMap.get(lNoSocaux));

        // STRFTIME turns the stored dates into day/month/year hour:minute:second text before they
        // reach Java.
        String lQuery = "SELECT SSTSTATE, SSTIDSTATE, STRFTIME('%d/%m/%Y %H:%M:%S', SSTDATEOPEN) AS OPEN_DATE, " +
                "STRFTIME('%d/%m/%Y %H:%M:%S', SSTDATECLOSE) AS CLOSE_DATE, SSTUSER FROM STORESTATE " +
                "WHERE SSTIDSTATE = " + this._myIdState;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);

        // Open mode prints the opening date and closing mode the closing date, each followed by
        // the user. A missing state row leaves only the register and depot lines.
        if(lCursor.moveToNext()){
            if(this._myIsModeStoreOpen){
                lStrBuilder.append('\n').append('\n')
                    .append(_myRes.getString(R.string.printstore_open_date)).append(" : ")
                    .append(lCursor.getString(lCursor.getColumnIndex("OPEN_DATE"))).append('\n')
                    .append(_myRes.getString(R.string.printstore_user)).append("       : ")
                    .append(lCursor.getString(lCursor.getColumnIndex("SSTUSER")));
            } else {
                lStrBuilder.append('\n').append('\n')
                    .append(_myRes.getString(R.string.printstore_close_date)).append(" : ")
                    .append(lCursor.getString(lCursor.getColumnIndex("CLOSE_DATE"))).append('\n')
                    .append(_myRes.getString(R.string.printstore_user)).append("     : ")
                    .append(lCursor.getString(lCursor.getColumnIndex("SSTUSER")));
            }
        }
        lCursor.close();

        // Left alignment stays in force until a later section changes it. In open mode no later
        // section does, so the funds block added by buildTicket also prints left aligned.
        pBuilder.addTextAlign(Builder.ALIGN_LEFT);
        pBuilder.addText(lStrBuilder.toString());
    }

    /**
     * @param pBuilder printer builder
     * @throws EposException
     * <h2>Operation information</h2>
     * <li>first ticket</li>
     * <li>last ticket</li>
     * <li>number of ticket</li>
     * <li>total tickets</li>
     * <li>total discount</li>
     * <li>total escompte</li>
     * <li>ca brut ttc</li>
     * <li>paied net</li>
     * <li>pan moyen</li>
     */
    private void appendTicketsInfosToBuilder(final Builder pBuilder) throws EposException{
        // Aggregates the session's tickets: STOREHISTO ticket operations are linked to invoices,
        // then to orders of the ticket type. Without GROUP BY the query always yields one row,
        // with a count of 0 when nothing matches.
        String lQuery = "SELECT MIN(INVINVOICENUMBER) AS FIRST_TICKET, MAX(INVINVOICENUMBER) AS LAST_TICKET, " +
                "COUNT(INVINVOICENUMBER) AS NB_TICKET, SUM(ORDTTCTOTAL) AS SUM_TICKET, " +
                "SUM(ORDDISCOUNTNET) AS SUM_DISCOUNT,  SUM(ORDESCOMPTENET) AS SUM_ESCOMPTE " +
                "FROM STORESTATE   " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "'   " +
                "INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) + "' " +
                "WHERE SSTIDSTATE = " + this._myIdState;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        String lFirstTicket = "", lLastTicket = "";
        int lTicketCount=0;
        float lSumTicket,  lSumDiscount = 0f, lSumEscompte = 0f, lCaBrutTTC = 0;
        String lPaiedNet = Utils.getFormat(0f), lPanMoyen = Utils.getFormat(0f);

        if(lCursor.moveToNext()){
            lFirstTicket = lCursor.getString(lCursor.getColumnIndex("FIRST_TICKET"));
            lLastTicket = lCursor.getString(lCursor.getColumnIndex("LAST_TICKET"));
            lTicketCount = lCursor.getInt(lCursor.getColumnIndex("NB_TICKET"));
            lSumTicket = lCursor.getFloat(lCursor.getColumnIndex("SUM_TICKET"));
            lSumDiscount = lCursor.getFloat(lCursor.getColumnIndex("SUM_DISCOUNT"));
            lSumEscompte = lCursor.getFloat(lCursor.getColumnIndex("SUM_ESCOMPTE"));
            // Gross TTC is net plus discounts plus escompte. For example, 100 net with 5 of
            // discount and 2 of escompte gives 107.
            lCaBrutTTC = lSumTicket + (lSumDiscount + lSumEscompte);
            lPaiedNet = Utils.getFormat(lSumTicket) ;
            // The average basket is net divided by count. A count of 0 keeps the formatted zero
            // and avoids the division.
            if (lTicketCount != 0) {
                lPanMoyen = Utils.getFormat(lSumTicket/lTicketCount) ;
            }
        }

        StringBuilder lStrBuilder = new StringBuilder();

        String lDivider = " ************ "+this._myRes.getString(R.string.printstore_tickets)+" *************";
        lStrBuilder.append('\n').append('\n').append(lDivider).append('\n');

        String lTicketLabel = _myRes.getString(R.string.printstore_num_ticket);
        // StringUtils.center pads both sides with '-' up to the ticket width; a range text longer
        // than the width is returned without padding.
        lStrBuilder.append(StringUtils.center(new StringBuilder()
                .append(' ')
                .append(this._myRes.getString(R.string.printstore_num_ticket_from)).append(' ')
                .append(lTicketLabel).append(lFirstTicket).append(' ')
                .append(this._myRes.getString(R.string.printstore_num_ticket_to)).append(' ')
                .append(lTicketLabel).append(lLastTicket).append(' ')
                .toString(), this._myTicketWidth, '-'));

        // The count goes inside the label and the net total is right-aligned on the same line.
        lStrBuilder.append('\n').append(formatText(_myTicketWidth,
                new StringBuilder().append(_myRes.getString(R.string.printstore_tickets))
                        .append("       : ").append(lTicketCount).toString(), lPaiedNet, ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_brut_ttc)+" : ", Utils.getFormat(lCaBrutTTC), ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_total_remise)+" : ", Utils.getFormat(lSumDiscount), ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_total_escompte)+" : ", Utils.getFormat(lSumEscompte), ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_net_ttc)+"  : ", lPaiedNet, ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_PanMoyen)+"  : ", lPanMoyen, ' '));

        // Centered. In closing mode this alignment remains in effect for the text block
        // buildTicket adds at the end.
        pBuilder.addTextAlign(Builder.ALIGN_CENTER);
        pBuilder.addText(lStrBuilder.toString());
        lCursor.close();
    }

    /**
     * @param lStrBuilder
     * @throws EposException
     * <h2>Families informations</h2>
     */
    private void appendFamiliesInfosToBuilder(final StringBuilder lStrBuilder) throws EposException{
        // Writes to the StringBuilder shared by buildTicket rather than to the Builder; all such
        // sections are printed together in one addText call.
        lStrBuilder.append('\n').append('\n')
                .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_families_info) + " ", this._myTicketWidth, '-'));

        // Gives quantity and TTC price totals per family for the ticket order lines. The LEFT
        // JOINs keep lines whose article or family is missing; coalesce labels them
        // printstore_sans_famille, and GROUP BY PARCODEPARAM gathers them into one NULL group.
        String lQuery = "SELECT coalesce(PARDESIGNATION, '" + this._myRes.getString(R.string.printstore_sans_famille) + "') AS FAMILY, " +
                "  SUM(ODLQUANTITYORDER) AS COUNT, ROUND(SUM(ODLTTCCURPRICE), 2) AS SUM " +
                "FROM STORESTATE " +
                "  INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "' " +
                "  INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) +"' " +
                "  INNER JOIN ORDERLINE ON ORDNOORDER = ODLNOORDER " +
                "  LEFT JOIN ARTICLE ON ODLNOARTICLE = ARTNOARTICLE " +
                "  LEFT JOIN ARTFAMILY ON ARTFAMILYCODE = PARCODEPARAM " +
                "WHERE SSTIDSTATE = " + this._myIdState +
                " GROUP BY PARCODEPARAM";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);

        int lLargMaxQte=0;
        try{
            int lTempLargMaxQty, lTempLargMaxPrice, lLargMaxPrice=0;

            // The first pass measures the widest raw quantity and sum texts plus two spaces, so
            // the second pass can right-align both columns; counts "3" and "12" give a width of 4,
            // so "3" prints as "   3". An empty cursor skips both loops and leaves only the
            // heading.
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                lTempLargMaxQty = lCursor.getString(lCursor.getColumnIndex("COUNT")).length() + 2;
                if (lTempLargMaxQty > lLargMaxQte){
                    lLargMaxQte = lTempLargMaxQty;
                }
                lTempLargMaxPrice = lCursor.getString(lCursor.getColumnIndex("SUM")).length() + 2;
                if (lTempLargMaxPrice > lLargMaxPrice){
                    lLargMaxPrice = lTempLargMaxPrice;
                }
                lCursor.moveToNext();
            }

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                String lFamily = (lCursor.getString(lCursor.getColumnIndex("FAMILY")) != null)
                  ? lCursor.getString(lCursor.getColumnIndex("FAMILY"))
                  : "";
                String lCount = StringUtils.leftPad(lCursor.getString(lCursor.getColumnIndex("COUNT")), lLargMaxQte);
                // The width was measured on the raw SQLite text, but the value printed has two
                // decimals: raw "12.5" gives a width of 6, and "12.50" is padded to " 12.50".
                // leftPad never shortens a longer string.
                String lSum = StringUtils.leftPad(String.format(Locale.US, "%.2f", lCursor.getFloat(lCursor.getColumnIndex("SUM"))), lLargMaxPrice);
                lStrBuilder.append('\n').append(formatText(this._myTicketWidth,
                        lFamily, lCount + "  " + lSum, ' '));
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
    }

    /**
     * @param lStrBuilder
     * @throws EposException
     * <h2>Sellers informations</h2>
     */
    private void appendSellersInfosToBuilder(StringBuilder lStrBuilder) throws EposException{
        // Same heading style and two-pass column sizing as the families section, grouped by seller
        // instead.
        lStrBuilder.append('\n').append('\n')
                .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_sellers_info) +" ", this._myTicketWidth, '-'));
        // One row per invoice creator, holding the number of ticket orders and their rounded TTC
        // total.
        String lQuery = "SELECT INVCREATOR AS USER, COUNT(*) AS COUNT, ROUND(SUM(ORDTTCTOTAL), 2) AS SUM " +
                "FROM STORESTATE   " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "'   " +
                "INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) + "' " +
                "WHERE SSTIDSTATE = " + this._myIdState +
                " GROUP BY INVCREATOR";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);

        int lLargMaxQte=0;
        try{
            int lTempLargMaxQty, lTempLargMaxPrice, lLargMaxPrice = 0;

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                lTempLargMaxQty = lCursor.getString(lCursor.getColumnIndex("COUNT")).length() + 2;
                if (lTempLargMaxQty > lLargMaxQte){
                    lLargMaxQte = lTempLargMaxQty;
                }
                lTempLargMaxPrice = lCursor.getString(lCursor.getColumnIndex("SUM")).length() + 2;
                if (lTempLargMaxPrice > lLargMaxPrice){
                    lLargMaxPrice = lTempLargMaxPrice;
                }
                lCursor.moveToNext();
            }

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                // A NULL creator prints an empty label, while its count and sum are still
                // right-aligned.
                String lUser = (lCursor.getString(lCursor.getColumnIndex("USER")) != null)
                        ? lCursor.getString(lCursor.getColumnIndex("USER"))
                        : "";
                String lCount = StringUtils.leftPad(lCursor.getString(lCursor.getColumnIndex("COUNT")), lLargMaxQte);
                String lSum = StringUtils.leftPad(String.format(Locale.US, "%.2f", lCursor.getFloat(lCursor.getColumnIndex("SUM"))), lLargMaxPrice);
                lStrBuilder.append('\n').append(formatText(this._myTicketWidth,
                        lUser, lCount + "  " + lSum, ' '));
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
    }

    /**
     * @param pStrBuilder
     * @throws EposException
     * <h2>Payment informations</h2>
     */
    private void appendPaymentInfosToBuilder(StringBuilder pStrBuilder) throws EposException{
        pStrBuilder.append('\n').append('\n')
                .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_payment_info)+" ", this._myTicketWidth, '-'));

        int lTotalCount = 0;
        float lTotalSum = 0;

        // LEFT JOINs starting from STORESTATE return at least one row for an existing state;
        // without any payment, that row has a NULL code and type and a count of 0. SUM is the
        // settled amount per code, while SUM_PAY_ESP and SUM_RENDU_MON hold the tendered and
        // change totals used for cash.
        String lQuery = "SELECT CPACODEPARAM,CPADESIGNATION AS TYPE, COUNT(PAYNUMPAYMENT) AS COUNT, ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS SUM," +
                "ROUND(SUM(PAYTOTALPAYMENTESP), 2) AS SUM_PAY_ESP," +
                "ROUND(SUM(PAYRENDUMONNAIE), 2) AS SUM_RENDU_MON " +
                "FROM STORESTATE   " +
                "LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "'   " +
                "LEFT JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "LEFT JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) +"'   " +
                "LEFT JOIN PAYMENT ON ORDNOORDER = PAYNOORDER   " +
                "LEFT JOIN PAYMENTCODE ON PAYCONTREPARTIE = CPACODEPARAM " +
                "WHERE SSTIDSTATE = " + this._myIdState +
                " GROUP BY CPACODEPARAM";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);

        int lLargMaxQte=0;

        try{
            int lLargMaxPrice=0;
            int lTempLargMaxQty,lTempLargMaxPrice;

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                String lCodeParam = lCursor.getString(lCursor.getColumnIndex("CPACODEPARAM"));

                int lCount = lCursor.getInt(lCursor.getColumnIndex("COUNT"));
                float lSum = lCursor.getFloat(lCursor.getColumnIndex("SUM"));

                float lSumMoney,lSumRendu = 0f;
                // For the cash code from ContextND2, the amount column is sized on the larger of
                // the tendered and change totals; every other code is sized on SUM.
                if(lCodeParam != null && lCodeParam.equals(ContextND2.getInstance(this._myContext).myMobilStoreCodePaymentEsp)){
                    lSumMoney = lCursor.getFloat(lCursor.getColumnIndex("SUM_PAY_ESP"));
                    lSumRendu = lCursor.getFloat(lCursor.getColumnIndex("SUM_RENDU_MON"));
                } else {
                    lSumMoney = lSum;
                }
                // The width comes from Java's float text: 1250.5f is "1250.5", six characters, so
                // the column is 8 wide.
                float lMaxPrice = lSumMoney;
                if(lSumRendu > lMaxPrice){
                    lMaxPrice = lSumRendu;
                }

                // Adapt size column
                lTempLargMaxQty = String.valueOf(lCount).length() + 2 ;
                if (lTempLargMaxQty > lLargMaxQte){
                    lLargMaxQte = lTempLargMaxQty;
                }
                lTempLargMaxPrice = String.valueOf(lMaxPrice).length() + 2;
                if (lTempLargMaxPrice > lLargMaxPrice){
                    lLargMaxPrice = lTempLargMaxPrice;
                }

                // The totals add SUM for every row, including the cash row, whose printed figure
                // is the tendered amount instead.
                lTotalCount += lCount;
                lTotalSum += lSum;
                lCursor.moveToNext();
            }

            // Adapt size total
            lTempLargMaxQty = String.valueOf(lTotalCount).length() + 2;
            // The totals are measured too, so the total line fits the same columns as the rows
            // above it.
            if (lTempLargMaxQty > lLargMaxQte){
                lLargMaxQte = lTempLargMaxQty;
            }
            lTempLargMaxPrice = String.valueOf(lTotalSum).length() + 2;
            if (lTempLargMaxPrice > lLargMaxPrice){
                lLargMaxPrice = lTempLargMaxPrice;
            }

            // Holds the change text of the cash row; it is printed on the line right after that
            // row.
            String lStrSumChange = "";

            // The second pass prints one line per payment code with its count and amount, using
            // the widths found above.
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()){
                String lCodeParam = lCursor.getString(lCursor.getColumnIndex("CPACODEPARAM"));
                String lType = (lCursor.getString(lCursor.getColumnIndex("TYPE")) != null)
                        ? lCursor.getString(lCursor.getColumnIndex("TYPE"))
                        : "";
                String lCount = StringUtils.leftPad(lCursor.getString(lCursor.getColumnIndex("COUNT")), lLargMaxQte);
                float lSum = lCursor.getFloat(lCursor.getColumnIndex("SUM"));

                String lSumMoney;
                if(lCodeParam != null && lCodeParam.equals(ContextND2.getInstance(this._myContext).myMobilStoreCodePaymentEsp) ){
                    lSumMoney = StringUtils.leftPad(String.format(Locale.US, "%.2f",
                            lCursor.getFloat(lCursor.getColumnIndex("SUM_PAY_ESP"))), lLargMaxPrice);
                    lStrSumChange= StringUtils.leftPad(String.format(Locale.US, "%.2f",
                            lCursor.getFloat(lCursor.getColumnIndex("SUM_RENDU_MON"))), lLargMaxPrice);
                } else {
                    lSumMoney = StringUtils.leftPad(String.format(Locale.US, "%.2f", lSum), lLargMaxPrice);
                }

                pStrBuilder.append('\n').append(formatText(this._myTicketWidth, lType,
                        new StringBuilder().append(lCount).append("  ").append(lSumMoney).toString(), ' '));

                // Print Money rendu
                if(lCodeParam != null && lCodeParam.equals(ContextND2.getInstance(this._myContext).myMobilStoreCodePaymentEsp)){
                  // The extra change line repeats the cash row's count in its count column.
                  pStrBuilder.append('\n').append(formatText(this._myTicketWidth,
                          this._myRes.getString(R.string.lab_rendu), new StringBuilder().append(lCount).append("  ").append(lStrSumChange).toString(), ' '));
                }
                lCursor.moveToNext();
            }

            // The closing total line uses the summed counts and settled amounts, padded to the
            // same column widths.
            pStrBuilder.append('\n')
                    .append(formatText(this._myTicketWidth, this._myRes.getString(R.string.printstore_total_storing),
                            StringUtils.leftPad(String.valueOf(
                                    lTotalCount), lLargMaxQte) +
                                    "  " +
                                    StringUtils.leftPad(String.format(Locale.US, "%.2f", lTotalSum), lLargMaxPrice), ' '));
        } finally {
            lCursor.close();
        }
    }

    /**
     * @param pStrBuilder
     * @throws EposException
     * <h2>Taxes informations</h2>
     */
    private void appendTVAInfosToBuilder(StringBuilder pStrBuilder) throws EposException{
        pStrBuilder.append('\n').append('\n')
                .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_tva)+" ", this._myTicketWidth, '-'));

        // Groups by VAT code, with the label "code(rate)" and the HT and VAT sums of the
        // TOTALTVAORDER rows of ticket orders. When nothing matches, the LEFT JOINs produce a
        // NULL-code row whose concatenated label is NULL, and it prints as an empty label.
        String lQuery = "SELECT TTOTVACODE || '(' || TVARATE || ')' AS TICKET,  " +
                "SUM(ROUND(TTOTOTALHT, 2)) AS HT, SUM(ROUND(TTOTOTALTVA, 2)) AS TVA " +
                "FROM STORESTATE   " +
                "LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "'   " +
                "LEFT JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "LEFT JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) +"'   " +
                "LEFT JOIN TOTALTVAORDER ON ORDNOORDER = TTONOORDER   " +
                "LEFT JOIN TVA ON TVACODE = TTOTVACODE " +
                "WHERE SSTIDSTATE = " + this._myIdState +
                " GROUP BY TTOTVACODE";

        float lTotalHT = 0, lTotalTVA = 0;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);

        int lLargMaxHT=0;
        try{
            int lTempLargMaxHT, lTempLargMaxTVA , lLargMaxTVA=0;
            float lHT, lTVA;

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                lHT = lCursor.getFloat(lCursor.getColumnIndex("HT"));
                lTVA = lCursor.getFloat(lCursor.getColumnIndex("TVA"));

                // Only the rows are measured. The totals are not, and leftPad leaves a wider total
                // unpadded.
                lTempLargMaxHT = String.valueOf(lHT).length() + 2 ;
                if (lTempLargMaxHT > lLargMaxHT){
                    lLargMaxHT = lTempLargMaxHT;
                }
                lTempLargMaxTVA = String.valueOf(lTVA).length() + 2;
                if (lTempLargMaxTVA > lLargMaxTVA){
                    lLargMaxTVA = lTempLargMaxTVA;
                }

                lTotalHT += lHT;
                lTotalTVA += lTVA;
                lCursor.moveToNext();
            }

            // The header line centers the HT and VAT titles over the column widths just found.
            pStrBuilder.append('\n').append(formatText(this._myTicketWidth, this._myRes.getString(R.string.printstore_tva)+": ",
                    StringUtils.center(_myRes.getString(R.string.printstore_tva_ht), lLargMaxHT) +
                            "  " +
                            StringUtils.center(_myRes.getString(R.string.printstore_tva), lLargMaxTVA), ' '));

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                String lTicket = (lCursor.getString(lCursor.getColumnIndex("TICKET"))!=null)?lCursor.getString(lCursor.getColumnIndex("TICKET")):"";
                String lStrHT = StringUtils.leftPad(String.format(Locale.US, "%.2f", lCursor.getFloat(lCursor.getColumnIndex("HT"))), lLargMaxHT);
                String lStrTVA = StringUtils.leftPad(String.format(Locale.US, "%.2f", lCursor.getFloat(lCursor.getColumnIndex("TVA"))), lLargMaxTVA);
                pStrBuilder.append('\n').append(formatText(this._myTicketWidth, lTicket,
                        new StringBuilder()
                                .append(lStrHT)
                                .append("  ")
                                .append(lStrTVA)
                                .toString(), ' '));
                lCursor.moveToNext();
            }

            // The totals line adds up the HT and VAT values read in the first pass.
            pStrBuilder.append('\n').append(formatText(this._myTicketWidth,
                    this._myRes.getString(R.string.printstore_tva_total), StringUtils.leftPad(String.format(Locale.US, "%.2f", lTotalHT), lLargMaxHT) +
                            "  " +
                            StringUtils.leftPad(String.format(Locale.US, "%.2f", lTotalTVA), lLargMaxTVA), ' '));
        } finally {
            lCursor.close();
        }
    }

    /**
     * @param pStrBuilder
     * <h2>Package informations</h2>
     */
    private void appendConsigneInfosToBuilder(StringBuilder pStrBuilder){
        pStrBuilder.append('\n').append('\n')
                .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_consignes)+" ", this._myTicketWidth, '-'));

        // Sums the deposit movement lines of ticket orders per packaging code. With inner joins, a
        // session without such lines gets no rows and only the heading.
        String lSqlQuery = "SELECT MDLCODEPACKAGING,SUM(MDLQUANTITYESTIMATE) AS QUANTITY,SUM(MDLHTCURPRICE) AS PRICE " +
                "FROM STORESTATE    " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "'   " +
                "INNER JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "INNER JOIN ORDERS ON INVNOINVOICE = ORDINVOICED AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) +"'   " +
                "INNER JOIN MVTDEPOSITLINE ON ORDNOORDER = MDLNOOPERATION   " +
                "  WHERE SSTIDSTATE = " + this._myIdState +
                " GROUP BY MDLCODEPACKAGING ";
        Cursor lCursor = this._myDataBase.rawQuery(lSqlQuery, null);

        int lLargMaxQte = 0 ;
        try {
            int lTempLargMaxQty, lTempLargMaxPrice;
            int lLargMaxPrice = 0;

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                // The widths come from float text, but the quantity printed is the raw SQLite
                // text: a summed integer 3 reads as "3.0", giving a width of 5, so "3" prints as "
                // 3".
                lTempLargMaxQty = String.valueOf(lCursor.getFloat(lCursor.getColumnIndex("QUANTITY"))).length() + 2 ;
                if (lTempLargMaxQty > lLargMaxQte){
                    lLargMaxQte = lTempLargMaxQty;
                }
                lTempLargMaxPrice = String.valueOf(lCursor.getFloat(lCursor.getColumnIndex("PRICE"))).length() + 2 ;
                if (lTempLargMaxPrice > lLargMaxPrice){
                    lLargMaxPrice = lTempLargMaxPrice;
                }
                lCursor.moveToNext();
            }

            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                String lPackaging = (lCursor.getString(lCursor.getColumnIndex("MDLCODEPACKAGING"))!=null)
                        ?lCursor.getString(lCursor.getColumnIndex("MDLCODEPACKAGING"))
                        :"";
                String lQuant = StringUtils.leftPad(lCursor.getString(lCursor.getColumnIndex("QUANTITY")), lLargMaxQte);
                String lPrice = StringUtils.leftPad(String.format(Locale.US, "%.2f", lCursor.getFloat(lCursor.getColumnIndex("PRICE"))), lLargMaxPrice);
                pStrBuilder.append('\n').append(formatText(this._myTicketWidth, lPackaging, lQuant + "  " + lPrice, ' '));
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
    }

    /**
     * @param pStrBuilder
     * @throws EposException
     * <h2>Funds box informations</h2>
     */
    private void appendFondsInfosToBuilder(StringBuilder pStrBuilder) throws EposException{
        // The cash counted at opening; both modes use it.
        float lOpenCountedSum = this.getOpenCountedSum();

        if (this._myIsModeStoreOpen){
            // In open mode, the expected opening cash comes from the ValidateOpen record for the
            // cash code; when there is no row, it stays at 0.
            String lQuery = "SELECT ROUND(SVPTOTALEXPECTING, 2) AS RESULT FROM STORESTATE   " +
                    "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_ValidateOpen) + "'   " +
                    "INNER JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '" + this._myContextND2.myMobilStoreCodePaymentEsp + "' " +
                    "WHERE SSTIDSTATE = " + this._myIdState;
            float lOpenExpectedSum = 0f;
            Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
            if(lCursor.moveToNext()){
                lOpenExpectedSum = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
                lCursor.close();
            }

            pStrBuilder.append('\n').append('\n')
                    .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_fond_de_caisse) +" : "+
                    _myContextND2.myCurrencySymbol + " ", _myTicketWidth, '-')).append('\n');

            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_close_solde_attendu) + "   :", Utils.getFormat(lOpenExpectedSum), ' '));
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_close_solde) + "    : ", Utils.getFormat(lOpenCountedSum), ' '));
            // The difference is expected minus counted, so 200 expected against 195 counted prints
            // 5.00.
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_ecart_solde) + "   : ", Utils.getFormat(lOpenExpectedSum - lOpenCountedSum), ' '));
        } else {
            // The closing branch rebuilds the expected cash from the opening count plus cash
            // inflows, minus cash outflows, then compares it with the closing count.
            float lRecette = getEspRecette();
            float lApport = getEspApport();
            float lSortie = getEspSortie();
            float lRetrait = getEspRetrait();
            // For example, 200 opening + 350 cash receipts + 50 APP − 20 SOR − 100 RET gives 480
            // expected.
            float lCloseExpectedSum = lOpenCountedSum + lRecette + lApport - lSortie - lRetrait;
            float lCloseCountedSum = getCloseSoldeEsp();

            pStrBuilder.append('\n').append('\n')
                    .append(StringUtils.center(" "+this._myRes.getString(R.string.printstore_fond_de_caisse)+" : "+
                    _myContextND2.myCurrencySymbol + " ", _myTicketWidth, '*'));

            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_open_solde) + " : ", Utils.getFormat(lOpenCountedSum), ' '));
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_recette_especes) + " : + ", Utils.getFormat(lRecette), ' '));
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.MobilStore_FinancialOpe_title_APP) + " : + ", Utils.getFormat(lApport), ' '));
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.MobilStore_FinancialOpe_title_SOR) + " : - ", Utils.getFormat(lSortie), ' '));
            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.MobilStore_FinancialOpe_title_RET) + " : - ", Utils.getFormat(lRetrait), ' '));

            pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_total_caisse) +
                    "            : = ", Utils.getFormat(lCloseExpectedSum), ' '));

            // An X ticket stops after the expected total and skips the counted cash and the
            // difference.
            if(!_myIsTicketX){
                pStrBuilder.append('\n').append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_close_solde) + "    : ", Utils.getFormat(lCloseCountedSum), ' '));
                // Each value is rounded to two decimals before the subtraction, so 480.004 against
                // 479.996 shows 0.00 rather than a float remainder.
                pStrBuilder.append('\n').append(formatText(_myTicketWidth,this._myRes.getString(R.string.printstore_ecart_solde) + "   : ",
                   Utils.getFormat(Utils.roundFloat(lCloseExpectedSum, 2) - Utils.roundFloat(lCloseCountedSum, 2)), ' '));
            }

            // Payment esp excluded
            String lQuery = "SELECT CPADESIGNATION, SVPCODETYPEPAY, SVPTOTALEXPECTING AS RECETTE, " +
                    "SVPTOTALCOUNTING, SVPNBEXPECTING, SVPNBCOUNTING FROM STOREVALIDATEPAY " +
                    " INNER JOIN STOREHISTO ON STOREHISTO.SHIIDOPERATION = STOREVALIDATEPAY.SVPIDVALIDATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_ValidateClose) + "'" +
                    " INNER JOIN PAYMENTCODE ON PAYMENTCODE.CPACODEPARAM= STOREVALIDATEPAY.SVPCODETYPEPAY " +
                    "WHERE STOREHISTO.SHIIDSTATE = " + this._myIdState +
                    " AND SVPCODETYPEPAY <> '" + this._myContextND2.myMobilStoreCodePaymentEsp + "'";

            // Lists the non-cash payment types validated at closing, one row per type, each with
            // its expected and counted amounts and numbers.
            Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
            while (lCursor.moveToNext()){
                String lPayType = (lCursor.getString(lCursor.getColumnIndex("CPADESIGNATION")) != null)
                        ? lCursor.getString(lCursor.getColumnIndex("CPADESIGNATION"))
                        : "";
                int lNbreAttendu = lCursor.getInt(lCursor.getColumnIndex("SVPNBEXPECTING"));
                int lNbreCompte = lCursor.getInt(lCursor.getColumnIndex("SVPNBCOUNTING"));

                float lSumAttendu, lSumComptee;
                lSumAttendu = lCursor.getFloat(lCursor.getColumnIndex("RECETTE"));
                lSumComptee = lCursor.getFloat(lCursor.getColumnIndex("SVPTOTALCOUNTING"));
                // Each type starts with a line holding only its label, padded to the full width.
                pStrBuilder.append('\n').append('\n').append(formatText(_myTicketWidth, new StringBuilder().
                        append(_myRes.getString(R.string.printstore_type_pay)).append(" ").append(lPayType).toString(), "", ' '));
                pStrBuilder.append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_recette) + "         : ", Utils.getFormat(lSumAttendu), ' '));

                if(!_myIsTicketX){
                    pStrBuilder.append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_close_solde) + "    : ", Utils.getFormat(lSumComptee), ' '));
                    pStrBuilder.append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_ecart_solde) + "   : ", Utils.getFormat(lSumAttendu - lSumComptee), ' '));
                }

                // The numbers of payments follow the amounts; their difference is expected minus
                // counted, like the amounts.
                pStrBuilder.append('\n').append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_nbre_attendu) + "     : ", String.valueOf(lNbreAttendu), ' '));

                if(!_myIsTicketX){
                    pStrBuilder.append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_close_nbre) + "      : ", String.valueOf(lNbreCompte), ' '));
                    pStrBuilder.append('\n').append(formatText(_myTicketWidth, this._myRes.getString(R.string.printstore_ecart_solde) + "   : ", String.valueOf(lNbreAttendu-lNbreCompte), ' '));
                }
            }
            lCursor.close();
        }
    }

    /**
     * @return Finances Apport
     */
    private float getEspApport(){
        // Sums the non-cancelled 'APP' financial operations of the session. The WHERE on
        // SHIIDSTATE drops operations without a matching STOREHISTO row. The aggregate always
        // returns one row, and a NULL sum reads as 0 through getFloat.
        float lResult = 0f;
        String lQuery = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE " +
                "LEFT JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '" + this._myContext.getString(R.string.mobilStoreOperation_FinancialOpe) + "' " +
                "WHERE SHIIDSTATE = " + this._myIdState +
                " AND SFOTYPE = 'APP' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * Same query as getEspApport, but it sums the 'SOR' operations.
     */
    private float getEspSortie(){
        float lResult = 0f;
        String lQuery = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE " +
                "LEFT JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '" + this._myContext.getString(R.string.mobilStoreOperation_FinancialOpe) + "' " +
                "WHERE SHIIDSTATE = " + this._myIdState +
                " AND SFOTYPE = 'SOR' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * Same query as getEspApport, but it sums the 'RET' operations.
     */
    private float getEspRetrait(){
        float lResult = 0f;
        String lQuery = "SELECT ROUND(SUM(SFOAMOUNT), 2) AS RESULT FROM STOREFINANCIALOPE " +
                "LEFT JOIN STOREHISTO ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '" + this._myContext.getString(R.string.mobilStoreOperation_FinancialOpe) + "' " +
                "WHERE SHIIDSTATE = " + this._myIdState +
                " AND SFOTYPE = 'RET' AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL";
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * @return float Cursor get solde esp
     */
    private float getOpenCountedSum(){
        float lResult = 0f;
        // The cash counted at the opening validation. LEFT JOINs keep a row for an existing state,
        // a NULL count reads as 0, and only the first row is read.
        String lQuery = "SELECT ROUND(SVPTOTALCOUNTING, 2) AS RESULT FROM STORESTATE   " +
                "LEFT JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_ValidateOpen) + "'   " +
                "LEFT JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '" + this._myContextND2.myMobilStoreCodePaymentEsp + "' " +
                " WHERE SSTIDSTATE = " + this._myIdState;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * @return Builder to print
     */
    private Builder buildTicket(){
        // Headers, store details, offers, orders and tickets are added straight to the Builder;
        // the families-to-funds sections collect in lStrBuilder and print as one block.
        Builder builder = null;
        try {
            builder = prepareBuilder();
            StringBuilder lStrBuilder = new StringBuilder();
            // Header builder
            appendHeaderToBuilder(builder);

            // Turns off the emphasis set by prepareBuilder, so only the header prints emphasized.
            builder.addTextStyle(Builder.FALSE, Builder.FALSE, Builder.FALSE, Builder.PARAM_UNSPECIFIED);
            builder.addText("\n" + _mySeperator); // separator

            // Store builder
            appendStoreInfosToBuilder(builder);

            // The sales sections print only in closing mode; offers come first (false), then
            // orders (true).
            if(!_myIsModeStoreOpen){
                // Type OFFRE/Commande builder
                appendCmdOffreInfosToBuilder(builder, false);
                appendCmdOffreInfosToBuilder(builder, true);
                // Ticket builder
                appendTicketsInfosToBuilder(builder);
                // Families builder
                appendFamiliesInfosToBuilder(lStrBuilder);
                // Sellers builder
                appendSellersInfosToBuilder(lStrBuilder);
                // Payment builder
                appendPaymentInfosToBuilder(lStrBuilder);
                // Taxes builder
                appendTVAInfosToBuilder(lStrBuilder);
                // Package builder
                appendConsigneInfosToBuilder(lStrBuilder);
            }
            // Funds builder
            appendFondsInfosToBuilder(lStrBuilder);

            lStrBuilder.append('\n').append('\n').append(_mySeperator); // separator
            // The whole collected block prints with whatever alignment the last section set.
            builder.addText(lStrBuilder.toString());

            builder.addTextAlign(Builder.ALIGN_CENTER);
            builder.addText(this._myRes.getString(R.string.printstore_end) + "\n");

            // Feeds, then cuts, so the end label clears the cutter.
            builder.addCut(Builder.CUT_FEED);

        } catch (EposException e) {
            // Any EposException returns null instead of a partly built Builder.
            Utils.printStackTrace(e);
            builder = null;
        }
        return builder;
    }

    /**
     * @param pWidth
     * @return String - separator of <width>
     */
    private static String buildSeparator(int pWidth) {
        // Appends one dash per column: a width of 42 gives 42 dashes, then a newline.
        StringBuilder lSeparator = new StringBuilder();
        for (int i = pWidth; --i >= 0;){
            lSeparator.append('-');
        }
        lSeparator.append('\n');

        return lSeparator.toString();
    }

    private static String formatText(final int pWidth, String pLeftText, String pRightText, char pPadChar){
        // Splits a line into a left label and a right-aligned value that together fill pWidth
        // columns. lLimitLength is the room left for the label once the value is placed.
        // Example: width 42 and value "12.50" (5 chars) give a limit of 37. A label of 20
        // chars then gets 22 pad characters before the value. A label longer than the limit is cut
        // in two: its head fills the line before the value, then a line break, then its tail.
        int lLimitLength = pWidth - pRightText.length();
        // In the split case, the tail of the label goes on its own line without padding, and it is
        // not split again if it is longer than the width.
        return (pLeftText.length() > lLimitLength) ?
                pLeftText.substring(0, lLimitLength)
                        + pRightText
                        + "\n"
                        + pLeftText.substring(lLimitLength)
                :
                pLeftText + StringUtils.leftPad(pRightText, pWidth - pLeftText.length(), pPadChar);
    }

    /**
     * @return float cursor recette esp
     */
    private float getEspRecette(){
        float lResult = 0f;
        // Sums the cash payments of ticket-type orders, reached either through the invoice (ticket
        // operations) or directly by order number (order operations).
        String lQuery = "SELECT ROUND(SUM(PAYPAYMENTTTCCUR), 2) AS RESULT FROM STORESTATE   " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND (SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_Ticket) + "' OR SHIOPERATION ='" +
                this._myRes.getString(R.string.mobilStoreOperation_Order) + "')   " +
                "LEFT JOIN INVOICE ON SHIIDOPERATION = INVINVOICENUMBER   " +
                "INNER JOIN ORDERS ON (INVNOINVOICE = ORDINVOICED OR SHIIDOPERATION = ORDNOORDER )AND ORDND2TYPE = '" + this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Ticket) +"'   " +
                "INNER JOIN PAYMENT ON ORDNOORDER = PAYNOORDER AND PAYCONTREPARTIE = '" + this._myContextND2.myMobilStoreCodePaymentEsp + "' WHERE SSTIDSTATE = " + this._myIdState;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * @return float cursor close solde esp
     */
    private float getCloseSoldeEsp(){
        float lResult = 0f;
        // The cash counted at the closing validation. With inner joins, a session not yet closed
        // yields no row and 0.
        String lQuery = "SELECT ROUND(SVPTOTALCOUNTING, 2) AS RESULT FROM STORESTATE   " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" + this._myRes.getString(R.string.mobilStoreOperation_ValidateClose) + "'   " +
                "INNER JOIN STOREVALIDATEPAY ON SHIIDOPERATION = SVPIDVALIDATE AND SVPCODETYPEPAY = '" + this._myContextND2.myMobilStoreCodePaymentEsp + "' " +
                "WHERE SSTIDSTATE = " + this._myIdState;
        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        if(lCursor.moveToNext()){
            lResult = lCursor.getFloat(lCursor.getColumnIndex("RESULT"));
            lCursor.close();
        }
        return lResult;
    }

    /**
     * @return Drawable
     */
   private Drawable getLogoSociety(){
       // Returns null when no logo name is set or when BitmapFactory cannot decode the file, and
       // the header then prints without an image.
       String lLogoName = _myContextND2.myLogoSociety;
       Bitmap lBitmap = null;
       if(lLogoName != null && !lLogoName.equals("")){
           lBitmap = BitmapFactory.decodeFile(_myContextND2.getLocalPath_Images(_myContext) + lLogoName);
       }

       BitmapDrawable result = null;
       if(lBitmap != null){
           int lWidth = lBitmap.getWidth();
           int lHeight = lBitmap.getHeight();
           // Scale down oversized logos, keeping the ratio
           Matrix lMatrix = null;
           // Scaling happens only when the width exceeds 7000 or the height exceeds 2000.
           if(lWidth > 7000 || lHeight > 2000){

               // The side furthest over its limit is fitted to it: to width 7000, or to height
               // 2000, so the other side ends within its limit too.
               if((float) lWidth / 7000 > (float) lHeight / 2000) {
                   // For example, 14000×1000: 14000/7000 = 2 beats 1000/2000 = 0.5, the ratio is
                   // 14, and the result is 7000×500, a scale of 0.5 on both axes.
                   float lRatio = (float) lWidth / lHeight;
                   float lScaleWidth = 7000;
                   float lScaleHeight = lScaleWidth / lRatio;
                   lMatrix = new Matrix();
                   lMatrix.postScale(lScaleWidth / lWidth, lScaleHeight / lHeight);
               } else {
                   // For example, 3000×4000: 3000/7000 ≈ 0.43 is below 4000/2000 = 2, the ratio is
                   // 1.33, and the result is 1500×2000, a scale of 0.5.
                   float lRatio = (float) lHeight / lWidth;
                   float lScaleHeight = 2000;
                   float lScaleWidth = lScaleHeight / lRatio;

                   lMatrix = new Matrix();
                   lMatrix.postScale(lScaleWidth / lWidth, lScaleHeight / lHeight);
               }
           }

           // A null matrix keeps the original size; filtering smooths the scaled case.
           Bitmap lResult = Bitmap.createBitmap(lBitmap, 0, 0, lWidth, lHeight, lMatrix, true);
           result = new BitmapDrawable(this._myContext.getResources(),lResult);
       }

       return result;
   }

    /**
     * Returns this, so it can be chained after the constructor; it must be called before the task
     * starts.
     */
    public ThreadEpsonPrintDataStore setIsModeStoreOpen(boolean pIsModeStoreOpen) {
        this._myIsModeStoreOpen = pIsModeStoreOpen;
        return this;
    }

    /**
     * Appends the summary of the offers or of the orders of the store state.
     * @param pBuilder printer builder
     * @param pIsOrder true for orders, false for offers
     * @throws EposException
     */
    private void appendCmdOffreInfosToBuilder(final Builder pBuilder, boolean pIsOrder) throws EposException {
        // The same method serves both summaries: false filters on the offer type with the offers
        // title, and true filters on the order type, adds the payment sum and uses the orders
        // title.
        String lFilter = _myRes.getString(R.string.Offre_type);
        if (pIsOrder) {
            lFilter = _myRes.getString(R.string.Order_type);
        }
        String lQuery = "SELECT   ORDTTCTOTAL        AS TOTALTTC,  ORDDISCOUNTNET     AS DISCOUNT,  ORDESCOMPTENET     AS ESCOMPTE";
        if (pIsOrder) {
            lQuery = lQuery + ", SUM(PAYMENT.PAYPAYMENTTTCCUR) AS PAY";
        }
        // Selects the order operations of the session whose orders have the order-mode ND2TYPE and
        // the chosen ORDTYPE.
        lQuery =  lQuery + " FROM STORESTATE  " +
                "INNER JOIN STOREHISTO ON SSTIDSTATE = SHIIDSTATE AND SHIOPERATION = '" +_myRes.getString(R.string.mobilStoreOperation_Order) +"'" +
                "  INNER JOIN ORDERS ON STOREHISTO.SHIIDOPERATION = ORDERS.ORDNOORDER AND ORDND2TYPE = '" + _myRes.getString(R.string.Mode_CreateOrder_MobilStore_Order) + "'" +
                "   AND ORDTYPE = '" + lFilter + "'";
        if (pIsOrder) {
            lQuery = lQuery + "  LEFT JOIN PAYMENT ON ORDNOORDER = PAYNOORDER" ;
        }
        // GROUP BY ORDNOORDER collapses the payment rows back to one row per order, and PAY sums
        // that order's payments.
        lQuery = lQuery + " WHERE SSTIDSTATE = " + _myIdState +
                " GROUP BY ORDNOORDER " +
                " ORDER BY ORDNOORDER";

        Cursor lCursor = this._myDataBase.rawQuery(lQuery, null);
        float   lSumTicket = 0f, lSumDiscount = 0f, lSumEscompte = 0f;
        String lCaBrutTTC = Utils.getFormat(0f), lPaiedNet = Utils.getFormat(0f), lPanMoyen = Utils.getFormat(0f);

       // The number of orders is the row count. For example, orders of 100 and 50 give a net of
       // 150 and an average of 75.
       int lNbrTickets = lCursor.getCount();
       float lPay = 0f;
       lCursor.moveToFirst();
       while ((lNbrTickets != 0) && (!lCursor.isAfterLast())) {
           lSumTicket += lCursor.getFloat(lCursor.getColumnIndex("TOTALTTC"));
           lSumDiscount += lCursor.getFloat(lCursor.getColumnIndex("DISCOUNT"));
           lSumEscompte += lCursor.getFloat(lCursor.getColumnIndex("ESCOMPTE"));
           if (pIsOrder) {
               // An order without payments has a NULL PAY, which reads as 0.
               lPay += lCursor.getFloat(lCursor.getColumnIndex("PAY"));
           }
           lCursor.moveToNext();
       }

       // Zero orders keeps the formatted zeros and avoids dividing by zero.
       if(lNbrTickets != 0){
           lPaiedNet = Utils.getFormat(lSumTicket);
           lCaBrutTTC = Utils.getFormat(lSumTicket + lSumDiscount + lSumEscompte);
           lPanMoyen = Utils.getFormat(lSumTicket/lNbrTickets);
       }


        StringBuilder lStrBuilder = new StringBuilder();

        String lTitle = _myRes.getString(R.string.lab_Offres);
        if (pIsOrder) {
            lTitle = _myRes.getString(R.string.lab_Commandes);
        }

        String lDivider = " ***********" + " " + lTitle + " " +    "************ ";
        lStrBuilder.append('\n').append('\n').append(lDivider);

        // The order count goes inside the label and the net total on the right.
        lStrBuilder.append('\n').append(formatText(_myTicketWidth,
                new StringBuilder().append(_myRes.getString(R.string.printstore_operations))
                        .append("       : ").append(lNbrTickets).toString(), lPaiedNet, ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_brut_ttc)+" : ", lCaBrutTTC, ' '));
        if (pIsOrder) {
            lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_Pay)+" : ", Utils.getFormat(lPay), ' '));
        }
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_total_remise)+" : ", Utils.getFormat(lSumDiscount), ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_total_escompte)+" : ", Utils.getFormat(lSumEscompte), ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_net_ttc)+"  : ", lPaiedNet, ' '));
        lStrBuilder.append('\n').append(formatText(_myTicketWidth, _myRes.getString(R.string.printstore_PanMoyen)+"  : ", lPanMoyen, ' '));

        pBuilder.addTextAlign(Builder.ALIGN_CENTER);
        pBuilder.addText(lStrBuilder.toString());
        lCursor.close();
    }

    /**
     * Implemented by the caller to learn that printing has ended, whatever its outcome.
     */
    public interface onCloseAlertDialogListener{
        void onClose();
    }
}
