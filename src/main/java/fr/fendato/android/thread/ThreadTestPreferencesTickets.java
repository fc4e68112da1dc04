/*
 * Prints a test receipt on the configured Epson printer so the ticket preferences can be checked.
 * doInBackground looks up the printer model's character width and paper width in a resource table.
 * It builds an ePOS ticket from the logo, header and footer passed as parameters, picks the
 * printer by IP address for Wi-Fi or by MAC address otherwise, and prints the configured number of
 * copies. The resulting status or error text is returned and shown as a toast in onPostExecute,
 * which also closes the log database.
 */
package fr.fendato.android.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

public class ThreadTestPreferencesTickets extends AsyncTaskAncestor {

	private ContextND2 _myContextND2;
	private SharedPreferences _mySharedPreferences;
	private SQLiteDatabase _myDataBase;

	/**
	 * Default characters per line, used when the selected model is not found in the resource
	 * table.
	 */
	private final static int STANDARD_WIDTH_TIKET = 42;
	private int _myWidthTiket;
	private String _myPrinterModel;
	private int  _myPaperWidth;
	private Resources _myRes;

	public ThreadTestPreferencesTickets(Context pContext, DisplayProgresStatus pDisplayMode, int pTitleRes) {
		super(pContext, pDisplayMode, pTitleRes);
		_myContextND2 = ContextND2.getInstance(pContext);
		_myRes= pContext.getResources();
		// Opened for error logging and closed in onPostExecute.
		_myDataBase = new DataBaseHelper(_myContext).getWritableDatabase();
	}

	@Override
	protected String doInBackground(Object... params) {

		_mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);

		String lPrinterResult = "";
		String lPrinterMsgResult = "";

		String lPrinterType = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterCnxType_Key),_myRes.getString(R.string.pref_Printer_Wifi));
		_myPrinterModel = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterModel_Key),_myRes.getString(R.string.Printer_Defaultmodel));

		// Each entry is read as model;characters per line;paper width. The first entry whose model
		// matches the preference overrides the defaults of 42 characters and a width of 500.
		String [] lListPrinterModel = _myRes.getStringArray(R.array.ArrayPrinterModelWithNbrOfChars);  
		_myWidthTiket = STANDARD_WIDTH_TIKET;
		_myPaperWidth = 500;

		for(String lPrinterModel : lListPrinterModel){
			String []lPrinterParams = lPrinterModel.split(";");
			if(_myPrinterModel.equals(lPrinterParams[0])){

				_myWidthTiket = Integer.parseInt(lPrinterParams[1]);
				_myPaperWidth = Integer.parseInt(lPrinterParams[2]);
				break;
			}
		}

		EpsonPrinter lPrinter;

		try{			
			// Parameters are positional: logo file name, header text, header alignment, footer
			// text, footer alignment. A missing one throws and ends up as the print error message.
			String lImage = params[0].toString();
			String lHeader = params[1].toString();
			String lHeaderAlign = params[2].toString();
			String lFooter = params[3].toString();
			String lFooterAlign = params[4].toString();


			Builder lBuilder = buildTicket(lImage,lHeader,lHeaderAlign,lFooter,lFooterAlign);   

			// Any connection type other than the Wi-Fi value is treated as a printer addressed by
			// MAC.
			if(lPrinterType.equals(_myRes.getString(R.string.pref_Printer_Wifi))){
				String lIpAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterIP_Key),"");
				lPrinter = EpsonPrinter.getInstance(_myContext,lIpAdd,true);
			}else{

				String lMacAdd = _mySharedPreferences.getString(_myRes.getString(R.string.pref_PrinterMAC_Key),"");
				lPrinter = EpsonPrinter.getInstance(_myContext,lMacAdd,false);
			}

			int lNbrTicket = Integer.parseInt(_mySharedPreferences.getString(_myContext.getString(R.string.pref_NbrTiket_Key),_myContext.getString(R.string.pref_NbrTicket_DefaultValue)));
			// Prints lNbrTicket copies; with the preference at "2" the loop runs for bIndex 1 and
			// then 0. Only copies reported as successful advance the shared ticket counter, and
			// the message keeps the last printer status.
			for( int bIndex= lNbrTicket ; --bIndex >=0;  ){


				try {

					lPrinterResult = lPrinter.print(lBuilder,PreferenceUtils.isShareTicketPrinterEnabled(_myContext));
					lPrinterMsgResult = lPrinterResult;
					if(lPrinterResult.equals(_myRes.getString(R.string.status_PRINT_SUCCESS))){
						_myContextND2.myNoTicket++;		
					}

				} catch (Exception e) {

					// An exception on any copy aborts the remaining copies and is reported through
					// the outer catch.
					throw new Exception(Utils.getExceptionMessage(e));

				}




			}
		}catch(Exception e){
			lPrinterMsgResult = _myRes.getString(R.string.msg_ERR_Print) + Utils.getExceptionMessage(e);
			LogLGI.InsertLog(_myDataBase, "ThreadTestPreferencesTickets", "ERROR", Utils.getStackTrace(e), _myContextND2.myObjectUser.getLoginUser());

		}
		return lPrinterMsgResult;
	}

	@Override
	protected void onPostExecute(String pResult) {
		super.onPostExecute(pResult);

		_myDataBase.close();
		// Shows whichever message doInBackground returned, either the printer status or the error
		// text.
		Toast.makeText(_myContext,pResult, Toast.LENGTH_LONG).show();
	}


	/**
	 * Returns null if the Builder constructor throws, otherwise whatever was added before any
	 * EposException.
	 */
	private Builder buildTicket(String pImage,String pHeader,String pHeaderAlign,String pFooter,String pFooterAlign){


		int ecart = STANDARD_WIDTH_TIKET - _myWidthTiket;

		Builder localBuilder = null;
		try {

			localBuilder = new Builder(_myPrinterModel, 0);
			localBuilder.addTextLang(0);
			localBuilder.addTextFont(0);
			localBuilder.addTextSize(1, 1);
			localBuilder.addTextLineSpace(30);
			localBuilder.addFeedUnit(30);
			localBuilder.addTextStyle(0, 0, 0, -1);


			// When found, the logo is first capped by getLogoSociety and then resized to the
			// model's paper width.
			Drawable lOrigLogo = getLogoSociety(pImage);

			if (lOrigLogo != null) {                 
				Drawable lLogoSociety = Utils.getResizedBitmapByWidht(_myContext, lOrigLogo, _myPaperWidth);  
				Bitmap lLogoBitmap = ((BitmapDrawable) lLogoSociety).getBitmap();
				localBuilder.addImage(lLogoBitmap, 0, 0, lLogoBitmap.getWidth(),lLogoBitmap.getHeight(), -2);    
				localBuilder.addText("\n");
			}


			localBuilder.addTextStyle(0, 0, 1, -1);
			// Alignment 1 centres and 0 left-aligns, so any alignment preference other than the
			// centre value prints left-aligned. Header and footer are emphasised; the fixed test
			// message between them is centred without emphasis.
			localBuilder.addTextAlign(pHeaderAlign.equals(_myContext.getString(R.string.pref_center))? 1 : 0);
			localBuilder.addText(pHeader);
			localBuilder.addText("\n");

			StringBuilder localStringBuilder1 = new StringBuilder();	    
			localStringBuilder1.append('\n').append(_myContext.getString(R.string.msg_test)).append('\n');		    		        
			localBuilder.addTextStyle(0, 0, 0, -1);
			localBuilder.addTextAlign(1);
			localBuilder.addText(localStringBuilder1.toString());

			localBuilder.addTextStyle(0, 0, 1, -1);
			localBuilder.addTextAlign(pFooterAlign.equals(_myContext.getString(R.string.pref_center))? 1 : 0);

			localBuilder.addText("\n"+pFooter+"\n\n");

			// Ends the ticket with a paper cut.
			localBuilder.addCut(1);
		} catch (EposException e) {
			Utils.printStackTrace(e);

		}
		return localBuilder;
	}

	private Drawable getLogoSociety (String lLogoName){

		BitmapDrawable localDrawable;
		Bitmap localBitmap= null;

		// A null or empty name gives no logo, and the ticket prints without an image.
		if( lLogoName != null && !lLogoName.equals("")){
			localBitmap = BitmapFactory.decodeFile(_myContextND2.getLocalPath_Images(_myContext) + lLogoName);

		}

		if(localBitmap != null){

			final int MAX_WIDTH = 7000;
			final int MAX_HEIGHT= 2000;

			int lHeight = localBitmap.getHeight();
			int lWidth = localBitmap.getWidth();

			// When no side exceeds its limit, the matrix stays null and createBitmap keeps the
			// original size.
			Matrix matrix = null;

			if((lWidth> MAX_WIDTH)|| (lHeight> MAX_HEIGHT)){
				float scaleWidth, scaleHeight,heightWidthRatio, widthHeightRatio;

				// The side furthest over its limit is set to its maximum. A 14000x1000 image gets a
				// ratio of 14, a 7000 width and a 500 height, so both scales are 0.5. A 1000x4000
				// image is scaled to 500x2000.
				if((float)lWidth / MAX_WIDTH > (float)lHeight / MAX_HEIGHT){
					widthHeightRatio = (float) lWidth / (float)lHeight;

					scaleWidth = (float)MAX_WIDTH;
					scaleHeight= scaleWidth /widthHeightRatio;

					matrix = new Matrix();
					matrix.postScale(scaleWidth/lWidth, scaleHeight /lHeight);

				}else{

					heightWidthRatio = (float) lHeight / (float)lWidth;

					scaleHeight = (float)MAX_HEIGHT;
					scaleWidth = scaleHeight / heightWidthRatio;

					matrix = new Matrix();
					matrix.postScale(scaleWidth/lWidth, scaleHeight /lHeight);
				}
			}
			Bitmap resizedBitmap = Bitmap.createBitmap(localBitmap, 0, 0, lWidth, lHeight, matrix, true);

			localDrawable =  new BitmapDrawable(_myContext.getResources(), resizedBitmap);
		}else{
			localDrawable =  null;
		}


		return localDrawable;		
	}

}
