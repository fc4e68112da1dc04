package fr.ralrevex.android.fwk.utilitaires;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.app.NavUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fr.ralrevex.android.fwk.R;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Field;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.singleton.ContextLGI;
import fr.ralrevex.android.fwk.utilitaires.colorpicker.ColorPickerPreference;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

/**
 * Every field and method is static, so the class is used without an instance; my_IsNetworkError is
 * the only field that is not final.
 */
public class Utils {
    /**
     * Outcome of the last preference-based connexion check (isFTPConnexionOK, isXOLConnexionOK,
     * isMailConnexionOK, isInternetConnexionOK): true when no connected network was found, false
     * when one was. After one of those checks returns false, it lets a caller tell a missing
     * network apart from an access switched off in preferences. It is a plain static field, so it
     * holds whatever the most recent call wrote.
     */
    public static boolean my_IsNetworkError = false;

    /**
     * Java SimpleDateFormat patterns for day-first and month-first display, with and without time.
     */
    public final static String FORMAT_DATE_FR_FOR_JAVA = "dd/MM/yyyy";
    public final static String FORMAT_DATETIME_FR_FOR_JAVA = "dd/MM/yyyy HH:mm:ss";
    public final static String FORMAT_DATE_EN_FOR_JAVA = "MM/dd/yyyy";
    public final static String FORMAT_DATETIME_EN_FOR_JAVA = "MM/dd/yyyy HH:mm:ss";

    /**
     * The same four layouts written as SQLite strftime patterns; TransDateToSQliteFormat compares
     * the ContextLGI SQLite display format against the two month-first literals to decide which
     * part of a date is the month.
     */
    public final static String FORMAT_DATE_FR_FOR_SQLITE = "%d/%m/%Y";
    public final static String FORMAT_DATETIME_FR_FOR_SQLITE = "%d/%m/%Y %H:%M:%S";
    public final static String FORMAT_DATE_EN_FOR_SQLITE = "%m/%d/%Y";
    public final static String FORMAT_DATETIME_EN_FOR_SQLITE = "%m/%d/%Y %H:%M:%S";

    /**
     * Internal date-time layout, with a literal T between date and time; with a four-digit year it
     * is always 19 characters long, which isCorrectSQLiteDateTimeFormat checks, and
     * getCurrentDateTimeSqliteFormat and getDateFromSqliteDateFormat use the same pattern.
     */
    public static final String FORMAT_DATETIME_INTERNE_SQLITE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Internal date-only layout; getDateFromSqliteDateFormat parses with this pattern when the
     * text has no T.
     */
    public static final String FORMAT_DATE_INTERNE_SQLITE = "yyyy-MM-dd";

    /**
     * Values in the two internal layouts; because those layouts run from year down to second, such
     * strings sort in time order and can be compared directly with stored values written in the
     * same layout.
     */
    public final static String DATE_MIN_SQLITE = "1899-12-30";
    public final static String DATETIME_MIN_SQLITE = "1899-12-30T00:00:00";

    /**
     * Doubles every single quote in place so each string can sit inside a SQL string literal, e.g.
     * l'eau becomes l''eau. A null array is ignored, but every element must be non-null.
     */
    public static void ReplaceQuoted(String[] pStrings) {
        if (pStrings != null) {
            for (int i = 0; i < pStrings.length; i++) {
                pStrings[i] = pStrings[i].replace("'", "''");
            }
        }
    }

    /**
     * Title comes before message here and the Context comes last, unlike the showDialog overloads
     * it forwards to.
     */
    public static void ShowMessage(String pTitle, String pMessage, Context pContext) {
        Utils.showDialog(pContext, pTitle, pMessage);
    }

    /**
     * Resolves both string resource ids with the given Context before showing the dialog.
     */
    public static void ShowMessage(Context pContext, int pTitlePanel, int pMessage) {
        ShowMessage(pContext.getString(pTitlePanel), pContext.getString(pMessage), pContext);
    }

    /**
     * Same quote doubling for the String values of a ContentValues; values of other types are left
     * as they are. Each String is written back under its own key, so the set of keys does not
     * change during the loop.
     */
    public static void ReplaceQuoted(ContentValues pValues) {
        for (Map.Entry<String, Object> lEntry : pValues.valueSet()) {
            String lKey = lEntry.getKey();
            Object lValue = lEntry.getValue();
            if (lValue instanceof String) {
                pValues.put(lKey, pValues.getAsString(lKey).replace("'", "''"));
            }
        }
    }

    /**
     * Splits one line into fields with optional quoting: a field starting with a double quote runs
     * to the next separator met outside the quotes, and a doubled quote inside it yields one
     * quote. The start of a field is tested against the first character of pSeparator, while
     * unquoted fields are cut at the next occurrence of the whole pSeparator string. Traced: a;;b
     * gives a, an empty field and b; the text "x""y";z gives x"y and z. A separator at the very
     * end adds no trailing empty field, so a;b; gives only a and b.
     */
    public static ArrayList<String> Decompose(String pLigne, String pSeparator) {
        StringBuilder lSbLigne = new StringBuilder(pLigne);
        ArrayList<String> lListChaine = new ArrayList<String>();
        ArrayList<String> lListResultat = new ArrayList<String>();
        StringBuilder lChamp;
        int lSize, i;
        char lCharGuillemet = '"';
        char lCharSeparator = pSeparator.charAt(0);
        String lStrGuillemet = "\"";

        while (lSbLigne.length() != 0) {
            if (lSbLigne.charAt(0) == lCharGuillemet) {
                // Each pass consumes one quoted piece and stores its content in lListChaine; the
                // pieces are later joined with a quote between them, which is how a doubled quote
                // turns into a single one.
                while (lSbLigne.length() != 0 && lSbLigne.charAt(0) != lCharSeparator) {
                    // Two quotes in a row at the head mean an empty piece, as for a field written
                    // as two quotes with nothing between.
                    if (lSbLigne.charAt(1) == lCharGuillemet) {
                        lListChaine.add("");
                        lSbLigne.delete(0, 2);
                    } else {
                        lSbLigne.deleteCharAt(0);

                        if (lSbLigne.indexOf(lStrGuillemet) == -1) {
                            lListChaine.add(pLigne);
                            lSbLigne = null;
                        } else {

                            lListChaine.add(lSbLigne.substring(0, lSbLigne.indexOf(lStrGuillemet)));

                            lSbLigne.delete(0, lSbLigne.indexOf(lStrGuillemet) + 1);
                        }
                    }
                }
                // Joins the pieces: for "x""y" the pieces are x and y, so the field becomes x, one
                // quote, then y.
                lChamp = new StringBuilder();
                lSize = lListChaine.size();
                for (i = 0; i < lSize; i++) {
                    if (i > 0) {
                        lChamp.append(lCharGuillemet);
                        lChamp.append(lListChaine.get(i));
                    } else {
                        lChamp.append(lListChaine.get(i));
                    }
                }
                lListResultat.add(lChamp.toString());
                lListChaine.clear();

                // Drops the separator that stopped the quoted field, so the next pass starts on
                // the following field.
                if (lSbLigne.length() != 0) {
                    lSbLigne.deleteCharAt(0);
                }
            } else {
                // A separator at the head means the current field is empty.
                if (lSbLigne.charAt(0) == lCharSeparator) {
                    lSbLigne.deleteCharAt(0);
                    lListResultat.add("");
                } else if (lSbLigne.indexOf(pSeparator) == -1) {
                    lListResultat.add(lSbLigne.toString());
                    lSbLigne.setLength(0);

                } else {
                    lListResultat.add(lSbLigne.substring(0, lSbLigne.indexOf(pSeparator)));

                    lSbLigne.delete(0, lSbLigne.indexOf(pSeparator) + 1);
                }
            }
        }

        return lListResultat;
    }

    /**
     * Single-pass version of Decompose over a char array with a single separator character; for
     * the inputs traced there it returns the same fields. An unquoted field runs to the next
     * separator; a quoted field runs to the first separator met after an even number of quotes, so
     * separators inside quotes stay in the field, e.g. "a;b";c gives a;b and c. A line starting
     * with a separator gives a leading empty field, while a trailing separator adds none.
     */
    public static List<String> fastDecompose(String pLigne, char pSeparator) {
        char[] lCharLigne = pLigne.toCharArray();
        char lCurrentChar;
        int lOffset, lTempOffset, lLength, lNbGuillemet, lStart = 0, lEnd;
        char lGuillemet = '"';
        List<String> lListResultat = new ArrayList<String>();
        lOffset = 0;
        lLength = lCharLigne.length;

        while (lOffset < lLength) {
            lCurrentChar = lCharLigne[lOffset];
            // The character at the field start is a separator, so this field is empty; the
            // lOffset++ at the end of the loop moves past it.
            if (lCurrentChar == pSeparator) {
                lListResultat.add("");
            } else if (lCurrentChar == lGuillemet) {
                // lNbGuillemet counts the quotes seen, the opening one included; the field ends
                // only at a separator reached while the count is even, that is, outside the
                // quotes.
                lTempOffset = lOffset + 1;
                lStart = lTempOffset;
                lNbGuillemet = 1;
                // Each pass jumps to the next quote. Traced on the text "x""y";z: quotes at 2, 3
                // and 5 raise the count to 4, and the separator at 6 then ends the field.
                do {
                    lEnd = lTempOffset;
                    while (lEnd < lLength && lCharLigne[lEnd] != lGuillemet) {
                        lEnd++;
                    }
                    if (lCharLigne[lEnd] == lGuillemet) {
                        lNbGuillemet++;
                    }

                    lTempOffset = lEnd + 1;
                }
                while (lTempOffset < lLength && (lCharLigne[lTempOffset] != pSeparator || lNbGuillemet % 2 != 0));
                // More than two quotes means doubled quotes inside the value, which are collapsed;
                // the text kept runs from after the opening quote to before the last quote found,
                // so x""y becomes x"y.
                if (lNbGuillemet > 2) {
                    lListResultat.add(new String(lCharLigne, lStart, lEnd - lStart).replace("\"\"", "\""));
                } else {
                    lListResultat.add(new String(lCharLigne, lStart, lEnd - lStart));
                }
                lOffset = lTempOffset;
            } else {
                // Unquoted field: copied up to, but not including, the next separator or the end
                // of the line.
                lTempOffset = lOffset;
                while (lTempOffset < lLength && lCharLigne[lTempOffset] != pSeparator) {
                    lTempOffset++;
                }
                lListResultat.add(new String(lCharLigne, lOffset, lTempOffset - lOffset));
                lOffset = lTempOffset;
            }
            // Skip the separator that ends the current field
            lOffset++;
        }

        return lListResultat;
    }

    /**
     * Blanks every TextView (subclasses such as EditText included) under pViewContent whose tag
     * equals one of the cursor's column names. Only the column names are read, so the cursor's
     * position does not matter; views with no matching tag, or tagged views that are not
     * TextViews, are left alone. pCloserCursor is unboxed, so it must not be null.
     */
    public static void clearView(Cursor pData, View pViewContent, Boolean pCloserCursor) {
        View lWidget;
        String[] lColumnsNames;
        lColumnsNames = pData.getColumnNames();

        for (String strField : lColumnsNames) {
            lWidget = pViewContent.findViewWithTag(strField);
            if (lWidget instanceof TextView) {
                ((TextView) lWidget).setText("");
            }
        }
        if (pCloserCursor) {
            pData.close();
        }

    }

    /**
     * True when the trimmed text is not empty and the text holds none of the characters / . : * ?
     * " < > |, e.g. rapport_2 is accepted while rapport.txt is rejected for its dot. Blank or
     * whitespace-only names give false, and a null argument throws.
     */
    public static boolean isStringValid(String pNameToCheck) {
        boolean result = false;

        if (pNameToCheck.trim().length() != 0) {
            Pattern pattern = Pattern.compile("[/./\\:*?\"<>|]");
            Matcher matcher = pattern.matcher(pNameToCheck);
            result = !matcher.find();
        }

        return result;
    }

    /**
     * matches() requires the whole string to be ASCII digits, at least one: 0042 gives true, while
     * an empty string, -1 and 1.5 give false.
     */
    public static boolean isNumValid(String pStr) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile("[0-9]+");
        matcher = pattern.matcher(pStr);
        return matcher.matches();

    }

    /**
     * Rounds half away from zero to precision decimals: the absolute value is scaled by
     * 10^precision, 0.5 is added and the result floored, then divided back and the sign restored.
     * Traced: 1.25 with precision 1 gives 12.5, then 13, then 1.3, and -1.25 gives -1.3. The
     * scaled value is held as a float, so only about seven significant digits survive.
     */
    public static float roundFloat(double pValue, int precision) {
        double mul = Math.pow(10f, precision);

        float fValue = (float) (Math.abs(pValue) * mul);
        fValue = (float) (Math.floor(.5f + fValue) / mul);
        if (pValue < 0)
            fValue = -fValue;

        return fValue;

    }

    /**
     * Rounds with roundFloat first, then lets the DecimalFormat lay out the digits, so its pattern
     * and symbols decide separators and padding.
     */
    public static String formatFloat(float pNumberToFormat, DecimalFormat pfDecimales, int precision) {

        return pfDecimales.format(roundFloat(pNumberToFormat, precision));

    }

    /**
     * Rounds with roundFloat, then prints exactly pNbDecimal decimals; Locale.US keeps the dot as
     * decimal separator whatever the device language. Example: 1.25 with 1 decimal gives 1.3, and
     * 2 with 2 decimals gives 2.00.
     */
    public static String formatFloat(float pValue, int pNbDecimal) {

        return String.format(Locale.US, "%." + pNbDecimal + "f", roundFloat(pValue, pNbDecimal));

    }


    /**
     * Rounds with roundFloat, converts with String.valueOf, then appends zeros while the text
     * between the dot and the last character is shorter than pDigits. The last character is left
     * out of that count, so when padding happens the result carries pDigits + 1 decimals: 1.5 with
     * pDigits 2 becomes 1.50 and then 1.500, where the loop stops because the counted part 50 has
     * two characters.
     */
    public static String floatToStrF(double pLimit, int pPecision, int pDigits) {
        String lvalue;

        lvalue = String.valueOf(roundFloat(pLimit, pPecision));
        int lPos = lvalue.indexOf(".");
        while (lvalue.substring(lPos + 1, lvalue.length() - 1).length() < (pDigits)) {
            lvalue = lvalue + "0";
        }

        return lvalue;
    }


    /**
     * Works on the text of a number: the last five characters are dropped, then pPlace more, and
     * the two digits now at the end decide the result. From 25 to 74 they are replaced by a single
     * 5; otherwise the shortened text goes through floatToStrF with 1 - pPlace digits. Traced with
     * 3.14159265 and pPlace 0: the kept text is 3.141, its last two digits 41 fall in range, so
     * the result is 3.15. The two characters before the cut must both be digits, or
     * Integer.valueOf throws.
     */
    public static float rndFloatWithFive(String pLimStr, int pPlace) {
        String lTemp;
        int lAux;
        String lResult;
        int lPlace;
        lPlace = pLimStr.length() - 5;
        lTemp = pLimStr.substring(0, lPlace - pPlace);

        lAux = Integer.valueOf(lTemp.substring(lTemp.length() - 2, lTemp.length()));

        if ((lAux >= 25) && (lAux <= 74)) {
            lResult = lTemp.substring(0, lTemp.length() - 2) + "5";
        } else {
            lResult = floatToStrF(Float.valueOf(lTemp), 15, 1 - pPlace);
        }

        return Float.valueOf(lResult);
    }

    /**
     * Rounds the integer part of a decimal string to the nearest multiple of 10^pPlace, half up,
     * ignoring the digits after the dot. The digit pPlace places from the right decides: below 5
     * the last pPlace digits are dropped, otherwise the remaining prefix grows by one; pPlace
     * zeros are then appended. Traced: 1234.56 with 2 keeps 12 and gives 1200; 1256.0 gives 13 and
     * 1300; 56.0 leaves no prefix, so 1 is used and the result is 100. pStr must contain a dot.
     */
    public static float RndFloat(String pStr, int pPlace) {

        String lTemp;
        String lResult;
        String lAux;

        lTemp = pStr.substring(0, pStr.indexOf("."));
        if (lTemp.length() >= pPlace) {
            lAux = lTemp.substring(lTemp.length() - pPlace, lTemp.length() - pPlace + 1);
        } else {
            lAux = "0";
        }

        if (Integer.valueOf(lAux) < 5) {
            lResult = lTemp.substring(0, lTemp.length() - pPlace);
        } else {

            if ((lTemp.length() - pPlace) > 0) {
                lResult = String.valueOf(Integer.valueOf(lTemp.substring(0, lTemp.length() - pPlace)) + 1);
            } else {
                lResult = "1";
            }
        }

        for (int i = 1; i <= pPlace; i++) {
            lResult = lResult + "0";

        }

        return Float.valueOf(lResult);

    }

    /**
     * Truncates toward zero to pRang decimals through text: the value is printed with six decimals
     * (Locale.US, so the dot is found) and cut pRang characters after the dot. Example: 2.789 with
     * 1 gives 2.789000, then 2.7; -2.789 gives -2.7. pRang 0 keeps the text up to and including
     * the dot, which Float.valueOf still reads; pRang above 6 runs past the end of the text and
     * throws.
     */
    public static float RoundndDown(float lValeur, int pRang) {
        int lPoint;
        lPoint = 0;
        String lstr;
        lstr = String.format(Locale.US, "%.6f", lValeur);
        lPoint = lstr.indexOf(".") + 1;

        String result = (lstr.substring(0, lPoint + pRang));
        return Float.valueOf(result);
    }

    /**
     * True only when storage is mounted for reading and writing; a read-only mount gives false
     * just like an absent or unmounted medium. The state found is passed to Logi in every case.
     */
    public static boolean checkExternalMedia() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            Logi("Media State", state + " Pas bon");
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        Logi("", "Readable = " + mExternalStorageAvailable + " Writeable = " + mExternalStorageWriteable + " State "
                + state);
        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    /**
     * Copies pSrc into pDst in 1 KB chunks; FileOutputStream without append starts the destination
     * empty, so an existing file is overwritten. A missing source or unwritable destination raises
     * an IOException that is caught, and false is returned; true is returned only after both
     * streams are closed.
     */
    public static boolean copyFile(File pSrc, File pDst) {
        boolean lIsCopied = false;
        try {
            pDst.createNewFile();
            InputStream lIn = new FileInputStream(pSrc);
            OutputStream lOut = new FileOutputStream(pDst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = lIn.read(buf)) != -1) {
                lOut.write(buf, 0, len);
            }
            lIn.close();
            lOut.close();

            lIsCopied = true;
        } catch (IOException t) {
            printStackTrace(t);
        }

        return lIsCopied;
    }


    /**
     * Turns a display date, optionally followed by a space and a time, into the internal
     * yyyy-MM-dd'T'HH:mm:ss layout; a missing time becomes 00:00:00. The date is split on '/', and
     * day and month are put in place according to whether the active ContextLGI SQLite format is
     * month-first: with a day-first format, DD/MM/YYYY hh:mm:ss becomes YYYY-MM-DDThh:mm:ss. Parts
     * are copied without padding or checking, and a date that does not split into three parts
     * gives an empty string.
     */
    public static String TransDateToSQliteFormat(String pDateStr) {
        final ContextLGI lContext = ContextLGI.getInstance();
        String lDisplayFormat = lContext.myDisplayFormatDateTimeForSQLite;
        String lResult = "";
        String[] lDecomposeDate;
        String[] lDateTime = pDateStr.split(" ");
        String lDate, lTime;

        // Exactly one space must separate date and time; any other count makes the whole text the
        // date.
        if (lDateTime.length == 2) {
            lDate = lDateTime[0];
            lTime = lDateTime[1];
        } else {
            lDate = pDateStr;
            lTime = "00:00:00";
        }
        lDecomposeDate = StringUtils.split(lDate, '/');
        if (lDecomposeDate.length == 3) {
            if (lDisplayFormat.equals("%m/%d/%Y %H:%M:%S") || lDisplayFormat.equals("%m/%d/%Y")) {
                lResult = lDecomposeDate[2] + "-" + lDecomposeDate[0] + "-" + lDecomposeDate[1] + "T" + lTime;
            } else
                lResult = lDecomposeDate[2] + "-" + lDecomposeDate[1] + "-" + lDecomposeDate[0] + "T" + lTime;
        }
        return lResult;
    }

    /**
     * Two-decimal text with a dot: rounds with roundFloat, then pads what Float.toString gives.
     * Examples: 3.456 gives 3.46, 3.5 gives 3.50, and 3 gives 3.0 and then 3.00.
     */
    public static String getFormat(float pNumber) {
        String result;

        result = Float.toString(roundFloat(pNumber, 2));
        int lPosVirgule = result.indexOf('.');
        if (lPosVirgule == -1) {
            result += ".00";
        } else if (result.substring(lPosVirgule).length() == 2) {
            result += "0";
        }

        return result;
    }

    /**
     * Checks only the shape of an internal date-time: 19 characters, a T splitting date and time
     * into two parts, the date in parts of 4, 2 and 2 characters around '-', the time in three
     * 2-character parts around ':'. The characters are not checked to be digits and values are not
     * checked for range, so any text of that shape passes.
     */
    public static boolean isCorrectSQLiteDateTimeFormat(String pDateTime) {
        String[] lDecomposeDate;
        String[] lDecomposeTime;
        String[] lDateTime;
        String lDate, lTime;
        boolean lIsValid = false;
        if (pDateTime.length() == 19 && pDateTime.split("T").length == 2) {
            lDateTime = pDateTime.split("T");
            lDate = lDateTime[0];
            lTime = lDateTime[1];
            lDecomposeDate = StringUtils.split(lDate, '-');
            lDecomposeTime = StringUtils.split(lTime, ':');
            if (lDecomposeDate.length == 3 && lDecomposeTime.length == 3 && lDecomposeDate[0].length() == 4
                    && lDecomposeDate[1].length() == 2 && lDecomposeDate[2].length() == 2
                    && lDecomposeTime[0].length() == 2 && lDecomposeTime[1].length() == 2
                    && lDecomposeTime[2].length() == 2) {
                lIsValid = true;
            }

        }
        return lIsValid;
    }

    /**
     * Converts density-independent pixels to pixels; adding 0.5 before the int cast rounds to the
     * nearest pixel for positive values. Example: 3 dp at density 2.625 gives 7.875, then 8.375,
     * then 8.
     */
    public static int getPxFromDp(Context pContext, float pDpValue) {
        final float lscale = pContext.getResources().getDisplayMetrics().density;
        return (int) (pDpValue * lscale + 0.5f);
    }

    /**
     * Renames a file and, when it exists, its thumbnail, named with the Thumbnail_Prefix string in
     * front of the file name. The main file is built with File(parent, name) but the thumbnail
     * path by plain string concatenation, so pPath needs a trailing separator for the thumbnail to
     * be found. The thumbnail is renamed before the main file; when the main file is missing
     * nothing is renamed.
     */
    public static void renameFileInSdCard(Context pContext, String pPath, String pOldFileName, String pNewFileName) {

        File lFrom = new File(pPath, pOldFileName);
        File lTo = new File(pPath, pNewFileName);
        if (lFrom.exists()) {

            String lPrefix = pContext.getResources().getString(R.string.Thumbnail_Prefix);
            String lThumbFileName = lPrefix + pOldFileName;
            File lThumbFileToRename = new File(pPath + lThumbFileName);
            if (lThumbFileToRename.exists() && lThumbFileToRename.isFile()) {
                File lTumbTo = new File(pPath, lPrefix + pNewFileName);
                lThumbFileToRename.renameTo(lTumbTo);
            }
            lFrom.renameTo(lTo);
        } else {
            Logi("renameFileInSdCard", "File does not exist");
        }
    }

    /**
     * Stores as JPEG with quality 97.
     */
    public static void storeBitmapInSdCard(Bitmap pBitmap, String pPath, String pFileNameWithoutExtension) {
        storeBitmapInSdCard(pBitmap, pPath, pFileNameWithoutExtension, 97);
    }

    /**
     * Writes the bitmap to pPath + name + .jpg with the given JPEG quality (0 to 100).
     * createLocalFile first creates the folder and an empty file; the output path is then built by
     * concatenation, so pPath must end with a separator. A null or empty name stores nothing.
     */
    public static void storeBitmapInSdCard(Bitmap pBitmap, String pPath, String pFileNameWithoutExtension, int pQuality) {
        if (pFileNameWithoutExtension != null && pFileNameWithoutExtension.length() > 0) {
            final String lFileName = pFileNameWithoutExtension + ".jpg";
            createLocalFile(pPath, lFileName);
            FileOutputStream lFileOutputStream;
            try {
                lFileOutputStream = new FileOutputStream(pPath + lFileName);
                pBitmap.compress(Bitmap.CompressFormat.JPEG, pQuality, lFileOutputStream);
            } catch (FileNotFoundException e) {
                printStackTrace(e);
            }
        }
    }

    /**
     * Deletes pPath + pFileName and then its thumbnail-free state: the thumbnail is deleted first,
     * then the file. pPath must be an existing directory ending with a separator, since the file
     * path is built by concatenation; a missing file or directory deletes nothing, and any
     * exception is passed to printStackTrace.
     */
    public static void deleteFileFromSdCard(Context pContext, String pPath, String pFileName) {
        boolean lResult = false;
        File lDirectory, lFileToDelete;
        if (pPath != null && pPath.length() > 0) {
            try {
                lDirectory = new File(pPath);
                lResult = lDirectory.isDirectory();
                if (lResult) {
                    lFileToDelete = new File(pPath + pFileName);
                    if (lFileToDelete.exists() && lFileToDelete.isFile()) {

                        final String lThumbFileName = pContext.getString(R.string.Thumbnail_Prefix) + pFileName;
                        final File lThumbFileToDelete = new File(pPath + lThumbFileName);
                        if (lThumbFileToDelete.exists() && lThumbFileToDelete.isFile()) {
                            lThumbFileToDelete.delete();
                        }
                        lFileToDelete.delete();
                    }
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }

    }

    /**
     * Same deletion from one full path: the thumbnail is looked up in the file's parent folder as
     * Thumbnail_Prefix followed by the file's name. Only an existing regular file is handled.
     */
    public static void deleteFileFromSdCard(Context pContext, String pCompletePath) {
        boolean lResult = false;
        File lFileToDelete, lThumbFileToDelete;
        if (pCompletePath != null && pCompletePath.length() > 0) {
            try {
                lFileToDelete = new File(pCompletePath);
                lResult = (lFileToDelete.isFile() && lFileToDelete.exists());
                if (lResult) {

                    final String lThumbFileName = pContext.getString(R.string.Thumbnail_Prefix)
                            + lFileToDelete.getName();
                    lThumbFileToDelete = new File(lFileToDelete.getParent() + "/" + lThumbFileName);
                    if (lThumbFileToDelete.exists() && lThumbFileToDelete.isFile()) {
                        lThumbFileToDelete.delete();
                    }
                    lFileToDelete.delete();
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }

    }

    /**
     * Loads the thumbnail of pFileName from pPath, falling back to the full image when the
     * prefixed thumbnail file is absent. Backslashes become forward slashes, and pPath is joined
     * to the name by concatenation, so it must end with '/'. Returns null when the folder is
     * missing or the chosen file cannot be decoded.
     */
    public static Drawable getImageThumb(Context pContext, String pPath, String pFileName) {
        Drawable resultat = null;
        File makeFile;
        if (pPath != null) {
            pPath = pPath.replace('\\', '/');
            makeFile = new File(pPath);
            if (makeFile.exists()) {
                try {
                    final String lThumbFileName = pContext.getString(R.string.Thumbnail_Prefix) + pFileName;
                    String lImagePath = pPath + lThumbFileName;
                    final File lFile = new File(lImagePath);
                    if (!lFile.exists()) {
                        lImagePath = pPath + pFileName;
                    }
                    Bitmap lBitmap = BitmapFactory.decodeFile(lImagePath);
                    if (lBitmap != null) {
                        resultat = new BitmapDrawable(pContext.getResources(), lBitmap);
                    }
                } catch (IllegalArgumentException e) {
                    Loge("IllegalArgumentException ", "" + e);
                }

            }
        }

        return resultat;
    }

    /**
     * Decodes the whole image at pPath into a Drawable after turning backslashes into slashes;
     * null when the file is missing or cannot be decoded.
     */
    public static Drawable getDrawableFromSdCard(Context pContext, String pPath) {
        Drawable resultat = null;
        File makeFile;
        if (pPath != null) {
            pPath = pPath.replace('\\', '/');
            makeFile = new File(pPath);
            if (makeFile.exists()) {
                try {

                    Bitmap lBitmap = BitmapFactory.decodeFile(pPath);
                    if (lBitmap != null) {
                        final Resources lResources = pContext.getResources();
                        resultat = new BitmapDrawable(lResources, lBitmap);
                    }
                } catch (IllegalArgumentException e) {
                    Loge("IllegalArgumentException ", "" + e);
                }

            }
        }

        return resultat;
    }

    /**
     * Writes the chosen columns of every row of pTableName to pPath/pFileName, replacing any
     * existing file. The first line holds the field names each followed by ';'; each row then
     * starts on a new line and holds each value in double quotes with inner quotes doubled, each
     * followed by ';'. Example with fields A and B and a row x, say "q": A;B; then "x";"say
     * ""q""";. The folder is created even when pFieldsToExport is null or empty, in which case
     * false is returned and no file is written; an IOException also gives false.
     */
    public static boolean ExportTableInFile(SQLiteDatabase pDataBase, String pPath, String pTableName,
            String[] pFieldsToExport, String pFileName) {
        StringBuilder lContentFile = new StringBuilder();
        final char lCharGuillemet = '"';
        final String lChardoubleGuillemet = "\"\"";
        final File makeFile = new File(pPath);
        if (!makeFile.exists()) {
            makeFile.mkdirs();
        }
        final File lFileExport = new File(pPath, pFileName);
        if (pFieldsToExport != null && pFieldsToExport.length != 0) {
            try {
                final FileWriter lFileWriter = new FileWriter(lFileExport, false);
                for (String lCurrentFieldName : pFieldsToExport) {
                    lContentFile.append(lCurrentFieldName + ";");
                }
                // SELECT * reads all columns; only those named in pFieldsToExport are written, in
                // that order, so every listed name must be a column of the table.
                final String MY_QUERY = "SELECT *  FROM " + pTableName;

                final Cursor lCursor = pDataBase.rawQuery(MY_QUERY, null);
                try {
                    if (lCursor.getCount() != 0) {
                        for (lCursor.moveToFirst(); !lCursor.isAfterLast(); lCursor.moveToNext()) {
                            lContentFile.append("\n");
                            for (String lCurFieldName : pFieldsToExport) {

                                String lValue = lCursor.getString(lCursor.getColumnIndex(lCurFieldName));

                                lValue.replace(";", ";;");
                                lValue = lValue.replace(String.valueOf(lCharGuillemet), lChardoubleGuillemet);
                                lContentFile.append(lCharGuillemet + lValue + lCharGuillemet + ";");
                            }

                        }
                    }
                } finally {
                    lCursor.close();
                }
                // The whole content is built in memory and written in one call, so the file,
                // already opened and emptied above, holds nothing if the query fails.
                final BufferedWriter lBufferedWriter = new BufferedWriter(lFileWriter);
                lBufferedWriter.write(lContentFile + "");
                lBufferedWriter.flush();
                lBufferedWriter.close();
                return true;
            } catch (IOException e) {
                Loge("ExportTableInFile", e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scales to pNewHeight, the width following the aspect ratio.
     */
    public static Drawable getResizedBitmapByHeight(final Context pContext, final Drawable pOrginalPic, int pNewHeight) {
        return resizedBitmap(pContext, pOrginalPic, pNewHeight, 0);
    }

    /**
     * Scales to pNewWidht, the height following the aspect ratio.
     */
    public static Drawable getResizedBitmapByWidht(final Context pContext, final Drawable pOrginalPic, int pNewWidht) {
        return resizedBitmap(pContext, pOrginalPic, 0, pNewWidht);
    }

    /**
     * Scales the drawable's bitmap with a Matrix so the aspect ratio is kept; when both sizes are
     * given, the width wins because it is applied last. Example: a 200 x 100 bitmap with new
     * height 50 gets ratio 0.5, width 100 and a scale of 0.5 on both axes. The drawable must be a
     * BitmapDrawable; null in gives null out.
     */
    private static Drawable resizedBitmap(final Context pContext, final Drawable pOrginalPic, int pNewHeight,
            int pNewWidht) {
        Drawable lResult = null;
        if (pOrginalPic != null) {

            Bitmap lBitmap = ((BitmapDrawable) pOrginalPic).getBitmap();
            int lWidth = lBitmap.getWidth();
            int lHeight = lBitmap.getHeight();
            float lScaleWidth, lScaleHeight;

            float lRatio = (float) lHeight / lWidth;
            lScaleWidth = lScaleHeight = 0;
            float lRealWScale, lRealHScale;

            if (pNewHeight != 0) {
                lScaleHeight = pNewHeight;
                lScaleWidth = lScaleHeight / lRatio;
            }
            if (pNewWidht != 0) {
                lScaleWidth = pNewWidht;
                lScaleHeight = lScaleWidth * lRatio;
            }

            lRealWScale = lScaleWidth / lWidth;
            lRealHScale = lScaleHeight / lHeight;
            Matrix lMatrix = new Matrix();

            lMatrix.postScale(lRealWScale, lRealHScale);
            Bitmap lResizedBitmap = Bitmap.createBitmap(lBitmap, 0, 0, lWidth, lHeight, lMatrix, true);
            lResult = new BitmapDrawable(pContext.getResources(), lResizedBitmap);
        }
        return lResult;

    }

    /**
     * Reads a colour stored as an int under the key named by pRefColor; 0, which getInt also
     * returns when nothing is stored, selects the resource colour pIdDefaultColor instead, so a
     * stored colour whose int value is 0 falls back to the default too. Other values go through
     * ColorPickerPreference.convertToARGB and Color.parseColor to give the colour int.
     */
    public static int getPrefColor(Context pContext, int pRefColor, int pIdDefaultColor) {
        int lColor;
        final SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
        int lPrefColor = lSharedPreferences.getInt(pContext.getResources().getString(pRefColor), 0);
        if (lPrefColor == 0) {
            lColor = pContext.getResources().getColor(pIdDefaultColor);
        } else {
            final String lHexColor = ColorPickerPreference.convertToARGB(Integer.valueOf(String.valueOf(lPrefColor)));
            lColor = Color.parseColor(lHexColor);
        }
        return lColor;
    }

    /**
     * Finds the colour resource that attribute pAttrColor points to in style pStyle and returns
     * its colour; when the attribute is not set the id is 0 and getColor throws
     * Resources.NotFoundException.
     */
    public static int getAttrForTheme(Context pContext, int pStyle, int pAttrColor) {
        final TypedArray lArray = pContext.getTheme().obtainStyledAttributes(pStyle, new int[] { pAttrColor });
        int lAttributeResourceId = lArray.getResourceId(0, 0);
        return pContext.getResources().getColor(lAttributeResourceId);

    }

    /**
     * Same lookup for a drawable attribute, returning the resource id itself, or 0 when the style
     * does not set the attribute.
     */
    public static int getDrawableForTheme(Context pContext, int pStyle, int pAttrDrawable) {
        final TypedArray lArray = pContext.getTheme().obtainStyledAttributes(pStyle, new int[] { pAttrDrawable });
        int lAttributeResourceId = lArray.getResourceId(0, 0);
        return lAttributeResourceId;

    }

    /**
     * Uses only the device's view of the active network: one must exist, be available and be
     * connected. It says nothing about whether a server can be reached; isConnectedToInternet
     * makes that check.
     */
    public static boolean isConnectedToNetwortk(Context pContext) {
        final ConnectivityManager lConnectivityManager = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lNetworkInfo = lConnectivityManager.getActiveNetworkInfo();
        return lNetworkInfo != null && lNetworkInfo.isAvailable() && lNetworkInfo.isConnected();
    }

    /**
     * True only when a network is connected and the FTP access preference allows it; the
     * preference defaults to true, so access is allowed until it is switched off. Also sets
     * my_IsNetworkError, so after a false result the caller can tell which of the two conditions
     * failed.
     */
    public static boolean isFTPConnexionOK(Context pContext) {
        boolean lResult = false;
        if (isConnectedToNetwortk(pContext)) {
            my_IsNetworkError = false;
            final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
            lResult = lPrefs.getBoolean(pContext.getString(R.string.pref_NetWork_FTPAcces_Key), true);
        } else {
            my_IsNetworkError = true;
        }
        return lResult;

    }

    /**
     * Same pattern as isFTPConnexionOK for the XOL access preference.
     */
    public static boolean isXOLConnexionOK(Context pContext) {
        boolean lResult = false;
        if (isConnectedToNetwortk(pContext)) {
            my_IsNetworkError = false;
            final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
            lResult = lPrefs.getBoolean(pContext.getResources().getString(R.string.pref_NetWork_XOLAcces_Key), true);
        } else {
            my_IsNetworkError = true;

        }
        return lResult;

    }

    /**
     * Same pattern for the mail-sending access preference.
     */
    public static boolean isMailConnexionOK(Context pContext) {
        boolean lResult = false;
        if (isConnectedToNetwortk(pContext)) {
            my_IsNetworkError = false;
            final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
            lResult = lPrefs.getBoolean(pContext.getResources().getString(R.string.pref_NetWork_MailSendAcces_Key),
                    true);
        } else {
            my_IsNetworkError = true;

        }

        return lResult;

    }

    /**
     * Same pattern for the internet access preference; unlike isConnectedToInternet it sends no
     * request.
     */
    public static boolean isInternetConnexionOK(Context pContext) {
        boolean lResult = false;
        if (isConnectedToNetwortk(pContext)) {
            my_IsNetworkError = false;
            final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
            lResult = lPrefs.getBoolean(
                    pContext.getResources().getString(R.string.pref_NetWork_InternetAcces_Key), true);
        } else {
            my_IsNetworkError = true;

        }

        return lResult;

    }

    /**
     * Checks that a web page answers with HTTP 200 within the time-out read from preferences in
     * milliseconds; a non-numeric preference makes parseInt throw. The request runs on its own
     * thread, since Android rejects network I/O on the main thread, while the calling thread loops
     * until that thread ends or the time-out passes. The caller is thus held for up to the
     * time-out, and the answer is true only if the thread has finished and set the flag.
     */
    public static boolean isConnectedToInternet(Context pContext) {
        boolean lIsConnected = false;

        if (isConnectedToNetwortk(pContext)) {
            final SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
            final int lTimeOut = Integer.parseInt(lSharedPreferences.getString(
                    pContext.getResources().getString(R.string.pref_TimeOut_TestInternet),
                    pContext.getResources().getString(R.string.pref_TimeOut_TestInternet_DefaultValue)));

            // AtomicBoolean carries the result from the request thread to the waiting thread.
            final AtomicBoolean lIsResponseOK = new AtomicBoolean(false);
            Thread lThread = new Thread() {
                @Override
                public void run() {

                    try {

                        HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com")
                                .openConnection();
                        urlc.setRequestProperty("User-Agent", "Test");
                        urlc.setRequestProperty("Connection", "close");
                        // The connect time-out is fixed at 500 ms whatever the preference says;
                        // the preference only bounds the caller's wait.
                        urlc.setConnectTimeout(500);
                        urlc.connect();
                        // For any other status the thread sleeps longer than the caller waits, so
                        // it cannot end in time and the result stays false.
                        if (urlc.getResponseCode() != 200) {
                            Thread.sleep(lTimeOut + 500);
                        } else {
                            lIsResponseOK.set(true);
                        }
                        urlc.disconnect();
                    } catch (IOException e) {
                        Utils.printStackTrace(e);
                    } catch (InterruptedException e) {
                        Utils.printStackTrace(e);
                    }
                }

            };
            lThread.start();
            // Wait until the test thread ends or the time-out is reached
            long lStartMillisecond = SystemClock.elapsedRealtime();
            while (lThread.getState() != Thread.State.TERMINATED
                    && (SystemClock.elapsedRealtime() - lStartMillisecond) < lTimeOut) {
            }
            // A thread still running when the wait ends counts as no connection, even if it later
            // succeeds.
            if (lThread.getState() == Thread.State.TERMINATED && lIsResponseOK.get()) {
                lIsConnected = true;
            }

        }
        return lIsConnected;
    }

    /**
     * Whether the GPS location provider is switched on in settings, not whether a position fix is
     * available.
     */
    public static boolean isGPSActivated(Context pContext) {
        boolean lResult = false;
        final LocationManager lManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        lResult = lManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return lResult;

    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which gives false.
     */
    public static boolean isBlueToothActivated(Context pContext) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean lResult = false;
        if (mBluetoothAdapter != null) {
            lResult = mBluetoothAdapter.isEnabled();
        }
        return lResult;
    }

    /**
     * Reports whether the hardware has GPS, whether or not it is switched on.
     */
    public static boolean isGPSSensorFound(Context pContext) {
        boolean lResult = false;
        lResult = pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        return lResult;
    }

    /**
     * Formats the file's last-modified time, not a creation time, with the active ContextLGI date
     * pattern plus HH:mm:ss. For a missing file lastModified returns 0, so the epoch is formatted.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFileCreationDate(String pCompleteFilePath) {
        Date lLastModDate;
        File file;

        final ContextLGI lContext = ContextLGI.getInstance();
        SimpleDateFormat lDateFormat = new SimpleDateFormat(lContext.myDisplayFormatDateForJava + " HH:mm:ss");
        file = new File(pCompleteFilePath);

        lLastModDate = new Date(file.lastModified());

        return lDateFormat.format(lLastModDate);
    }

    /**
     * False for null; otherwise the whole address must match Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmailAddress(Context pContext, String pAddress) {
        boolean lResult = true;
        if (pAddress == null) {
            lResult = false;
        } else {
            lResult = Patterns.EMAIL_ADDRESS.matcher(pAddress).matches();

        }
        return lResult;
    }

    /**
     * False for null; otherwise the whole text must match Patterns.IP_ADDRESS.
     */
    public static boolean isValidIPAddress(Context pContext, String pIPAddress) {
        boolean lResult = true;
        if (pIPAddress == null) {
            lResult = false;
        } else {
            lResult = Patterns.IP_ADDRESS.matcher(pIPAddress).matches();

        }

        return lResult;

    }

    public static boolean doesFileExist(String pFilePath) {
        File lFile;
        lFile = new File(pFilePath);

        return lFile.exists();

    }

    /**
     * Name of an existing regular file without its last extension, e.g. /x/photo.v2.jpg gives
     * photo.v2. A missing path, a directory, a name without a dot, or one whose only dot is first,
     * such as .profile, gives an empty string.
     */
    public static String getFileNameWithoutExtension(String pCompleteFilePath) {
        String lFileName;
        String lFileNameWithoutExtension = "";
        File file;

        if (pCompleteFilePath != null && !pCompleteFilePath.equals("")) {
            file = new File(pCompleteFilePath);
            if (file.isFile()) {
                lFileName = file.getName();
                final int lIndex = lFileName.lastIndexOf(".");
                if (lIndex > 0) {
                    lFileNameWithoutExtension = lFileName.substring(0, lIndex);
                }
            }
        }

        return lFileNameWithoutExtension;
    }

    /**
     * Last extension with its dot, e.g. .jpg for /x/photo.v2.jpg, under the same conditions as
     * getFileNameWithoutExtension; otherwise an empty string.
     */
    public static String getFileExtension(String pCompleteFilePath) {
        String lFileName;
        String lExtension = "";
        File lFile;
        if (pCompleteFilePath != null && !pCompleteFilePath.equals("")) {
            lFile = new File(pCompleteFilePath);
            if (lFile.isFile()) {
                lFileName = lFile.getName();
                final int lIndex = lFileName.lastIndexOf(".");
                if (lIndex > 0) {
                    lExtension = lFileName.substring(lIndex);
                }
            }
        }

        return lExtension;
    }

    public static List<String> getTableColumns(SQLiteDatabase pDB, String pTableName) {
        final String lSQL = "pragma table_info('" + pTableName + "');";
        final Cursor lCursorColumns = pDB.rawQuery(lSQL, null);
        String lColumnName;
        String[] lListOfColumns = new String[lCursorColumns.getCount()];
        int i = 0;
        while (lCursorColumns.moveToNext()) {
            final int lColumnIndex = lCursorColumns.getColumnIndex("name");
            lColumnName = lCursorColumns.getString(lColumnIndex);
            lListOfColumns[i++] = lColumnName;

        }
        lCursorColumns.close();
        return Arrays.asList(lListOfColumns);
    }

    /**
     * Reads pPath/pFileName as windows-1252 text. readLine strips line endings and the lines are
     * appended with nothing between them, so a file holding a and b on two lines gives ab. A
     * missing file gives an empty string.
     */
    public static String readFileContent(String pPath, String pFileName) {
        String lFileName = pPath + "/" + pFileName;
        File lFile = new File(lFileName);
        StringBuilder lContent = new StringBuilder();
        String line;
        BufferedReader buffer;
        try {
            FileInputStream lFileInputStream = new FileInputStream(lFile);
            Charset lCharset = Charset.forName("windows-1252");
            InputStreamReader streamReader = new InputStreamReader(lFileInputStream, lCharset);
            buffer = new BufferedReader(streamReader);
            while ((line = buffer.readLine()) != null) {
                lContent.append(line);
            }
        } catch (FileNotFoundException e) {
            printStackTrace(e);
        } catch (IOException e) {
            printStackTrace(e);
        }
        return lContent.toString();
    }

    /**
     * Parses the first line of pPath/pFileName, read as windows-1252, as a float, e.g. 2.5. A
     * missing or empty file leaves the text empty, and Float.parseFloat then throws
     * NumberFormatException.
     */
    public static float getServerVersion(String pPath, String pFileName) {
        String lFileName = pPath + "/" + pFileName;
        File lFile = new File(lFileName);
        StringBuilder lContent = new StringBuilder();
        String line;
        BufferedReader buffer;
        try {
            FileInputStream lFileInputStream = new FileInputStream(lFile);
            Charset lCharset = Charset.forName("windows-1252");
            InputStreamReader streamReader = new InputStreamReader(lFileInputStream, lCharset);
            buffer = new BufferedReader(streamReader);
            while ((line = buffer.readLine()) != null) {
                lContent.append(line);
                // Only the first line is needed.
                break;
            }
            buffer.close();
        } catch (IOException e) {
            printStackTrace(e);
        }

        return Float.parseFloat(lContent.toString());

    }

    /**
     * Returns the second line (index 1) of the same kind of file; fewer than two lines give an
     * empty string.
     */
    public static String getServerExportedDataDate(String pPath, String pFileName) {
        String lFileName = pPath + "/" + pFileName;
        File lFile = new File(lFileName);
        StringBuilder lContent = new StringBuilder();
        String line;
        BufferedReader buffer;
        try {
            FileInputStream lFileInputStream = new FileInputStream(lFile);
            Charset lCharset = Charset.forName("windows-1252");
            InputStreamReader streamReader = new InputStreamReader(lFileInputStream, lCharset);
            buffer = new BufferedReader(streamReader);
            int i = 0;
            while ((line = buffer.readLine()) != null) {
                if (i == 1) {
                    lContent.append(line);
                    break;
                }
                i++;
            }
            buffer.close();
        } catch (IOException e) {
            printStackTrace(e);
        }

        return lContent.toString();

    }

    /**
     * Returns the third line (index 2) of the same kind of file; fewer than three lines give an
     * empty string.
     */
    public static String getServerExportedDataFileNameInterfaceND2(String pPath, String pFileName) {
        String lFileName = pPath + "/" + pFileName;
        File lFile = new File(lFileName);
        StringBuilder lContent = new StringBuilder();
        String line;
        BufferedReader buffer;
        try {
            FileInputStream lFileInputStream = new FileInputStream(lFile);
            Charset lCharset = Charset.forName("windows-1252");
            InputStreamReader streamReader = new InputStreamReader(lFileInputStream, lCharset);

            buffer = new BufferedReader(streamReader);
            int i = 0;
            while ((line = buffer.readLine()) != null) {
                if (i == 2) {
                    lContent.append(line);
                    break;
                }
                i++;
            }
            buffer.close();
        } catch (IOException e) {
            printStackTrace(e);
        }

        return lContent.toString();

    }

    /**
     * Message of the throwable or, when it has none, its toString, which gives at least the class
     * name, so the result is never null for a non-null throwable.
     */
    public static String getExceptionMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * Downloads and decodes an image from pURL on the calling thread, which Android rejects on the
     * main thread with NetworkOnMainThreadException. On an IOException, or data that does not
     * decode, the bitmap is null, yet a BitmapDrawable is still built, so the result is never
     * null.
     */
    public static Drawable getDrwableFromURL(Context pContext, String pURL) {
        Bitmap bitmap = null;

        try {
            InputStream in = new URL(pURL).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            printStackTrace(e);
        }
        Drawable lDrawable = new BitmapDrawable(pContext.getResources(), bitmap);
        return lDrawable;

    }

    /**
     * Deletes all rows of each table inside one transaction: setTransactionSuccessful is reached
     * only when every delete has run, so if one throws, endTransaction in finally rolls back the
     * earlier deletes as well.
     */
    public static void emptyTables(SQLiteDatabase pDataBase, String[] pListOfTablesToEmpty) {
        pDataBase.beginTransaction();
        try {
            for (String lTable : pListOfTablesToEmpty) {
                pDataBase.delete(lTable, null, null);
            }
            pDataBase.setTransactionSuccessful();
        } finally {
            pDataBase.endTransaction();
        }
    }

    /**
     * Creates the folder when needed, then opens a FileWriter without append, which creates the
     * file or cuts an existing one to zero length. Callers use it for empty marker files and
     * before writing images.
     */
    public static void createLocalFile(String pPath, String pFileName) {
        File makeFile = new File(pPath);
        if (!makeFile.exists()) {
            makeFile.mkdirs();
        }
        try {
            new FileWriter(new File(pPath, pFileName), false);
        } catch (IOException e) {
            printStackTrace(e);
        }

    }

    /**
     * Reads the tablet id, FTP server, login, password and port, and the proxy settings from the
     * default preferences, each with a default from string resources. A non-empty tablet id and
     * four non-empty FTP values give an FtpParamConnection; otherwise the tablet id problem is
     * reported first, then the FTP one. pThrowEception chooses between throwing an Exception with
     * the message and showing a dialog and returning null. The proxy values are passed through
     * without checks.
     */
    public static FtpParamConnection IsConnexionInfoValid(Context pContext, boolean pThrowEception) throws Exception {
        final SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
        final String lIdTab = lPrefs.getString(pContext.getString(R.string.pref_Tablet_Key),
                pContext.getString(R.string.pref_Tablet_DefaultValue));
        final String lFTPServer = lPrefs.getString(pContext.getString(R.string.pref_FTP_Server_Key),
                pContext.getString(R.string.pref_FTP_Server_DefaultValue));
        final String lFTPLogin = lPrefs.getString(pContext.getString(R.string.pref_FTP_Login_Key),
                pContext.getString(R.string.pref_FTP_Login_DefaultValue));
        final String lFTPPwd = lPrefs.getString(pContext.getString(R.string.pref_FTP_Pwd_Key),
                pContext.getString(R.string.pref_FTP_Pwd_DefaultValue));
        final String lFTPPort = lPrefs.getString(pContext.getString(R.string.pref_FTP_Port_Key),
                pContext.getString(R.string.pref_FTP_Port_DefaultValue));

        final String lFTPServerProxy = lPrefs.getString(pContext.getString(R.string.pref_FTP_ProxyServer_Key),
                pContext.getString(R.string.pref_FTP_Proxy_Server_DefaultValue));
        final String lFTPLoginProxy = lPrefs.getString(pContext.getString(R.string.pref_FTP_ProxyLogin_Key),
                pContext.getString(R.string.pref_FTP_Proxy_Login_DefaultValue));
        final String lFTPPwdProxy = lPrefs.getString(pContext.getString(R.string.pref_FTP_ProxyPwd_Key),
                pContext.getString(R.string.pref_FTP_Proxy_Pwd_DefaultValue));
        final String lFTPPortProxy = lPrefs.getString(pContext.getString(R.string.pref_FTP_ProxyPort_Key),
                pContext.getString(R.string.pref_FTP_Proxy_Port_DefaultValue));

        final boolean lUseProxy = lPrefs.getBoolean(pContext.getString(R.string.pref_FTP_Proxy_Key), false);
        final boolean lUseProxyAuto = lPrefs.getBoolean(pContext.getString(R.string.pref_FTP_ProxyAuto_Key), false);
        final String lConnectorProxy = lPrefs.getString(pContext.getString(R.string.pref_FTP_TypeConnectorProxy_Key),
                pContext.getString(R.string.connectorHTTP_value));

        FtpParamConnection lResult = null;
        if (lIdTab.equals("")) {
            final String lMsg = pContext.getString(R.string.msg_error_IdTab);
            if (pThrowEception) {
                throw new Exception(lMsg);
            } else {
                Utils.showDialog(pContext, R.string.msg_error_param_title, R.string.msg_error_IdTab);
            }
        } else if (lFTPServer.equals("") || lFTPLogin.equals("") || lFTPPwd.equals("") || lFTPPort.equals("")) {
            String lMsg;
            lMsg = pContext.getString(R.string.msg_error_param_FTP);
            if (pThrowEception) {
                throw new Exception(lMsg);
            } else {
                Utils.showDialog(pContext, R.string.msg_error_param_title, R.string.msg_error_param_FTP);
            }
        } else {
            lResult = new FtpParamConnection(lIdTab, lFTPServer, lFTPLogin, lFTPPwd, lFTPPort, lUseProxy, lUseProxyAuto,
                    lFTPServerProxy, lFTPLoginProxy, lFTPPwdProxy, lFTPPortProxy, lConnectorProxy);
        }
        return lResult;

    }


    /**
     * Writes the cursor's columns to pExportPath/pFileName in windows-1252: a header of column
     * names each followed by ';' and CRLF, then one line per row from exportRowCursorInFile. With
     * pOnlyCurrentPosOfCursor only the row under the cursor is written, so it must be on a row;
     * otherwise all rows are read, leaving the cursor after the last one. pEraseFileIfExist false
     * opens the file in append mode, so each call adds a new header; pRetourLigne adds one more
     * CRLF at the end. Returns false on IOException.
     */
    public static boolean ExportCursorInFile(Cursor pMyCursor, String pFileName, boolean pOnlyCurrentPosOfCursor,
            String pExportPath, boolean pEraseFileIfExist, boolean pRetourLigne) {
        StringBuilder lContentFile = new StringBuilder();
        File makeFile;
        makeFile = new File(pExportPath);
        if (!makeFile.exists()) {
            makeFile.mkdirs();
        }
        final File lFileExport = new File(pExportPath, pFileName);

        final String[] lColumnsNames = pMyCursor.getColumnNames();
        boolean lIsExported = false;
        BufferedWriter lBufferedWriter;
        try {
            for (String lCurrentFieldNamet : lColumnsNames) {
                lContentFile.append(lCurrentFieldNamet).append(';');
            }
            lContentFile.append("\r\n");

            if (pOnlyCurrentPosOfCursor) {
                exportRowCursorInFile(pMyCursor, lContentFile);

            } else {
                // moveToPosition(-1) puts the cursor before the first row, so the first moveToNext
                // lands on row 0 whatever the earlier position.
                pMyCursor.moveToPosition(-1);
                while (pMyCursor.moveToNext()) {
                    exportRowCursorInFile(pMyCursor, lContentFile);
                }
            }

            final Charset lCharset = Charset.forName("windows-1252");
            lBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lFileExport,
                    !pEraseFileIfExist), lCharset));
            if (pRetourLigne) {
                lBufferedWriter.write(lContentFile + "\r\n");
            } else {
                lBufferedWriter.write(lContentFile.toString());
            }
            lBufferedWriter.flush();
            lBufferedWriter.close();
            lIsExported = true;
        } catch (IOException e) {
            Loge("ExportCursorInFile", Utils.getExceptionMessage(e));
        }

        return lIsExported;

    }

    /**
     * Appends the current row: each column quoted, inner quotes doubled, followed by ';', then
     * CRLF. Nulls become empty text, floating columns are read through getFloat and integer
     * columns through getInt, and any other type as a string.
     */
    private static void exportRowCursorInFile(Cursor pMyCursor, StringBuilder pContentFile) {
        String lValue;
        final char lCharGuillemet = '"';
        final String lCharDoubleGuillemet = "\"\"";
        int lColumnCount;
        lColumnCount = pMyCursor.getColumnCount();
        for (int lColumnIndex = 0; lColumnIndex < lColumnCount; lColumnIndex++) {
            switch (pMyCursor.getType(lColumnIndex)) {
                case Cursor.FIELD_TYPE_NULL:
                    lValue = "";
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    lValue = String.valueOf(pMyCursor.getFloat(lColumnIndex));
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    lValue = String.valueOf(pMyCursor.getInt(lColumnIndex));
                    break;
                default:
                    // Line breaks become || so each row stays on one line; CRLF is replaced first,
                    // otherwise it would turn into two markers. Example: a"b, a newline, then c is
                    // written as "a""b||c";.
                    lValue = pMyCursor.getString(lColumnIndex).replace("\r\n", "||").replace("\n", "||")
                            .replace("\r", "||");
                    break;
            }

            if (lValue == null) {
                lValue = "";
            }

            lValue = lValue.replace(String.valueOf(lCharGuillemet), lCharDoubleGuillemet);
            pContentFile.append(lCharGuillemet).append(lValue).append(lCharGuillemet).append(";");
        }
        pContentFile.append("\r\n");
    }

    /**
     * Same file layout as ExportCursorInFile for a ClientDataSet, limited to the fields whose
     * FieldDef is marked exported, in field-definition order. A full export calls first() and
     * nextRow() until isAfterLast, leaving the dataset after its last row.
     */
    public static boolean ExportCDSInFile(ClientDataSet pCdsToExport, String pFileName, boolean pOnlyCurrentPosOfCursor,
            String pExportPath, boolean pEraseFileIfExist, boolean pRetourLigne) {
        StringBuilder lContentFile = new StringBuilder();
        File makeFile;
        makeFile = new File(pExportPath);
        if (!makeFile.exists()) {
            makeFile.mkdirs();
        }
        final File lFileExport = new File(pExportPath, pFileName);

        ArrayList<FieldDef> lListFieldDef = pCdsToExport.myFieldsDef;

        ArrayList<String> lFieldsToExport = new ArrayList<String>();
        for (FieldDef lCurrentFieldDef : lListFieldDef) {
            if (lCurrentFieldDef.getIsFieldExported()) {
                lFieldsToExport.add(lCurrentFieldDef.myFieldName);
            }
        }

        boolean lIsExported = false;
        BufferedWriter lBufferedWriter;
        try {

            for (String lCurrentFieldNamet : lFieldsToExport) {
                lContentFile.append(lCurrentFieldNamet).append(';');
            }
            lContentFile.append("\r\n");
            if (pOnlyCurrentPosOfCursor) {
                exportLineCDSInFile(pCdsToExport, lFieldsToExport, lContentFile);

            } else {
                pCdsToExport.first();
                while (!pCdsToExport.isAfterLast) {
                    exportLineCDSInFile(pCdsToExport, lFieldsToExport, lContentFile);
                    pCdsToExport.nextRow();
                }
            }

            final Charset lCharset = Charset.forName("windows-1252");
            lBufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lFileExport,
                    !pEraseFileIfExist), lCharset));
            if (pRetourLigne) {
                lBufferedWriter.write(lContentFile + "\r\n");
            } else {
                lBufferedWriter.write(lContentFile.toString());
            }
            lBufferedWriter.flush();
            lBufferedWriter.close();
            lIsExported = true;
        } catch (IOException e) {
            Loge("ExportCursorInFile", Utils.getExceptionMessage(e));
        }

        return lIsExported;

    }

    /**
     * Writes one ClientDataSet row: dtfInteger and dtfFloat fields through asInteger and asFloat,
     * every other type through asString with line breaks turned into ||, then the same quoting as
     * exportRowCursorInFile.
     */
    private static void exportLineCDSInFile(ClientDataSet pCdsToExport, ArrayList<String> pFieldsToExport,
            StringBuilder pContentFile) {
        String lValue;
        final char lCharGuillemet = '"';
        final String lCharDoubleGuillemet = "\"\"";
        Field lField;
        FieldDef.DataTypeField lDataTypeField;
        for (String lCurFieldName : pFieldsToExport) {
            lField = pCdsToExport.fieldByName(lCurFieldName);
            lDataTypeField = lField.getFieldDef().myDataTypeField;
            if (lDataTypeField == FieldDef.DataTypeField.dtfInteger) {
                lValue = String.valueOf(lField.asInteger());
            } else if (lDataTypeField == FieldDef.DataTypeField.dtfFloat) {
                lValue = String.valueOf(lField.asFloat());
            } else {
                lValue = lField.asString().replace("\r\n", "||").replace("\n", "||").replace("\r", "||");
            }

            if (lValue == null) {
                lValue = "";
            }

            lValue = lValue.replace(String.valueOf(lCharGuillemet), lCharDoubleGuillemet);
            pContentFile.append(lCharGuillemet).append(lValue).append(lCharGuillemet).append(";");

        }
        pContentFile.append("\r\n");
    }

    /**
     * Deletes everything inside the folder, depth first, but keeps the folder itself. A
     * subfolder's children are deleted before the subfolder because File.delete does not remove a
     * non-empty directory.
     */
    public static void deleteDirectoryFiles(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {

            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteDirectoryFiles(child);
                }
                child.delete();
            }
        }
    }

    /**
     * New array holding A's elements followed by B's; neither input is changed and both must be
     * non-null.
     */
    public static String[] concat(String[] A, String[] B) {
        int aLen = A.length;
        int bLen = B.length;
        String[] C = new String[aLen + bLen];
        System.arraycopy(A, 0, C, 0, aLen);
        System.arraycopy(B, 0, C, aLen, bLen);
        return C;
    }


    /**
     * Today's date in the active ContextLGI display date pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        Calendar lCalendar = Calendar.getInstance();

        final ContextLGI lContext = ContextLGI.getInstance();
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lContext.myDisplayFormatDateForJava);

        return lSimpleDateFormat.format(lCalendar.getTime());

    }

    /**
     * Current date and time in the active ContextLGI display date-time pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTime() {
        Calendar lCalendar = Calendar.getInstance();

        final ContextLGI lContext = ContextLGI.getInstance();
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(lContext.myDisplayFormatDateTimeForJava);

        return lSimpleDateFormat.format(lCalendar.getTime());

    }

    /**
     * Current date-time in the internal layout of FORMAT_DATETIME_INTERNE_SQLITE, so the text
     * sorts in time order.
     */
    public static String getCurrentDateTimeSqliteFormat() {
        Calendar lCalendar = Calendar.getInstance();

        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return lSimpleDateFormat.format(lCalendar.getTime());

    }

    /**
     * Connects with the saved FTP settings and checks whether the block file named by
     * synchronize_block_tablet exists in pRepFTP followed by the tablet id. The first time it is
     * seen, the pref_Tablet_Was_Blocked preference is set, pDataBase is closed and the
     * SqliteDataBase database is deleted; while that flag stays set, later calls skip the
     * deletion. Every exception is caught, so the result reflects how far the check got: a
     * connection failure returns false. Invalid settings make IsConnexionInfoValid show a dialog,
     * and false is returned.
     */
    public static boolean checkforBlockingTablet(Context pContext, SQLiteDatabase pDataBase, String pRepFTP) {
        FTPConnect lFTPConnect;
        FtpParamConnection lFtpParamConnection;
        SharedPreferences lSharedPreferences;
        boolean lIsTabletBlocked = false;
        lFTPConnect = new FTPConnect();

        try {
            final Resources lRes = pContext.getResources();

            lFtpParamConnection = Utils.IsConnexionInfoValid(pContext, false);
            if (lFtpParamConnection != null) {
                try {
                    lFTPConnect.ftpConnect(lFtpParamConnection, pContext);
                } catch (Exception e) {
                    throw new Exception(lRes.getString(R.string.msg_ErrorFTPConnect) + " : "
                            + Utils.getExceptionMessage(e));
                }

                final String lFileBlockTablet = lRes.getString(R.string.synchronize_block_tablet);

                try {
                    lIsTabletBlocked = lFTPConnect.ftpIsExistFile(lFileBlockTablet,
                            pRepFTP + lFtpParamConnection.getIdTab());
                } catch (Exception e) {
                    throw new Exception(lRes.getString(R.string.exception_synchronize_block_tablet) + " : "
                            + Utils.getExceptionMessage(e));
                }

                if (lIsTabletBlocked) {

                    lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
                    final boolean lIsAlreadyBlocked = lSharedPreferences.getBoolean(
                            lRes.getString(R.string.pref_Tablet_Was_Blocked), false);

                    if (!lIsAlreadyBlocked) {
                        final SharedPreferences.Editor lEditor = lSharedPreferences.edit();
                        lEditor.putBoolean(lRes.getString(R.string.pref_Tablet_Was_Blocked), true);
                        lEditor.apply();
                        pDataBase.close();
                        pContext.deleteDatabase("SqliteDataBase");
                    }
                }

                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e) {
                    throw new Exception(lRes.getString(R.string.msg_ErrorDisconnect) + " : "
                            + Utils.getExceptionMessage(e));
                }
            }
        } catch (Exception e) {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return lIsTabletBlocked;
    }

    /**
     * Starts the camera capture intent for a result with pResultRequestCam as request code, but
     * only when storage is writable; otherwise shows the storage-denied message.
     */
    public static void openCam(Activity pActivity, final int pResultRequestCam) {
        if (Utils.checkExternalMedia()) {

            Intent lIntentForCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            pActivity.startActivityForResult(lIntentForCamera, pResultRequestCam);
        } else {
            Utils.ShowMessage(pActivity.getString(R.string.Access_SdCard_Denied_Title),
                    pActivity.getString(R.string.Access_SdCard_Denied_Msg), pActivity);
        }
    }

    /**
     * Moves focus to the parent itself: FOCUS_BEFORE_DESCENDANTS lets the parent take focus before
     * its children and focusable-in-touch-mode allows it while the screen is touched, so
     * requestFocus pulls focus away from a child such as an edit field.
     */
    public static void clearFocus(ViewGroup pParentView) {
        pParentView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        pParentView.setFocusableInTouchMode(true);
        pParentView.requestFocus();
    }

    /**
     * Hides the soft keyboard attached to pView's window; pView must be attached for its window
     * token to exist.
     */
    public static void hideKeyBoard(Context pContext, View pView) {
        InputMethodManager lInputManager;
        lInputManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        lInputManager.hideSoftInputFromWindow(pView.getWindowToken(), 0);
    }

    public static void showKeyBoard(Context pContext, View pView) {

        InputMethodManager lInputManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        lInputManager.showSoftInput(pView, 1);

    }

    /**
     * toggleSoftInput switches the keyboard state, so calling it while the keyboard is already
     * visible can hide it.
     */
    public static void showKeyBoard(Context pContext) {

        InputMethodManager lInputManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        lInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Turns hex text into bytes, two characters per byte with the high half first (FF01 gives 0xFF
     * then 0x01), and decodes those bytes as an image. The text must have even length and hold
     * only hex digits; null is returned when the bytes are not a decodable image.
     */
    public static Bitmap getBitMapfromHex(String pHex) {
        int len = pHex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(pHex.charAt(i), 16) << 4) + Character.digit(pHex.charAt(i + 1), 16));
        }

        final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

        return bmp;
    }

    /**
     * Lets a ListView inside a scrolling parent scroll on its own: on touch-down it asks its
     * direct parent not to intercept touch events, on touch-up it releases that request. The event
     * is then handed to the list's own onTouchEvent and true is returned, so the touch is consumed
     * here.
     */
    public static void setScrollViewActionOnListView(ListView pListView) {
        pListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                default:
                    break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Version name from the package info, or 0 when the package cannot be found.
     */
    public static String getApplicationVersionName(Context pContext) {
        String version = "0";
        try {
            PackageInfo pInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            printStackTrace(e);
        }
        return version;
    }

    /**
     * Version code from the package info, or 0 when the package cannot be found.
     */
    public static int getApplicationVersionCode(Context pContext) {
        int version = 0;
        try {
            PackageInfo pInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            version = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            printStackTrace(e);
        }
        return version;
    }

    /**
     * Name of the first account returned by getAccountsByType for the queried type, or an empty
     * string when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getConfiguredGmailAccount(Context pContext) {
        String lName = "";
        AccountManager lAccountManager = AccountManager.get(pContext);
        if (lAccountManager != null) {

            Account[] lAccounts = lAccountManager.getAccountsByType("com.google");
            if (lAccounts != null && lAccounts.length > 0) {
                lName = lAccounts[0].name;
            }

        }
        return lName;
    }


    /**
     * Parses an internal date, with time when the text contains T and date-only otherwise. On a
     * parse error the message is shown in a dialog only when a Context is given and the call runs
     * on the main looper, where dialogs must be shown, and Date(0), the epoch, is returned instead
     * of throwing.
     */
    public static Date getDateFromSqliteDateFormat(Context pContext, String pSqliteDate) {
        Date lDate;
        SimpleDateFormat lDateFormatSqlIte;
        if (pSqliteDate.contains("T")) {
            lDateFormatSqlIte = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        } else {
            lDateFormatSqlIte = new SimpleDateFormat("yyyy-MM-dd");
        }

        try {
            lDate = lDateFormatSqlIte.parse(pSqliteDate);
        } catch (ParseException e) {
            printStackTrace(e);
            if (pContext != null && Looper.myLooper() == Looper.getMainLooper()) {
                ShowMessage(pContext.getString(R.string.Title_CustomError), e.getMessage(), pContext);
            }
            lDate = new Date(0);
        }

        return lDate;
    }

    /**
     * Opens the file in an app registered for ACTION_VIEW of its MIME type. The type comes from
     * the extension of the percent-encoded name with %20 removed, so my photo.jpg gives
     * myphoto.jpg and then jpg. When no app can open it, startActivity throws and a toast is shown
     * instead.
     */
    public static void openFileChooser(Context pContext, String pPath) {

        File file = new File(pPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(file);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(file.getName()).replace("%20", ""));
        String type = map.getMimeTypeFromExtension(ext);

        try {
            intent.setDataAndType(data, type);
            pContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(pContext, pContext.getResources().getString(R.string.Msg_ApplicationNotFound),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * MIME type for the lower-cased extension of the file name, found as in openFileChooser; null
     * when MimeTypeMap does not know the extension.
     */
    @SuppressLint("DefaultLocale")
    public static String getMimeType(String pPath) {
        File f = new File(pPath);
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(f.getName()).replace("%20", ""))
                .toLowerCase();
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;

    }

    /**
     * Path of the thumbnail, Thumbnail_Prefix plus the file name in the same folder, when that
     * file exists; else the given path with backslashes turned into slashes. Null for a null,
     * empty or missing path.
     */
    public static String getImageThumbPath(final Context pContext, String pCompletePath) {

        String LThumbImagePath = null;
        File lFilePath;
        if (pCompletePath != null && !pCompletePath.equals("")) {
            pCompletePath = pCompletePath.replace('\\', '/');
            lFilePath = new File(pCompletePath);
            if (lFilePath.exists()) {
                try {
                    String lThumbFileName = pContext.getResources().getString(R.string.Thumbnail_Prefix)
                            + lFilePath.getName();

                    LThumbImagePath = lFilePath.getParent() + "/" + lThumbFileName;

                    final File lFile = new File(LThumbImagePath);
                    if (!lFile.exists()) {
                        LThumbImagePath = pCompletePath;
                    }
                } catch (IllegalArgumentException e) {
                    Loge("IllegalArgumentException ", "" + e);
                }

            }
        }
        return LThumbImagePath;

    }

    /**
     * Value for an HTTP Basic Authorization header: Basic followed by the Base64 of login:pass.
     * NO_WRAP keeps the Base64 on one line, since a header value cannot contain line breaks. The
     * bytes come from the platform default charset.
     */
    public static String getAuthB64(String login, String pass) {
        String source = login + ":" + pass;

        String ret = "Basic " + Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);

        return ret;
    }

    /**
     * Divides both sizes by pScale with integer division, e.g. 1001 x 600 with 2 gives 500 x 300,
     * and scales without filtering. pScale 0 returns the same bitmap object; a scale larger than a
     * side gives a zero size, which createScaledBitmap rejects.
     */
    public static Bitmap getResizedBitmapWithScale(final Bitmap pBitmapToResize, int pScale) {
        Bitmap lScaledBitmap;

        if (pScale != 0) {
            final int lWidth = pBitmapToResize.getWidth();
            final int lHeight = pBitmapToResize.getHeight();

            final int lScaledWidth = lWidth / pScale;
            final int lScaledHeight = lHeight / pScale;

            lScaledBitmap = Bitmap.createScaledBitmap(pBitmapToResize, lScaledWidth, lScaledHeight, false);

        } else {
            lScaledBitmap = pBitmapToResize;
        }

        return lScaledBitmap;

    }


    /**
     * Scale 1 copies the source bytes unchanged to pPathDirScaledImage + name + .jpg, keeping the
     * source encoding; any other scale decodes a subsampled bitmap, stores it as JPEG with
     * pQuality and recycles it to release its pixels at once. Nothing is stored when the image
     * cannot be decoded.
     */
    public static void storeResizedImageWithScale(final String pPathImageToScale, String pPathDirScaledImage,
            String pScaledImageName, int pScale, int pQuality) {
        File lSrc;
        File lDst;

        if (pScale == 1) {
            lSrc = new File(pPathImageToScale);
            lDst = new File(pPathDirScaledImage + pScaledImageName + ".jpg");
            copyFile(lSrc, lDst);

        } else {
            Bitmap lScaledBitmap;
            lScaledBitmap = Utils.getBitmapScale(pPathImageToScale, pScale);
            if (lScaledBitmap != null) {
                Utils.storeBitmapInSdCard(lScaledBitmap, pPathDirScaledImage, pScaledImageName, pQuality);
                lScaledBitmap.recycle();
                System.gc();
            }
        }
    }

    /**
     * Decodes the file with inSampleSize set to pScale, so each side is divided by the sample
     * size; the decoder uses a power of two, rounding down, so 3 acts as 2. Returns null when the
     * file cannot be decoded.
     */
    public static Bitmap getBitmapScale(final String pPathImageToScale, int pScale) {
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pPathImageToScale, lOptions);

        lOptions.inSampleSize = pScale;

        lOptions.inJustDecodeBounds = false;
        final Bitmap lScaledBitmap = BitmapFactory.decodeFile(pPathImageToScale, lOptions);
        return lScaledBitmap;

    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering; a 90-degree turn swaps width
     * and height. The source bitmap is not changed.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Picks a sample size from the bounds in pOptions: when the image exceeds the request on
     * either side, the smaller of the two integer ratios is taken, and 1 is then added in every
     * case, so the result is at least 2. Example: 4000 x 3000 asked for 1000 x 1000 gives ratios 4
     * and 3, so 3, then 4; an 800 x 600 image gives 1 + 1 = 2. The requested sizes must be
     * positive.
     */
    private static int calculateInSampleSize(BitmapFactory.Options pOptions, int pReqWidth, int pReqHeight) {
        final int lHeight = pOptions.outHeight;
        final int lWidth = pOptions.outWidth;
        int lInSampleSize = 1;

        if (lHeight > pReqHeight || lWidth > pReqWidth) {

            final int lHeightRatio = lHeight / pReqHeight;
            final int lWidthRatio = lWidth / pReqWidth;

            if (lHeightRatio < lWidthRatio) {
                lInSampleSize = lHeightRatio;
            } else {
                lInSampleSize = lWidthRatio;
            }

        }
        lInSampleSize++;
        return lInSampleSize;
    }

    /**
     * Two-pass decode: with inJustDecodeBounds the first decodeFile only fills outWidth and
     * outHeight without allocating pixels, so calculateInSampleSize can run before the real
     * decode.
     */
    private static Bitmap decodeSampledBitmapFromPath(final String pPathImageToScale, int pReqWidth, int pReqHeight) {

        final BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pPathImageToScale, lOptions);

        lOptions.inSampleSize = calculateInSampleSize(lOptions, pReqWidth, pReqHeight);

        lOptions.inJustDecodeBounds = false;
        final Bitmap resizeBit = BitmapFactory.decodeFile(pPathImageToScale, lOptions);
        return resizeBit;
    }

    /**
     * Decodes a subsampled copy sized from pReqWidth and pReqHeight, stores it as JPEG with
     * quality 97, then recycles it.
     */
    public static void storeResizedImageReqHightWidth(String pPathImageToScale, String pPathDirScaledImage,
            String pScaledImageName, int pReqWidth, int pReqHeight) {
        Bitmap lScaledBitmap;
        lScaledBitmap = decodeSampledBitmapFromPath(pPathImageToScale, pReqWidth, pReqHeight);
        Utils.storeBitmapInSdCard(lScaledBitmap, pPathDirScaledImage, pScaledImageName);
        if (lScaledBitmap != null) {
            lScaledBitmap.recycle();
        }

    }

    /**
     * Sends with the default folder names and no progress listener.
     */
    public static boolean sendFilesThroughFTP(SQLiteDatabase pDataBase, Context pContext, List<String> pListOfFilePaths,
            List<String> pListOfFileNames, String pFileExportInProgress, List<String> pListOfExportFolders,
            FtpParamConnection pFtpParams) throws Exception {
        return sendFilesThroughFTP(pDataBase, pContext, pListOfFilePaths, pListOfFileNames, pFileExportInProgress,
                pListOfExportFolders, pFtpParams, null);

    }

    /**
     * Takes the remote type and application folders from the Ftp_type_send and Ftp_Rep_App string
     * resources.
     */
    public static boolean sendFilesThroughFTP(SQLiteDatabase pDataBase, Context pContext, List<String> pListOfFilePaths,
            List<String> pListOfFileNames, String pFileExportInProgress, List<String> pListOfExportFolders,
            FtpParamConnection pFtpParams, FTPConnect.OnProgressChangeListener pListener) throws Exception {
        final String LFtpRepApp = pContext.getString(R.string.Ftp_Rep_App);
        final String LFtpType = pContext.getString(R.string.Ftp_type_send);

        return sendFilesThroughFTP(pDataBase, pContext, pListOfFilePaths, pListOfFileNames, pFileExportInProgress,
                pListOfExportFolders, pFtpParams, LFtpRepApp, LFtpType, pListener);

    }

    /**
     * Uploads each local file pListOfFilePaths[i] + pListOfFileNames[i] to the tablet directory
     * followed by pListOfExportFolders[i]; the three lists must have the same size. The tablet
     * directory is pFtpType + pFtpRepApp + tablet id, or / + tablet id when pFtpRepApp is empty.
     * Each file is uploaded as name.temp and renamed afterwards, so it takes its final name only
     * once fully sent, and an empty in-progress file stays on the server from before the first
     * upload until after the last rename. A failure restarts the whole sequence; true follows a
     * complete pass.
     */
    public static boolean sendFilesThroughFTP(SQLiteDatabase pDataBase, Context pContext, List<String> pListOfFilePaths,
            List<String> pListOfFileNames, String pFileExportInProgress, List<String> pListOfExportFolders,
            FtpParamConnection pFtpParams, String pFtpRepApp, String pFtpType,
            FTPConnect.OnProgressChangeListener pListener) throws Exception {

        int lNbrOfFilesToSend = pListOfFilePaths.size();
        if (lNbrOfFilesToSend != pListOfFileNames.size() || lNbrOfFilesToSend != pListOfExportFolders.size()) {
            throw new Exception(pContext.getString(R.string.msg_ErrorFilesToSendLists));
        }

        List<String> lListOfTempFileNames = new ArrayList<String>();
        List<String> lListOfFTPDesFilePath = new ArrayList<String>();
        FTPConnect lFTPConnect;
        for (String lFileName : pListOfFileNames) {
            lListOfTempFileNames.add(lFileName + ".temp");
        }
        String lFTPTabletDirectory;
        if (pFtpRepApp != null && !pFtpRepApp.equals("")) {
            lFTPTabletDirectory = pFtpType + pFtpRepApp + pFtpParams.getIdTab();
        } else {
            lFTPTabletDirectory = "/" + pFtpParams.getIdTab();
        }

        for (String lExportFolder : pListOfExportFolders) {
            lListOfFTPDesFilePath.add(lFTPTabletDirectory + "/" + lExportFolder);
        }
        lFTPConnect = new FTPConnect();

        // Retry loop: the catch block rethrows once the attempt number reaches 3 or getRetryCount,
        // so at most three attempts run; earlier failures are written to the database log with
        // their stack traces.
        int lRetryCount = 1;
        while (lRetryCount <= pFtpParams.getRetryCount()) {
            Log.e("SendFilesThroughFTP", "Tentative N\u00b0 " + lRetryCount);
            try {
                // A failed attempt disconnects in the catch block, so each retry connects again.
                if (!lFTPConnect.isConnect()) {
                    try {
                        lFTPConnect.ftpConnect(pFtpParams, pContext);
                    } catch (Exception e) {
                        throw new Exception(pContext.getString(R.string.msg_ErrorFTPConnect) + " : "
                                + Utils.getExceptionMessage(e));
                    }
                }
                // Creates the folder chain one level at a time: type folder, type plus application
                // folder, then the tablet directory.
                checkExistanceFolder(pContext, lFTPConnect, pFtpType);
                checkExistanceFolder(pContext, lFTPConnect, pFtpType + pFtpRepApp);
                checkExistanceFolder(pContext, lFTPConnect, lFTPTabletDirectory);

                try {
                    lFTPConnect.ftpChangeDirectory(lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorFTPChangeDirectory) + " "
                            + lFTPTabletDirectory + " : " + Utils.getExceptionMessage(e));
                }


                // Export folders are created relative to the tablet directory, and the working
                // directory is set back to it after each one; an empty name means the tablet
                // directory itself and is skipped.
                for (String lExportFolder : pListOfExportFolders) {
                    if (!lExportFolder.equals("")) {
                        checkExistanceFolder(pContext, lFTPConnect, lExportFolder);
                        lFTPConnect.ftpChangeDirectory(lFTPTabletDirectory);
                    }
                }

                final String lFileBlockTablet = pContext.getString(R.string.synchronize_block_tablet);
                boolean lisBlocked;

                try {
                    lisBlocked = lFTPConnect.ftpIsExistFile(lFileBlockTablet,
                            lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.exception_synchronize_block_tablet) + " : "
                            + Utils.getExceptionMessage(e));
                }

                // A block file on the server stops the transfer: the first time, the flag
                // preference is set, pDataBase is closed and the SqliteDataBase database is
                // deleted; the exception thrown then goes through the same retry handling as any
                // other failure.
                if (lisBlocked) {
                    SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);

                    final boolean lIsAlreadyBlocked = lSharedPreferences.getBoolean(
                            pContext.getString(R.string.pref_Tablet_Was_Blocked), false);

                    if (!lIsAlreadyBlocked) {
                        final SharedPreferences.Editor lEditor = lSharedPreferences.edit();
                        lEditor.putBoolean(pContext.getString(R.string.pref_Tablet_Was_Blocked), true);
                        lEditor.apply();
                        pDataBase.close();
                        pContext.deleteDatabase("SqliteDataBase");
                    }
                    throw new Exception(pContext.getString(R.string.exception_synchronize_block_tablet));
                }

                // The in-progress marker is created empty in the folder of the first file, so the
                // lists must hold at least one entry, and is uploaded to the tablet directory
                // before any data file.
                final String lPathFileInProgress = pListOfFilePaths.get(0);
                createLocalFile(lPathFileInProgress, pFileExportInProgress);
                try {
                    lFTPConnect.ftpUpload(lPathFileInProgress + pFileExportInProgress,
                            pFileExportInProgress, lFTPTabletDirectory, pListener);

                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorFTPUpload) + " : "
                            + Utils.getExceptionMessage(e));
                }

                for (int lIndex = 0; lIndex < lNbrOfFilesToSend; lIndex++) {
                    try {
                        lFTPConnect.ftpUpload(pListOfFilePaths.get(lIndex) + pListOfFileNames.get(lIndex),
                                lListOfTempFileNames.get(lIndex), lListOfFTPDesFilePath.get(lIndex), pListener);
                    } catch (Exception e) {
                        throw new Exception(pContext.getString(R.string.msg_ErrorSendFile) + " : "
                                + Utils.getExceptionMessage(e));
                    }

                    try {
                        lFTPConnect.ftpRenameFile(lListOfTempFileNames.get(lIndex), pListOfFileNames.get(lIndex),
                                lListOfFTPDesFilePath.get(lIndex));
                    } catch (Exception e) {
                        throw new Exception(pContext.getString(R.string.FTP_Error_Rename_File) + " : "
                                + Utils.getExceptionMessage(e));
                    }
                }
                // The marker is removed only after every file has been renamed, so its presence on
                // the server means the last transfer did not finish.
                try {
                    lFTPConnect.ftpDeleteFile(pFileExportInProgress, lFTPTabletDirectory);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorFTPDelete) + " : "
                            + Utils.getExceptionMessage(e));
                }

                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorDisconnect) + " : "
                            + Utils.getExceptionMessage(e));
                }
                break;
            } catch (Exception e) {
                printStackTrace(e);
                if (lFTPConnect.isConnect()) {
                    try {
                        lFTPConnect.ftpDisconnect();
                    } catch (Exception e1) {
                        printStackTrace(e1);
                    }
                }
                if (lRetryCount >= 3 || lRetryCount >= pFtpParams.getRetryCount()) {
                    throw e;
                } else {
                    LogLGI.InsertLog(pDataBase, "SendFilesThroughFTP", "ERROR", Utils.getStackTrace(e), "FTP");
                    lRetryCount++;
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * When ContextLGI's myManageFlagFile is set, uploads a flag file named tablet id plus the
     * extension_file_Flag string to the type plus application folder. The file is created in the
     * app's export folder; if a data file name was saved in preferences it becomes the file's only
     * line, otherwise the file stays empty. Connection and upload errors are thrown with a
     * localised message, and the session is closed in finally.
     */
    public static void createFTPFlagFile(Context pContext, FtpParamConnection pFtpParams) throws Exception {
        final ContextLGI lContext = ContextLGI.getInstance();
        boolean lTestUseFlagFTP = lContext.myManageFlagFile;
        if (lTestUseFlagFTP) {
            FTPConnect lFTPConnect;
            lFTPConnect = new FTPConnect();
            try {
                try {
                    lFTPConnect.ftpConnect(pFtpParams, pContext);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorFTPConnect) + " : "
                            + Utils.getExceptionMessage(e));
                }
                final String lFtpRepApp = pContext.getString(R.string.Ftp_Rep_App);
                final String lFtpType = pContext.getString(R.string.Ftp_type_send);
                final String lFile = pFtpParams.getIdTab() + pContext.getString(R.string.extension_file_Flag);

                final String lEportPath = pContext.getExternalFilesDir(pContext.getString(R.string.DIRECTORY_EXPORT))
                        .getAbsolutePath()
                        + "/";
                Utils.createLocalFile(lEportPath, lFile);
                final SharedPreferences lSharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(pContext);
                String lDataFileNameInterfaceND2 = lSharedPreferences.getString(
                        pContext.getString(R.string.pref_Saved_DataFileNameInterfaceND2), "");

                if (!lDataFileNameInterfaceND2.equals("")) {
                    PrintWriter out = new PrintWriter(lEportPath + lFile);
                    out.println(lDataFileNameInterfaceND2);
                    out.close();
                }
                try {
                    lFTPConnect.ftpUpload(lEportPath + lFile,
                            lFile, lFtpType + lFtpRepApp);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.Exception_upload_import_in_progress) + " : "
                            + Utils.getExceptionMessage(e));
                }

            } finally {
                if (lFTPConnect.isConnect()) {
                    try {
                        lFTPConnect.ftpDisconnect();
                    } catch (Exception e) {
                        printStackTrace(e);
                    }
                }
            }
        }

    }

    /**
     * When flag files are managed, connects and throws if this tablet's flag file is in the type
     * plus application folder; it returns normally when the file is absent or the feature is off.
     * createFTPFlagFile builds the same file name and folder.
     */
    public static void verifyIfFlagFileExistsInFTP(Context pContext, FtpParamConnection pFtpParams) throws Exception {
        final Resources lRes = pContext.getResources();
        final String lFtpRepApp = lRes.getString(R.string.Ftp_Rep_App);
        final String lFtpType = lRes.getString(R.string.Ftp_type_send);

        final ContextLGI lContext = ContextLGI.getInstance();
        final boolean lTestUseFalgFTP = lContext.myManageFlagFile;
        if (lTestUseFalgFTP) {
            FTPConnect lFTPConnect;
            lFTPConnect = new FTPConnect();
            try {
                try {
                    lFTPConnect.ftpConnect(pFtpParams, pContext);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.msg_ErrorFTPConnect) + " : "
                            + Utils.getExceptionMessage(e));
                }
                final String lFlagFile = pFtpParams.getIdTab() + pContext.getString(R.string.extension_file_Flag);

                boolean isFileExist;
                try {
                    isFileExist = lFTPConnect.ftpIsExistFile(lFlagFile,
                            lFtpType + lFtpRepApp);
                } catch (Exception e) {
                    throw new Exception(pContext.getString(R.string.exception_synchronize_FlagExists) + " : "
                            + Utils.getExceptionMessage(e));
                }

                if (isFileExist) {
                    throw new Exception(pContext.getString(R.string.exception_synchronize_FlagExists));
                }
            } finally {
                if (lFTPConnect.isConnect()) {
                    try {
                        lFTPConnect.ftpDisconnect();
                    } catch (Exception e) {
                        printStackTrace(e);
                    }
                }
            }
        }

    }

    /**
     * Asks the server to create pFtpPath through ftpCreateFolder; any error is rethrown with the
     * path inserted into the msg_ErrorFTPCreateExportFolder format string.
     */
    private static void checkExistanceFolder(Context pContext, FTPConnect pFTPConnect, final String pFtpPath)
            throws Exception {
        try {
            pFTPConnect.ftpCreateFolder(pFtpPath);
        } catch (Exception e) {
            throw new Exception(String.format(pContext.getString(R.string.msg_ErrorFTPCreateExportFolder), pFtpPath)
                    + " : " + Utils.getExceptionMessage(e));
        }
    }

    /**
     * ANDROID_ID from secure settings, or Unknown when it is null or empty.
     */
    public static String getDevicesUniqueID(Context pContext) {
        String lDeviceID = Settings.Secure.getString(pContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (lDeviceID == null || lDeviceID.equals("")) {
            lDeviceID = "Unknown";
        }
        return lDeviceID;
    }

    /**
     * Day, month and year of a display date, parsed with the active ContextLGI pattern. Calendar
     * months start at 0, hence the +1. On a parse error the calendar keeps the current time, so
     * today's day, month and year are returned.
     */
    public static int[] getDayMonthYear(String pDate) {
        Calendar lCalendar = Calendar.getInstance(Locale.getDefault());
        try {
            SimpleDateFormat lDateFormat = new SimpleDateFormat(ContextLGI.getInstance().myDisplayFormatDateForJava,
                    Locale.getDefault());

            lCalendar.setTime(lDateFormat.parse(pDate));
        } catch (ParseException e) {
            printStackTrace(e);
        }

        return new int[] { lCalendar.get(Calendar.DAY_OF_MONTH), lCalendar.get(Calendar.MONTH) + 1,
                lCalendar.get(Calendar.YEAR) };

    }

    /**
     * Today's day, month (1 to 12) and year, in that order.
     */
    public static int[] getCurrentDayMonthYear() {
        Calendar lCalendar = Calendar.getInstance();

        int lDay = lCalendar.get(Calendar.DAY_OF_MONTH);
        int lMonth = lCalendar.get(Calendar.MONTH) + 1;
        int lYear = lCalendar.get(Calendar.YEAR);

        return new int[] { lDay, lMonth, lYear };

    }

    public static void printError(String pMsg) {
    }

    public static void Loge(String pTag, String pMsg) {
    }

    public static void Loge(String pTag, String pMsg, Throwable pTr) {
    }

    public static void Logi(String pTag, String pMsg) {
    }

    public static void printStackTrace(Throwable pTr) {
    }

    public static void Logi(String pTag, String pMsg, final Throwable mTr) {
    }

    /**
     * Copies the raw resource pResId into the app cache folder under pFileName, overwriting any
     * file of that name, in 2 KB chunks. The File is returned whether or not the copy succeeded.
     */
    public static File createFileFromResource(Context pContext, final int pResId, String pFileName) {
        final File lFile = new File(pContext.getCacheDir(), pFileName);
        final InputStream lInputStream = pContext.getResources().openRawResource(pResId);
        FileOutputStream lOutputStream;
        byte[] lData;

        try {
            lOutputStream = new FileOutputStream(lFile);
            lData = new byte[2048];
            int lLen;
            while ((lLen = lInputStream.read(lData)) != -1) {
                lOutputStream.write(lData, 0, lLen);
            }
            lInputStream.close();
            lOutputStream.close();
        } catch (IOException pE) {
            printStackTrace(pE);
        }

        return lFile;
    }

    /**
     * Tests the FTP settings end to end: connects, creates the same folder chain and tablet
     * directory as sendFilesThroughFTP, changes into it, uploads an empty local file and deletes
     * it again on the server. Each step rethrows its error with a localised message, and a
     * connection error also carries its cause's text on a second line. Returns true only when
     * every step succeeded; the empty local file stays in pFilePath.
     */
    public static boolean sendFtpTestFileThroughFTP(Context pContext, String pFilePath, String pFileName,
            FtpParamConnection pFtpParams) throws Exception {
        final Resources lRes = pContext.getResources();
        final String LFtpRepApp = lRes.getString(R.string.Ftp_Rep_App);
        final String LFtpType = lRes.getString(R.string.Ftp_type_send);

        String lFTPTabletDirectory;
        if (LFtpRepApp != null && !LFtpRepApp.equals("")) {
            lFTPTabletDirectory = LFtpType + LFtpRepApp + pFtpParams.getIdTab();
        } else {
            lFTPTabletDirectory = "/" + pFtpParams.getIdTab();
        }

        FTPConnect lFTPConnect;
        lFTPConnect = new FTPConnect();
        try {
            try {
                lFTPConnect.ftpConnect(pFtpParams, pContext);
            } catch (Exception e) {
                String lMsg = pContext.getString(R.string.msg_ErrorFTPConnect) + " : "
                        + Utils.getExceptionMessage(e);
                Throwable lCause = e.getCause();
                if (lCause != null) {
                    String lStrCause = lCause.toString();
                    if (lStrCause != null && !lStrCause.equals("")) {
                        lMsg += "\r\n" + lStrCause;
                    }
                }
                throw new Exception(lMsg);
            }

            checkExistanceFolder(pContext, lFTPConnect, LFtpType);
            checkExistanceFolder(pContext, lFTPConnect, LFtpType + LFtpRepApp);

            checkExistanceFolder(pContext, lFTPConnect, lFTPTabletDirectory);
            try {
                lFTPConnect.ftpChangeDirectory(lFTPTabletDirectory);
            } catch (Exception e) {
                throw new Exception(pContext.getString(R.string.msg_ErrorFTPChangeDirectory) + " "
                        + lFTPTabletDirectory + " : " + Utils.getExceptionMessage(e));
            }
            createLocalFile(pFilePath, pFileName);
            try {
                lFTPConnect.ftpUpload(pFilePath + pFileName,
                        pFileName, lFTPTabletDirectory);
            } catch (Exception e) {
                throw new Exception(pContext.getString(R.string.msg_ErrorFTPUpload) + " : "
                        + Utils.getExceptionMessage(e));
            }
            try {
                lFTPConnect.ftpDeleteFile(pFileName, lFTPTabletDirectory);
            } catch (Exception e) {
                throw new Exception(pContext.getString(R.string.msg_ErrorFTPDelete) + " : "
                        + Utils.getExceptionMessage(e));
            }
            try {
                lFTPConnect.ftpDisconnect();
            } catch (Exception e) {
                throw new Exception(pContext.getString(R.string.msg_ErrorDisconnect) + " : "
                        + Utils.getExceptionMessage(e));
            }
        } finally {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }
        }
        return true;
    }


    /**
     * All showDialog overloads resolve resource ids and end in one of the two String versions
     * below; without a title id the lab_title_Information string is used.
     */
    public static void showDialog(Context pContext, int pMsgResid) {
        Utils.showDialog(pContext, R.string.lab_title_Information, pMsgResid);
    }

    public static void showDialog(Context pContext, int pTitleResid, int pMsgResid) {
        Utils.showDialog(pContext, pContext.getString(pTitleResid), pContext.getString(pMsgResid));
    }

    public static void showDialog(Context pContext, int pTitleResid, int pMsgResid,
            DialogInterface.OnClickListener pOnClickListener) {
        Utils.showDialog(pContext, pContext.getString(pTitleResid), pContext.getString(pMsgResid), pOnClickListener);
    }

    public static void showDialog(Context pContext, int pTitleResid, String pMessage,
            DialogInterface.OnClickListener pOnClickListener) {
        Utils.showDialog(pContext, pContext.getString(pTitleResid), pMessage, pOnClickListener);

    }

    public static void showDialog(Context pContext, int pTitleResid, String pMessage) {
        Utils.showDialog(pContext, pContext.getString(pTitleResid), pMessage);

    }

    public static void showDialog(Context pContext, String pMessage) {
        Utils.showDialog(pContext, pContext.getString(R.string.lab_title_Information), pMessage);
    }

    /**
     * Shows an alert with a single OK button; a null listener means the button only closes the
     * dialog. The Context must be able to host a window, such as an Activity.
     */
    public static void showDialog(Context pContext, String pTitle, String pMessage) {
        new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Same dialog, with pOncliOnClickListener called when OK is pressed.
     */
    public static void showDialog(Context pContext, String pTitle, String pMessage,
            DialogInterface.OnClickListener pOncliOnClickListener) {
        new AlertDialog.Builder(pContext).setTitle(pTitle).setMessage(pMessage)
                .setPositiveButton(android.R.string.ok, pOncliOnClickListener).show();

    }

    /**
     * Slide-in-from-right animation for the activity change just requested; only an Activity
     * context is affected, and overridePendingTransition must follow startActivity or finish
     * directly to apply.
     */
    public static void startTransition(Context pContext) {
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    /**
     * Reverse slide, for going back.
     */
    public static void startTransitionBack(Context pContext) {
        if (pContext instanceof Activity) {
            ((Activity) pContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
    }

    /**
     * Navigates up to the parent activity declared for this activity, with the back slide
     * animation; non-Activity contexts are ignored.
     */
    public static void backToHome(Context pContext) {
        if (pContext instanceof Activity) {
            NavUtils.navigateUpFromSameTask((Activity) pContext);
            ((Activity) pContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Version name and version code joined by a space; empty when the package cannot be found.
     */
    public static String getVersionNameAndCode(final Activity activity) {
        String lVersion = "";
        try {

            PackageInfo lManifestInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            lVersion = lManifestInfo.versionName + " " + lManifestInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return lVersion;
    }

    public static String getVersionName(Context pContext) {
        String lVersion = "";
        try {
            PackageInfo lManifestInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            lVersion = lManifestInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            printStackTrace(e);
        }
        return lVersion;
    }

    /**
     * Model alone when it already starts with the manufacturer (case-sensitive), otherwise
     * manufacturer then model; the first letter is capitalised. Example: manufacturer abc and
     * model X1 give Abc X1.
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character; null or empty gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Finds the platform's status_bar_height dimension by name and converts it to pixels; 0 when
     * the resource does not exist.
     */
    public static int getStatusBarHeight(Context pContext) {
        int result = 0;
        int resourceId = pContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = pContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Height of the default display in pixels, as reported by Display.getSize.
     */
    @TargetApi(13)
    public static int getScreenHeight(Activity pActivity) {
        Display display = pActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    /**
     * Width of the default display in pixels, as reported by Display.getSize.
     */
    @TargetApi(13)
    public static int getScreenWidth(Activity pActivity) {
        Display display = pActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Scans from the first row and returns true at the first row whose pColumn text equals pValue;
     * the cursor is left on that row, or after the last row when nothing matches. A null cursor
     * gives false; pValue must not be null.
     */
    public static boolean isCursorContain(Cursor pCursor, String pColumn, String pValue) {
        if (pCursor != null) {
            final int lColumnIndex = pCursor.getColumnIndex(pColumn);
            pCursor.moveToPosition(-1);
            while (pCursor.moveToNext()) {
                if (pValue.equals(pCursor.getString(lColumnIndex)))
                    return true;
            }
        }

        return false;
    }

    /**
     * Uses the horizontal orientation setter when Device.isTablet reports a tablet and the
     * vertical one otherwise.
     */
    public static void setOrientationConfig(final Activity pActivity) {

        if (Device.isTablet(pActivity)) {
            Device.setOrientationHorizontal(pActivity);
        } else {
            Device.setOrientationVertical(pActivity);
        }
    }

    /**
     * Whole-string match of an optional minus, digits, and optionally one further character
     * followed by more digits: -3.14 and 42 match, while 3. and .5 do not.
     */
    public static boolean isNumeric(CharSequence pStr) {
        return Pattern.matches("-?\\d+(.\\d+)?", pStr);
    }

    /**
     * Full stack trace text of pExcept, as printStackTrace would print it, captured in a
     * StringWriter.
     */
    public static String getStackTrace(Throwable pExcept) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        pExcept.printStackTrace(printWriter);
        String lStackTrace = result.toString();
        printWriter.close();
        return lStackTrace;

    }

    /**
     * Changes the Bluetooth state only when it differs from the request, returning the result of
     * enable or disable; true there means the change was started, since it completes
     * asynchronously. When the adapter is already in the requested state, true is returned at
     * once.
     */
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        return true;
    }

    /**
     * Derives a 20-digit code from a password: the character codes of password, password again and
     * ABCDEFGH are summed into lCoef. Eight rounds then use the code of character i-1: odd rounds
     * append it and then lCoef, even rounds prepend lCoef and append the code. The ABCDEFGH suffix
     * alone adds 548 to the sum and guarantees eight characters to read; each round adds at least
     * four digits, so the cut to 20 is always in range. The same password always gives the same
     * code.
     */
    public static String transformPwd(String pPassword) {
        String lCodePwd = "";
        String lSource = pPassword + pPassword + "ABCDEFGH";
        int lCoef = 0;
        int i;
        for (i = 0; i < lSource.length(); i++) {

            lCoef = lCoef + (int) lSource.charAt(i);
        }

        for (i = 1; i <= 8; i = i + 1) {
            if (i % 2 == 0) {
                lCodePwd = String.valueOf(lCoef) + lCodePwd + String.valueOf((int) lSource.charAt(i - 1));
            } else {
                lCodePwd = lCodePwd + String.valueOf((int) lSource.charAt(i - 1)) + String.valueOf(lCoef);
            }
        }

        lCodePwd = lCodePwd.substring(0, 20);

        return lCodePwd;
    }

    /**
     * Lists the names of files matching *pFilter*, or *pFilter*.zip when pIsZip is set, after
     * creating the type folder + / + pFolderName through checkExistanceFolder; the listing itself
     * uses an empty path. Only file names are returned.
     */
    public static List<String> getFtpListFilesInDirectory(Context pContext, FtpParamConnection pFtpParams,
            String pFolderName, String pFilter, boolean pIsZip) throws Exception {

        final String lFtpType = pContext.getString(R.string.Ftp_type_send);
        Resources lRes = pContext.getResources();
        String lFolderPath = lFtpType + "/" + pFolderName;
        FTPConnect lFTPConnect = new FTPConnect();
        List<FTPFile> lFullListOfFTPFiles;
        List<String> lListOfFTPFiles;
        try {
            try {
                lFTPConnect.ftpConnect(pFtpParams, pContext);
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorFTPConnect) + " : "
                        + Utils.getExceptionMessage(e));
            }
            checkExistanceFolder(pContext, lFTPConnect, lFolderPath);
            String lFilter = "*" + pFilter + "*";
            if (pIsZip) {
                lFilter += ".zip";
            }
            lFullListOfFTPFiles = lFTPConnect.ftpListFilesInDirectory("", lFilter);
            lListOfFTPFiles = new ArrayList<String>();
            for (FTPFile lFTPFile : lFullListOfFTPFiles) {
                lListOfFTPFiles.add(lFTPFile.getName());
            }

            try {
                lFTPConnect.ftpDisconnect();
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
            }
        } finally {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
        return lListOfFTPFiles;
    }

    /**
     * Downloads pSrcFileName from type folder + / + pSrcFolderName into pDesPath, then renames it
     * on the server: its last four characters, such as .zip, are replaced by a dot, the tablet id
     * and a ddMMyyyy_HHmmss timestamp. So data.zip for tablet T1 becomes data.T1 followed by the
     * timestamp, no longer ending in .zip. The name must have at least four characters.
     */
    public static void downloadFileFromFolder(Context pContext, FtpParamConnection pFtpParams,
            String pSrcFolderName, String pSrcFileName, String pDesPath) throws Exception {
        SimpleDateFormat lSimpleDateFormat;
        String lCurrentDateAndTime;
        String lExtension;

        final String lFtpType = pContext.getString(R.string.Ftp_type_send);
        Resources lRes = pContext.getResources();
        String lFolderPath = lFtpType + "/" + pSrcFolderName;
        FTPConnect lFTPConnect = new FTPConnect();
        try {
            try {
                lFTPConnect.ftpConnect(pFtpParams, pContext);
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorFTPConnect) + " : "
                        + Utils.getExceptionMessage(e));
            }

            try {
                lFTPConnect.ftpChangeDirectory(lFolderPath);
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorFTPChangeDirectory) + " " + lFolderPath + " : "
                        + Utils.getExceptionMessage(e));
            }

            lFTPConnect.ftpDownload(lFolderPath + "/" + pSrcFileName,
                    pDesPath,
                    pSrcFileName);


            lSimpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
            lCurrentDateAndTime = lSimpleDateFormat.format(new Date());
            lExtension = "." + pFtpParams.getIdTab() + lCurrentDateAndTime;

            lFTPConnect.ftpRenameFile(pSrcFileName, pSrcFileName.substring(0, pSrcFileName.length() - 4) + lExtension,
                    lFolderPath);

            try {
                lFTPConnect.ftpDisconnect();
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
            }
        } finally {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Same scaling as getResizedBitmapByHeight: height pNewHeight, width from the aspect ratio.
     */
    public static Drawable getResizedBitmap(final Context pContext, final Drawable pOrginalPic, int pNewHeight) {
        Drawable lResult = null;
        if (pOrginalPic != null) {

            Bitmap lBitmap = ((BitmapDrawable) pOrginalPic).getBitmap();
            int lWidth = lBitmap.getWidth();
            int lHeight = lBitmap.getHeight();

            float lScaleWidth, lScaleHeight;
            float lRatio = (float) lHeight / lWidth;
            lScaleHeight = pNewHeight;
            lScaleWidth = lScaleHeight / lRatio;

            float lRealWScale, lRealHScale;

            lRealWScale = lScaleWidth / lWidth;
            lRealHScale = lScaleHeight / lHeight;
            Matrix lMatrix = new Matrix();
            lMatrix.postScale(lRealWScale, lRealHScale);
            Bitmap lResizedBitmap = Bitmap.createBitmap(lBitmap, 0, 0, lWidth, lHeight, lMatrix, true);
            lResult = new BitmapDrawable(pContext.getResources(), lResizedBitmap);
        }
        return lResult;

    }

    /**
     * Uploads pSrcFolderPath + pSrcFileName under the same name into type folder + / + pDesPath,
     * created first; pSrcFolderPath must end with a separator.
     */
    public static void uploadFileToFTPFolder(Context pContext, FtpParamConnection pFtpParams, String pSrcFolderPath,
            String pSrcFileName, String pDesPath) throws Exception {

        final String lFtpType = pContext.getString(R.string.Ftp_type_send);
        Resources lRes = pContext.getResources();
        String lFolderPath = lFtpType + "/" + pDesPath;
        FTPConnect lFTPConnect = new FTPConnect();
        try {
            try {
                lFTPConnect.ftpConnect(pFtpParams, pContext);
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorFTPConnect) + " : "
                        + Utils.getExceptionMessage(e));
            }
            checkExistanceFolder(pContext, lFTPConnect, lFolderPath);
            lFTPConnect.ftpUpload(pSrcFolderPath + pSrcFileName,
                    pSrcFileName, lFolderPath);

            try {
                lFTPConnect.ftpDisconnect();
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
            }
        } finally {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * Lower-case hexadecimal MD5 of the text's bytes in the default charset, always 32 characters
     * since each byte is padded to two digits (0x0A gives 0a). Returns an empty string if MD5 is
     * unavailable.
     */
    public static String md5(String pSource) {
        String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(pSource.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so negative bytes give
                // two hex digits rather than a long run of f.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps at most seven backups in the application folder pFolderName: when the listing with
     * pFilter holds more than seven files, the one with the oldest timestamp is deleted. Only one
     * file is deleted per call, so nine backups become eight. Names whose timestamp does not parse
     * are passed over when looking for the oldest.
     */
    public static void keepOnlySevenBackups(Context pContext, FtpParamConnection pFtpParams, String pFilter,
            String pFolderName) throws Exception {
        Resources lRes = pContext.getResources();
        final String LFtpRepApp = pContext.getString(R.string.Ftp_Rep_App);
        final String LFtpType = pContext.getString(R.string.Ftp_type_send);
        String lFolderPath;
        if (LFtpRepApp != null && !LFtpRepApp.equals("")) {
            lFolderPath = LFtpType + LFtpRepApp + pFolderName;
        } else {
            lFolderPath = "/" + pFolderName;
        }

        FTPConnect lFTPConnect;
        List<FTPFile> lFullListOfFTPFiles;
        lFTPConnect = new FTPConnect();
        try {
            try {
                lFTPConnect.ftpConnect(pFtpParams, pContext);
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorFTPConnect) + " : "
                        + Utils.getExceptionMessage(e));
            }
            checkExistanceFolder(pContext, lFTPConnect, lFolderPath);

            lFullListOfFTPFiles = lFTPConnect.ftpListFilesInDirectory("", pFilter);
            int lSize = lFullListOfFTPFiles.size();
            if (lSize > 7) {
                // The date of each backup is read from the end of its file name
                Date lDate, lMinDate = null;
                String lFileName;
                String lMinFileName = null;
                for (FTPFile lFTPFile : lFullListOfFTPFiles) {
                    lFileName = lFTPFile.getName();
                    lDate = null;
                    try {
                        // Takes the 15 characters before a four-character ending such as .zip, the
                        // length of a ddMMyyyy_HHmmss stamp; names shorter than 19 characters make
                        // substring throw.
                        lDate = new SimpleDateFormat("ddMMyyyy_HHmmss").parse(lFileName.substring(
                                lFileName.length() - 19, lFileName.length() - 4));
                    } catch (ParseException e) {
                        Loge("Invalid date config tab", Utils.getExceptionMessage(e));
                    }
                    // lMinDate stays null until a parsable name is met, so names without a valid
                    // stamp before it are passed over and the first valid one becomes the starting
                    // minimum.
                    if (lMinDate == null) {
                        lMinDate = lDate;
                        if (lDate != null) {
                            lMinFileName = lFileName;
                        }
                    } else if (lDate != null && lDate.before(lMinDate)) {
                        lMinDate = lDate;
                        lMinFileName = lFileName;
                    }
                }
                if (lMinFileName != null) {
                    lFTPConnect.ftpDeleteFile(lMinFileName, "");
                }
            }

            try {
                lFTPConnect.ftpDisconnect();
            } catch (Exception e) {
                throw new Exception(lRes.getString(R.string.msg_ErrorDisconnect) + " : " + Utils.getExceptionMessage(e));
            }
        } finally {
            if (lFTPConnect.isConnect()) {
                try {
                    lFTPConnect.ftpDisconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

}
