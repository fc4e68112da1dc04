/*
 * Keeps app-wide settings in one lazily created instance: date display formats picked from the
 * device language when the instance is built, plus currency, theme and demo flags. getInstance
 * builds the instance on first call and release drops it, so the next call rebuilds it and reads
 * the locale again. The export directory path is cached in a static field, so it survives release.
 */
package fr.ralrevex.android.fwk.singleton;

import android.content.Context;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.util.Locale;

/**
 * 
 * Utilisation du patron de conception singleton
 * 
 *
 */
public class ContextLGI {
	
	protected static  ContextLGI instance = null;
	
	//Stockage local 
	public static String myLocalPath_Export = null;
	

	// Mode démo et gestion des fichiers flag de l'application
	public boolean myIsDemoModeEnabled;
	public boolean myManageFlagFile;
	
	// Devise
	public String myCurrencyCode;
	public String myCurrencySymbol;
	
	// Style
	public int myAppTheme = R.style.AppThemeDefault;
	
	// Date
	public String myDisplayFormatDateForSQLite;
	public String myDisplayFormatDateForJava;
	public String myDisplayFormatDateTimeForSQLite;
	public String myDisplayFormatDateTimeForJava;
	
	protected ContextLGI(){
		// Date
		final String lLocalLang = Locale.getDefault().getLanguage();
		// Only English gives month-first formats. Any other language gets day-first, so day 5 of
		// month 3 shows as 03/05 in English and 05/03 otherwise. Each SQLite strftime pattern
		// matches the layout of its Java pattern.
		if(lLocalLang.equals(Locale.ENGLISH.getLanguage())) {
			myDisplayFormatDateForSQLite = "%m/%d/%Y";
			myDisplayFormatDateForJava = "MM/dd/yyyy";
			myDisplayFormatDateTimeForSQLite = "%m/%d/%Y %H:%M:%S";
			myDisplayFormatDateTimeForJava = "MM/dd/yyyy HH:mm:ss";
		}
		else{
			myDisplayFormatDateForSQLite = "%d/%m/%Y";
			myDisplayFormatDateForJava = "dd/MM/yyyy";
			myDisplayFormatDateTimeForSQLite = "%d/%m/%Y %H:%M:%S";
			myDisplayFormatDateTimeForJava = "dd/MM/yyyy HH:mm:ss";
		}
		
	}
	
	/**
	 * The path is computed once and then reused. If external media is not available it stays null,
	 * and this call returns null; a later call tries again.
	 */
	public String getLocalPath_Export(final Context pContext)
	{
		if(myLocalPath_Export==null)
		{
			if(Utils.checkExternalMedia()){
				final File lFile=pContext.getExternalFilesDir(pContext.getString(R.string.DIRECTORY_EXPORT));
				// If getExternalFilesDir returns null the cached path is just "/". The trailing
				// slash lets callers append a file name directly.
				ContextLGI.myLocalPath_Export = (lFile!=null ? lFile.getAbsolutePath() : "")+"/";
			}
		}
		return ContextLGI.myLocalPath_Export;
		
	}
	
	public static ContextLGI getInstance(){
		if(instance == null){
			instance = new ContextLGI();
		}
		return instance;
	}
	/**
	 * Only the instance is dropped; the static export path is kept.
	 */
	public static void release(){
		instance = null;
	}
}
