/*
 * Static helpers shared across modules. They load the company logo, build FTP connection settings
 * from demo resources or saved preferences, format numbers and colours, list the tables to import
 * for the enabled modules, and check the demo password. They also open the cash drawer through an
 * Epson printer and play an alarm sound. Most helpers read flags and paths from the ContextND2
 * singleton or from default shared preferences. FTP settings live in one static object that each
 * getFtpParams call overwrites and returns. CreateFtpFlagTask makes that call off the main thread
 * before writing the flag file.
 */
package fr.fendato.android.utilitaires;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.epson.eposprint.Builder;

import fr.ralrevex.android.fwk.utilitaires.AsyncTaskAncestor;
import fr.ralrevex.android.fwk.utilitaires.EpsonPrinter;
import fr.ralrevex.android.fwk.utilitaires.FtpParamConnection;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.singleton.ContextND2;

/**
 * Méthodes globales susceptibles d'être réutilisées
 * dans différentes fonctionnalités et modules.
 */

public class Utilitaires {
    /**
     * Shared by every caller of getFtpParams. It is created on the first call and overwritten in
     * place on later calls, so earlier holders of the reference see the new values.
     */
    private static FtpParamConnection _myFtpFarams;

    /**
     * Permet de récupérer le logo de la société
     */
    public static Drawable getLogoSociety(Context pContext) {

        Drawable lLogoSociety = null;
        // The file name comes from the ContextND2 singleton. A null or empty name means no logo is
        // configured, and the method returns null.
        String lLogoName = ContextND2.getInstance(pContext).myLogoSociety;
        Bitmap bitmap = null;
        if (lLogoName != null && !lLogoName.equals("")) {
            // The path is the local images folder followed directly by the file name. If the file
            // is missing or cannot be decoded, bitmap stays null and no drawable is built.
            bitmap = BitmapFactory.decodeFile(ContextND2.getInstance(pContext).getLocalPath_Images(pContext) + lLogoName);
        }
        if (bitmap != null) {
            lLogoSociety = new BitmapDrawable(pContext.getResources(), bitmap);
        }
        return lLogoSociety;
    }

    /**
     * Permet de récuperer les coordonées et logins pour operer une comunication FTP
     */
    public static FtpParamConnection getFtpParams(Context pContext) throws Exception {

        String lFTPLogin = "";
        String lFTPPwd = "";
        String lFTPPort = "";
        String lFTPServer = "";
        String lIdTablet = "";

        String lFTPLoginProxy = "";
        String lFTPPwdProxy = "";
        String lFTPPortProxy = "";
        String lFTPServerProxy = "";
        String lConnectorProxy = "";

        boolean lUseProxy = false;
        boolean lUseProxyAuto = false;

        // In demo mode the connection comes entirely from string resources. The proxy fields keep
        // their empty values and both proxy flags stay false.
        if (ContextND2.getInstance(pContext).myIsDemoModeEnabled) {

            // The demo login depends on the synchro data type. Any type other than the two
            // compared here falls through to the third login.
            if (ContextND2.getInstance(pContext).mySynchroDataType.equals(pContext.getString(R.string.lab_DataViticole))) {
                lFTPLogin = pContext.getString(R.string.FtpLoginDemoViti);
            } else if (ContextND2.getInstance(pContext).mySynchroDataType.equals(pContext.getString(R.string.lab_DataHorticoles))) {
                lFTPLogin = pContext.getString(R.string.FtpLoginDemoHorti);
            } else {
                lFTPLogin = pContext.getString(R.string.FtpLoginDemoBoisson);
            }

            lFTPPwd = pContext.getString(R.string.FtpPwdDemo);
            lFTPPort = pContext.getString(R.string.FtpPortDemo);
            lFTPServer = pContext.getString(R.string.FtpServerDemo);
            lIdTablet = pContext.getString(R.string.FtpIdTabDemo);

        } else {
            //Récuperation des paramètres de connexions situés dans le shared Preferences
            FtpParamConnection lFtpParams = Utils.IsConnexionInfoValid(pContext, true);
            // When saved connection info is not returned, every field keeps its empty default. A
            // connection object is still built and returned with those values.
            if (lFtpParams != null) {
                lFTPLogin = lFtpParams.getLogin();
                lFTPPwd = lFtpParams.getPwd();
                lFTPPort = lFtpParams.getPort();
                lFTPServer = lFtpParams.getUrl();
                lIdTablet = lFtpParams.getIdTab();

                lFTPLoginProxy = lFtpParams.getLoginProxy();
                lFTPPwdProxy = lFtpParams.getPwdProxy();
                lFTPPortProxy = lFtpParams.getPortProxy();
                lFTPServerProxy = lFtpParams.getUrlProxy();

                lUseProxy = lFtpParams.getUseProxy();
                lUseProxyAuto = lFtpParams.getUseProxyAuto();
                lConnectorProxy = lFtpParams.getProxyConnector();

            }
        }

        // The first call constructs the object. Every later call rewrites all twelve values, so no
        // field keeps data from a previous mode or configuration.
        if (_myFtpFarams == null) {
            _myFtpFarams = new FtpParamConnection(lIdTablet, lFTPServer, lFTPLogin, lFTPPwd, lFTPPort,
                    lUseProxy, lUseProxyAuto, lFTPServerProxy, lFTPLoginProxy, lFTPPwdProxy, lFTPPortProxy, lConnectorProxy);
        } else {
            _myFtpFarams.setIdTab(lIdTablet);
            _myFtpFarams.setUrl(lFTPServer);
            _myFtpFarams.setLogin(lFTPLogin);
            _myFtpFarams.setPwd(lFTPPwd);
            _myFtpFarams.setPort(lFTPPort);

            _myFtpFarams.setUrlProxy(lFTPServerProxy);
            _myFtpFarams.setLoginProxy(lFTPLoginProxy);
            _myFtpFarams.setPwdProxy(lFTPPwdProxy);
            _myFtpFarams.setPortProxy(lFTPPortProxy);

            _myFtpFarams.setUseProxy(lUseProxy);
            _myFtpFarams.setUseProxyAuto(lUseProxyAuto);
            _myFtpFarams.setProxyConnector(lConnectorProxy);
        }
        return _myFtpFarams;
    }

    /**
     * Complète le nombre par un zéro à gauche s'il est inférieur à 10.
     */
    public static String pad(int pNumber) {
        // Values below 10 get a leading zero. For example, 7 gives "07" and 12 gives "12".
        return pNumber >= 10 ? String.valueOf(pNumber) : "0" + String.valueOf(pNumber);
    }

    /**
     * Convertit un entier en couleur hexadécimale en inversant l'ordre des trois premières paires.
     */
    public static String getHexColor(int pDecimal) {
        String lHexN2D = "#00FFFFFF";
        // Values below 6, including all negatives, keep the fully transparent white default
        // "#00FFFFFF".
        if (pDecimal >= 6) {
            String lHex = Integer.toHexString(pDecimal);
            // Left-padding ensures the three substrings below exist. For example, 6 becomes
            // "000006", which turns into "#060000".
            while (lHex.length() < 6) {
                lHex = "0" + lHex;
            }
            String lPair1 = lHex.substring(0, 2);
            String lPair2 = lHex.substring(2, 4);
            String lPair3 = lHex.substring(4, 6);
            // The first and third byte pairs are swapped. For example, 0x123456 gives "123456" and
            // returns "#563412". Only the first six hex digits are ever read.
            lHexN2D = "#" + lPair3 + lPair2 + lPair1;
        }
        return lHexN2D;
    }

    /**
     * Permet de créer la liste des tables à importer pour chaque module activé.
     */
    public static String[] buildListTablesToImportBySelectedModul(Context pContext) {

        // Stays null when no module flag is set, so callers receive null rather than an empty
        // array.
        String[] lListOfALLTables = null;

        String[] lListOfTablesToImportByModul;

        if (ContextND2.getInstance(pContext).myIsMobilOrder) {

            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModOrder);

            lListOfALLTables = lListOfTablesToImportByModul;

            // The order module also brings the tables shared with the store module.
            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModStoreAndOrder);

            lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);

        }
        if (ContextND2.getInstance(pContext).myIsMobilCustomer) {

            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModCutomer);

            // Each later module either starts the list or is appended, in the fixed order
            // customer, task, article, store.
            if (lListOfALLTables == null) {
                lListOfALLTables = lListOfTablesToImportByModul;
            } else {

                lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);
            }
        }
        if (ContextND2.getInstance(pContext).myIsMobilTask) {

            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModTasks);
            if (lListOfALLTables == null) {
                lListOfALLTables = lListOfTablesToImportByModul;
            } else {
                lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);
            }
        }
        if (ContextND2.getInstance(pContext).myIsMobilArticle) {

            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModArticle);
            if (lListOfALLTables == null) {
                lListOfALLTables = lListOfTablesToImportByModul;
            } else {
                lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);
            }
        }
        if (ContextND2.getInstance(pContext).myIsMobilStore) {

            lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModStore);
            if (lListOfALLTables == null) {
                lListOfALLTables = lListOfTablesToImportByModul;
            } else {
                lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);
            }
            // The shared store-and-order tables are added here only when the order block did not
            // already add them. This keeps that array appended at most once.
            if (!ContextND2.getInstance(pContext).myIsMobilOrder) {
                lListOfTablesToImportByModul = pContext.getResources().getStringArray(R.array.ArrayOfTablesToImport_ModStoreAndOrder);
                lListOfALLTables = Utils.concat(lListOfALLTables, lListOfTablesToImportByModul);
            }
        }
        return lListOfALLTables;
    }

    /**
     * Permet de déterminer si le mot de passe de la version Demo est valide ou pas.
     *
     * @param pPassword le mot de passe sous forme de chaîne de caractères.
     */
    public static boolean isDemoPasswordValide(String pPassword) {

        boolean lIsValide = false;
        int lAsciiSum = 0;

        // Each character adds its UTF-16 code value, so the order of characters does not affect
        // the sum. An empty password sums to 0 and is rejected.
        for (int i = 0; i < pPassword.length(); i++) {
            lAsciiSum += pPassword.charAt(i);
        }
        // Validity depends only on the total matching this fixed constant, not on any stored
        // password.
        if (lAsciiSum == 610) lIsValide = true;
        return lIsValide;
    }


    /**
     * Permet de demander l'ouverture du tiroir de la caisse.
     */
    public static void OpenCashDrawer(final Context pContext) {
        // The printer work runs in the background task. The progress display and title are handled
        // by AsyncTaskAncestor.
        new AsyncTaskAncestor(pContext, AsyncTaskAncestor.DisplayProgresStatus.PROGRESS_ON, R.string.MobilStore_OpenCashDrawer_title) {
            @Override
            protected String doInBackground(Object... params) {
                try {
                    SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(_myContext);

                    // The printer model comes from preferences, with the resource default used
                    // when none is saved.
                    String lPrinterModel = lSharedPreferences.getString(pContext.getResources().getString(R.string.pref_PrinterModel_Key)
                            , pContext.getResources().getString(R.string.Printer_Defaultmodel));
                    Builder lBuilder = new Builder(lPrinterModel, 0);

                    boolean lIsAddPulse = lSharedPreferences.getBoolean(_myContext.getResources().getString(R.string.pref_TiroirPrinter_Key), true);

                    // The pulse command is added only when the drawer preference is on, which is
                    // the default. When the preference is off, the builder is sent to the printer
                    // with no commands.
                    if (lIsAddPulse) {
                        lBuilder.addPulse(-2, -2);
                    }

                    String lPrinterType = lSharedPreferences.getString(pContext.getResources().getString(R.string.pref_PrinterCnxType_Key)
                            , pContext.getResources().getString(R.string.pref_Printer_Wifi));

                    EpsonPrinter lPrinter;
                    // Wi-Fi connection type looks the printer up by IP address. Any other saved
                    // type uses the MAC address instead.
                    if (lPrinterType.equals(pContext.getResources().getString(R.string.pref_Printer_Wifi))) {
                        String lIpAdd = lSharedPreferences.getString(pContext.getResources().getString(R.string.pref_PrinterIP_Key), "");
                        lPrinter = EpsonPrinter.getInstance(_myContext, lIpAdd, true);
                    } else {
                        String lMacAdd = lSharedPreferences.getString(pContext.getResources().getString(R.string.pref_PrinterMAC_Key), "");
                        lPrinter = EpsonPrinter.getInstance(_myContext, lMacAdd, false);
                    }

                    // The shared-printer preference is passed along to the print call. Any
                    // exception from building or printing is logged and swallowed.
                    lPrinter.print(lBuilder, PreferenceUtils.isShareTicketPrinterEnabled(_myContext));
                } catch (Exception pE) {
                    Utils.printStackTrace(pE);
                }
                // The result string is always empty, whether printing succeeded or failed.
                return "";
            }
        }.execute();
    }

    /**
     * Permet de jouer du son
     */
    public static void playAlarmSound(Context pContext, int pResId) {
        AssetFileDescriptor afd = pContext.getResources().openRawResourceFd(pResId);


        MediaPlayer mediaPlayer = new MediaPlayer();
        // Selects the alarm audio stream; this must be set before prepare for it to take effect.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        try {
            mediaPlayer.reset();
            // The offset and length restrict playback to this resource's slice of the APK's file
            // descriptor.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The descriptor is closed after start. MediaPlayer keeps its own reference once the
            // data source is set.
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tâche asynchrone permettant de créer le fichier de flags de connexion du FTP
     */
    public static class CreateFtpFlagTask extends AsyncTask<Void, Void, Void> {

        /**
         * Kept from the constructor and used only in doInBackground.
         */
        private Context _myContext;

        public CreateFtpFlagTask(Context pContext) {
            this._myContext = pContext;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The FTP parameters are resolved on the worker thread and then passed straight to
                // the flag file writer. Any failure is only logged.
                Utils.createFTPFlagFile(_myContext, Utilitaires.getFtpParams(_myContext));
            } catch (Exception e) {
                Utils.printStackTrace(e);
            }
            return null;
        }
    }
}
