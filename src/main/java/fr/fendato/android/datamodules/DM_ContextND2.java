/*
 * Reads application context and configuration from the local SQLite database through the inherited
 * myDataBase and myContext: packaging nesting, logins, society parameters, field labels, record
 * counts, rounding rules, cost-combination flags and per-tablet settings. Most methods run one
 * query, copy what they need into plain values or lists, and close their cursor, while the
 * getCursorOf methods return an open cursor to the caller. The only shared mutable state is the
 * packaging path held in the _myEmb and _myEmbQty fields and the _myJustAbort flag, which
 * loadMatrixPackaging, generateMAtrix and insertMatrixInDb use together. loadMatrixPackaging fills
 * MATRIXPACKAGING only while that table is empty, walking PACKAGECROSSING depth first from each
 * final packaging and writing one row per path it reaches. The label loaders fill ContextND2 label
 * objects, falling back to localized resource strings for blank designations in most tables.
 */
package fr.fendato.android.datamodules;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.utilitaires.LogLGI;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.objects.ObjectUser;
import fr.fendato.android.singleton.ContextND2;

import java.io.File;
import java.util.ArrayList;

/**
 * Uses the myDataBase and myContext members and the isClosed and open methods inherited from
 * DM_Base, so every query runs on whatever database handle the base class holds.
 */
public class DM_ContextND2 extends DM_Base {

    /*-----------------------------------*\
    |                Class                |
    \*-----------------------------------*/

    public class OptimisedPersonelCost {
        /**
         * The three lists are parallel: index i of each Ident list holds, as decimal text, the
         * flag mask gathered for the tax code at index i of _myOptimizeListeTaxe.
         * loadOptimisationPersonalCost appends to all three together, so their sizes match when it
         * returns.
         */
        public ArrayList<String> _myOptimizeListeTaxe = new ArrayList<>();
        public ArrayList<String> _myOptimizeListeTaxeCFTIdent1 = new ArrayList<>();
        public ArrayList<String> _myOptimizeListeTaxeCFTIdent2 = new ArrayList<>();
        /**
         * OR of every flag found in that column across all COSTCOMBIN rows, whatever their tax
         * code.
         */
        public int _myCriteresIdent1;
        public int _myCriteresIdent2;
    }

    /*-----------------------------------*\
    |             Private vars            |
    \*-----------------------------------*/
    private String _myEmb1;
    private String _myEmb2;
    private String _myEmb3;
    private String _myEmb4;
    private String _myEmb5;
    /**
     * _myEmb1 to _myEmb5 hold the packaging path currently being walked, root first, an empty
     * string marking a free slot; _myEmbQtyK is the PCRQTE linking slot K to slot K+1, so five
     * slots need four quantities. These fields are only meaningful while loadMatrixPackaging runs.
     */
    private float _myEmbQty1, _myEmbQty2, _myEmbQty3, _myEmbQty4;
    /**
     * Raised by generateMAtrix when a sixth level would be needed; it is cleared only at the start
     * of loadMatrixPackaging, so once raised, every later generateMAtrix call of that run skips
     * its query.
     */
    private boolean _myJustAbort;

    /*-----------------------------------*\
      |                Consts                |
      \*-----------------------------------*/

    private static final int Const_DataType_Fidelity = 12;

    /*-----------------------------------*\
    |               Public                |
    \*-----------------------------------*/

    public DM_ContextND2(Context pContext) {
        super(pContext);
    }

    /**
     * Entry point of the matrix build. It does nothing if MATRIXPACKAGING already holds any row,
     * so the matrix is generated at most once and a rebuild needs the table emptied first. Each
     * final packaging starts a fresh walk with all five slots cleared. The root alone is never
     * inserted: rows appear only for paths of two or more levels, as traced in generateMAtrix.
     */
    public void loadMatrixPackaging() {
        if (isTableMatrixEmpty()) {
            // Reset before the walk because generateMAtrix only ever sets this flag.
            _myJustAbort = false;

            // Final packagings are the roots of the walks; any other packaging is reached only
            // through PACKAGECROSSING from one of them.
            String MY_QUERY = " SELECT PACCODEPACKAGING  FROM PACKAGING "
                    + " WHERE PACFINALPACKAGE = 1 ";
            Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
            try {
                // With no final packaging the loop is skipped and the table stays empty, so the
                // next call tries again.
                if (lCursor.getCount() != 0) {
                    lCursor.moveToFirst();
                    while (!lCursor.isAfterLast()) {
                        // Clearing every slot makes generateMAtrix put the root in _myEmb1;
                        // quantities are not reset here, but each branch zeroes its own quantity
                        // when it unwinds.
                        _myEmb1 = "";
                        _myEmb2 = "";
                        _myEmb3 = "";
                        _myEmb4 = "";
                        _myEmb5 = "";
                        generateMAtrix(lCursor.getString(lCursor.getColumnIndex("PACCODEPACKAGING")));

                        lCursor.moveToNext();
                    }
                }
            } finally {
                lCursor.close();
            }
        }
    }

    /**
     * Recursive depth-first walk of PACKAGECROSSING. Each call pushes pCodePackage into the first
     * free slot, then for every contained packaging records the linking quantity, recurses, writes
     * the current path and pops the deepest slot. Rows are therefore written in post-order, deeper
     * paths before the shorter paths leading to them. Example: P contains C (qty 6) and C contains
     * U (qty 4). The walk from P inserts (P, C, U) with quantities 6, 4, 0, 0 first, then (P, C)
     * with 6, 0, 0, 0.
     */
    private void generateMAtrix(String pCodePackage) {
        String lCode = pCodePackage;
        // Push: the first empty slot gives this packaging's depth. When all five slots are
        // occupied, the code is not stored and the abort flag is raised instead.
        if (_myEmb1.equals("")) {
            _myEmb1 = lCode;
        } else if (_myEmb2.equals("")) {
            _myEmb2 = lCode;
        } else if (_myEmb3.equals("")) {
            _myEmb3 = lCode;
        } else if (_myEmb4.equals("")) {
            _myEmb4 = lCode;
        } else if (_myEmb5.equals("")) {
            _myEmb5 = lCode;
        } else {
            _myJustAbort = true;
        }

        // Contained packagings are read only while the run has not aborted.
        if (!_myJustAbort) {
            String MY_QUERY = " SELECT PCRCODEPACKAGINGIN, PCRQTE "
                    + " FROM PACKAGECROSSING "
                    + " WHERE PCRCODEPACKAGING = '" + lCode + "'";
            Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
            try {
                if (lCursor.getCount() != 0) {
                    lCursor.moveToFirst();
                    while (!lCursor.isAfterLast()) {
                        String lCurrentEmbCode = lCursor.getString(lCursor.getColumnIndex("PCRCODEPACKAGINGIN"));
                        float lCurrentEmbQty = lCursor.getFloat(lCursor.getColumnIndex("PCRQTE"));
                        // Skips a contained packaging already on the current path, which stops the
                        // walk from looping when crossings point back to an ancestor, e.g. P
                        // contains C and C contains P. Such a child is neither recursed into nor
                        // inserted.
                        if (!_myEmb1.equals(lCurrentEmbCode) && !_myEmb2.equals(lCurrentEmbCode) && !_myEmb3.equals(lCurrentEmbCode) && !_myEmb4.equals(lCurrentEmbCode) && !_myEmb5.equals(lCurrentEmbCode)) {
                            // The quantity goes into the slot indexed by the deepest filled
                            // packaging, which is the current one: with P in slot 1 and C in slot
                            // 2, a child of C gets its quantity in _myEmbQty2. Once slot 4 is
                            // filled, the quantity always lands in _myEmbQty4.
                            if (!_myEmb4.equals("")) {
                                _myEmbQty4 = lCurrentEmbQty;
                            } else if (!_myEmb3.equals("")) {
                                _myEmbQty3 = lCurrentEmbQty;
                            } else if (!_myEmb2.equals("")) {
                                _myEmbQty2 = lCurrentEmbQty;
                            } else if (!_myEmb1.equals("")) {
                                _myEmbQty1 = lCurrentEmbQty;
                            }
                            // The recursive call places the child in the next free slot and walks
                            // its own children; each of those pops its own slot, so on return the
                            // path again ends at the child.
                            generateMAtrix(lCurrentEmbCode);
                            // Writes the path from root to child. Because this follows the
                            // recursion, the child's deeper paths are already in the table.
                            insertMatrixInDb();
                            // Pop: clears the deepest filled slot, normally the child just
                            // inserted, and zeroes the quantity that led into it (clearing slot 5
                            // zeroes _myEmbQty4, slot 2 zeroes _myEmbQty1), so the next sibling
                            // starts from the same path as this one.
                            if (!_myEmb5.equals("")) {
                                _myEmb5 = "";
                                _myEmbQty4 = 0;
                            } else if (!_myEmb4.equals("")) {
                                _myEmb4 = "";
                                _myEmbQty3 = 0;
                            } else if (!_myEmb3.equals("")) {
                                _myEmb3 = "";
                                _myEmbQty2 = 0;
                            } else if (!_myEmb2.equals("")) {
                                _myEmb2 = "";
                                _myEmbQty1 = 0;
                            } else if (!_myEmb1.equals("")) {
                                _myEmb1 = "";
                            }
                        }
                        lCursor.moveToNext();
                    }
                }
            } finally {
                lCursor.close();
            }
        }
    }

    /**
     * Copies the current path into one MATRIXPACKAGING row. Quantities are stored as text from
     * String.valueOf, so a quantity of 6 becomes "6.0". The log entry is written through LogLGI
     * before the insert, so it exists even if the insert then fails; insertOrThrow raises an
     * SQLException instead of returning -1, and generateMAtrix ignores the returned row id.
     */
    private long insertMatrixInDb() {
        ContentValues values = new ContentValues();
        values.put("EMB1", _myEmb1);
        values.put("EMB2", _myEmb2);
        values.put("EMB3", _myEmb3);
        values.put("EMB4", _myEmb4);
        values.put("EMB5", _myEmb5);
        values.put("EMBQTE1", String.valueOf(_myEmbQty1));
        values.put("EMBQTE2", String.valueOf(_myEmbQty2));
        values.put("EMBQTE3", String.valueOf(_myEmbQty3));
        values.put("EMBQTE4", String.valueOf(_myEmbQty4));

        Resources lRes = myContext.getResources();
        LogLGI.InsertLog(myDataBase, "MATRIXPACKAGING", "", lRes.getString(R.string.Export_LogsDbFileInsert), "");

        // Runs after all nine values are set, so the row reflects the path exactly as it is at
        // this step of the walk.
        return myDataBase.insertOrThrow("MATRIXPACKAGING", null, values);
    }

    /**
     * True when the query returns no row at all; loadMatrixPackaging uses it as its once-only
     * guard.
     */
    private boolean isTableMatrixEmpty() {
        boolean lIsTableMatrixEmpty = true;
        String MY_QUERY = " SELECT *  FROM MATRIXPACKAGING ";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() != 0) lIsTableMatrixEmpty = false;
        } finally {
            lCursor.close();
        }
        return lIsTableMatrixEmpty;
    }

    /**
     * Takes SOCLOGO of society 1 and keeps only the file name. With no society 1 row or a null
     * column, the result is an empty string.
     */
    public String getLogoSocietyName() {
        String lImageName = "";
        String MY_QUERY = " SELECT SOCLOGO"
                + "  FROM SOCIETY "
                + " WHERE SOCNOSOCIETY = 1 ";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.getCount() != 0) {
                lCursor.moveToFirst();
                String lPath = lCursor.getString(lCursor.getColumnIndex("SOCLOGO"));
                // Backslashes become slashes first because java.io.File on Android splits paths
                // only on '/': img\logo.png becomes img/logo.png and getName returns logo.png.
                if (lPath != null) {
                    lPath = lPath.replace('\\', '/');
                    File lImage = new File(lPath);
                    lImageName = lImage.getName();
                }
            }
        } finally {
            lCursor.close();
        }
        return lImageName;
    }

    /**
     * Returns one list per user linked to the tablet, each holding login, password, criteria and
     * level in that order. The database is reopened first when the base class reports it closed.
     * The PARAMMOBILCUSTOMER link is tried first, and only when it yields no row is the ND2PARAM
     * link used; both alias their criteria column to Criteria so one reading loop serves both.
     * Because of LIKE, % and _ inside pIDTablette act as wildcards. An empty list means neither
     * table knows the tablet.
     */
    public ArrayList<ArrayList<String>> getLoginAndPwd(String pIDTablette) {
        if (this.isClosed()) {
            this.open();
        }
        ArrayList<ArrayList<String>> lListOfLoginAndPwd = new ArrayList<>();
        Cursor lCursor;
        String[] lArgs = new String[]{String.valueOf(pIDTablette)};
        String lRequest = "SELECT SOFNAME,SOFPASSWORD,MCUCRITERIA  as Criteria, SOFLEVEL FROM PARAMMOBILCUSTOMER JOIN SOFTUSER on PARAMMOBILCUSTOMER.MCULOGIN =SOFTUSER.SOFNAME "
                + "WHERE MCUIDTAB  LIKE ?";

        lCursor = myDataBase.rawQuery(lRequest, lArgs);
        try {
            // On a freshly opened cursor, isAfterLast is true only when it has no row, so this
            // tests for an empty first result.
            if (lCursor.isAfterLast()) {
                lRequest = "SELECT SOFNAME,SOFPASSWORD,ND2CRITERIA as Criteria, SOFLEVEL FROM ND2PARAM JOIN SOFTUSER on ND2PARAM.ND2LOGIN=SOFTUSER.SOFNAME WHERE ND2IDTAB LIKE ?";
                lCursor = myDataBase.rawQuery(lRequest, lArgs);
            }
            // On an empty result moveToFirst leaves isAfterLast true, so the loop simply does not
            // run.
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                String lLogin = lCursor.getString(lCursor.getColumnIndex("SOFNAME"));
                String lPwd = lCursor.getString(lCursor.getColumnIndex("SOFPASSWORD"));
                String lCriteria = lCursor.getString(lCursor.getColumnIndex("Criteria"));
                String lLevel = lCursor.getString(lCursor.getColumnIndex("SOFLEVEL"));
                ArrayList<String> lRow = new ArrayList<>();
                lRow.add(lLogin);
                lRow.add(lPwd);
                lRow.add(lCriteria);
                lRow.add(lLevel);
                lListOfLoginAndPwd.add(lRow);
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
        return lListOfLoginAndPwd;

    }

    /**
     * pFilter is pasted between FROM SOFTUSER and ORDER BY, so it must be an empty string or a
     * complete clause such as a WHERE condition; results are sorted by login. SOFLEVEL is parsed
     * with Integer.parseInt, so a null or non-numeric level throws NumberFormatException.
     */
    public ArrayList<ObjectUser> getLogins(String pFilter) {
        ArrayList<ObjectUser> lListLogins = new ArrayList<>();
        String lRequest = "SELECT SOFNAME, SOFPASSWORD, SOFLEVEL "
                + " FROM SOFTUSER"
                + " " + pFilter
                + " ORDER BY SOFNAME";

        Cursor lCursor = myDataBase.rawQuery(lRequest, null);
        try {
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                // Columns are read by position: 0 login, 1 password, 2 level, matching the SELECT
                // order.
                lListLogins.add(new ObjectUser(lCursor.getString(0), lCursor.getString(1), Integer.parseInt(lCursor.getString(2))));

                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
        return lListLogins;
    }

    /**
     * @return : a cursor with values of defsys table:
     * {        "DEFSOCAUX", 0
     * "DEFPACKAGING",       1
     * "DEFLEVELAPPLICATION",2
     * "DEFOTHERCOST",       3
     * "DEFFIDELITY",        4
     * "DEFDROITSTAXES"  ,   5
     * "DEFREFERENCING" } ,  6
     */
    public Cursor getCursorOfOptions() {
        // Reads every DEFSYS row with no filter. The cursor is returned open; the caller reads it
        // by the column indexes above and must close it.
        Cursor lCursor = myDataBase.query("DEFSYS",
                new String[]{"DEFSOCAUX", "DEFPACKAGING",
                        "DEFLEVELAPPLICATION", "DEFOTHERCOST",
                        "DEFFIDELITY", "DEFDROITSTAXES" ,
                        "DEFREFERENCING"}, null, null, null, null, null, null);
        return lCursor;
    }

    /**
     * @return :
     * { 0 "SOCNOSOCIETY",
     * 1 "SOCSOCIALREASON"}
     */
    public Cursor getCursorOfSociety() {
        // Every society row, ordered by society number; the open cursor belongs to the caller, who
        // must close it.
        return myDataBase.query("SOCIETY",
                new String[]{"SOCNOSOCIETY", "SOCSOCIALREASON"}, null, null, null, null, "SOCNOSOCIETY");
    }

    /**
     * @param pLogin : user login, or null for no user filter
     * @param pValue : name of the parameter
     * @return : value of social Parameter
     */
    public String getParamSoc(String pLogin, String pValue) {
        String lFilter;
        String[] lArgs;
        String lResult = "";

        // A null login means no user filter; any other value, including an empty string, adds
        // SOCUSER = ?. Example: login u with parameter P gives the selection "SOCUSER = ? AND
        // SOCPARAM=?" with arguments [u, P], while a null login gives "SOCPARAM=?" with [P].
        if (pLogin == null) {
            lFilter = "";
            lArgs = new String[]{String.valueOf(pValue)};
        } else {
            lFilter = "SOCUSER = ? AND ";
            lArgs = new String[]{pLogin, String.valueOf(pValue)};
        }

        lFilter = lFilter + "SOCPARAM=?";

        Cursor lCursor = myDataBase.query("PARAMSOC",
                new String[]{"SOCVALUE"}, lFilter, lArgs, null, null, null);
        try {
            // Only the first row is read when several match; with no row the result stays an empty
            // string.
            if (lCursor.getCount() != 0) {
                lCursor.moveToFirst();
                lResult = lCursor.getString(lCursor.getColumnIndex("SOCVALUE"));
            }
        } finally {
            lCursor.close();
        }
        return lResult;
    }

    /**
     * COUNT always yields exactly one row, so moveToFirst needs no check; COUNT of a column
     * ignores rows where that column is null.
     */
    public int nbrCustomers() {
        int lNbrCustomers;
        String MY_QUERY = "SELECT  COUNT(CUSNOCUSTOMER) as nbr"
                + " FROM CUSTOMER";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            lNbrCustomers = lCursor.getInt(lCursor.getColumnIndex("nbr"));
        } finally {
            lCursor.close();
        }
        return lNbrCustomers;
    }

    /**
     * Same single-row COUNT pattern as nbrCustomers, here over the article numbers.
     */
    public int nbrArticles() {
        int lNbrArticles;
        String MY_QUERY = "SELECT  COUNT(ARTNOARTICLE) as nbr "
                + " FROM ARTICLE";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            lNbrArticles = lCursor.getInt(lCursor.getColumnIndex("nbr"));
        } finally {
            lCursor.close();
        }
        return lNbrArticles;
    }

    /**
     * Counts TELEVENTE rows with a non-null TELNOCUSTOMER; a customer appearing in several rows is
     * counted each time, since there is no DISTINCT.
     */
    public int nbrTELEVENTE() {
        int lNbrTELEVENETE;
        String MY_QUERY = "SELECT COUNT(TELNOCUSTOMER) as nbr "
                + " FROM TELEVENTE";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            lNbrTELEVENETE = lCursor.getInt(lCursor.getColumnIndex("nbr"));
        } finally {
            lCursor.close();
        }
        return lNbrTELEVENETE;
    }

    /**
     * Returns {currency code, currency symbol}. The code is the society parameter named by the
     * SocParam_CurrencyBase resource; an empty login is passed, which is not null, so getParamSoc
     * also requires SOCUSER to equal the empty string. The symbol stays empty when CURRENCY has no
     * row for that code, while the code is returned as read.
     */
    public String[] getCurrencyInfos() {
        String lCurrencyCode = getParamSoc("", myContext.getResources().getString(R.string.SocParam_CurrencyBase));
        String lCurrencySymbol = "";
        String lRequette = "SELECT CURSYMBOL from CURRENCY WHERE CURCODE='" + lCurrencyCode + "'";
        Cursor lCursor = myDataBase.rawQuery(lRequette, null);
        try {

            if (lCursor.getCount() != 0) {
                lCursor.moveToFirst();
                lCurrencySymbol = lCursor.getString(lCursor.getColumnIndex("CURSYMBOL"));
            }
        } finally {
            lCursor.close();
        }
        return new String[]{lCurrencyCode, lCurrencySymbol};
    }

    /**
     * Fills a Label_Customer created through lContext.new, so it is bound to that ContextND2, in
     * two passes: customer criteria CR1 to CR9 and C10 to C18 from CUSDESIGNCRITERIA, then order
     * criteria CR1 to CR3 from ORDDESIGNCRITERIA. Codes outside those sets are read but ignored.
     * When a code appears twice, the later row wins, because each setter just overwrites.
     */
    public ContextND2.Label_Customer loadLabelCustomer(ContextND2 lContext) {

        Resources lRes = myContext.getResources();

        ContextND2.Label_Customer lLabel_Customer = lContext.new Label_Customer();

        String lCurrentCodeParam;
        String lCurrentDes;

        // The CASE keeps a non-empty designation (||'' forces it to text) and otherwise
        // substitutes the localized resource label for that code. A NULL designation matches
        // neither <> '' nor = '', so the CASE yields NULL and the setter receives null; unlike
        // loadLabelArticle, there is no coalesce here.
        String MY_QUERY1 = "SELECT PARCODEPARAM, CASE " +

                " WHEN PARDESIGNATION <> '' THEN PARDESIGNATION||''" +

                " WHEN PARCODEPARAM= 'CR1' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria1) + "' " +
                " WHEN PARCODEPARAM= 'CR2' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria2) + "' " +
                " WHEN PARCODEPARAM= 'CR3' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria3) + "' " +
                " WHEN PARCODEPARAM= 'CR4' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria4) + "' " +
                " WHEN PARCODEPARAM= 'CR5' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria5) + "' " +
                " WHEN PARCODEPARAM= 'CR6' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria6) + "' " +
                " WHEN PARCODEPARAM= 'CR7' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria7) + "' " +
                " WHEN PARCODEPARAM= 'CR8' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria8) + "' " +
                " WHEN PARCODEPARAM= 'CR9' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria9) + "' " +

                " WHEN PARCODEPARAM= 'C10' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria10) + "' " +
                " WHEN PARCODEPARAM= 'C11' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria11) + "' " +
                " WHEN PARCODEPARAM= 'C12' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria12) + "' " +
                " WHEN PARCODEPARAM= 'C13' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria13) + "' " +
                " WHEN PARCODEPARAM= 'C14' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria14) + "' " +
                " WHEN PARCODEPARAM= 'C15' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria15) + "' " +
                " WHEN PARCODEPARAM= 'C16' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria16) + "' " +
                " WHEN PARCODEPARAM= 'C17' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria17) + "' " +
                " WHEN PARCODEPARAM= 'C18' AND PARDESIGNATION ='' THEN '" + lRes.getString(R.string.Label_Criteria18) + "' " +

                " END AS PARDESIGNATION" +
                " FROM CUSDESIGNCRITERIA" +
                " ORDER BY PARCODEPARAM";

        // The ORDER BY does not affect the mapping, since each code goes to its own setter
        // whatever its position.
        Cursor lCursor1 = myDataBase.rawQuery(MY_QUERY1, null);
        try {
            lCursor1.moveToFirst();
            while (!lCursor1.isAfterLast()) {
                lCurrentCodeParam = lCursor1.getString(lCursor1.getColumnIndex("PARCODEPARAM"));
                lCurrentDes = lCursor1.getString(lCursor1.getColumnIndex("PARDESIGNATION"));
                if (lCurrentCodeParam.equals("CR1")) {
                    lLabel_Customer.setCriteria1(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR2")) {
                    lLabel_Customer.setCriteria2(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR3")) {
                    lLabel_Customer.setCriteria3(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR4")) {
                    lLabel_Customer.setCriteria4(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR5")) {
                    lLabel_Customer.setCriteria5(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR6")) {
                    lLabel_Customer.setCriteria6(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR7")) {
                    lLabel_Customer.setCriteria7(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR8")) {
                    lLabel_Customer.setCriteria8(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR9")) {
                    lLabel_Customer.setCriteria9(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C10")) {
                    lLabel_Customer.setCriteria10(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C11")) {
                    lLabel_Customer.setCriteria11(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C12")) {
                    lLabel_Customer.setCriteria12(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C13")) {
                    lLabel_Customer.setCriteria13(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C14")) {
                    lLabel_Customer.setCriteria14(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C15")) {
                    lLabel_Customer.setCriteria15(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C16")) {
                    lLabel_Customer.setCriteria16(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C17")) {
                    lLabel_Customer.setCriteria17(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C18")) {
                    lLabel_Customer.setCriteria18(lCurrentDes);
                }

                lCursor1.moveToNext();
            }
        } finally {
            lCursor1.close();
        }

        // Order criteria take the designation as stored, with no resource fallback, so a blank or
        // null designation reaches the setter unchanged.
        String MY_QUERY2 = "SELECT PARCODEPARAM,PARDESIGNATION from ORDDESIGNCRITERIA;";

        Cursor lCursor2 = myDataBase.rawQuery(MY_QUERY2, null);
        try {
            lCursor2.moveToFirst();
            while (!lCursor2.isAfterLast()) {
                lCurrentCodeParam = lCursor2.getString(lCursor2.getColumnIndex("PARCODEPARAM"));
                lCurrentDes = lCursor2.getString(lCursor2.getColumnIndex("PARDESIGNATION"));
                if (lCurrentCodeParam.equals("CR1")) {
                    lLabel_Customer.set_myODRCriteria1(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR2")) {
                    lLabel_Customer.set_myODRCriteria2(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR3")) {
                    lLabel_Customer.set_myODRCriteria3(lCurrentDes);
                }
                lCursor2.moveToNext();
            }
        } finally {
            lCursor2.close();
        }
        return lLabel_Customer;
    }

    /**
     * Builds the article labels: the nine designation codes from ARTDESIGNATION, then the criteria
     * labels through setCriteriaLabelArticle using the same resources. The fallback text for GEN,
     * ESP, VAR, PRE and TAI depends on lContext.myApplication, while FAM, SFA, SUA and CPL fall
     * back to the same resources in both branches.
     */
    public ContextND2.Label_Article loadLabelArticle(ContextND2 lContext) {
        Resources lRes = myContext.getResources();

        ContextND2.Label_Article lLabel_Article = lContext.new Label_Article();
        String MY_QUERY;
        String lCurrentCodeParam;
        String lCurrentDes;

        // The two listed application values share one set of fallback labels; every other value
        // takes the default branch.
        switch (lContext.myApplication) {
            case Amphora:
            case Vinistoria:
                // coalesce turns a NULL designation into '', so it falls through to the resource
                // fallback: a GEN row with a NULL designation gets the Article_Label_Design1 text.
                MY_QUERY = "SELECT PARCODEPARAM, CASE " +

                        " WHEN coalesce(PARDESIGNATION, '') <> '' THEN PARDESIGNATION||''" +

                        " WHEN PARCODEPARAM= 'GEN' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Design1) + "' " +
                        " WHEN PARCODEPARAM= 'ESP' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Design2) + "' " +
                        " WHEN PARCODEPARAM= 'VAR' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Design3) + "' " +
                        " WHEN PARCODEPARAM= 'PRE' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Mil) + "' " +
                        " WHEN PARCODEPARAM= 'TAI' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_UntVte) + "' " +
                        " WHEN PARCODEPARAM= 'FAM' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_FamilyCode) + "' " +
                        " WHEN PARCODEPARAM= 'SFA' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_UnderFamily) + "' " +
                        " WHEN PARCODEPARAM= 'SUA' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_SurAppellation) + "' " +
                        " WHEN PARCODEPARAM= 'CPL' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Complement) + "' " +

                        " END AS PARDESIGNATION" +
                        " FROM ARTDESIGNATION" +
                        " ORDER BY PARCODEPARAM";
                break;
            default:
                MY_QUERY = "SELECT PARCODEPARAM, CASE " +

                        " WHEN coalesce(PARDESIGNATION, '') <> '' THEN PARDESIGNATION||''" +

                        " WHEN PARCODEPARAM= 'GEN' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Sort) + "' " +
                        " WHEN PARCODEPARAM= 'ESP' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Species) + "' " +
                        " WHEN PARCODEPARAM= 'VAR' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Variety) + "' " +
                        " WHEN PARCODEPARAM= 'PRE' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Presentation) + "' " +
                        " WHEN PARCODEPARAM= 'TAI' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Size) + "' " +
                        " WHEN PARCODEPARAM= 'FAM' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_FamilyCode) + "' " +
                        " WHEN PARCODEPARAM= 'SFA' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_UnderFamily) + "' " +
                        " WHEN PARCODEPARAM= 'SUA' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_SurAppellation) + "' " +
                        " WHEN PARCODEPARAM= 'CPL' AND coalesce(PARDESIGNATION, '') ='' THEN '" + lRes.getString(R.string.Article_Label_Complement) + "' " +

                        " END AS PARDESIGNATION" +
                        " FROM ARTDESIGNATION" +
                        " ORDER BY PARCODEPARAM";
                break;
        }

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                lCurrentCodeParam = lCursor.getString(lCursor.getColumnIndex("PARCODEPARAM"));
                // Rows with a null code are skipped before any equals call.
                if (lCurrentCodeParam != null) {
                    lCurrentDes = lCursor.getString(lCursor.getColumnIndex("PARDESIGNATION"));
                    if (lCurrentCodeParam.equals("GEN")) {
                        lLabel_Article.setSort(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("ESP")) {
                        lLabel_Article.setSpecies(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("VAR")) {
                        lLabel_Article.setVariety(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("PRE")) {
                        lLabel_Article.setPresentation(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("TAI")) {
                        lLabel_Article.setSize(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("FAM")) {
                        lLabel_Article.setFamilyCode(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("SFA")) {
                        lLabel_Article.setUnderFamily(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("SUA")) {
                        lLabel_Article.setSurAppellation(lCurrentDes);
                    } else if (lCurrentCodeParam.equals("CPL")) {
                        lLabel_Article.setComplement(lCurrentDes);
                    }
                }
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
        // Criteria labels come from a separate table and are added to the same object after the
        // designations.
        setCriteriaLabelArticle(lLabel_Article, lRes);
        return lLabel_Article;
    }

    /**
     * Being public, it can also be applied on its own to an existing Label_Article. It maps CR1 to
     * CR9 and C10 to C19 from ARTDESIGNCRITERIA, one code more than the customer criteria, with
     * the same CASE rules as loadLabelCustomer: a blank designation gets the resource label and a
     * NULL one yields null.
     */
    public void setCriteriaLabelArticle(ContextND2.Label_Article pLabel_Article, Resources pRes) {
        String lCurrentCodeParam;
        String lCurrentDes;
        String MY_QUERY = "SELECT PARCODEPARAM, CASE " +

                " WHEN PARDESIGNATION <> '' THEN PARDESIGNATION||''" +

                " WHEN PARCODEPARAM= 'CR1' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria1) + "' " +
                " WHEN PARCODEPARAM= 'CR2' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria2) + "' " +
                " WHEN PARCODEPARAM= 'CR3' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria3) + "' " +
                " WHEN PARCODEPARAM= 'CR4' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria4) + "' " +
                " WHEN PARCODEPARAM= 'CR5' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria5) + "' " +
                " WHEN PARCODEPARAM= 'CR6' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria6) + "' " +
                " WHEN PARCODEPARAM= 'CR7' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria7) + "' " +
                " WHEN PARCODEPARAM= 'CR8' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria8) + "' " +
                " WHEN PARCODEPARAM= 'CR9' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria9) + "' " +

                " WHEN PARCODEPARAM= 'C10' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria10) + "' " +
                " WHEN PARCODEPARAM= 'C11' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria11) + "' " +
                " WHEN PARCODEPARAM= 'C12' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria12) + "' " +
                " WHEN PARCODEPARAM= 'C13' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria13) + "' " +
                " WHEN PARCODEPARAM= 'C14' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria14) + "' " +
                " WHEN PARCODEPARAM= 'C15' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria15) + "' " +
                " WHEN PARCODEPARAM= 'C16' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria16) + "' " +
                " WHEN PARCODEPARAM= 'C17' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria17) + "' " +
                " WHEN PARCODEPARAM= 'C18' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria18) + "' " +
                " WHEN PARCODEPARAM= 'C19' AND PARDESIGNATION ='' THEN '" + pRes.getString(R.string.Label_Criteria19) + "' " +

                " END AS PARDESIGNATION" +
                " FROM ARTDESIGNCRITERIA" +
                " ORDER BY PARCODEPARAM";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                lCurrentCodeParam = lCursor.getString(lCursor.getColumnIndex("PARCODEPARAM"));
                lCurrentDes = lCursor.getString(lCursor.getColumnIndex("PARDESIGNATION"));
                if (lCurrentCodeParam.equals("CR1")) {
                    pLabel_Article.setCriteria1(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR2")) {
                    pLabel_Article.setCriteria2(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR3")) {
                    pLabel_Article.setCriteria3(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR4")) {
                    pLabel_Article.setCriteria4(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR5")) {
                    pLabel_Article.setCriteria5(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR6")) {
                    pLabel_Article.setCriteria6(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR7")) {
                    pLabel_Article.setCriteria7(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR8")) {
                    pLabel_Article.setCriteria8(lCurrentDes);
                } else if (lCurrentCodeParam.equals("CR9")) {
                    pLabel_Article.setCriteria9(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C10")) {
                    pLabel_Article.setCriteria10(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C11")) {
                    pLabel_Article.setCriteria11(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C12")) {
                    pLabel_Article.setCriteria12(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C13")) {
                    pLabel_Article.setCriteria13(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C14")) {
                    pLabel_Article.setCriteria14(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C15")) {
                    pLabel_Article.setCriteria15(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C16")) {
                    pLabel_Article.setCriteria16(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C17")) {
                    pLabel_Article.setCriteria17(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C18")) {
                    pLabel_Article.setCriteria18(lCurrentDes);
                } else if (lCurrentCodeParam.equals("C19")) {
                    pLabel_Article.setCriteria19(lCurrentDes);
                }
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
    }

    /**
     * Society number 0 is read as society 1, so calls with 0 and 1 return the same row, while 3
     * filters on SOCNOSOCIETY = 3. The open cursor holding the three invoice-charge columns is
     * returned, and the caller must close it.
     */
    public Cursor getCursorOfInvoiceCharges(int pNoSocAux) {
        String lFilter;
        if (pNoSocAux == 0) pNoSocAux = 1;
        lFilter = "SOCNOSOCIETY = " + pNoSocAux;
        Cursor lCursor = myDataBase.query("SOCIETY",
                new String[]{"SOCINVOICECHARGEMAXVALUE",
                        "SOCINVOICECHARGEAMOUNT",
                        "SOCINVOICECHARGETVA"
                }, lFilter, null, null, null, null);
        return lCursor;
    }

    /**
     * Removes every row of TASKS unconditionally; there is no WHERE clause and nothing is
     * returned.
     */
    public void deleteFromTable() {
        String MY_QUERY = " Delete from TASKS";
        myDataBase.execSQL(MY_QUERY);
    }

    /**
     * Summarises COSTCOMBIN as flag masks. CFTIDENT1 and CFTIDENT2 hold identifier types; each
     * known type maps to a flag from integer resources and is ORed twice, into a per-tax-code mask
     * kept in the parallel lists and into a mask over all rows. Values matching no listed type add
     * nothing. Example: two rows for tax T, one with CFTIDENT1 equal to cTFPIDENT1_Customer and
     * one equal to cTFPIDENT1_CusCategory, leave T's Ident1 entry as the decimal text of
     * cTFPOptimCus_CusnoCustomer | cTFPOptimCus_CusCategory.
     */
    public DM_ContextND2.OptimisedPersonelCost loadOptimisationPersonalCost() {
        Resources lRes = myContext.getResources();
        int lOptimId1 = 0;
        int lOptimId2 = 0;
        DM_ContextND2.OptimisedPersonelCost lOptimisedPersonelCost;
        lOptimisedPersonelCost = new DM_ContextND2.OptimisedPersonelCost();
        String MY_QUERY = "SELECT CFTCODETAXE,CFTIDENT1,CFTIDENT2 "
                + " FROM COSTCOMBIN";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            lCursor.moveToFirst();
            lOptimisedPersonelCost._myOptimizeListeTaxe.clear();
            lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent1.clear();
            lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent2.clear();
            while (!lCursor.isAfterLast()) {
                String lTaxeCode;
                // Looks up the tax code's slot; a new code is appended to all three lists with "0"
                // masks so index i stays aligned across them, and lIndInList then points at the
                // new last entry.
                int lIndInList = lOptimisedPersonelCost._myOptimizeListeTaxe.indexOf(lCursor.getString(lCursor.getColumnIndex("CFTCODETAXE")));
                if (lIndInList == -1) {
                    lTaxeCode = lCursor.getString(lCursor.getColumnIndex("CFTCODETAXE"));
                    lOptimisedPersonelCost._myOptimizeListeTaxe.add(lTaxeCode);
                    lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent1.add("0");
                    lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent2.add("0");
                    lIndInList = lOptimisedPersonelCost._myOptimizeListeTaxe.size() - 1;
                }
                // Masks are stored as decimal text, so they are parsed here, extended with this
                // row's flags and written back with set at the end of the iteration.
                int lOptimInList1 = Integer.parseInt(lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent1.get(lIndInList));
                int lOptimInList2 = Integer.parseInt(lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent2.get(lIndInList));
                int lIdent1 = lCursor.getInt(lCursor.getColumnIndex("CFTIDENT1"));
                // The chain stops at the first match, so each row adds at most one flag per
                // column. The representative, carrier and expedition-zone types map to order and
                // delivery flags, but those flags still go into the Ident1 masks.
                if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_All)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusAll);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusAll);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_Customer)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusnoCustomer);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusnoCustomer);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCategory)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCategory);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCategory);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusGroup)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusGroup);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusGroup);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_Representant)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimOrd_OrdRepCode);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimOrd_OrdRepCode);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusClass)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusClass);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusClass);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria1)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria1);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria1);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria2)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria2);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria2);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria3)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria3);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria3);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria4)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria4);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria4);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria5)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria5);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria5);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_CusCriteria6)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria6);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusCriteria6);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_ExpSort)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimCus_CusExpSort);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimCus_CusExpSort);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_Carrier)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimDeo_DeoCarrier);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimDeo_DeoCarrier);
                } else if (lIdent1 == lRes.getInteger(R.integer.cTFPIDENT1_ExpZone)) {
                    lOptimId1 = lOptimId1 | lRes.getInteger(R.integer.cTFPOptimDeo_DeoZone);
                    lOptimInList1 = lOptimInList1 | lRes.getInteger(R.integer.cTFPOptimDeo_DeoZone);
                }
                // Same mapping for the article side, feeding lOptimId2 and the Ident2 list.
                int lIdent2 = lCursor.getInt(lCursor.getColumnIndex("CFTIDENT2"));
                if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArticleAll)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArticleAll);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArticleAll);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtFamily)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtFamily);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtFamily);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_Article)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtNoArticle);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtNoArticle);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCostGroup)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCostGroup);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCostGroup);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria1)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria1);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria1);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria2)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria2);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria2);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria3)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria3);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria3);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria4)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria4);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria4);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria5)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria5);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria5);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria6)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria6);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria6);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria7)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria7);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria7);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria8)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria8);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria8);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria9)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria9);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria9);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtPresentation)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtPresentation);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtPresentation);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtSize)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtSize);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtSize);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtMainSupplier)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtMainSupplier);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtMainSupplier);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtGroup)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtGroup);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtGroup);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtUnderFamily)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtUnderFamily);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtUnderFamily);
                } else if (lIdent2 == lRes.getInteger(R.integer.cTFPIDENT2_ArtFPP)) {
                    lOptimId2 = lOptimId2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtFPP);
                    lOptimInList2 = lOptimInList2 | lRes.getInteger(R.integer.cTFPOptimArt_ArtFPP);
                }
                // Appending "" writes the mask back as text: a mask of 6 is stored as "6".
                lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent1.set(lIndInList, lOptimInList1 + "");
                lOptimisedPersonelCost._myOptimizeListeTaxeCFTIdent2.set(lIndInList, lOptimInList2 + "");
                lCursor.moveToNext();
            }
            // The overall masks are assigned only after the loop; with an empty COSTCOMBIN they
            // stay 0 and the lists stay empty.
            lOptimisedPersonelCost._myCriteresIdent1 = lOptimId1;
            lOptimisedPersonelCost._myCriteresIdent2 = lOptimId2;
        } finally {
            lCursor.close();
        }
        return lOptimisedPersonelCost;
    }

    /**
     * Returns the ROUND rows sorted by RNDLIMIT ascending, each as [RNDNOROUND as integer text,
     * RNDLIMIT as float text, RNDROUND trimmed]. Example: a row 2, 10, " 0.05 " gives ["2",
     * "10.0", "0.05"]. Columns are read by position, so the SELECT order must stay as written.
     */
    public ArrayList<ArrayList<String>> getArrondiList() {
        ArrayList<ArrayList<String>> lListOfArrondi = new ArrayList<>();

        Cursor lCursor;
        String lRequest = "SELECT RNDNOROUND ,RNDLIMIT,RNDROUND FROM ROUND ORDER BY RNDLIMIT";
        lCursor = myDataBase.rawQuery(lRequest, null);
        try {
            lCursor.moveToFirst();
            while (!lCursor.isAfterLast()) {
                ArrayList<String> lSousList;
                lSousList = new ArrayList<>();
                lSousList.add(String.valueOf(lCursor.getInt(0)));
                lSousList.add(String.valueOf(lCursor.getFloat(1)));
                lSousList.add(lCursor.getString(2).trim());
                lListOfArrondi.add(lSousList);
                lCursor.moveToNext();
            }
        } finally {
            lCursor.close();
        }
        return lListOfArrondi;
    }

    /**
     * Finds the article of the TAXE row whose FATDATATYPE equals Const_DataType_Fidelity; with
     * several such rows the first one returned is used.
     */
    public int getNoFidelityArticle() {
        int lNumArticle = -1;
        String MY_QUERY = "SELECT FATNOARTICLE FROM TAXE WHERE FATDATATYPE= " + Const_DataType_Fidelity;
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);

        try {
            // moveToFirst returns false on an empty result, which keeps the -1 meaning that no
            // such row exists.
            if (lCursor.moveToFirst())
                lNumArticle = lCursor.getInt(0);
        } finally {
            lCursor.close();
        }

        return lNumArticle;
    }

    /**
     * coalesce maps a NULL MSTDEFCUSTOMER to 0, and a tablet with no PARAMMOBILSTORE row also
     * yields 0, so callers cannot tell these cases apart.
     */
    public int getDefaultCustomer(String pTabID) {
        int lDefCust = 0;
        String MY_QUERY = "SELECT coalesce(MSTDEFCUSTOMER,0) AS  MSTDEFCUSTOMER "
                + " FROM PARAMMOBILSTORE"
                + " WHERE MSTIDTAB=?";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pTabID)});

        try {
            if (lCursor.moveToFirst())
                lDefCust = lCursor.getInt(0);
        } finally {
            lCursor.close();
        }

        return lDefCust;
    }

    /**
     * Builds the remote directory by joining the Ftp_type_get and Ftp_Rep_App resource strings
     * with no separator added, then leaves the decision to Utils.checkforBlockingTablet.
     */
    public boolean checkforBlockingTablet() {
        Resources lRes = myContext.getResources();
        String lFTPDirectory = lRes.getString(R.string.Ftp_type_get) + lRes.getString(R.string.Ftp_Rep_App);
        return Utils.checkforBlockingTablet(myContext, myDataBase, lFTPDirectory);
    }

    /**
     * A tablet counts as activated for mobile orders when ND2PARAM has at least one row with
     * exactly this ID; unlike getLoginAndPwd, this uses =, so % and _ are matched literally.
     */
    public boolean isMobileOrderActivated(String pTabID) {
        boolean lIsActivated = false;

        String MY_QUERY = "SELECT ND2IDTAB "
                + " FROM ND2PARAM"
                + " WHERE ND2IDTAB=?";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pTabID)});
        try {
            if (lCursor.getCount() != 0) lIsActivated = true;
        } finally {
            lCursor.close();
        }
        return lIsActivated;
    }

    /**
     * Same row-exists test against PARAMMOBILCUSTOMER, the table getCustomerIdIntervalle reads its
     * ID range from.
     */
    public boolean isMobileCustomerActivated(String pTabID) {
        boolean lIsActivated = false;

        String MY_QUERY = "SELECT MCUIDTAB"
                + " FROM PARAMMOBILCUSTOMER"
                + " WHERE MCUIDTAB=?";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pTabID)});
        try {
            if (lCursor.getCount() != 0) lIsActivated = true;
        } finally {
            lCursor.close();
        }
        return lIsActivated;
    }

    /**
     * Same row-exists test against PARAMMOBILSTORE, which also supplies getDefaultCustomer and
     * getInvoiceNumberIntervalle.
     */
    public boolean isMobileStoreActivated(String pTabID) {
        boolean lIsActivated = false;

        String MY_QUERY = "SELECT MSTIDTAB"
                + " FROM PARAMMOBILSTORE"
                + " WHERE MSTIDTAB=?";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pTabID)});
        try {
            if (lCursor.getCount() != 0) lIsActivated = true;
        } finally {
            lCursor.close();
        }
        return lIsActivated;
    }

    /**
     * Same row-exists test against PARAMMOBILTASK.
     */
    public boolean isMobileTaskActivated(String pTabID) {
        boolean lIsActivated = false;

        String MY_QUERY = "SELECT MTAIDTAB "
                + " FROM PARAMMOBILTASK"
                + " WHERE MTAIDTAB=?";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pTabID)});
        try {
            if (lCursor.getCount() != 0) lIsActivated = true;
        } finally {
            lCursor.close();
        }
        return lIsActivated;
    }

    /**
     * Returns SOCCOUNTRY, column index 1, of the first matching society, or an empty string when
     * no society matches.
     */
    public String getSocCountryValue(int pNoSoc) {
        String MY_QUERY = "SELECT SOCNOSOCIETY, SOCCOUNTRY" +
                " FROM SOCIETY" +
                " WHERE SOCNOSOCIETY = '" + pNoSoc + "'";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        String lCountry;
        if (lCursor.getCount() > 0) {
            lCursor.moveToFirst();
            lCountry = lCursor.getString(1);
        } else
            lCountry = "";
        return lCountry;
    }

    /**
     * Returns {start, end} of the tablet's customer ID range, or an empty array when there is no
     * PARAMMOBILCUSTOMER row or either bound is 0. Example: 1000 and 1999 give {1000, 1999}, while
     * 0 and 1999 give {}. Callers must check the length before indexing.
     */
    public int[] getCustomerIdIntervalle(String pIdTablette) {
        int[] lIDValues = new int[]{};
        String MY_QUERY = "SELECT MCUSTARTIDCUSTOMER, MCUENDIDCUSTOMER" +
                " FROM PARAMMOBILCUSTOMER" +
                " WHERE MCUIDTAB =?";

        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pIdTablette)});
        // Only the first row is used if the tablet has several.
        if (lCursor.getCount() > 0) {
            lCursor.moveToFirst();
            int lMin = lCursor.getInt(0);
            int lMax = lCursor.getInt(1);
            if (lMin != 0 && lMax != 0) {
                lIDValues = new int[]{lMin, lMax};
            }
        }
        return lIDValues;
    }

    /**
     * Same contract for the invoice number range from PARAMMOBILSTORE: two elements only when both
     * bounds are non-zero, otherwise an empty array.
     */
    public int[] getInvoiceNumberIntervalle(String pIdTablette) {
        int[] lIDValues = new int[]{};
        String MY_QUERY = "SELECT MSTSTARTNUMINVOICE , MSTENDNUMINVOICE " +
                " FROM PARAMMOBILSTORE " +
                " WHERE MSTIDTAB =?";
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pIdTablette)});
        if (lCursor.getCount() > 0) {
            lCursor.moveToFirst();
            int lMin = lCursor.getInt(0);
            int lMax = lCursor.getInt(1);
            if (lMin != 0 && lMax != 0) {
                // Reads the same two columns again, so the array holds the values just checked in
                // lMin and lMax.
                lIDValues = new int[]{lCursor.getInt(0), lCursor.getInt(1)};
            }
        }
        return lIDValues;
    }
}
