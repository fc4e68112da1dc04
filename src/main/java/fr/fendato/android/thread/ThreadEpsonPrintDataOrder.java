/*
 * Builds an Epson ePOS receipt and sends it to the printer set in the shared preferences, as a
 * background task. The receipt covers one order, or every order tied to a store state when
 * bande-control mode is switched on. The constructor opens a writable database and, when a store
 * id is given, loads the order numbers for that mode; setIsBandeControl must be called before the
 * task runs. doInBackground reads the model's line width from a resource array, then calls
 * buildTicket, which runs several SQL queries per order and lays out text with the fixed-width
 * helpers. It prints the single builder the configured number of times, and onPostExecute closes
 * the database and shows the result string in a toast.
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ThreadEpsonPrintDataOrder  extends AsyncTaskAncestor {
	/** Set through setOnCloseAlertDialogListener */
	public interface onCloseAlertDialogListener {
		void onClose();
	} 
	public onCloseAlertDialogListener	_myListener;
	

	
	private ContextND2 _myContextND2;
	private Resources  _myRes;
	private SQLiteDatabase _myDataBase;
	private SharedPreferences _mySharedPreferences;
	/**
	 * Order printed when bande-control mode is off; in that mode the numbers in _myTabOfNoOrder
	 * are used instead.
	 */
	private int	_myNoOrder;
	/**
	 * Fallback characters per line, used when the chosen model is not found in
	 * ArrayPrinterModelWithNbrOfChars.
	 */
	private static final int    STANDARD_WIDTH_TIKET        = 42;///en nombre de caractere 
	/**
	 * Characters per printed line, set in doInBackground before buildTicket runs; every separator,
	 * column width and the margin in buildTicket derive from it, so it is zero if buildTicket is
	 * reached another way.
	 */
	private int	_myWidthTiket;
	/**
	 * Width handed to Utils.getResizedBitmapByWidht for the logo; 500 unless the model's array
	 * entry gives another value.
	 */
	private int	_myPaperWidth;
	/**
	 * Also passed to the Builder constructor, so it must match a model name the ePOS library
	 * accepts.
	 */
	private String _myPrinterModel;// : le modél choisi par l'utilisateur 
	
	//si _myIsBandeControl = true, on va exploiter _myTabOfNoOrder; sinon ed fera comme d'hab
	private String   _myInvoiceDate ;
	/**
	 * Filled by initInvoiceNumAndDate from the INVOICE row of an invoiced order; if that row is
	 * missing, the values left by the previous order in the loop stay in place.
	 */
	private int      _myInvoiceNum ;
	/**
	 * Store state id; it selects the orders in getMyTabOfNoOrders and the open and close dates in
	 * getOpenAndCloseDateOfStore.
	 */
	private  Integer 		_myIdStore;
	/**
	 * Null when the constructor gets a null store id; buildTicket reads its length in
	 * bande-control mode, so that mode needs a non-null id.
	 */
	private  Integer[]	_myTabOfNoOrder;			//le retour de la requéte

	/**
	 * When true, buildTicket loops over _myTabOfNoOrder, skips the logo, the header and the date
	 * beside the title, and prints the footer and cut only after the last order.
	 */
	private boolean _myIsBandeControl   ;  //si true => BandeControle  de la station=_myIdStore
	
	/**
	 * Must be called before the task executes, because buildTicket reads the flag while running in
	 * the background.
	 */
	public void setIsBandeControl(boolean lbool){this._myIsBandeControl = lbool;}
	
	/**
	 * The database opened here is closed only in onPostExecute, so every query helper below
	 * depends on the task running to completion. When pIDStore is set, the order list is queried
	 * at once, on the thread that builds the task.
	 */
	public ThreadEpsonPrintDataOrder(Context pContext ,DisplayProgresStatus pDisplayMode, int pTitleRes,int pNoOrder,Integer pIDStore) {
		super(pContext, pDisplayMode, pTitleRes);
		
		_myContextND2 = ContextND2.getInstance(pContext);
		this._myRes = pContext.getResources();
		_myNoOrder 	= pNoOrder;
		_myIdStore = pIDStore;
		// _myContext comes from the superclass and is already set by the super call above, which
		// is why this line must come after it.
		_myDataBase = new DataBaseHelper(this._myContext).getWritableDatabase();
		   if(pIDStore!=null) _myTabOfNoOrder= this.getMyTabOfNoOrders(pIDStore);
		   
	}

	
	/**
	 * produit une ligne en  largeurParametrage caractere  =
	 */
	private String buildSeparator(char pChar) {
		StringBuilder lSeparator = new StringBuilder();
		// Counts down from the line width, so a width of 42 gives 42 copies of pChar followed by a
		// newline (43 characters).
		for(int i = _myWidthTiket; --i >= 0;){lSeparator.append(pChar);}
		lSeparator.append('\n');
		return lSeparator.toString();
	}
	
	/*produit des chaines de pLMax caractere a gauche et = largeurParametrage - pLMax caractere a droite des deux chaines passer
	 * en paramétres
	 */
	private String formatToLeft(String pLeftSide,String pRightSide,int pLMax){
		// Wraps two strings into a left column of pLMax characters and a right column of width
		// minus pLMax. Both columns are left-aligned, and no newline is added between rows, so
		// each row is exactly one line wide.
		StringBuilder lResult = new StringBuilder();
		final int lRMax = this._myWidthTiket - pLMax;
		
		for(;;){
			// Each pass trims the remaining text before cutting, so spaces at a wrap point never
			// start a new row.
			String lLeftSubSide = StringUtils.substring(pLeftSide.trim(),0, pLMax);
			String lRightSubSide = StringUtils.substring(pRightSide.trim(),0, lRMax);
			// The loop ends only when both sides are used up; the shorter side is padded with
			// blanks on the extra rows.
			if(lLeftSubSide.isEmpty() && lRightSubSide.isEmpty()){break;}
			lResult.append(StringUtils.rightPad(lLeftSubSide.trim(), pLMax))
				.append(StringUtils.rightPad(lRightSubSide.trim(), lRMax));
			// StringUtils.substring returns an empty string once the start index passes the
			// length, which is what drives both sides to empty.
			pLeftSide = StringUtils.substring(pLeftSide.trim(),pLMax);
			pRightSide = StringUtils.substring(pRightSide.trim(),lRMax);
		}
		return lResult.toString();
	}
	
	/*produit des chaines de pLMax caractere a gauche et = largeurParametrage - pLMax caractere a droite des deux chaines passer
	 * en paramétres
	 */
	private String formatToRight(String pLeftSide,String pRightSide,int pLMax){
		// Same wrapping as formatToLeft, but both columns are right-aligned and each row ends with
		// a newline. With width 42 and pLMax 32, "Total HT:" is left-padded to 32 and "12.50" to
		// 10, giving one 42-character row.
		StringBuilder lResult = new StringBuilder();
		final int lRMax = this._myWidthTiket - pLMax;
		
		for(;;){
			// Trimming removes any leading padding the caller built, and leftPad then restores the
			// right alignment within the column.
			String lLeftSubSide = StringUtils.substring(pLeftSide.trim(),0, pLMax);
			String lRightSubSide = StringUtils.substring(pRightSide.trim(),0, lRMax);
			if(lLeftSubSide.isEmpty() && lRightSubSide.isEmpty()){break;}
			lResult.append(StringUtils.leftPad(lLeftSubSide.trim(), pLMax))
				.append(StringUtils.leftPad(lRightSubSide.trim(), lRMax))
				.append('\n');
			pLeftSide = StringUtils.substring(pLeftSide.trim(),pLMax);
			pRightSide = StringUtils.substring(pRightSide.trim(),lRMax);
		}
		return lResult.toString();
	}
	
	 private String formatToInner(String pLeftSide, String pRightSide, int pLMax) {
		 // Left column right-aligned and right column left-aligned, so the two texts meet at the
		 // column boundary; no newline is added between rows.
		 StringBuilder lResult = new StringBuilder();
		 final int lRMax = this._myWidthTiket - pLMax;
		 for (;;) {
			 String lLeftSubSide = StringUtils.substring(pLeftSide.trim(), 0, pLMax);
			 String lRightSubSide = StringUtils.substring(pRightSide.trim(), 0, lRMax);
			 if (lLeftSubSide.isEmpty() && lRightSubSide.isEmpty()) 
			 { break; }
			 lResult.append(StringUtils.leftPad(lLeftSubSide.trim(), pLMax))
			 .append(StringUtils.rightPad(lRightSubSide.trim(), lRMax));
			 pLeftSide = StringUtils.substring(pLeftSide.trim(), pLMax);
			 pRightSide = StringUtils.substring(pRightSide.trim(), lRMax);
			 
		 }
		 
		 return lResult.toString();
	 }
	 
	 private String formatToOuter(String pLeftSide, String pRightSide, int pLMax)
	 {
	       // Left column left-aligned and right column right-aligned, with a newline after each
	       // row. With width 42 and pLMax 19, a 25-character description gives two rows: the first
	       // 19 characters with the amounts on the right, then the last 6 characters with a blank
	       // right column.
	       StringBuilder lResult = new StringBuilder();
	        final int lRMax = this._myWidthTiket - pLMax;
	        for (;;)
	        {
	            String lLeftSubSide = StringUtils.substring(pLeftSide.trim(), 0, pLMax);
	            String lRightSubSide = StringUtils.substring(pRightSide.trim(), 0, lRMax);
	            if (lLeftSubSide.isEmpty() && lRightSubSide.isEmpty()){break;}
	            lResult.append(StringUtils.rightPad(lLeftSubSide.trim(), pLMax))
	            	.append(StringUtils.leftPad(lRightSubSide.trim(), lRMax))
	            	.append('\n');
	            pLeftSide = StringUtils.substring(pLeftSide.trim(), pLMax);
	            pRightSide = StringUtils.substring(pRightSide.trim(), lRMax);
	        }
	        return lResult.toString();
	}
	 
	protected String doInBackground(Object... params){
		   String lPrinterMsgResult 		= "";
		   // Kept in a field because buildTicket reads the per-society logo, header and footer
		   // preferences from it.
		   this._mySharedPreferences 		= PreferenceManager.getDefaultSharedPreferences(_myContext);  // _myContext est de msUper class
		   
		   // Any value other than the Wi-Fi string is treated as Bluetooth in the branch below.
		   String lPrinterType      		= this._mySharedPreferences.getString(this._myRes.getString(R.string.pref_PrinterCnxType_Key), this._myRes.getString(R.string.pref_Printer_Wifi));
		   this._myPrinterModel     		= this._mySharedPreferences.getString(this._myRes.getString(R.string.pref_PrinterModel_Key), this._myRes.getString(R.string.Printer_Defaultmodel));
		   // Each entry is "model;characters;paperWidth". An entry with fewer fields or a
		   // non-numeric number throws here, before the try block, so that exception is not turned
		   // into the error toast.
		   String[] lListPrinterModel = this._myRes.getStringArray(R.array.ArrayPrinterModelWithNbrOfChars);
		   
		    this._myWidthTiket = STANDARD_WIDTH_TIKET;	//default value 
		   this._myPaperWidth = 500;   // Default pour le modéle par defaut 
		  
		   				//recherche des parametres d'impression en fonction du modéle choisi par l'utilisateur

		   for (String aLListPrinterModel : lListPrinterModel) {
		   		String[] lPrinterParams = aLListPrinterModel.split(";");
			   if (_myPrinterModel.equals(lPrinterParams[0])) {
				   this._myWidthTiket = Integer.parseInt(lPrinterParams[1]);
				   this._myPaperWidth = Integer.parseInt(lPrinterParams[2]);
				   break;
			   }
		   }

		   try{
		   
		   
		           // The ticket is built once and the same builder is printed for every copy.
		           Builder lBuilder = buildTicket(); 		// on genére le code 
		           EpsonPrinter lPrinter;

				   if (lPrinterType.equals(_myRes.getString(R.string.pref_Printer_Wifi))) {
					   String lIpAdd 	= _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterIP_Key), "");
					   lPrinter = EpsonPrinter.getInstance(_myContext, lIpAdd, true);
				   } else {
					   // bluetooth connection
					   String lMacAdd 	= _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterMAC_Key), "");
					   lPrinter = EpsonPrinter.getInstance(_myContext, lMacAdd, false);
				   }

				   //pick up n tiket based on pref
				   int    lNbrTicket   = Integer.parseInt(_mySharedPreferences.getString(_myContext.getString(R.string.pref_NbrTiket_Key), _myContext.getString(R.string.pref_NbrTicket_DefaultValue)));
				   for(int i=lNbrTicket;--i>=0;){
					   try {
						   // print returns a status string; only an exact match with
						   // status_PRINT_SUCCESS increments the shared ticket counter, once per
						   // successful copy.
						   lPrinterMsgResult = lPrinter.print(lBuilder, PreferenceUtils.isShareTicketPrinterEnabled(this._myContext));
						   if(lPrinterMsgResult.equals(this._myRes.getString(R.string.status_PRINT_SUCCESS))) {
							   this._myContextND2.myNoTicket++;
						   }
					   } catch (Exception ex) {
						   // Rethrowing leaves the copy loop at the first failure, so later copies
						   // are not attempted and the outer catch reports the error.
						   throw new Exception(Utils.getExceptionMessage(ex));
					   }
				   }
				}
		   
		   catch (Exception e) {
				// The toast text becomes the print-error prefix plus the exception message, and
				// the full stack trace is logged with the current user's login.
				lPrinterMsgResult = _myRes.getString(R.string.msg_ERR_Print) + Utils.getExceptionMessage(e);
				LogLGI.InsertLog(_myDataBase, "ThreadEpsonPrintDataOrder","ERROR", Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());
		   }
			return lPrinterMsgResult;
		}

	/* permet de traiter le retour de l'impression  */
	
	@Override
	protected void onPostExecute(String pResult) {
	    super.onPostExecute(pResult);
		// Closes the database opened in the constructor; every cursor from this class is closed
		// inside buildTicket or the helpers, so none remain open.
		_myDataBase.close();
		Toast toast = Toast.makeText(_myContext, pResult, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Holds the society header fields for one order, filled by getInfoSocietyForTickets; each
	 * field stays null until its setter is called.
	 */
	public class InfosSocietyForTicket {
		
		private String _mySocialRaison;
		private String _myAddress1;
		private String _myZipCode;
		private String _myCity;
		private String _myPhone;
		
		public String getSocialRaison() {
			return _mySocialRaison;
		}
		public void setSocialRaison(String pSocialRaison) {
			this._mySocialRaison = pSocialRaison;
		}
		public String getAddress1() {
			return _myAddress1;
		}
		public void setAddress1(String pAddress1) {
			this._myAddress1 = pAddress1;
		}
		public String getZipCode() {
			return _myZipCode;
		}
		public void setZipCode(String pZipCode) {
			this._myZipCode = pZipCode;
		}
		public String getPhone() {
			return _myPhone;
		}
		public void setPhone(String pPhone) {
			this._myPhone = pPhone;
		}
		public String getCity() {
			return _myCity;
		}
		public void set_myCity(String pCity) {
			this._myCity = pCity;
		}
	}
	
	private Builder buildTicket() 
	{	
		// Margin subtracted from hard-coded column sizes so layouts designed for 42 characters
		// shrink with the model. With a width of 32 the margin is 10, so the title pad of 31
		// becomes 21 and the label pad of 10 becomes 0.
		final int LARGEUR_REF = 42;		// reference a 42 caractéres totaux si on diminue Ajouter une marge a lMarge
		int lMarge = LARGEUR_REF - this._myWidthTiket ;
		// Number of orders to print: one normally, or the length of _myTabOfNoOrder in
		// bande-control mode, where an empty array prints no order at all.
		int lMax  = 1;
		float lTotalPayments=(float)0.0 ;
		Builder builder = null;
		
		
		// If the Builder constructor throws, builder stays null and the first add call below
		// raises a NullPointerException. The per-order catch does not handle that exception, so it
		// reaches doInBackground's catch and becomes the error message.
		try {
			
			builder = new Builder(this._myPrinterModel, 0);
			builder.addTextLang(0);
			builder.addTextFont(0);
			builder.addTextSize(1,1);
			builder.addTextLineSpace(30);
			builder.addFeedUnit(30);
			builder.addTextStyle(0, 0, 0, -1);
 			 }
			catch (EposException e) { Utils.printStackTrace(e); }
		
		if(this._myIsBandeControl) lMax =this._myTabOfNoOrder.length; 
		
		for (int noloop = 0; noloop<lMax; noloop++)
		 {
			int lNoOrder = this._myNoOrder ;
			if(this._myIsBandeControl) lNoOrder = this._myTabOfNoOrder[noloop];
			
		
		// One row per order line; the order, customer, society and delivery columns repeat on
		// every row, so any row can be used for order-level values.
		Cursor lCursorOrder = getInfoLignesOrder(lNoOrder);
		
		 try {
			// Positions on the first line. An order with no lines, or with no matching customer or
			// society row because of the inner joins, is skipped entirely.
			if (lCursorOrder.moveToNext()) 
			{
				// Printing logo
				int lNoSocAux = lCursorOrder.getInt(lCursorOrder.getColumnIndex("ORDNOSOCAUX"));
					  String lLogoName=null;
					  
					  // No logo in bande-control mode: lLogoName stays null and getLogoSociety
					  // returns null.
					  if (!_myIsBandeControl) {
					  // Recuperation du logo de la societe selon l'id du mobil store sur la preference pref_Logo_Ticket_Key13 selon les preferences sur le ticket du mobil store
					  lLogoName = this._mySharedPreferences.getString(_myContext.getString(R.string.pref_Logo_Ticket_Key) + getSocId(lNoSocAux), null); 					 
					  if (lLogoName == null) {
							  lLogoName = lCursorOrder.getString(lCursorOrder.getColumnIndex("SOCLOGO"));
							  // Correction bug file separator
							  if (lLogoName != null) {
								  // Keeps only the file name of the stored path after turning
								  // backslashes into slashes, so "C:\img\logo.png" becomes
								  // "logo.png". getLogoSociety then resolves it against the local
								  // images folder.
								  lLogoName = lLogoName.replace('\\','/');
								  lLogoName = new File(lLogoName).getName();
							  }
					  }
					  }
					  Drawable lOrigLogo = getLogoSociety(lLogoName);
					  
					  if (lOrigLogo != null) {				  
						// resize the logo to the paper width
						    Drawable lLogoSociety = Utils.getResizedBitmapByWidht(this._myContext,lOrigLogo, this._myPaperWidth);
						    Bitmap lLogoBitmap = ((BitmapDrawable) lLogoSociety).getBitmap();
							builder.addImage(lLogoBitmap,0,0,lLogoBitmap.getWidth(), lLogoBitmap.getHeight(), -2);
							builder.addText("\n");
					  }
				 					  
					StringBuilder lStrBuilder = new StringBuilder();

					//mis en place du type de l'impression :devis si ord pas finalité
					builder.addTextStyle(0, 0, 1, -1);

					// The control title and the store's open and close dates are printed once,
					// above the first order only.
					if(this._myIsBandeControl && noloop == 0) {
						  // on imprime que la premier fois si contrôle
						  lStrBuilder.append(_myRes.getString(R.string.title_BandeControle));
						  lStrBuilder.append('\n');
						  lStrBuilder.append(this.getOpenAndCloseDateOfStore()+"\n");
						  lStrBuilder.append('\n');
						  //on écrit tout
						  builder.addTextAlign(1);
						  builder.addText(lStrBuilder.toString());
						}

						
					
					//Get Order Title
					String lNoTicket = this._myRes.getString(R.string.lab_bonLivNumber) + lNoOrder;

					if (lCursorOrder.getString(lCursorOrder.getColumnIndex("ORDND2TYPE")).equals(this._myRes.getString(R.string.Mode_CreateOrder_MobilStore_Order))){
						if (lCursorOrder.getString(lCursorOrder.getColumnIndex("ORDTYPE")).equals(this._myRes.getString(R.string.Offre_type))) {
							lNoTicket = this._myRes.getString(R.string.lab_OffreNumber) + lNoOrder;
						}
					}
					
					//The Order is invoiced ???
					int lOrdInvoiced = lCursorOrder.getInt(lCursorOrder.getColumnIndex("ORDINVOICED"));
					String lDate = "";
					float lTotatNetTTC = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDTTCTOTAL"));
					//Now changing print typeif  the order  is finality
					 
					if (lOrdInvoiced !=0) { 
						this.initInvoiceNumAndDate(lOrdInvoiced);
						lDate = this._myInvoiceDate ;
						// A negative TTC total prints the asset label with the invoice number;
						// zero or positive prints the invoice label.
						if (lTotatNetTTC < 0) {
							lNoTicket = this._myRes.getString(R.string.lab_AssetNumber) + this._myInvoiceNum; 
						}else{
							lNoTicket = this._myRes.getString(R.string.lab_InvoiceNumber) +this._myInvoiceNum;
						}
						
						} else {
							SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(_myContextND2.myDisplayFormatDateForJava);
							lDate = lSimpleDateFormat.format(Utils.getDateFromSqliteDateFormat(this._myContext, lCursorOrder.getString(lCursorOrder.getColumnIndex("ORDENTRYDATE"))));
					}
					 
					 String lLine1 = "";
					 if (!_myIsBandeControl) 
					 {  
						 // The title is padded to 31 characters minus the margin, then followed by
						 // a space and the date. In bande-control mode the date is left out.
						 lLine1 = StringUtils.rightPad(lNoTicket, 31-lMarge) + " " +lDate;
					 }
					 else 
					 {
						 lLine1 = StringUtils.rightPad(lNoTicket, 31-lMarge);
					 }
					builder.addTextAlign(2);
					builder.addText(lLine1 + "\n");
		
					 //configuration par societe de l'alignement du header du ticket prefence pref_Head_Align_Ticket_Key et  pref_Logo_Ticket_Key ...
					 
					String lHeaderAlign = this._mySharedPreferences.getString(_myContext.getString(R.string.pref_Head_Align_Ticket_Key)+ getSocId(lNoSocAux), _myContext.getString(R.string.pref_left));
					// Only the centered preference maps to 1; any other stored value, including
					// the left default, gives 0.
					int lBuilderAlign = lHeaderAlign.equals(_myContext.getString(R.string.pref_center)) ? 1 : 0;
					 
					builder.addTextAlign(lBuilderAlign);
					 // affichage de l'entete du ticket  si personnalisé par l'ut avec le parametres Head_ticket de la prefs / sinon avec les informations de la societe selon l'id de la société de la commande
					  if (!_myIsBandeControl) 
					  { 
					  StringBuilder lStrBuilder1 = new StringBuilder();
					  // A header preference for this society replaces the society name, address
					  // and phone read from the database.
					  String lHeader = _mySharedPreferences.getString(_myContext.getString(R.string.pref_Head_Ticket_Key)+ getSocId(lNoSocAux), null);
					
					  if (lHeader ==null){
						  InfosSocietyForTicket lInfoSociety = getInfoSocietyForTickets(lNoOrder);
						  lStrBuilder1.append(lInfoSociety.getSocialRaison()).append('\n');
						  lStrBuilder1.append(lInfoSociety.getAddress1()).append('\n');
						  lStrBuilder1.append(lInfoSociety.getZipCode()).append("  -  ").append(lInfoSociety.getCity()).append('\n');
							  String lTelSociety = lInfoSociety.getPhone();
						  // The phone line is printed only when the stored phone is not empty.
						  if (!lTelSociety.equals("")) {
							  lStrBuilder1.append(this._myRes.getString(R.string.lab_tel)).append(" : ").append(lTelSociety).append('\n');
						  }
					  }
					  else {
						  //la société a personnalisé son entete (preference)
							lStrBuilder1.append(lHeader).append('\n');
					  }
					 	
						builder.addText(lStrBuilder1.toString());
					
					  }
						// impression du nom du client
					  	//traiter ici le lMarge de largeur de papier 
					    StringBuilder lStrBuilder1 = new StringBuilder();
						// With a margin of 10 or more the pad size is zero or negative and
						// rightPad returns the label unchanged.
						String lCustomerLabel = StringUtils.rightPad(this._myRes.getString(R.string.lab_customer), 10- lMarge);
						String lCusName = lCursorOrder.getString(lCursorOrder.getColumnIndex("CUSNAME"));
						lStrBuilder1.append('\n').append(lCustomerLabel).append(" :  ").append(lCusName).append('\n');
						
					// Check if having delivery order address
					if (lCursorOrder.getInt(lCursorOrder.getColumnIndex("CUSNOCUSTOMER")) != _myContextND2.myDefaultCustomer) {
						
						String lCityZIPLabel = StringUtils.rightPad(this._myRes.getString(R.string.lab_Counrty), 10- lMarge);
						String lCusCity = lCursorOrder.getString(lCursorOrder.getColumnIndex("CITY"));
						lStrBuilder1.append(lCityZIPLabel).append("  :  ").append(lCusCity).append('\n');
						
					}else {
						String lCityZIPLabel = StringUtils.rightPad(this._myRes.getString(R.string.lab_Counrty), 10- lMarge);
						String lCusCity = lCursorOrder.getString(lCursorOrder.getColumnIndex("DEFAULT_CITY"));
						lStrBuilder1.append(lCityZIPLabel).append("  :  ").append(lCusCity).append('\n');
					}
					
					 //  impression du nom du vendeur
					String lVendorLabel = StringUtils.rightPad(this._myRes.getString(R.string.lab_vendor), 10- lMarge);
					// The vendor printed is the user logged in on the device, not a value stored
					// on the order.
					lStrBuilder1.append(lVendorLabel).append(":  ").append(this._myContextND2.myObjectUser.getLoginUser()).append('\n').append('\n');
																
					builder.addTextStyle(0, 0, 0, -1);												
					builder.addTextAlign(0);
					builder.addText(lStrBuilder1.toString());
					
				
				    builder.addTextAlign(1);
				    builder.addText(this._myRes.getString(R.string.lab_hello) + "\n");
								 
					// ligne sérateur 			
					builder.addText(buildSeparator('-'));	
					
					// Column widths are measured in a first pass over all lines so every price
					// column lines up in the second pass.
					int LargQteMax = 0;
					int LargArtMaxRemise = 0;
					int LargArtPUMax = 0;
					int LargArtTTCMax = 0;

					String lCURPriceNameColoumn;
					String lCURUPriceNameColoumn;
					
					float lFraisPort;
					
					// The BIG customer category switches unit price, line price and shipping to
					// the HT columns; every other category uses TTC.
					if (lCursorOrder.getString(lCursorOrder.getColumnIndex("ORDCUSCAT")).equals("BIG")) {
						lCURUPriceNameColoumn = "ODLHTCURUPRICE";
						lCURPriceNameColoumn = "ODLHTCURPRICE";
						
						lFraisPort = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDVALUEPORTHT"));
					} else {
						lCURUPriceNameColoumn = "ODLTTCCURUPRICE";
						lCURPriceNameColoumn = "ODLTTCCURPRICE";
						
						lFraisPort = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDVALUEPORTTTC"));
					}
					
					// Cursor parcouru pour calculer la taille des labels colonnes  
					
					int qtyNbDecimal = PreferenceUtils.getQtyFloatNumber(this._myContext);
					// Each width is the longest formatted value plus 2. A unit price of 12.5
					// formats as "12.50" and gives 7; the widest value in a column sets the width.
					while (lCursorOrder.isAfterLast() == false) {
						
						int lTempLargArtPUMax = Utils.formatFloat(lCursorOrder.getFloat(lCursorOrder.getColumnIndex(lCURUPriceNameColoumn)),2).length() + 2;
						if (lTempLargArtPUMax > LargArtPUMax) {
							LargArtPUMax = lTempLargArtPUMax;
						}
						
						int lTempLargArtTTCMax = Utils.formatFloat(lCursorOrder.getFloat(lCursorOrder.getColumnIndex(lCURPriceNameColoumn)),2).length() + 2;
						if (lTempLargArtTTCMax > LargArtTTCMax) {
							LargArtTTCMax = lTempLargArtTTCMax;
						}
						
						float lQteUnit = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ODLQUANTITYORDER"));
						String lQtyUnitStr = Utils.formatFloat(lQteUnit, qtyNbDecimal);
						
						int lTempLargQteMax = lQtyUnitStr.length() + 2;
						if (lTempLargQteMax > LargQteMax) {
							LargQteMax = lTempLargQteMax;
						}
						
						int lTempLargArtRemiseMax = String.valueOf(lCursorOrder.getInt(lCursorOrder.getColumnIndex("ODLQUANTITYORDER"))).length() + 2;
						if (lTempLargArtRemiseMax > LargArtMaxRemise) {
							LargArtMaxRemise = lTempLargArtRemiseMax;
						}
						
						lCursorOrder.moveToNext();
					}
					
					// The description column is what is left of 40 minus the margin after the
					// three number columns. For example, quantity 6, unit price 7 and total 8 with
					// width 42 leave 19, and formatToOuter then gets a right column of 42 − 19 =
					// 23 for the 21 characters of figures.
					int LargArtMaxTemp = 40 - lMarge - (LargQteMax + LargArtTTCMax + LargArtPUMax);
	 		 	
					// The quantity label is padded past the description column so the header row
					// sits over the figures.
					String lQteArticleLabel = StringUtils.leftPad(this._myRes.getString(R.string.lab_Qte), LargQteMax + LargArtMaxTemp + 1);
	 				String lPUArticleLabel = StringUtils.leftPad(this._myRes.getString(R.string.lab_PU), LargArtPUMax);
	 				String lPTArticleLabel = StringUtils.leftPad(this._myRes.getString(R.string.lab_PT), LargArtTTCMax);
	 				
	 				builder.addTextAlign(0);
	 				builder.addText(lQteArticleLabel + lPUArticleLabel + lPTArticleLabel + "\n");
	 				
	 				float lTotalBrutHT = 0;
	 				
	 				// Rewinds for the second pass, which prints the lines; the first pass left the
	 				// cursor after the last row.
	 				lCursorOrder.moveToFirst();
				 	while (lCursorOrder.isAfterLast() == false) {
					 	 String lDescArticle = lCursorOrder.getString(lCursorOrder.getColumnIndex("ODLARTDESIGN"));
					 	  
					 	 // ajout motif de gratuité dans la design 
					 	 String lFreeCode = lCursorOrder.getString(lCursorOrder.getColumnIndex("ODLWHYFREE"));
					 	 // A null or empty ODLWHYFREE skips the reason.
					 	 if (lFreeCode != null && !lFreeCode.isEmpty()) { 
					 		 // A free-reason code adds its WHYFREE label in parentheses; a code
					 		 // with no WHYFREE row adds "()" because getDesignFree returns an
					 		 // empty string.
					 		 lDescArticle = lDescArticle+" ("+getDesignFree(lFreeCode)+")";
					 	 }
 					 	 
						// noArticle=9999 : seule la designation est imprimee
					 	  if (lCursorOrder.getInt(lCursorOrder.getColumnIndex("ODLNOARTICLE")) != 9999) {						 	
					 		 
					 		if (lCursorOrder.getString(lCursorOrder.getColumnIndex("ORDCUSCAT")).equals("BIG")) {
							 		lCURUPriceNameColoumn = "ODLHTCURUPRICE";
								 	lCURPriceNameColoumn = "ODLHTCURPRICE";
				
							 } else {
									lCURUPriceNameColoumn = "ODLTTCCURUPRICE";
								 	lCURPriceNameColoumn = "ODLTTCCURPRICE";
							 }
					 	 float lQte =  lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ODLQUANTITYORDER"));
					 	 String lQteStr = StringUtils.leftPad(Utils.formatFloat(lQte, qtyNbDecimal), LargQteMax);
				 		 	
						float lUnitPrice =  lCursorOrder.getFloat(lCursorOrder.getColumnIndex(lCURUPriceNameColoumn));

				 		//Cas particulier pour certains articles (noArticle=9996) ==> Prix unitaire egal a vide
						String lUnitPriceStr;
					 	 int lNoArticle = lCursorOrder.getInt(lCursorOrder.getColumnIndex("ODLNOARTICLE"));
					 	 if (lNoArticle == 9996) {
					 		// lQteStr is always exactly LargQteMax long (the padded width is the
					 		// longest value plus 2), so this always gives four spaces in place of
					 		// the unit price.
					 		lUnitPriceStr = StringUtils.leftPad("", LargQteMax+4-lQteStr.length());
					 	} else {
					 		lUnitPriceStr = StringUtils.leftPad(Utils.formatFloat(lUnitPrice, 2), LargArtPUMax);
					 	 }
						 	
				 		float lTotalPrice =  lCursorOrder.getFloat(lCursorOrder.getColumnIndex(lCURPriceNameColoumn));
				 		String lTotalPriceStr = StringUtils.leftPad(Utils.formatFloat(lTotalPrice, 2), LargArtTTCMax);
				 			
				 		
				 		StringBuilder lStrBuilder2 = new StringBuilder();
				 		
				 		// The description wraps inside its column, and the figures sit on the
				 		// first row only.
				 		lStrBuilder2.append(formatToOuter(lDescArticle, lQteStr  + lUnitPriceStr + lTotalPriceStr, LargArtMaxTemp));
				 			
				 		float lRemiseODLRate =  lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ODLDISCOUNT"));
				 		if (lRemiseODLRate !=  0)
						{
				 			String lRemiseLineLabel = this._myRes.getString(R.string.lab_RemiseOrderLine);
				 			// A discount rate adds its own row after the figures; the newline
				 			// added after each line closes it.
				 			String lRemiseLine = StringUtils.leftPad(Utils.formatFloat(lRemiseODLRate, 2), 11-lMarge);
				 			lStrBuilder2.append(lRemiseLineLabel).append(' ').append(lRemiseLine).append(" %");
						}
				 					
						// Item rows use tighter spacing (20); the blank separator after each line
						// uses 1, and the setup value of 30 is restored after the loop.
						builder.addTextLineSpace(20);
						builder.addFeedUnit(20);

				 		builder.addText(lStrBuilder2.toString());
				 		
						
						// The gross total always sums the HT line price, even for non-BIG orders
						// whose printed prices are TTC.
						lTotalBrutHT = lTotalBrutHT + lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ODLHTCURPRICE"));
				
					 	}else{
					 		builder.addText(lDescArticle + "\n");
					 	}
	 				
						 builder.addTextLineSpace(1);
						 builder.addFeedUnit(1);
						 builder.addText("\n");
						 lCursorOrder.moveToNext();  
				 	}
				 	
				 	builder.addTextLineSpace(30);
				 	builder.addFeedUnit(30);
			
					builder.addTextAlign(1);
					builder.addText(buildSeparator('-'));
					
					StringBuilder lStrBuilder2 = new StringBuilder();
					
					//afficher les lignes de total
					 lCursorOrder.moveToFirst();
					
					 float lTotalHT = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDHTTOTAL"));
					 float lDiscount = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDDISCOUNTNET"));
					 float lEscompte = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDESCOMPTENET"));
					 float lFraisFact = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDINVOICECHARGESVALUECUR"));

					 
					 float lTotalTVA = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDTVATOTAL"));
					 
					 String lRightSideLabel;
					 String lRightSideResult;
					 // Footer rows give labels the line width minus 10 and amounts 10 characters,
					 // both right-aligned by formatToRight. With width 42 that is 32 and 10.
					 int lLeftSideWidth = this._myWidthTiket - 10 ;
					 
					// Affiche la ligne de total BRUT HT
					if (lDiscount != 0 || lEscompte != 0) {
						 lRightSideLabel = this._myRes.getString(R.string.lab_TotalBrut_HT) + ":";
						 lStrBuilder2.append(formatToRight(lRightSideLabel,
								 	Utils.formatFloat(lTotalBrutHT, 2), lLeftSideWidth));
					}
					
					// Affiche la ligne Remise
					if (lDiscount != 0) {
						lRightSideLabel = this._myRes.getString(R.string.lab_TicketFooter_discount) + ":";
						lStrBuilder2.append(formatToRight(lRightSideLabel,
								Utils.formatFloat(lDiscount, 2), lLeftSideWidth));
					}
					// escompte visible sur ticket
					if (lEscompte != 0) {
						lRightSideLabel = this._myRes.getString(R.string.lab_TicketFooter_escompte) + ":";
						lStrBuilder2.append(formatToRight(lRightSideLabel,
								Utils.formatFloat(lEscompte, 2), lLeftSideWidth));
					}
					
					 // Affichage des frais de charge
					 if (lFraisFact != 0) { lRightSideLabel = this._myRes.getString(R.string.lab_FraisFacturationTicket) + ":";
					 lStrBuilder2.append(formatToRight(lRightSideLabel,
					 Utils.formatFloat(lFraisFact, 2), lLeftSideWidth));
					 				 }
					 // Check if taxes exists
				

					 Cursor lCursorTaxes = getTaxesDetails(lNoOrder);

					// Affiche total net HT si au moins une remise / comptoire / taxe
					if (lDiscount != 0 || lEscompte != 0 || lCursorTaxes.getCount() != 0) {
						lRightSideLabel = this._myRes.getString(R.string.lab_TotalNet_HT) + ":";
						 // Net HT is derived from the summed line prices minus discount and
						 // escompte, not read from ORDHTTOTAL, which is printed separately below.
						 lRightSideResult = Utils.formatFloat(lTotalBrutHT - lDiscount - lEscompte, 2);
				 	
						 lStrBuilder2.append(formatToRight(lRightSideLabel, lRightSideResult, lLeftSideWidth));
					}
					  
					//close the cursorTaxes by try finally action
					
					try {
						StringBuilder lTmpTaxes = new StringBuilder();
						float lTotalTaxes=0;
						
						// Each tax code gets a row with a 34-character label column at width 42
						// (width − 8) and its summed ODPTOTALHT on the right.
						while (lCursorTaxes.moveToNext()) {
							
							String lTaxeDes = lCursorTaxes.getString(lCursorTaxes.getColumnIndex("FATDESIGNATION"));
							String lTaxeCode = lCursorTaxes.getString(lCursorTaxes.getColumnIndex("FATCODETAXE"));
							float lTaxePrice = lCursorTaxes.getFloat(lCursorTaxes.getColumnIndex("TAXEPRICE"));
							
							// Affiche la ligne du bloc taxe
							lTmpTaxes.append(formatToOuter(lTaxeDes+" ("+lTaxeCode+")", 
									Utils.formatFloat(lTaxePrice, 2), this._myWidthTiket-8));
							
							lTotalTaxes += lTaxePrice ;
						}
						
						//si on a rien on supprime 
						if (lTmpTaxes.length()>0) {
							lStrBuilder2.append('\n');
							// Affiche Total Taxe
							lRightSideLabel = this._myRes.getString(R.string.lab_TicketFooter_taxes) + ":";
							lStrBuilder2.append(formatToRight(lRightSideLabel,
									Utils.formatFloat(lTotalTaxes, 2), lLeftSideWidth))
						.append(lTmpTaxes).append('\n');
						}
						
					} finally { lCursorTaxes.close(); }
					 			 
					 //Toujours afficher le Total Net HT a la ligne
					 lRightSideLabel = this._myRes.getString(R.string.lab_Total_HT) + ":";
					 lStrBuilder2.append(formatToRight(lRightSideLabel,
						 	Utils.formatFloat(lTotalHT, 2), lLeftSideWidth));
					 
					 lRightSideLabel = this._myRes.getString(R.string.lab_TotalTVA) + ":";
					 lStrBuilder2.append(formatToRight(lRightSideLabel,
						 	Utils.formatFloat(lTotalTVA, 2), lLeftSideWidth));
					 
					 Cursor lCursorTVA = getTVADetails(lNoOrder);

					 String lDontTVALabel = this._myRes.getString(R.string.lab_dontTVA);
					 String lSURLabel = this._myRes.getString(R.string.lab_dontSURTVA);
					 
					 try {
					 
					 // One row per VAT rate: the rate padded to 5 characters, the HT base, and the
					 // VAT amount right-aligned.
					 while (lCursorTVA.moveToNext()) {
						 String lLineTVARate = StringUtils.rightPad(Utils.formatFloat(lCursorTVA.getFloat(lCursorTVA.getColumnIndex("TTOTVARATE")), 2), 5);
						 String lLineTVAHT = Utils.formatFloat(lCursorTVA.getFloat(lCursorTVA.getColumnIndex("TTOTOTALHT")), 2);
						 String lLineTotalTVA = Utils.formatFloat(lCursorTVA.getFloat(lCursorTVA.getColumnIndex("TTOTOTALTVA")), 2);
						 
						 lStrBuilder2.append(formatToOuter(lDontTVALabel+" "+lLineTVARate+" "+lSURLabel+" "+lLineTVAHT, lLineTotalTVA,this._myWidthTiket-8));
					}
					 } finally { lCursorTVA.close(); }
					
					 lRightSideLabel = this._myRes.getString(R.string.lab_TotalNet_TTC) + ":";
					 lStrBuilder2.append(formatToRight(lRightSideLabel, Utils.formatFloat(lTotatNetTTC, 2), lLeftSideWidth));
					
					//Display consignes of order lines
					 Cursor lCursorDeposit = getDepositLine(lNoOrder);
					 try {
						
						float lTotalDeposit=0;
						StringBuilder lTmpDeposit = new StringBuilder();
						
						while (lCursorDeposit.moveToNext()) {
							// At width 42 the padded code is at least 26 characters, which is over
							// 20, so it is cut to exactly 26; with the 7-character quantity it
							// fills 33 of the 34-character label column.
							String lEmb = StringUtils.rightPad("dont " + lCursorDeposit.getString(lCursorDeposit.getColumnIndex("MDLCODEPACKAGING")), 26-lMarge);
							if (lEmb.length() > 20) {
								lEmb = StringUtils.substring(lEmb, 0, 26-lMarge);
							}
							String lQte = StringUtils.leftPad(Utils.formatFloat(lCursorDeposit.getFloat(lCursorDeposit.getColumnIndex("MDLQUANTITYESTIMATE")), 2), 7);
							float lTotal = lCursorDeposit.getFloat(lCursorDeposit.getColumnIndex("MDLHTCURPRICE"));
							
							lTmpDeposit.append(formatToOuter(lEmb + lQte, Utils.formatFloat(lTotal, 2), this._myWidthTiket-8));
							
							lTotalDeposit += lTotal;
						}
						
						//si on a rien on supprime 
						if (lTmpDeposit.length()>0) {
							lStrBuilder2.append('\n');
							// Affiche Total des consignes
							lRightSideLabel =  this._myRes.getString(R.string.lab_consignes) + ":";
							lStrBuilder2.append(formatToRight(lRightSideLabel,Utils.formatFloat(lTotalDeposit, 2), lLeftSideWidth))
						  				.append(lTmpDeposit);
						}
					} finally { lCursorDeposit.close(); }
					
					StringBuilder lTmpReglement = new StringBuilder();
					
					// Payment rows are gathered in lTmpReglement and printed in the centered block
					// after the totals, not among them.
					Cursor lCursorRegelement = getReglementLine(lNoOrder);
					
					try {
					// lTotalPayments is declared outside the order loop and is reset here, so each
					// order's net-to-pay counts only its own payments.
					lTotalPayments = (float)0.0;
					while (lCursorRegelement.moveToNext()) {
						
						lTotalPayments += lCursorRegelement.getFloat(lCursorRegelement.getColumnIndex("PAYPAYMENTTTCCUR"));
					
						String lLibAndCode = lCursorRegelement.getString(lCursorRegelement.getColumnIndex("CPADESIGNATION"))+"("+lCursorRegelement.getString(lCursorRegelement.getColumnIndex("PAYCONTREPARTIE"))+")";
						// With no margin the padded text is 30 to 35 characters after the cut.
						// formatToRight trims the leading padding and re-pads to lLeftSideWidth,
						// so longer text wraps onto a second row.
						String lLib = StringUtils.leftPad(lLibAndCode, 30-lMarge);
						if (lLib.length() > 20) {
							lLib = StringUtils.substring(lLib, 0, 35-lMarge);
						}
						
						String lCodePayment = lCursorRegelement.getString(lCursorRegelement.getColumnIndex("PAYCONTREPARTIE"));
								
						// Cash payments print the amount tendered and, when non-zero, the change
						// given; other payment codes print the TTC amount paid.
						if (lCodePayment.equals(this._myContextND2.myMobilStoreCodePaymentEsp)) {
							
							float lTotalPay = lCursorRegelement.getFloat(lCursorRegelement.getColumnIndex("PAYTOTALPAYMENTESP"));
							
							// The 11-character padding is trimmed away inside formatToRight, which
							// right-aligns the amount in its 10-character column.
							String lMontant = StringUtils.leftPad(Utils.formatFloat(lTotalPay, 2)+this._myContextND2.myCurrencySymbol, 11);
							
							lTmpReglement.append(formatToRight(lLib + ":", lMontant, lLeftSideWidth ));
							
							float lRendu = lCursorRegelement.getFloat(lCursorRegelement.getColumnIndex("PAYRENDUMONNAIE"));
							if (lRendu != 0) {
								String lRenduStr = StringUtils.leftPad(Utils.formatFloat(lRendu, 2)+this._myContextND2.myCurrencySymbol, 11);
								lTmpReglement.append(formatToRight(this._myRes.getString(R.string.lab_rendu) + ":", lRenduStr, lLeftSideWidth));
							}
						
						}else{
							float lPayTTC = lCursorRegelement.getFloat(lCursorRegelement.getColumnIndex("PAYPAYMENTTTCCUR"));
							
							String lMontant = StringUtils.leftPad(Utils.formatFloat(lPayTTC, 2)+this._myContextND2.myCurrencySymbol, 11);
							
							lTmpReglement.append(formatToRight(lLib + ":", lMontant, lLeftSideWidth ));
						}
					}
					 
				} finally { lCursorRegelement.close(); }
					
					// afficher les frais de port s'ils sont != 0
					if (lFraisPort != 0) {
						lRightSideLabel = this._myRes.getString(R.string.lab_FraisDePort) + ":";
						lStrBuilder2.append(formatToRight(lRightSideLabel, Utils.formatFloat(lFraisPort, 2), lLeftSideWidth));
					}
					
					// Net to pay adds the order balance to the sum of this order's payments; a
					// balance of 5.00 with 20.00 paid prints 25.00.
					float lNetPayedSold = lCursorOrder.getFloat(lCursorOrder.getColumnIndex("ORDBALANCE"))+lTotalPayments ;
				
					 lRightSideLabel = this._myRes.getString(R.string.cart_net_to_pay) + ":";
					 lRightSideResult = Utils.formatFloat(lNetPayedSold,2)+this._myContextND2.myCurrencySymbol;
					
					 lStrBuilder2.append('\n').append(formatToRight(lRightSideLabel, lRightSideResult,lLeftSideWidth)).append('\n');
					 
					 
					 builder.addTextAlign(2);
					 builder.addText(lStrBuilder2.toString());
					
					 StringBuilder lStrBuilder3 = new StringBuilder();
	
					 // Affiche les informations de réglement
					 if (lTmpReglement.length() > 0) {
						 lStrBuilder3.append(this._myRes.getString(R.string.lab_Reglement)).append('\n')
						 .append('\n').append(lTmpReglement);
					
					 }
					 
					 //Bloc Programme Fidélité
					 //Si fidélité ACTIVE
					 int lNoCustomer = lCursorOrder.getInt(lCursorOrder.getColumnIndex("CUSNOCUSTOMER"));
					 
					 // The query aggregates without GROUP BY, so SQLite returns one row even when
					 // no fidelity movements exist, and moveToNext succeeds.
					 Cursor lCursorFidelity = getInfoFidelity(lNoCustomer,lNoOrder);
					 try {
					 if (lCursorFidelity.moveToNext()) {
						 float lFidNbrPtAcquis = lCursorFidelity.getFloat(lCursorFidelity.getColumnIndex("ENTRYQTY"));
						 float lFidNbrPtPerdu = lCursorFidelity.getFloat(lCursorFidelity.getColumnIndex("EXITQTY"));
						 float lFidTotalPt = lCursorFidelity.getFloat(lCursorFidelity.getColumnIndex("CUSFIDELITYPOINTS"));
						 int lOpCus	 = lCursorFidelity.getInt(lCursorFidelity.getColumnIndex("CUSFIDELITYACTIVE"));
						 
						 // The block appears only when the global fidelity option is on and the
						 // customer's active flag equals 1.
						 if (this._myContextND2.myFidelityOption && lOpCus == 1) {
							 lStrBuilder3.append('\n').append(this._myRes.getString(R.string.lab_Fidelity)).append('\n');
							 String lLibPtBefor = StringUtils.rightPad(this._myRes.getString(R.string.lab_FidelityPointBefore), 35-lMarge);
							 // Points before this order = current total + points lost − points
							 // earned; a total of 120 with 20 earned and 5 lost gives 105. Each
							 // row is 35 − margin plus 7 characters, exactly one line wide, so no
							 // newline is needed between rows.
							 String lPtBefor = StringUtils.leftPad(Utils.formatFloat(lFidTotalPt + lFidNbrPtPerdu - lFidNbrPtAcquis, 2), 7);
							 lStrBuilder3.append(lLibPtBefor).append(lPtBefor);
							 String lLibPtRecolted = StringUtils.rightPad(this._myRes.getString(R.string.lab_FidelityPointRecolted), 35-lMarge);
							 String lPtRecolted = StringUtils.leftPad(Utils.formatFloat(lFidNbrPtAcquis, 2), 7);
							 lStrBuilder3.append(lLibPtRecolted).append(lPtRecolted);
							 
							 // points perdus
							 String lLibLostPt =  StringUtils.rightPad(this._myRes.getString(R.string.lab_FidelityPointLost), 35-lMarge);
							 String lPtLost = StringUtils.leftPad(Utils.formatFloat(lFidNbrPtPerdu, 2), 7);
							 lStrBuilder3.append(lLibLostPt).append(lPtLost);
											 
							 String lLibPtTotal = StringUtils.rightPad(this._myRes.getString(R.string.lab_FidelityTotalPoints), 35-lMarge);
							 String lPtTotal = StringUtils.leftPad(Utils.formatFloat(lFidTotalPt, 2), 7) ;
							 lStrBuilder3.append(lLibPtTotal).append(lPtTotal).append('\n');
						 }
					 }
					 
					 } finally { lCursorFidelity.close(); }
					 
					 
					 builder.addTextAlign(1);
					 builder.addText(lStrBuilder3.append('\n').toString());
					 
					 //configuration par societe de l'alignement du footter du ticket prefence pref_Head_Align_Ticket_Key et  pref_Logo_Ticket_Key ...
					 String lSimpleDateFormat1;
					 String lDate1 = null;
					 
					 if (!_myIsBandeControl) 
					 { 	 
					 		// Footer alignment and text come from per-society preferences; an
					 		// empty footer text prints nothing, and the print time plus the cut
					 		// follow in every case.
					 		String lFooterAlign = _mySharedPreferences.getString(_myContext.getString(R.string.pref_Foot_Align_Ticket_Key)+ getSocId(lNoSocAux), _myContext.getString(R.string.pref_left));
							int lFootAlign = lFooterAlign.equals(_myContext.getString(R.string.pref_center)) ? 1 : 0;
							builder.addTextAlign(lFootAlign);
							 
					 		String lText = _mySharedPreferences.getString(_myContext.getString(R.string.pref_Foot_Ticket_Key)+ getSocId(lNoSocAux),"");
					 		if(!lText.isEmpty()) {
					 			builder.addText(lText + "\n");
					 		}
							 //Affichage de la date
							lSimpleDateFormat1 = _myContextND2.myDisplayFormatDateForJava + " HH:mm:ss";
							SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lSimpleDateFormat1);
							lDate1 = lSimpleDateFormat.format(new Date ());
							builder.addTextAlign(2);
							builder.addText("\n\n"+lDate1+"\n");
							  //Imprimer
							builder.addCut(1);
						
					 }else{
						 // In bande-control mode each order ends with a line of '*' and a blank
						 // line, and the footer and cut come only after the last order, so all
						 // orders print on one strip.
						 builder.addText(buildSeparator('*')+"\n"); 
						 if(noloop==(this._myTabOfNoOrder.length-1)){
							//footer only if loop = le last
							 String lFooterAlign = _mySharedPreferences.getString(_myContext.getString(R.string.pref_Foot_Align_Ticket_Key)+ getSocId(lNoSocAux), _myContext.getString(R.string.pref_left));
								int lFootAlign = lFooterAlign.equals(_myContext.getString(R.string.pref_center)) ? 1 : 0;
								builder.addTextAlign(lFootAlign);
								 
						 		String lText = _mySharedPreferences.getString(_myContext.getString(R.string.pref_Foot_Ticket_Key)+ getSocId(lNoSocAux),"");
								 if(!lText.isEmpty()) {
							 			builder.addText(lText + "\n");
							 		}
								 //Affichage de la date
								lSimpleDateFormat1 = _myContextND2.myDisplayFormatDateForJava + " HH:mm:ss";
								SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lSimpleDateFormat1);
								lDate1 = lSimpleDateFormat.format(new Date ());
								builder.addTextAlign(2);
								builder.addText("\n\n"+lDate1+"\n");
								//Imprimer
								builder.addCut(1);
						 }
					 }
							} 
			 } catch (EposException e) {
								Utils.printStackTrace(e);
							}
		   finally {
						lCursorOrder.close();
				 }
		}
		// May be null when the Builder constructor failed, in which case doInBackground fails on
		// its first use of the builder.
		return builder;
	}
	
	private Cursor getTaxesDetails(int myNoOrder){
		// TAXEPRICE is the summed ODPTOTALHT per tax code and designation.
		String lQuery = "SELECT FATCODETAXE, FATDESIGNATION, SUM(ODPTOTALTVA) as ODPTOTALTVA, SUM(ODPTOTALHT) as TAXEPRICE FROM ORDERLINEPRICEDEF " 
				+" INNER JOIN TAXE ON TAXE.FATCODETAXE = ORDERLINEPRICEDEF.ODPCODETAXE" 
				+" WHERE ODPNOORDER = " + myNoOrder 
				+" AND ODPCALCINBASE = 2 AND ODPDATATYPE IN (1,3,4) GROUP BY FATCODETAXE, FATDESIGNATION";
		
		return this._myDataBase.rawQuery(lQuery, null);
	}
	
	private Cursor getInfoLignesOrder(int pNumOrder) {
		// CITY and DEFAULT_CITY are built by SQLite concatenation, so a missing part, such as an
		// absent delivery-order row, makes the whole value null. Rows follow the order's line
		// arrangement, then the line number.
		String lQuery = "SELECT CUSZIPCODE ||' '|| CUSCITY AS CITY, DEOZIPCODE ||' '|| DEOCITY AS DEFAULT_CITY, ODLWHYFREE, CUSNOCUSTOMER, CUSNAME, ODLNOARTICLE, ORDNOORDER, ORDINVOICED, ORDINVOICECHARGESVALUECUR, ORDTVATOTAL, ODLDISCOUNT, ORDDISCOUNT, ORDDISCOUNTNET, ORDTTCTOTAL, ORDHTSUBTOTAL, ORDHTTOTAL, ORDND2TYPE, ORDTYPE, ODLQUANTITYORDER, ODLTTCCURUPRICE, ODLTTCCURPRICE, ODLHTCURUPRICE, ODLHTCURPRICE, ORDBALANCE, ODLARTDESIGN, ORDCUSCAT, ORDESCOMPTENET, ORDVALUEPORTHT, ORDVALUEPORTTTC,ORDENTRYDATE, ORDNOSOCAUX, SOCLOGO" 
				 + " FROM ORDERLINE "
				 + " INNER JOIN ORDERS ON ORDERS.ORDNOORDER = ORDERLINE.ODLNOORDER " 
				 + " INNER JOIN CUSTOMER ON ORDERS.ORDNOCUSTOMER = CUSTOMER.CUSNOCUSTOMER "
				 + " LEFT JOIN DELIVERYORDER ON ORDERS.ORDNOORDER = DELIVERYORDER.DEONOORDER "
				 + " INNER JOIN SOCIETY ON ORDERS.ORDNOSOCAUX=SOCIETY.SOCNOSOCIETY "
				 + " WHERE ODLNOORDER = " + pNumOrder
				 + " ORDER BY ODLNOORDER, ODLARRANGEMENT, ODLNOORDERLINE";
		
		return this._myDataBase.rawQuery(lQuery, null);
	}
	
	/**
	 * pNoInvoice is the order's ORDINVOICED value. With no matching row the two invoice fields
	 * keep their earlier values.
	 */
	private void initInvoiceNumAndDate(int pNoInvoice) {
		final String MY_QUERY = " SELECT INVINVOICENUMBER" 
			+ " , INVVALIDATE"
			+ " FROM INVOICE"
			+ " WHERE INVNOINVOICE ="+pNoInvoice;
		Cursor lCursor = this._myDataBase.rawQuery(MY_QUERY, null);
		try {
			if (lCursor.moveToNext()) 
			{
				this._myInvoiceNum = lCursor.getInt(lCursor.getColumnIndex("INVINVOICENUMBER"));
		
				String lDate = lCursor.getString(lCursor.getColumnIndex("INVVALIDATE"));
				this._myInvoiceDate=new SimpleDateFormat(this._myContextND2.myDisplayFormatDateForJava).format(Utils.getDateFromSqliteDateFormat(this._myContext, lDate));
			
		}
		} finally { lCursor.close(); }
	}
	
	private Cursor getTVADetails(int pNoOrder){
		String lCMD = "SELECT * from TOTALTVAORDER " +
				"WHERE TTONOORDER="+pNoOrder ;
		return this._myDataBase.rawQuery(lCMD, null);
		}
	
	/**
	 * Deposit movements are matched on MDLNOOPERATION equal to the order number.
	 */
	private Cursor getDepositLine(int pNoOrder){
		String OrderQueryOrders =  "SELECT MDLCODEPACKAGING,MDLQUANTITYESTIMATE,MDLHTCURPRICE FROM MVTDEPOSITLINE " 
				+ " WHERE MDLNOOPERATION ="+pNoOrder;
			return this._myDataBase.rawQuery(OrderQueryOrders, null);
	}
	
	private Cursor getReglementLine(int pNoOrder){
		String OrderQueryReglement =  "SELECT PAYCONTREPARTIE,PAYPAYMENTTTCCUR,CPADESIGNATION,PAYRENDUMONNAIE,PAYTOTALPAYMENTESP FROM PAYMENT " 
				+ "INNER JOIN PAYMENTCODE on PAYMENTCODE.CPACODEPARAM=PAYMENT.PAYCONTREPARTIE " 
				+ "WHERE PAYNOORDER= "+ pNoOrder;
			return this._myDataBase.rawQuery(OrderQueryReglement, null);
	}
	
	/**
	 * Sums entry and exit quantities of this customer's fidelity movements for one order, along
	 * with the customer's current points and active flag.
	 */
	public Cursor getInfoFidelity(int pNoCustomer,int pNumOrder){
		
		final String MY_QUERY = "SELECT  sum(FIDEXITQTY) AS EXITQTY"
				+ ", sum(FIDENTRYQTY) AS ENTRYQTY"
				+", CUSFIDELITYPOINTS, CUSFIDELITYACTIVE"	
				+ " FROM FIDELITY"
				+ " INNER JOIN CUSTOMER ON FIDELITY.FIDNOCUSTOMER=CUSTOMER.CUSNOCUSTOMER"
				+ " WHERE FIDNOCUSTOMER="+pNoCustomer
				+ " AND FIDNOORDER="+pNumOrder;
		return this._myDataBase.rawQuery(MY_QUERY, null);
	}
	
	
	/**
	 * @param pLogoName
	 * @return the Drawable bitmap r Null if noting
	 */
	private Drawable getLogoSociety(String pLogoName) {
		Bitmap lBitmap = null;
		// BitmapFactory.decodeFile returns null for a missing or unreadable file, which leads to
		// the null return below.
		if (pLogoName != null && !pLogoName.equals("")) {
			lBitmap = BitmapFactory.decodeFile(
					_myContextND2.getLocalPath_Images(this._myContext) + pLogoName);
		}

		if (lBitmap != null) {
			int lWidth = lBitmap.getWidth();
			int lHeight = lBitmap.getHeight();
			Matrix lMatrix = null;

			// Scale down images larger than 7000 x 2000, keeping the ratio
			if ((lWidth > 7000) || (lHeight > 2000)) {
				// The side that exceeds its limit by the larger factor is brought down to its
				// limit, and the other side keeps the ratio. A 14000×1000 image compares 2 with
				// 0.5, so it takes the first branch and becomes 7000×500.
				if ((float) lWidth / 7000 > (float) lHeight / 2000) {
					float ratio = (float) lWidth / lHeight;
					float scaleWidth = 7000;
					float scaleHeight = scaleWidth / ratio;

					lMatrix = new Matrix();
					lMatrix.postScale(scaleWidth / lWidth, scaleHeight / lHeight);
				} else {
					float ratio = (float) lHeight / lWidth;
					float scaleHeight = 2000;
					float scaleWidth = scaleHeight / ratio;

					lMatrix = new Matrix();
					lMatrix.postScale(scaleWidth / lWidth, scaleHeight / lHeight);
				}
			}

			// When no scaling is needed the matrix is null and createBitmap copies the image at
			// its original size.
			Bitmap lResult = Bitmap.createBitmap(lBitmap, 0, 0, lWidth, lHeight, lMatrix, true);

			return new BitmapDrawable(this._myContext.getResources(), lResult);
		}
		return null;
	}
	
	/**
	 * Uses a bound argument for the code; returns an empty string when the code has no WHYFREE
	 * row.
	 */
	private String getDesignFree(String pCodeFree){
		String lDes = "";
		String lCMD = "SELECT PARDESIGNATION FROM WHYFREE WHERE PARCODEPARAM=?";
		Cursor lCursor = this._myDataBase.rawQuery(lCMD, new String[] { pCodeFree });
		try {
			if(lCursor.moveToNext()) {
				lDes = lCursor.getString(lCursor.getColumnIndex("PARDESIGNATION")); 
			}
		}finally { lCursor.close(); }
	return lDes ;
	}
	
	/**
	 * If several rows match, the last row's values win; if none match, every field stays null.
	 */
	public InfosSocietyForTicket getInfoSocietyForTickets(int pNoOrder) {
		InfosSocietyForTicket lInfoSociety = new InfosSocietyForTicket();
			
		String lCMD = "SELECT SOCSOCIALREASON, SOCADDRESS1, SOCZIPCODE, SOCCITY, SOCPHONE "
				+ " FROM SOCIETY " 
				+ " INNER JOIN ORDERS ON ORDERS.ORDNOSOCAUX=SOCIETY.SOCNOSOCIETY "  
				+ " WHERE ORDNOORDER = " + pNoOrder;
		
		Cursor lCursorInfo = this._myDataBase.rawQuery(lCMD, null);
		
		try {
		lCursorInfo.moveToFirst();
			while (lCursorInfo.isAfterLast() == false) {
				String lRSSociety = lCursorInfo.getString(lCursorInfo.getColumnIndex("SOCSOCIALREASON")) ;
				lInfoSociety.setSocialRaison(lRSSociety);
				String lAddressSociety = lCursorInfo.getString(lCursorInfo.getColumnIndex("SOCADDRESS1"));
				lInfoSociety.setAddress1(lAddressSociety);
				String lCPSociety = lCursorInfo.getString(lCursorInfo.getColumnIndex("SOCZIPCODE")) ;
				lInfoSociety.setZipCode(lCPSociety);
				String lCitySociety = lCursorInfo.getString(lCursorInfo.getColumnIndex("SOCCITY")) ;
				lInfoSociety.set_myCity(lCitySociety) ;
				String lTelSociety = lCursorInfo.getString(lCursorInfo.getColumnIndex("SOCPHONE")) ;
				lInfoSociety.setPhone(lTelSociety) ;
				lCursorInfo.moveToNext();
			}
		} finally { lCursorInfo.close(); }
			
		return lInfoSociety;
	}
	
	
	/*
	 *permet de trouver la liste des commande pour la station $pId
	*/
	public Integer[] getMyTabOfNoOrders(int pId){
		ArrayList<Integer> lList  = new ArrayList<>();         
		// The WHERE test on STOREHISTO discards orders that have no matching invoice history row,
		// so only invoiced orders of that store state are returned. The result is unordered, and
		// an order appears once per matching STOREHISTO row.
		String lQuery = " SELECT ORDNOORDER" +
				" FROM  ORDERS " +
				" LEFT JOIN INVOICE ON (INVOICE.INVNOINVOICE = ORDERS.ORDINVOICED) " +
				" LEFT JOIN STOREHISTO ON (INVOICE.INVINVOICENUMBER = STOREHISTO.SHIIDOPERATION AND SHIOPERATION = 'INV')" +
				" WHERE STOREHISTO.SHIIDSTATE = "+pId;

		Cursor lCursorOfNoOrders =this._myDataBase.rawQuery(lQuery, null);
		try {
			if(lCursorOfNoOrders.moveToFirst()){
				while (!lCursorOfNoOrders.isAfterLast()) {
					lList.add(lCursorOfNoOrders.getInt(lCursorOfNoOrders.getColumnIndex("ORDNOORDER")));
					lCursorOfNoOrders.moveToNext();
				}
			}
		} finally { lCursorOfNoOrders.close(); }
        // Returns an empty array when nothing matches, which makes buildTicket print no orders in
        // bande-control mode.
        return lList.toArray(new Integer[lList.size()]);
	}
	
	
	  //get string of open and closedate
	private String getOpenAndCloseDateOfStore() {
		 
		String lch= "";
		String lQuery = " SELECT SSTDATEOPEN, SSTDATECLOSE FROM STORESTATE WHERE SSTIDSTATE = "+this._myIdStore;
		Cursor lCursor =this._myDataBase.rawQuery(lQuery, null);
		
		try {
		lCursor.moveToFirst();
		
		String lOpenDate = lCursor.getString(lCursor.getColumnIndex("SSTDATEOPEN"));
		String lCloseDate = lCursor.getString(lCursor.getColumnIndex("SSTDATECLOSE"));
		// Builds " du <open date>" and adds " à <close date>" only when the state has a closing
		// date, using the display date format.
		lch = " du "+new SimpleDateFormat(this._myContextND2.myDisplayFormatDateForJava).format(Utils.getDateFromSqliteDateFormat(this._myContext, lOpenDate));
			if (lCloseDate != null) {
				lch += " à "+new SimpleDateFormat(this._myContextND2.myDisplayFormatDateForJava).format(Utils.getDateFromSqliteDateFormat(this._myContext, lCloseDate));
			}
		} finally { lCursor.close();}
			
		return lch;
	}
	
	/**
	 * @param pSocId
	 * @return empty if id = 1 (1 = societe de base) or return Preference name add id (ex 23)for other societes id 
	 */
	public String getSocId(int pSocId) {
		// Society 1 uses the base preference keys; any other id is appended to the key, so id 23
		// reads "<key>23".
		return pSocId == 1 ? "" : String.valueOf(pSocId);
	}
	
	public void setOnCloseAlertDialogListener(	onCloseAlertDialogListener pListener) { this._myListener = pListener; }
}
