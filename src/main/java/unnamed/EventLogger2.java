/*
 * Static helpers for an Android app's SQLite data and its resources. The lookup methods each run
 * one query through DatabaseProvider.getDatabase, read at most the first row (getPaymentCodeMap
 * reads every row), close the cursor and fall back to "" when no row comes back.
 * buildArticleColumns turns default shared preferences and session settings into SQL text: two
 * concatenated designation expressions plus the LEFT JOIN clauses they need, packed into a
 * DesignationColumns. deleteOrders logs a message per table through log, which reaches
 * BaseFormatter.record, and then runs its deletes through DatabaseProvider.logAndExecSQL. The
 * remaining helpers compute hashes and bitmap sizes, resolve drawables and color lists with
 * AppCompat fallbacks, and check or reach the main thread through the lazily built mainHandler;
 * many public methods are thin aliases that forward to one implementation.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;


import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CancellationException;


public abstract class EventLogger2 {
    /**
     * Built lazily by getMainHandler and then reused. It is volatile so that a thread reading it
     * outside the lock sees a fully constructed Handler and not a half-published reference.
     */
    public static volatile Handler mainHandler;
    /**
     * Starts true and is only ever cleared, by getDrawableSafely after a NoClassDefFoundError.
     * From then on every call in the process skips the themed path and goes straight to the
     * ResourcesCompat lookup.
     */
    public static volatile boolean useThemedDrawables = true;
    /**
     * Maps a value from 0 to 15 to its lowercase hex character, so index 10 gives 'a' and index 15
     * gives 'f'.
     */
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final char[] encodingTable = new char[64];

    public static final Object lock = new Object();

    /**
     * Reads SOCLOGO for the society and keeps only the last path segment, so a stored
     * "C:\logos\soc.png" comes back as "soc.png". A missing row or a NULL column gives "".
     */
    public static String getSocietyLogoName(Context context, int societyNo) {
        String sql = SqlBuilder.appendInt(societyNo, " SELECT SOCLOGO  FROM SOCIETY  WHERE SOCNOSOCIETY = ");
        String logoPath;
        String logoName;
        Cursor societyLogoCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        // The assignment inside the condition runs only when a row exists, because &&
        // short-circuits. A NULL value makes the condition false and sends control to the
        // empty-name branch.
        if (societyLogoCursor.moveToFirst() && (logoPath = societyLogoCursor.getString(societyLogoCursor.getColumnIndex("SOCLOGO"))) != null) {
            // File.getName on Android splits only on '/', so backslashes are turned into slashes
            // first. Without this step a Windows-style path would be returned whole.
            String s = logoPath.replace('\\', '/');
            File file = new File(s);
            logoName = file.getName();
        } else {
            logoName = "";
        }
        // The cursor is closed on both branches before the name is returned.
        societyLogoCursor.close();
        return logoName;
    }

    /**
     * The society's printer name (SOCINVOICEPRINTERNAME), the label printer used until one is
     * chosen in the preferences. A missing row or a NULL column gives "".
     */
    public static String getPriceListLabel(Context context, int society) {
        Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(
                "SELECT SOCINVOICEPRINTERNAME FROM SOCIETY WHERE SOCNOSOCIETY = ?", new String[]{String.valueOf(society)});
        String name = "";
        // Column 0 is SOCINVOICEPRINTERNAME, the only column selected. The isNull check keeps the
        // "" default instead of reading a NULL.
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * Copies the non-null elements in iteration order, so [a, null, b] gives [a, b]. The capacity
     * is set to the full input size, so the list never grows even when nothing is null. An empty
     * collection gives an empty list.
     */
    public static ArrayList filterNonNull(Collection collection) {
        ArrayList arrayList = new ArrayList(collection.size());
        for (Object t : collection) {
            if (t != null) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first row's SOCNOSIRET. When the society has no row, the "" default stays.
     */
    public static String getSocietySiret(Context context, int societyNo) {
        String sql = SqlBuilder.appendInt(societyNo, "SELECT SOCNOSIRET FROM SOCIETY WHERE SOCNOSOCIETY=");
        Cursor societySiretCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);

        String siret = "";
        if (societySiretCursor.moveToFirst()) {
            siret = societySiretCursor.getString(societySiretCursor.getColumnIndex("SOCNOSIRET"));
        }
        societySiretCursor.close();
        return siret;
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the handler exists, and the
     * inner test stops two threads that both passed the outer test from each building a Handler on
     * the main looper.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (EventLogger2.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Note the argument order: the addend comes first and the running hash second. For example,
     * combineHash(5, 2) = 2*31 + 5 = 67. Overflow wraps silently in int arithmetic, which is
     * harmless for hashing.
     */
    public static int combineHash(int addend, int hash) {
        return (hash * 31) + addend;
    }

    /**
     * A null value counts as hash 0. The value's hash is the addend, and hash is what is
     * multiplied by 31.
     */
    public static int combineHashWith(int hash, Object value) {
        // For example, combineHashWith(1, "a") = 1*31 + 97 = 128, because "a".hashCode() is 97. A
        // null value with hash 1 gives 31.
        return combineHash(value == null ? 0 : value.hashCode(), hash);
    }

    /**
     * Every logging alias in this class ends here. The user is reduced to its name field, and a
     * null user is recorded with "".
     */
    public static void log(Context context, String table, String tableId, String comment, NamedFlag user) {
        BaseFormatter.record(context, table, tableId, comment, user == null ? "" : user.name);
    }

    // The log under the names the deposit and barcode callers use.
    public static void logMovement(Context context, String table, String tableId, String comment, NamedFlag user) {
        log(context, table, tableId, comment, user);
    }

    /**
     * Takes the same path as log. Nothing marks the entry as an error apart from the text the
     * caller passes in.
     */
    public static void logError(Context context, String table, String tableId, String comment, NamedFlag user) {
        log(context, table, tableId, comment, user);
    }

    /**
     * Looks up Looper.getMainLooper by reflection, so the check does not need the class to load at
     * link time. A missing class or method, or a failed call, gives false. The result is true only
     * when a non-null looper is returned.
     */
    public static boolean isMainLooperAvailable() {
        try {
            return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper", new Class[0]).invoke(null, new Object[0]) != null;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e2) {
            return false;
        } catch (InvocationTargetException e3) {
            return false;
        }
    }

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive: a scale of 1.3 counts as large and 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean areSizesValid(int width, int height) {
        // Each dimension passes when it is positive or exactly Integer.MIN_VALUE; zero and every
        // other negative value fail. For example, (100, Integer.MIN_VALUE) is true and (0, 50) is
        // false.
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }

    /**
     * With a theme, the context is wrapped so that AppCompatResources resolves the drawable's
     * theme attributes against that theme. A null theme uses the caller's context unchanged.
     */
    public static Drawable getDrawableWithTheme(Context context, int i, Resources.Theme theme) {
        if (theme != null) {
            androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(context, theme);
            // ContextThemeWrapper accepts an override configuration only before its resources are
            // first used, and throws IllegalStateException otherwise. getDrawableSafely catches
            // that exception. Copying the theme's configuration keeps resource qualifiers in line
            // with the resources the theme came from.
            themedContext.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = themedContext;
        }
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, i);
    }

    /**
     * Returns code to designation for the payment codes listed in one of three session lists,
     * ordered by code. The session's paymentCodes list is the default. Two specific values of i
     * switch to the store parameters' paymentList or to the settings' paymentCodes.
     */
    public static LinkedHashMap getPaymentCodeMap(Context context, int i) {
        StringBuilder sb = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
        sb.append(StringUtils3.toInList(SessionManager.getInstance(context).paymentCodes));
        sb.append(") ORDER BY CPACODEPARAM ;");
        // The default query is always built and is then replaced when i matches one of the two
        // values below.
        String sql = sb.toString();
        if (i == 2132020825) {
            StringBuilder moduleBuilder = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
            moduleBuilder.append(StringUtils3.toInList(SessionManager.getInstance(context).moduleAccess.storeParams.paymentList));
            moduleBuilder.append(") ORDER BY CPACODEPARAM ;");
            sql = moduleBuilder.toString();
        } else if (i == 2132020823) {
            StringBuilder settingsBuilder = new StringBuilder("SELECT CPACODEPARAM, CPADESIGNATION FROM PAYMENTCODE WHERE CPACODEPARAM IN (");
            settingsBuilder.append(StringUtils3.toInList(SessionManager.getInstance(context).settings.paymentCodes));
            settingsBuilder.append(") ORDER BY CPACODEPARAM ;");
            sql = settingsBuilder.toString();
        }
        Cursor query = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        // A LinkedHashMap keeps the ORDER BY sequence for callers that iterate. A duplicate code
        // would overwrite the designation but keep its first position.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        while (query.moveToNext()) {
            linkedHashMap.put(query.getString(query.getColumnIndex("CPACODEPARAM")), query.getString(query.getColumnIndex("CPADESIGNATION")));
        }
        query.close();
        return linkedHashMap;
    }

    public static void markInvoicePrinted(Context context, int invoiceNo) {
        // The invoice number is concatenated into the statement, and logAndExecSQL runs the
        // update.
        DatabaseProvider.logAndExecSQL(context, "UPDATE INVOICE SET INVISPRINT_ND2 = 1 WHERE INVNOINVOICE = " + invoiceNo);
    }

    /**
     * The value is bound as a parameter, but the table name is concatenated, because SQL
     * placeholders cannot stand for identifiers. String.valueOf turns a null value into the text
     * "null", which is then searched for literally. The result is true when at least one row has
     * that PARCODEPARAM.
     */
    public static boolean rowExists(SQLiteDatabase sQLiteDatabase, String placeholdervalue, String placeholdertable) {
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT PARCODEPARAM, PARDESIGNATION FROM " + placeholdertable + " WHERE PARCODEPARAM = ?",
                new String[]{String.valueOf(placeholdervalue)});
        // On a fresh cursor, moveToNext reports whether a first row exists. The cursor is closed
        // before the result is used, so no path leaves it open.
        boolean moveToNext = rawQuery.moveToNext();
        rawQuery.close();

        if (moveToNext) {
            return true;
        }
        return false;
    }

    // The code check, the builder, the SIRET and the date column under the names their callers use.
    public static boolean existsInTable(SQLiteDatabase db, String value, String table) {
        return rowExists(db, value, table);
    }

    public static boolean existsIn(SQLiteDatabase db, String value, String table) {
        return rowExists(db, value, table);
    }

    public static boolean codeExists(SQLiteDatabase db, String value, String table) {
        return rowExists(db, value, table);
    }

    /**
     * builder and newStringBuilder both end in ColumnRegistry.newBuilder; this one adds one more
     * forwarding hop.
     */
    public static StringBuilder builder(String str) {
        return newStringBuilder(str);
    }

    public static String getSiret(Context context, int society) {
        return getSocietySiret(context, society);
    }

    public static String dateColumn(String column) {
        return buildDateSelect(column);
    }

    public static StringBuilder newStringBuilder(String str) {
        return ColumnRegistry.newBuilder(str);
    }

    /**
     * Alias of checkMainThread, with the same throw off the main thread.
     */
    public static void assertMainThread() {
        checkMainThread();
    }

    public static void checkMainThread() {
        // A thread with no looper gets null from myLooper, which never equals the main looper, so
        // such threads also reach the throw below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        ThrowHelper.throwIllegalArgument("You must call this method on the main thread");
    }

    /**
     * Two nulls are equal, and a null first argument with a non-null second is not. Otherwise the
     * first argument's equals decides, so an asymmetric equals gives its own answer for that
     * argument order.
     */
    public static boolean equalsNullSafe(Object o, Object o2) {
        if (o == null) {
            return o2 == null;
        }
        return o.equals(o2);
    }

    /**
     * This alias, create and obtain all return a fresh buildArticleColumns result for the context.
     * Nothing is cached, so preference changes show on the next call.
     */
    public static DesignationColumns getDesignationColumns(Context context) {
        return buildArticleColumns(context);
    }

    public static DesignationColumns create(Context context) {
        return buildArticleColumns(context);
    }

    public static DesignationColumns obtain(Context context) {
        return buildArticleColumns(context);
    }

    /**
     * When both mode preferences parse to 2, ARTBOTADESIGN serves as both expressions with no
     * joins. Otherwise each of 29 fields (sort, species, variety, presentation, unit, family,
     * underfamily, FNPHP and criteria 1 to 21) has a primary and a secondary boolean preference.
     * Each enabled field adds a column, and each lookup table gets its LEFT JOIN once. An empty
     * side falls back to five default fields.
     */
    public static DesignationColumns buildArticleColumns(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String storedMode = sharedPreferences.getString(context.getString(2132021382), "1");
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
        // When the key is absent, the "1" default is used.
        int designationMode = Integer.parseInt(storedMode);
        if (Integer.parseInt(sharedPreferences.getString(context.getString(2132021376), "1")) == 2 && designationMode == 2) {
            return new DesignationColumns("ARTBOTADESIGN", "ARTBOTADESIGN", "");
        }
        // Each boolean preference below defaults to whether this session list contains the field's
        // code: G, E, V, P, T, F, U or C, or "1" to "21" for the criteria. The stored preference
        // wins once it has been set.
        ArrayList defaultFields = SessionManager.getInstance(context).settings.concatenationBaseList;
        boolean labelSort = sharedPreferences.getBoolean(context.getString(2132021221), defaultFields.contains("G"));
        boolean labelSpecies = sharedPreferences.getBoolean(context.getString(2132021223), defaultFields.contains("E"));
        boolean labelVariety = sharedPreferences.getBoolean(context.getString(2132021224), defaultFields.contains("V"));
        boolean labelPresentation = sharedPreferences.getBoolean(context.getString(2132021219), defaultFields.contains("P"));
        boolean labelUnit = sharedPreferences.getBoolean(context.getString(2132021220), defaultFields.contains("T"));
        boolean labelFamily = sharedPreferences.getBoolean(context.getString(2132021218), defaultFields.contains("F"));
        boolean labelUnderFamily = sharedPreferences.getBoolean(context.getString(2132021222), defaultFields.contains("U"));
        boolean labelFnphp = sharedPreferences.getBoolean(context.getString(2132021217), defaultFields.contains("C"));
        boolean labelCriteria1 = sharedPreferences.getBoolean(context.getString(2132021196), defaultFields.contains("1"));
        boolean labelCriteria2 = sharedPreferences.getBoolean(context.getString(2132021207), defaultFields.contains("2"));
        boolean labelCriteria3 = sharedPreferences.getBoolean(context.getString(2132021210), defaultFields.contains("3"));
        boolean labelCriteria4 = sharedPreferences.getBoolean(context.getString(2132021211), defaultFields.contains("4"));
        boolean labelCriteria5 = sharedPreferences.getBoolean(context.getString(2132021212), defaultFields.contains("5"));
        boolean labelCriteria6 = sharedPreferences.getBoolean(context.getString(2132021213), defaultFields.contains("6"));
        boolean labelCriteria7 = sharedPreferences.getBoolean(context.getString(2132021214), defaultFields.contains("7"));
        boolean labelCriteria8 = sharedPreferences.getBoolean(context.getString(2132021215), defaultFields.contains("8"));
        boolean labelCriteria9 = sharedPreferences.getBoolean(context.getString(2132021216), defaultFields.contains("9"));
        boolean labelCriteria10 = sharedPreferences.getBoolean(context.getString(2132021197), defaultFields.contains("10"));
        boolean labelCriteria11 = sharedPreferences.getBoolean(context.getString(2132021198), defaultFields.contains("11"));
        boolean labelCriteria12 = sharedPreferences.getBoolean(context.getString(2132021199), defaultFields.contains("12"));
        boolean labelCriteria13 = sharedPreferences.getBoolean(context.getString(2132021200), defaultFields.contains("13"));
        boolean labelCriteria14 = sharedPreferences.getBoolean(context.getString(2132021201), defaultFields.contains("14"));
        boolean labelCriteria15 = sharedPreferences.getBoolean(context.getString(2132021202), defaultFields.contains("15"));
        boolean labelCriteria16 = sharedPreferences.getBoolean(context.getString(2132021203), defaultFields.contains("16"));
        boolean labelCriteria17 = sharedPreferences.getBoolean(context.getString(2132021204), defaultFields.contains("17"));
        boolean labelCriteria18 = sharedPreferences.getBoolean(context.getString(2132021205), defaultFields.contains("18"));
        boolean labelCriteria19 = sharedPreferences.getBoolean(context.getString(2132021206), defaultFields.contains("19"));
        boolean labelCriteria20 = sharedPreferences.getBoolean(context.getString(2132021208), defaultFields.contains("20"));
        boolean labelCriteria21 = sharedPreferences.getBoolean(context.getString(2132021209), defaultFields.contains("21"));
        // The secondary set reads its own keys, but uses the same codes and the same defaults from
        // concatenationBaseList as the primary set.
        boolean altSort = sharedPreferences.getBoolean(context.getString(2132021184), defaultFields.contains("G"));
        boolean altSpecies = sharedPreferences.getBoolean(context.getString(2132021186), defaultFields.contains("E"));
        boolean altVariety = sharedPreferences.getBoolean(context.getString(2132021187), defaultFields.contains("V"));
        boolean altPresentation = sharedPreferences.getBoolean(context.getString(2132021182), defaultFields.contains("P"));
        boolean altUnit = sharedPreferences.getBoolean(context.getString(2132021183), defaultFields.contains("T"));
        boolean altFamily = sharedPreferences.getBoolean(context.getString(2132021181), defaultFields.contains("F"));
        boolean altUnderFamily = sharedPreferences.getBoolean(context.getString(2132021185), defaultFields.contains("U"));
        boolean altFnphp = sharedPreferences.getBoolean(context.getString(2132021180), defaultFields.contains("C"));
        boolean altCriteria1 = sharedPreferences.getBoolean(context.getString(2132021158), defaultFields.contains("1"));
        boolean altCriteria2 = sharedPreferences.getBoolean(context.getString(2132021169), defaultFields.contains("2"));
        boolean altCriteria3 = sharedPreferences.getBoolean(context.getString(2132021172), defaultFields.contains("3"));
        boolean altCriteria4 = sharedPreferences.getBoolean(context.getString(2132021173), defaultFields.contains("4"));
        boolean altCriteria5 = sharedPreferences.getBoolean(context.getString(2132021174), defaultFields.contains("5"));
        boolean altCriteria6 = sharedPreferences.getBoolean(context.getString(2132021175), defaultFields.contains("6"));
        boolean altCriteria7 = sharedPreferences.getBoolean(context.getString(2132021176), defaultFields.contains("7"));
        boolean altCriteria8 = sharedPreferences.getBoolean(context.getString(2132021177), defaultFields.contains("8"));
        boolean altCriteria9 = sharedPreferences.getBoolean(context.getString(2132021178), defaultFields.contains("9"));
        boolean altCriteria10 = sharedPreferences.getBoolean(context.getString(2132021159), defaultFields.contains("10"));
        boolean altCriteria11 = sharedPreferences.getBoolean(context.getString(2132021160), defaultFields.contains("11"));
        boolean altCriteria12 = sharedPreferences.getBoolean(context.getString(2132021161), defaultFields.contains("12"));
        boolean altCriteria13 = sharedPreferences.getBoolean(context.getString(2132021162), defaultFields.contains("13"));
        boolean altCriteria14 = sharedPreferences.getBoolean(context.getString(2132021163), defaultFields.contains("14"));
        boolean altCriteria15 = sharedPreferences.getBoolean(context.getString(2132021164), defaultFields.contains("15"));
        boolean altCriteria16 = sharedPreferences.getBoolean(context.getString(2132021165), defaultFields.contains("16"));
        boolean altCriteria17 = sharedPreferences.getBoolean(context.getString(2132021166), defaultFields.contains("17"));
        boolean altCriteria18 = sharedPreferences.getBoolean(context.getString(2132021167), defaultFields.contains("18"));
        boolean altCriteria19 = sharedPreferences.getBoolean(context.getString(2132021168), defaultFields.contains("19"));
        boolean altCriteria20 = sharedPreferences.getBoolean(context.getString(2132021170), defaultFields.contains("20"));
        boolean altCriteria21 = sharedPreferences.getBoolean(context.getString(2132021171), defaultFields.contains("21"));
        // The order of the adds below fixes the order in each concatenation: sort, species,
        // variety, FNPHP, presentation, unit, family, underfamily, then criteria 1 to 21. FNPHP
        // comes before presentation, even though its flag is read later.
        ArrayList primaryColumns = new ArrayList();
        ArrayList secondaryColumns = new ArrayList();
        if (labelSort) {
            // In SQLite, NULL || text yields NULL. coalesce(...,'') therefore keeps one empty
            // field from blanking the whole designation.
            primaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
        }
        if (altSort) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
        }
        if (labelSpecies) {
            primaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
        }
        if (altSpecies) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
        }
        if (labelVariety) {
            primaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
        }
        if (altVariety) {
            secondaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
        }
        if (labelFnphp) {
            primaryColumns.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
        }
        if (altFnphp) {
            secondaryColumns.add("coalesce(ARTICLE.ARTNOFNPHP,'')");
        }
        if (labelPresentation) {
            primaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
        }
        if (altPresentation) {
            secondaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
        }
        // Collects the LEFT JOIN clauses. Each table's join sits under an either-side condition,
        // so it is added at most once, even when both expressions use the table. LEFT JOIN keeps
        // articles that have no lookup row, and their coalesce gives ''.
        String str = "";
        if (labelPresentation || altPresentation) {
            str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
        }
        if (labelUnit) {
            primaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
        }
        if (altUnit) {
            secondaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
        }
        if (labelUnit || altUnit) {
            str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
        }
        if (labelFamily) {
            primaryColumns.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
        }
        if (altFamily) {
            secondaryColumns.add("coalesce(ARTFAMILY.PARDESIGNATION,'')");
        }
        if (labelFamily || altFamily) {
            str = str.concat(" LEFT JOIN ARTFAMILY ON ARTICLE.ARTFAMILYCODE = ARTFAMILY.PARCODEPARAM ");
        }
        if (labelUnderFamily) {
            primaryColumns.add("coalesce(UNDERFAMILY.PARDESIGNATION,'')");
        }
        if (altUnderFamily) {
            secondaryColumns.add("coalesce(UNDERFAMILY.PARDESIGNATION,'')");
        }
        if (labelUnderFamily || altUnderFamily) {
            str = str.concat(" LEFT JOIN UNDERFAMILY ON ARTICLE.ARTUNDERFAMILY = UNDERFAMILY.PARCODEPARAM ");
        }
        if (labelCriteria1) {
            primaryColumns.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
        }
        if (altCriteria1) {
            secondaryColumns.add("coalesce(ARTCRITERIA1.PARDESIGNATION ,'')");
        }
        if (labelCriteria1 || altCriteria1) {
            str = str.concat(" LEFT JOIN ARTCRITERIA1 ON ARTICLE.ARTCRITERIA1 = ARTCRITERIA1.PARCODEPARAM ");
        }
        if (labelCriteria2) {
            primaryColumns.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
        }
        if (altCriteria2) {
            secondaryColumns.add("coalesce(ARTCRITERIA2.PARDESIGNATION ,'')");
        }
        if (labelCriteria2 || altCriteria2) {
            str = str.concat(" LEFT JOIN ARTCRITERIA2 ON ARTICLE.ARTCRITERIA2 = ARTCRITERIA2.PARCODEPARAM ");
        }
        if (labelCriteria3) {
            primaryColumns.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
        }
        if (altCriteria3) {
            secondaryColumns.add("coalesce(ARTCRITERIA3.PARDESIGNATION ,'')");
        }
        if (labelCriteria3 || altCriteria3) {
            str = str.concat(" LEFT JOIN ARTCRITERIA3 ON ARTICLE.ARTCRITERIA3 = ARTCRITERIA3.PARCODEPARAM ");
        }
        if (labelCriteria4) {
            primaryColumns.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
        }
        if (altCriteria4) {
            secondaryColumns.add("coalesce(ARTCRITERIA4.PARDESIGNATION ,'')");
        }
        if (labelCriteria4 || altCriteria4) {
            str = str.concat(" LEFT JOIN ARTCRITERIA4 ON ARTICLE.ARTCRITERIA4 = ARTCRITERIA4.PARCODEPARAM ");
        }
        if (labelCriteria5) {
            primaryColumns.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
        }
        if (altCriteria5) {
            secondaryColumns.add("coalesce(ARTCRITERIA5.PARDESIGNATION ,'')");
        }
        if (labelCriteria5 || altCriteria5) {
            str = str.concat(" LEFT JOIN ARTCRITERIA5 ON ARTICLE.ARTCRITERIA5 = ARTCRITERIA5.PARCODEPARAM ");
        }
        if (labelCriteria6) {
            primaryColumns.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
        }
        if (altCriteria6) {
            secondaryColumns.add("coalesce(ARTCRITERIA6.PARDESIGNATION ,'')");
        }
        if (labelCriteria6 || altCriteria6) {
            str = str.concat(" LEFT JOIN ARTCRITERIA6 ON ARTICLE.ARTCRITERIA6 = ARTCRITERIA6.PARCODEPARAM ");
        }
        if (labelCriteria7) {
            primaryColumns.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
        }
        if (altCriteria7) {
            secondaryColumns.add("coalesce(ARTCRITERIA7.PARDESIGNATION ,'')");
        }
        if (labelCriteria7 || altCriteria7) {
            str = str.concat(" LEFT JOIN ARTCRITERIA7 ON ARTICLE.ARTCRITERIA7 = ARTCRITERIA7.PARCODEPARAM ");
        }
        if (labelCriteria8) {
            primaryColumns.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
        }
        if (altCriteria8) {
            secondaryColumns.add("coalesce(ARTCRITERIA8.PARDESIGNATION ,'')");
        }
        if (labelCriteria8 || altCriteria8) {
            str = str.concat(" LEFT JOIN ARTCRITERIA8 ON ARTICLE.ARTCRITERIA8 = ARTCRITERIA8.PARCODEPARAM ");
        }
        if (labelCriteria9) {
            primaryColumns.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
        }
        if (altCriteria9) {
            secondaryColumns.add("coalesce(ARTCRITERIA9.PARDESIGNATION ,'')");
        }
        if (labelCriteria9 || altCriteria9) {
            str = str.concat(" LEFT JOIN ARTCRITERIA9 ON ARTICLE.ARTCRITERIA9 = ARTCRITERIA9.PARCODEPARAM ");
        }
        if (labelCriteria10) {
            primaryColumns.add("coalesce(ARTCRITERIA10.PARDESIGNATION ,'')");
        }
        if (altCriteria10) {
            secondaryColumns.add("coalesce(ARTCRITERIA10.PARDESIGNATION ,'')");
        }
        if (labelCriteria10 || altCriteria10) {
            str = str.concat(" LEFT JOIN ARTCRITERIA10 ON ARTICLE.ARTCRITERIA10 = ARTCRITERIA10.PARCODEPARAM ");
        }
        if (labelCriteria11) {
            primaryColumns.add("coalesce(ARTCRITERIA11.PARDESIGNATION ,'')");
        }
        if (altCriteria11) {
            secondaryColumns.add("coalesce(ARTCRITERIA11.PARDESIGNATION ,'')");
        }
        if (labelCriteria11 || altCriteria11) {
            str = str.concat(" LEFT JOIN ARTCRITERIA11 ON ARTICLE.ARTCRITERIA11 = ARTCRITERIA11.PARCODEPARAM ");
        }
        if (labelCriteria12) {
            primaryColumns.add("coalesce(ARTCRITERIA12.PARDESIGNATION ,'')");
        }
        if (altCriteria12) {
            secondaryColumns.add("coalesce(ARTCRITERIA12.PARDESIGNATION ,'')");
        }
        if (labelCriteria12 || altCriteria12) {
            str = str.concat(" LEFT JOIN ARTCRITERIA12 ON ARTICLE.ARTCRITERIA12 = ARTCRITERIA12.PARCODEPARAM ");
        }
        if (labelCriteria13) {
            primaryColumns.add("coalesce(ARTCRITERIA13.PARDESIGNATION ,'')");
        }
        if (altCriteria13) {
            secondaryColumns.add("coalesce(ARTCRITERIA13.PARDESIGNATION ,'')");
        }
        if (labelCriteria13 || altCriteria13) {
            str = str.concat(" LEFT JOIN ARTCRITERIA13 ON ARTICLE.ARTCRITERIA13 = ARTCRITERIA13.PARCODEPARAM ");
        }
        if (labelCriteria14) {
            primaryColumns.add("coalesce(ARTCRITERIA14.PARDESIGNATION ,'')");
        }
        if (altCriteria14) {
            secondaryColumns.add("coalesce(ARTCRITERIA14.PARDESIGNATION ,'')");
        }
        if (labelCriteria14 || altCriteria14) {
            str = str.concat(" LEFT JOIN ARTCRITERIA14 ON ARTICLE.ARTCRITERIA14 = ARTCRITERIA14.PARCODEPARAM ");
        }
        if (labelCriteria15) {
            primaryColumns.add("coalesce(ARTCRITERIA15.PARDESIGNATION ,'')");
        }
        if (altCriteria15) {
            secondaryColumns.add("coalesce(ARTCRITERIA15.PARDESIGNATION ,'')");
        }
        if (labelCriteria15 || altCriteria15) {
            str = str.concat(" LEFT JOIN ARTCRITERIA15 ON ARTICLE.ARTCRITERIA15 = ARTCRITERIA15.PARCODEPARAM ");
        }
        if (labelCriteria16) {
            primaryColumns.add("coalesce(ARTCRITERIA16.PARDESIGNATION ,'')");
        }
        if (altCriteria16) {
            secondaryColumns.add("coalesce(ARTCRITERIA16.PARDESIGNATION ,'')");
        }
        if (labelCriteria16 || altCriteria16) {
            str = str.concat(" LEFT JOIN ARTCRITERIA16 ON ARTICLE.ARTCRITERIA16 = ARTCRITERIA16.PARCODEPARAM ");
        }
        if (labelCriteria17) {
            primaryColumns.add("coalesce(ARTCRITERIA17.PARDESIGNATION ,'')");
        }
        if (altCriteria17) {
            secondaryColumns.add("coalesce(ARTCRITERIA17.PARDESIGNATION ,'')");
        }
        if (labelCriteria17 || altCriteria17) {
            str = str.concat(" LEFT JOIN ARTCRITERIA17 ON ARTICLE.ARTCRITERIA17 = ARTCRITERIA17.PARCODEPARAM ");
        }
        if (labelCriteria18) {
            primaryColumns.add("coalesce(ARTCRITERIA18.PARDESIGNATION ,'')");
        }
        if (altCriteria18) {
            secondaryColumns.add("coalesce(ARTCRITERIA18.PARDESIGNATION ,'')");
        }
        if (labelCriteria18 || altCriteria18) {
            str = str.concat(" LEFT JOIN ARTCRITERIA18 ON ARTICLE.ARTCRITERIA18 = ARTCRITERIA18.PARCODEPARAM ");
        }
        if (labelCriteria19) {
            primaryColumns.add("coalesce(ARTCRITERIA19.PARDESIGNATION ,'')");
        }
        if (altCriteria19) {
            secondaryColumns.add("coalesce(ARTCRITERIA19.PARDESIGNATION ,'')");
        }
        if (labelCriteria19 || altCriteria19) {
            str = str.concat(" LEFT JOIN ARTCRITERIA19 ON ARTICLE.ARTCRITERIA19 = ARTCRITERIA19.PARCODEPARAM ");
        }
        if (labelCriteria20) {
            primaryColumns.add("coalesce(ARTCRITERIA20.PARDESIGNATION ,'')");
        }
        if (altCriteria20) {
            secondaryColumns.add("coalesce(ARTCRITERIA20.PARDESIGNATION ,'')");
        }
        if (labelCriteria20 || altCriteria20) {
            str = str.concat(" LEFT JOIN ARTCRITERIA20 ON ARTICLE.ARTCRITERIA20 = ARTCRITERIA20.PARCODEPARAM ");
        }
        if (labelCriteria21) {
            primaryColumns.add("coalesce(ARTCRITERIA21.PARDESIGNATION ,'')");
        }
        if (altCriteria21) {
            secondaryColumns.add("coalesce(ARTCRITERIA21.PARDESIGNATION ,'')");
        }
        if (labelCriteria21 || altCriteria21) {
            str = str.concat(" LEFT JOIN ARTCRITERIA21 ON ARTICLE.ARTCRITERIA21 = ARTCRITERIA21.PARCODEPARAM ");
        }
        // When no primary field is enabled, the fallback is sort, species, variety, presentation
        // and unit. The contains checks add the two joins only if an enabled secondary field has
        // not already added them, so each table appears only once among the joins.
        if (primaryColumns.isEmpty()) {
            primaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
            primaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
            primaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
            primaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
            if (!str.contains("ARTPRESENTATION")) {
                str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
            }
            primaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
            if (!str.contains("UNITEVENTE")) {
                str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
            }
        }
        // The same fallback for the secondary expression. Its contains checks also see joins added
        // by the primary fallback just above.
        if (secondaryColumns.isEmpty()) {
            secondaryColumns.add("coalesce(ARTICLE.ARTSORT,'')");
            secondaryColumns.add("coalesce(ARTICLE.ARTSPECIES,'')");
            secondaryColumns.add("coalesce(ARTICLE.ARTVARIETY,'')");
            secondaryColumns.add("coalesce(ARTPRESENTATION.PARDESIGNATION,'')");
            if (!str.contains("ARTPRESENTATION")) {
                str = str.concat(" LEFT JOIN ARTPRESENTATION ON ARTPRESENTATION.PARCODEPARAM = ARTICLE.ARTPRESENTATION  ");
            }
            secondaryColumns.add("coalesce(UNITEVENTE.UNVDESIGNATION,'')");
            if (!str.contains("UNITEVENTE")) {
                str = str.concat(" LEFT JOIN UNITEVENTE ON UNITEVENTE.UNVCODE = ARTICLE.ARTSIZE ");
            }
        }
        // Joins the columns with " || ' ' || " between them and nothing after the last one. Two
        // columns give coalesce(ARTICLE.ARTSORT,'') || ' ' || coalesce(ARTICLE.ARTSPECIES,''). An
        // empty list would leave "", but the fallbacks above make that impossible here.
        StringBuilder sb = new StringBuilder();
        int primaryIndex = 0;
        while (true) {
            if (primaryIndex >= primaryColumns.size()) {
                break;
            } else if (primaryIndex < primaryColumns.size() - 1) {
                sb.append((String) primaryColumns.get(primaryIndex));
                sb.append(" || ' ' || ");
                primaryIndex++;
            } else {
                sb.append((String) primaryColumns.get(primaryIndex));
                break;
            }
        }
        StringBuilder secondaryBuilder = new StringBuilder();
        int secondaryIndex = 0;
        while (true) {
            if (secondaryIndex >= secondaryColumns.size()) {
                break;
            } else if (secondaryIndex < secondaryColumns.size() - 1) {
                secondaryBuilder.append((String) secondaryColumns.get(secondaryIndex));
                secondaryBuilder.append(" || ' ' || ");
                secondaryIndex++;
            } else {
                secondaryBuilder.append((String) secondaryColumns.get(secondaryIndex));
                break;
            }
        }
        // The constructor takes the primary expression, then the secondary expression, then the
        // join clauses. The early return above passes "" as the join clauses.
        return new DesignationColumns(sb.toString(), secondaryBuilder.toString(), str);
    }

    /**
     * The literal pieces spell out coalesce(DATE(col), DATE(substr(col, 7) || '-' || substr(col,
     * 4, 2) || '-' || substr(col, 1, 2))) AS col. ISO text passes DATE directly. When DATE returns
     * NULL, text shaped DD/MM/YYYY is rearranged into YYYY-MM-DD and tried again. The alias keeps
     * the original column name in the result set.
     */
    public static String buildDateSelect(String s) {
        StringBuilder sb = SqlBuilder.builderOf("coalesce(", "DATE", "(", s, "), ");
        ColumnRegistry.append4(sb, "DATE", "(substr(", s, ", 7) || '-' || substr(");
        ColumnRegistry.append4(sb, s, ", 4, 2) || '-' || substr(", s, ", 1, 2))) AS ");
        sb.append(s);
        return sb.toString();
    }

    /**
     * Selects orders that have no lines and no invoice. An empty result makes deleteOrders do
     * nothing.
     */
    // The order export first deletes the empty orders (the framework's DataUtils.deleteEmptyOrders).
    public static void init(Context context) {
        deleteUnpaidOrders(context);
    }

    /**
     * The LEFT JOINs with IS NULL form an anti-join. A NULL ODLNOORDER means no ORDERLINE row
     * matched, and a NULL INVNOINVOICE means ORDINVOICED points at no existing invoice, including
     * when ORDINVOICED is itself NULL. The ids found are passed with keepHeaders false, so the
     * ORDERS rows go too.
     */
    public static void deleteUnpaidOrders(Context context) {
        Cursor rawQuery = DatabaseProvider.getDatabase(context).rawQuery("SELECT ORDNOORDER FROM ORDERS LEFT JOIN ORDERLINE on ORDERS.ORDNOORDER=ORDERLINE.ODLNOORDER  LEFT JOIN INVOICE on ORDINVOICED=INVNOINVOICE WHERE ODLNOORDER is null AND INVNOINVOICE IS NULL", null);
        ArrayList orderIds = new ArrayList();
        while (rawQuery.moveToNext()) {
            orderIds.add(Integer.valueOf(rawQuery.getInt(rawQuery.getColumnIndex("ORDNOORDER"))));
        }
        rawQuery.close();
        deleteOrders(context, orderIds, false);
    }

    // The order deletion under the name the order editor calls it by (it logs each table's delete).
    public static void logDeletedOrders(Context context, List<Integer> orderIds, boolean keepHeaders) {
        deleteOrders(context, orderIds, keepHeaders);
    }

    /**
     * Each table's message is recorded before any delete runs. Dependent rows go first. The ORDERS
     * rows are removed last, and only when keepHeaders is false, so true keeps the order headers.
     */
    public static void deleteOrders(Context context, List list, boolean keepHeaders) {
        // An empty list logs nothing and runs no statement.
        if (!list.isEmpty()) {
            // The ids are joined with "," as the separator. The one string serves every IN clause
            // and the tableId of every log entry.
            String ids = StringUtils3.join(",", list);
            String deleteLines = "DELETE FROM  ORDERLINE WHERE  ODLNOORDER in (" + ids + ")";
            // Each message combines a resource string with the ids and is recorded under the
            // session's current user, before any of the deletes run.
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020071, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String deleteDeliveries = "DELETE FROM  DELIVERYORDER WHERE  DEONOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020068, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String deletePriceDefs = "DELETE FROM  ORDERLINEPRICEDEF WHERE  ODPNOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020070, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            String deleteVatTotals = "DELETE FROM  TOTALTVAORDER WHERE  TTONOORDER in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020069, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            // MVTDEPOSITLINE rows are matched on MDLNOOPERATION against these order numbers.
            String deleteDepositLines = "DELETE FROM  MVTDEPOSITLINE WHERE  MDLNOOPERATION in (" + ids + ")";
            log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020067, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            // The deletes run one at a time in this order: ORDERLINE, DELIVERYORDER,
            // ORDERLINEPRICEDEF, TOTALTVAORDER, MVTDEPOSITLINE.
            DatabaseProvider.logAndExecSQL(context, deleteLines);
            DatabaseProvider.logAndExecSQL(context, deleteDeliveries);
            DatabaseProvider.logAndExecSQL(context, deletePriceDefs);
            DatabaseProvider.logAndExecSQL(context, deleteVatTotals);
            DatabaseProvider.logAndExecSQL(context, deleteDepositLines);

            if (!keepHeaders) {
                // Unlike the tables above, the ORDERS delete is logged after it runs.
                DatabaseProvider.logAndExecSQL(context, "DELETE FROM  ORDERS WHERE  ORDNOORDER in (" + ids + ")");
                log(context, "ORDERS", ids, ColumnRegistry.appendResourceString(2132020066, context, " ", ids, new StringBuilder()), SessionManager.getInstance(context).currentUser);
            }
        }
    }

    /**
     * A recycled bitmap throws, with its dimensions and config in the message. Otherwise the
     * allocation size is used, and if that call throws NullPointerException the size falls back to
     * rowBytes * height. For example, a 100x50 ARGB_8888 bitmap has 400 row bytes, which gives
     * 20000.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (NullPointerException e) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        // A null config is treated as ARGB_8888, so it gives 4.
        Bitmap.Config config2 = config != null ? config : Bitmap.Config.ARGB_8888;
        switch (config2) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            // Every config not listed above, ARGB_8888 among them, counts as 4 bytes.
            default:
                return 4;
        }
    }

    /**
     * Alias of getCivilityDesignation.
     */
    public static String formatCivility(Context context, String civilityCode) {
        return getCivilityDesignation(context, civilityCode);
    }

    /**
     * Looks up the civility label through a bound parameter, and returns "" when the code has no
     * row. A null code is bound as the text "null".
     */
    public static String getCivilityDesignation(Context context, String civilityCode) {
        String sql = "SELECT PARDESIGNATION FROM CUSCIVILITY WHERE PARCODEPARAM=?";
        Cursor civilityCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, new String[]{String.valueOf(civilityCode)});

        String civility = "";
        if (civilityCursor.moveToFirst()) {
            civility = civilityCursor.getString(civilityCursor.getColumnIndex("PARDESIGNATION"));
        }
        civilityCursor.close();
        return civility;
    }

    /**
     * The attribute's resource id is resolved through AppCompatResources first. The wrapper's own
     * getColorStateList is used when the attribute is absent, when its resource id is 0 (a raw
     * color value rather than a reference gives 0 here), or when AppCompat returns null.
     */
    public static ColorStateList resolveColorStateListFromWrapper(Context context, androidx.appcompat.widget.TintTypedArray styledAttributes, int i) {
        int resourceId;
        TypedArray typedArray = styledAttributes.getWrappedTypeArray();
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return styledAttributes.getColorStateList(i);
    }

    /**
     * Same order as resolveColorStateListFromWrapper, applied to a plain TypedArray.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * With a phone: "name first (phone)". Without one: "name first". An unknown customer gives "".
     */
    // The customer statistics screen's title.
    public static String buildTitle(androidx.fragment.app.FragmentActivity activity, int customerNo) {
        return getCustomerDisplayName(activity, customerNo);
    }

    /**
     * The display name is built from the customer's first row. StringUtils3.isEmpty on the phone
     * decides which of the two formats is used.
     */
    public static String getCustomerDisplayName(androidx.fragment.app.FragmentActivity activity, int customerNo) {
        String sql = SqlBuilder.appendInt(customerNo, " SELECT  CUSNAME, CUSFIRSTNAME, CUSPHONE FROM CUSTOMER  WHERE CUSNOCUSTOMER = ");
        Cursor customerCursor = DatabaseProvider.getDatabase(activity).rawQuery(sql, null);

        String displayName = "";
        if (customerCursor.moveToFirst()) {
            String customerName = customerCursor.getString(customerCursor.getColumnIndex("CUSNAME"));
            String customerFirstName = customerCursor.getString(customerCursor.getColumnIndex("CUSFIRSTNAME"));
            String customerPhone = customerCursor.getString(customerCursor.getColumnIndex("CUSPHONE"));
            if (StringUtils3.isEmpty(customerPhone)) {
                displayName = ColumnRegistry.concat3(customerName, " ", customerFirstName);
            } else {
                displayName = MessageFormatter.builderOf(customerName, " ", customerFirstName, " (", customerPhone).append(")").toString();
            }
        }
        customerCursor.close();
        return displayName;
    }

    /**
     * Returns the first row's CUSMODELINVND2. An unknown customer gives "".
     */
    public static String getCustomerModel(Context context, int customerNo) {
        String sql = SqlBuilder.appendInt(customerNo, "SELECT CUSMODELINVND2 FROM CUSTOMER WHERE CUSNOCUSTOMER = ");

        Cursor customerModelCursor = DatabaseProvider.getDatabase(context).rawQuery(sql, null);
        String model = "";
        if (customerModelCursor.moveToFirst()) {
            model = customerModelCursor.getString(customerModelCursor.getColumnIndex("CUSMODELINVND2"));
        }
        customerModelCursor.close();
        return model;
    }

    /**
     * While useThemedDrawables is true, the themed lookup is tried first. NoClassDefFoundError
     * clears the flag for good and falls through. IllegalStateException is rethrown when both
     * contexts share a package name; otherwise context2's drawable is fetched without a theme.
     * Resources.NotFoundException falls through to ResourcesCompat. The first context serves only
     * for that package comparison.
     */
    public static Drawable getDrawableSafely(Context context, Context context2, int i, Resources.Theme theme) {
        Resources.Theme theme2;

        try {
            if (useThemedDrawables) {
                return getDrawableWithTheme(context2, i, theme);
            }
        } catch (NoClassDefFoundError e) {
            useThemedDrawables = false;
        } catch (IllegalStateException e2) {
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e2;
            }
            return androidx.appcompat.content.res.AppCompatResources.getDrawable(context2, i);
        } catch (Resources.NotFoundException e3) {
            // fall back to the plain resources lookup below
        }
        // A null theme is replaced by context2's own theme, so the fallback lookup still resolves
        // theme attributes.
        if (theme == null) {
            theme2 = context2.getTheme();
        } else {
            theme2 = theme;
        }
        Resources resources = context2.getResources();
        return androidx.core.content.res.ResourcesCompat.getDrawable(resources, i, theme2);
    }

    /**
     * An AppCompat load of the referenced resource comes first. The TypedArray's own getDrawable
     * is used when the attribute is absent, its resource id is 0, or the AppCompat load gives
     * null.
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        Drawable drawable;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId)) != null) {
            return drawable;
        }
        return typedArray.getDrawable(i);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
