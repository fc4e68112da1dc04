/*
 * Computes article prices for one customer from the local SQLite database. It loads the customer,
 * article and packaging rows into ClientDataSets, resolves which cost list applies today, and
 * prices an article from that list, its replacement list or the base list. It then applies
 * personalised tariffs and discounts selected by a PERSONALCOST query built at runtime. Packaging
 * resolution (initPackaging, loadAllPackages, searchEmbArtAndSerie) fills a chain of up to five
 * nested packages with crossing quantities, which manageQtyPackageOrderLine uses to turn a
 * quantity at one level into counts at every level. CalculAllTarifArticle ties these steps
 * together and writes one display row per quantity threshold into myCDS_Tarif, priced by
 * calcPersonalCostPrice and rounded by giveRound. Single-entry caches in the _mySav* fields keep
 * the last cost number's lookups between calls.
 */
package fr.fendato.android.datamodules;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.FieldDef;
import fr.ralrevex.android.fwk.clientdataset.Row;
import fr.ralrevex.android.fwk.datamodules.DM_Base;
import fr.ralrevex.android.fwk.listeners.OnFieldListener;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;
import fr.fendato.android.objects.ObjectForSearchArticlePackages;
import fr.fendato.android.singleton.ContextND2;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each instance is bound to the customer number given at construction and keeps per-call state in
 * _myPackaging, the _mySav* caches and _myPersonalCostStruct. Pricing calls on one instance
 * therefore share those values and are meant to run one after another.
 */
public class DM_CalcTarifs extends DM_Base
{
    /**
     * Customer pricing categories compared with pCusCat and returned by giveCostCategory. BIG
     * prices are handled excluding VAT and DET prices including VAT; giveCostCategory maps
     * COSCATEGORY 1 to BIG and any other value to DET.
     */
    public final static String Const_ORDCUSCAT_BIG_HT = "BIG";
    public final static String Const_ORDCUSCAT_DET_TTC = "DET";
    /**
     * Line type compared directly with pTfpLineType in LoadRequestPersonalCostPrice. For this type
     * the query filters TFPQUANTITY against the personal-cost rate line rather than against order
     * quantities, and can add a tax-code filter.
     */
    protected final static int Const_TFPTYPELIGNE_Fidelity = 12;
    // Données de travail
    protected final Resources _myRes;
    /**
     * Application-wide context singleton. It supplies the packaging and simple-cost switches, the
     * optimisation masks, the auxiliary-company options, the currency symbol, the price decimals
     * and the rounding tranche list read by the methods below.
     */
    protected final ContextND2 _myContextND2;
    /**
     * Customer whose row activateCdsCustomer loads. It is concatenated into SQL as a number, and a
     * value of 0 leaves the customer-number criterion out of LoadRequestPersonalCostPrice.
     */
    protected int _myNoCustomer;
    /**
     * Created once and never replaced. CalculAllTarifArticle calls clearData on it before building
     * queries, and its tax code and rate line steer the optimisation masks and the fidelity
     * quantity filter.
     */
    protected final PersonalCostStruct _myPersonalCostStruct;
    /**
     * Read once from the context at construction; when false, initPackaging leaves the caller's
     * Packaging untouched.
     */
    protected final boolean _myIsUsePackaging;
    /**
     * Assigned only in CalculAllTarifArticle, from pParams.packaging. The QUANTITY text listener
     * of myCDS_Tarif reads package codes from it, so that listener needs this field set before
     * package-typed rows are displayed.
     */
    protected Packaging _myPackaging;

    /**
     * Filled in the constructor. LoadRequestPersonalCostPrice reads class, category, criteria,
     * sort, discount-blocking flag and cost ident from its current row.
     */
    public ClientDataSet myCDS_Customer;
    /**
     * Filled per article by activateCDSPackaging; initPackaging reads the package codes of its
     * current row.
     */
    public ClientDataSet myCDS_Packaging;
    /**
     * Display grid of prices per quantity threshold. The NOARTICLE of its current row tells
     * CalculAllTarifArticle whether the grid already belongs to the requested article.
     */
    public ClientDataSet myCDS_Tarif;
    /**
     * Article row that supplies the article criteria of the personal-cost query;
     * CalculAllTarifArticle reloads it when locate does not find the requested article.
     */
    public ClientDataSet myCDS_Article;
    /**
     * Single-entry cache for isCostApplicationDateActive. The stored result is reused only when
     * both the cost number and today's date string match, so a new day forces a fresh lookup.
     */
    protected String _mySavIsCostApplicationDateActiveEntryDate;
    protected boolean _mySavIsCostApplicationDateActiveResult;
    /**
     * Cost number of that cached result. Its default of 0 cannot match on the first call, because
     * the cached date string starts as null and equals(null) is false.
     */
    protected int _mySavCostApplicationDateActiveNoCost;
    /**
     * Single-entry memo for giveCostCategory, valid for the cost number held in the next field.
     */
    protected String _mySavGiveCostCategoryResult;
    protected int _mySavGiveCostCategoryNoCost;
    /**
     * Single-entry cache for isGiveCostApplyDiscount, keyed by cost number only. Because both
     * fields start at their defaults, a first call with cost number 0 returns false without
     * querying.
     */
    protected int _mySavGiveCostApplyDiscountNoCost;
    protected boolean _mySavIsGiveCostApplyDiscountResult;

    /**
     * Builds all four datasets before calling activateCdsCustomer, because the customer fill needs
     * the field definitions. ContextND2 must be obtained before the packaging switch is read from
     * it.
     */
    public DM_CalcTarifs(Context pContext, int pNoCustomer)
    {
        super(pContext);
        _myRes = pContext.getResources();
        // Reaches the singleton through the base class's myContext rather than through pContext.
        _myContextND2 = ContextND2.getInstance(myContext);
        _myNoCustomer = pNoCustomer;
        _myPersonalCostStruct = new PersonalCostStruct();
        _myIsUsePackaging = _myContextND2.myIsUsePackaging;

        // Création des CDS
        CreateCDS_Customer();
        CreateCDS_Tarif();
        CreateCDS_Packaging();
        CreateCDS_Article();
        // Loaded at once so the customer fields are available to every later personal-cost query.
        activateCdsCustomer();
    }

    /**
     * Field definitions matching the column names and aliases selected by activateCDSPackaging,
     * including the five *_LAB labels.
     */
    private void CreateCDS_Packaging()
    {
        myCDS_Packaging = new ClientDataSet(myContext);
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAACODEPACKAGING", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAADEFAULT", FieldDef.DataTypeField.dtfInteger, false));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAQUANTITY", 2, FieldDef.DataTypeField.dtfFloat));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE", 2, FieldDef.DataTypeField.dtfFloat));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEGEDPACKAGE", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE2", 2, FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEGEDPACKAGE2", FieldDef.DataTypeField.dtfString, false));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE3", 2, FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEGEDPACKAGE3", FieldDef.DataTypeField.dtfString, false));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAQTYPRIVILEGEDPACKAGE4", 2, FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEGEDPACKAGE4", FieldDef.DataTypeField.dtfString, false));
        // Internal field that the packaging query does not fill.
        myCDS_Packaging.myFieldsDef.add(new FieldDef("CHECKED", FieldDef.TypeField.ftInternal, FieldDef.DataTypeField.dtfOther));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEDGEPACKAGE_LAB", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEDGEPACKAGE2_LAB", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEDGEPACKAGE3_LAB", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAAPRIVILEDGEPACKAGE4_LAB", FieldDef.DataTypeField.dtfString));
        myCDS_Packaging.myFieldsDef.add(new FieldDef("PAACODEPACKAGING_LAB", FieldDef.DataTypeField.dtfString));
    }

    /**
     * Loads every PACKAGEARTICLE row of one article, with a readable label for each package code.
     * Each label is built as the designation followed by the code in brackets, and needs its own
     * LEFT JOIN because the five codes may name different PACKAGING rows.
     */
    public void activateCDSPackaging(int pNoArticle)
    {
        // In SQLite, concatenating with NULL gives NULL. A code without a matching PACKAGING row,
        // or an empty privileged slot that matches none, therefore yields a NULL label rather than
        // ' (code) '.
        String MY_QUERY = "SELECT PAACODEPACKAGING," +
                "PAADEFAULT," +
                "PAAQUANTITY," +
                "PAAQTYPRIVILEGEDPACKAGE," +
                "PAAPRIVILEGEDPACKAGE," +
                "PAAQTYPRIVILEGEDPACKAGE2," +
                "PAAPRIVILEGEDPACKAGE2," +
                "PAAQTYPRIVILEGEDPACKAGE3," +
                "PAAPRIVILEGEDPACKAGE3," +
                "PAAQTYPRIVILEGEDPACKAGE4," +
                "PAAPRIVILEGEDPACKAGE4," +
                "P1.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAACODEPACKAGING ||') ' AS PAACODEPACKAGING_LAB, " +
                "P2.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE ||') ' AS PAAPRIVILEDGEPACKAGE_LAB," +
                "P3.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2 ||') ' AS PAAPRIVILEDGEPACKAGE2_LAB," +
                "P4.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3 ||') ' AS PAAPRIVILEDGEPACKAGE3_LAB," +
                "P5.PACDESIGNATION ||' ('|| PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4 ||') ' AS PAAPRIVILEDGEPACKAGE4_LAB " +
                "FROM PACKAGEARTICLE " +
                    "LEFT JOIN PACKAGING AS P1 on PACKAGEARTICLE.PAACODEPACKAGING=P1.PACCODEPACKAGING " +
                    "LEFT JOIN PACKAGING AS P2 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE=P2.PACCODEPACKAGING " +
                    "LEFT JOIN PACKAGING AS P3 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE2=P3.PACCODEPACKAGING " +
                    "LEFT JOIN PACKAGING AS P4 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE3=P4.PACCODEPACKAGING " +
                    "LEFT JOIN PACKAGING AS P5 on PACKAGEARTICLE.PAAPRIVILEGEDPACKAGE4=P5.PACCODEPACKAGING " +
                    "WHERE PAANOARTICLE=" + pNoArticle;
        // The article number is concatenated as an int, so no quoting is involved; the cursor is
        // handed to lazyFill.
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        myCDS_Packaging.lazyFill(lCursor);
    }

    //----------------------------------------------------------------------------------------------
    // fonction qui permet d'initialiser le Packaging
    public void initPackaging(CalcTarifParams pParams)
    {
        // Reads the current row of myCDS_Packaging, so activateCDSPackaging must have run for the
        // same article. The value here is passed as ManagePCB; with false, the fallback in
        // loadAllPackages does not copy the package's PCB into pParams.ODLPCB.
        boolean lIsPCBManaged = false;
        String lPackageArticle = myCDS_Packaging.fieldByName("PAACODEPACKAGING").asString();
        String lPrivilegiedPackageArticle = myCDS_Packaging.fieldByName("PAAPRIVILEGEDPACKAGE").asString();
        String lPrivilegiedPackageArticle2 = myCDS_Packaging.fieldByName("PAAPRIVILEGEDPACKAGE2").asString();
        String lPrivilegiedPackageArticle3 = myCDS_Packaging.fieldByName("PAAPRIVILEGEDPACKAGE3").asString();
        String lPrivilegiedPackageArticle4 = myCDS_Packaging.fieldByName("PAAPRIVILEGEDPACKAGE4").asString();
        // The five codes act as successive filters in searchEmbArtAndSerie, where the first empty
        // code stops the narrowing. With packaging disabled, pParams.packaging keeps whatever
        // values the caller set.
        if (_myIsUsePackaging)
            loadAllPackages(pParams, lIsPCBManaged, lPackageArticle, lPrivilegiedPackageArticle, lPrivilegiedPackageArticle2, lPrivilegiedPackageArticle3, lPrivilegiedPackageArticle4);
    }

    /**
     * Each field name matches a column or alias in activateCdsCustomer's SELECT, for example the
     * computed CUSTUMERLONGNAME.
     */
    protected void CreateCDS_Customer()
    {
        myCDS_Customer = new ClientDataSet(myContext);
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNOCUSTOMER", FieldDef.DataTypeField.dtfString));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSEMAIL", FieldDef.DataTypeField.dtfString));
        // Identité Client
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNAME", FieldDef.DataTypeField.dtfString));					// Nom
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSFIRSTNAME", FieldDef.DataTypeField.dtfString));				// Prénom
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSSOCIALREASON", FieldDef.DataTypeField.dtfString));			// Raison sociale
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSTYPE", FieldDef.DataTypeField.dtfInteger));					// Type de client
        // Coordonnées
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCITY", FieldDef.DataTypeField.dtfString));					// Ville
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSADDRESS1", FieldDef.DataTypeField.dtfString));				// Adresse
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSADDRESS2", FieldDef.DataTypeField.dtfString));				// Complément d'adresse
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSZIPCODE", FieldDef.DataTypeField.dtfString));					// Code postal
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSPHONE", FieldDef.DataTypeField.dtfString));					// Téléphone

        // Informations Commerciales
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSINVACCOUNT", FieldDef.DataTypeField.dtfInteger, false));				// Type de compte
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCURRENCY", FieldDef.DataTypeField.dtfString, false));				// Monnaie du client
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUREXCHANGERATE", FieldDef.DataTypeField.dtfFloat, false)); 			// Taux d'échange
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDISCOUNTRATE", FieldDef.DataTypeField.dtfFloat)); 				// Taux de Remise
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDISCOUNTCOEF", FieldDef.DataTypeField.dtfFloat)); 				// Coefficient de Remise
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSACCOUNTRATE", FieldDef.DataTypeField.dtfFloat));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSACCOUNTSTYLE", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSINVREGCODE", FieldDef.DataTypeField.dtfString)); 			// Code Regroupement commandes
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCOSTNUMBER", FieldDef.DataTypeField.dtfInteger,false)); 		// Numéro de Tarif Client
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDEPOTTRANSFER", FieldDef.DataTypeField.dtfInteger,false));   		// Transfert possible par dépot
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSMAKEINVOICE", FieldDef.DataTypeField.dtfInteger)); 			// Génération automatique de factures
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSREPCODE", FieldDef.DataTypeField.dtfString,false)); 	    	// Représentant principal
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSREPCODE2", FieldDef.DataTypeField.dtfString,false)); 	    	// Représentant 2
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSREPCODE3", FieldDef.DataTypeField.dtfString,false)); 	    	// Représentant 3
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP1", FieldDef.DataTypeField.dtfString,false)); 	    	// % Commission
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP2", FieldDef.DataTypeField.dtfString,false)); 	    	// % Commission
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCOMCODEREP3", FieldDef.DataTypeField.dtfString,false)); 	    	// % Commission
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA1", FieldDef.DataTypeField.dtfString,false)); 	    	// Critère de commande 1
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA2", FieldDef.DataTypeField.dtfString,false)); 	    	// Critère de commande 2
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSORDERCRITERIA3", FieldDef.DataTypeField.dtfString,false)); 	    	// Critère de commande 3
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSLABELSORT", FieldDef.DataTypeField.dtfInteger,false)); 			// Tri pour Etiquette
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSLABELCODE", FieldDef.DataTypeField.dtfString)); 			// Code Etiquettage
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSROUNDLABELCOEF", FieldDef.DataTypeField.dtfFloat,false)); 		// Coefficient arrondi étiquette
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSPRICELABELCOEF", FieldDef.DataTypeField.dtfFloat,false)); 		// Prix Etiquette
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNOSOCAUX", FieldDef.DataTypeField.dtfInteger,false)); 		// Organisme affilié
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNATURE", FieldDef.DataTypeField.dtfInteger)); 				// Nature de la vente (0:HT, 1:TTC)
        myCDS_Customer.myFieldsDef.add(new FieldDef("DLCNOADDRESS", FieldDef.DataTypeField.dtfInteger,false)); 				// Adresse de facturation
        myCDS_Customer.myFieldsDef.add(new FieldDef("COSCATEGORY", FieldDef.DataTypeField.dtfInteger,false)); 				// Colonne de tarif TTC ou HT
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDELAIEXPEDATE", FieldDef.DataTypeField.dtfInteger)); 		// Délai expedition en jour
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSEXPOFFSET", FieldDef.DataTypeField.dtfInteger)); 		        // Délai calage expedition en jour

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSTYPECUSFISC", FieldDef.DataTypeField.dtfInteger)); 		        // Identification fiscal pour TVA
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCOUNTRY", FieldDef.DataTypeField.dtfString,false)); 		        // Code Pays
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSFINALPACKAGE", FieldDef.DataTypeField.dtfString,false)); 		    // Code Emballage Final
        myCDS_Customer.myFieldsDef.add(new FieldDef("DELORDRETOURNEE", FieldDef.DataTypeField.dtfString));

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCLAS", FieldDef.DataTypeField.dtfString));						// Classe
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSRECIPIENTGROUPS", FieldDef.DataTypeField.dtfString,false));			// Groupe

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSEXPZONE", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSEXPSORT", FieldDef.DataTypeField.dtfString));

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSBLOCKDISCOUNTPERS", FieldDef.DataTypeField.dtfInteger)); 				// Autorisation des remises
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDEPOSITVALORIZED", FieldDef.DataTypeField.dtfInteger)); 				// Tracabilité de consignes
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSINVOICECHARGES", FieldDef.DataTypeField.dtfInteger)); 				// Autorisation de facturer les frais de livraison
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDEPOSITINACCOUNT", FieldDef.DataTypeField.dtfInteger)); 			// Prise en compte de la valorisation par dépôt

        myCDS_Customer.myFieldsDef.add(new FieldDef("COSNOCOSTIDENT", FieldDef.DataTypeField.dtfInteger,false)); 				// Rapprochement tarif / cost
        // Critères
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA1", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA2", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA3", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA4", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA5", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCRITERIA6", FieldDef.DataTypeField.dtfString,false));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSCATEGORYCODE", FieldDef.DataTypeField.dtfString,false));             // Code Catégorie Client

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSFORBIDDEN", FieldDef.DataTypeField.dtfString));

        // Dépot
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSDEPOT", FieldDef.DataTypeField.dtfString,false));

        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSTUMERLONGNAME", FieldDef.DataTypeField.dtfString,false));

        // Fidélité
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSFIDELITYACTIVE", FieldDef.DataTypeField.dtfInteger));  		// Activité de la fidélité
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSFIDELITYPOINTS", FieldDef.DataTypeField.dtfFloat));  		    // Nombre de points

        // Portail
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSSCALEPORTCODE", FieldDef.DataTypeField.dtfString));
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSPORT", FieldDef.DataTypeField.dtfString));

        // Referencement
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSNOREFERENCING", FieldDef.DataTypeField.dtfInteger));  		    // Numéro de référencement
        myCDS_Customer.myFieldsDef.add(new FieldDef("CUSMODELINVND2", FieldDef.DataTypeField.dtfString));  		        // Présentation de l'impression

        // Champs de l'adresse de livraison par défaut
        myCDS_Customer.myFieldsDef.add(new FieldDef("DELZONE", FieldDef.DataTypeField.dtfString));						// Zone
        myCDS_Customer.myFieldsDef.add(new FieldDef("DELCARRIER", FieldDef.DataTypeField.dtfString));						// Transporteur par défaut
    }

    /**
     * Loads the customer through INNER JOINs on delivery link and delivery address. A customer
     * without any delivery address yields no row, and one with several links yields one row per
     * address. The LEFT JOINs keep the customer when its currency or cost ident is missing.
     */
    protected void activateCdsCustomer()
    {
        // The coalesce calls turn NULL sort, zone and group into empty strings. CUSTUMERLONGNAME
        // joins number, name, first name and social reason: for example, number 42, name N, no
        // first name and reason R give '42 - N  R', with two spaces.
        String lQueryCustomer = "SELECT CUSDEPOT," +
                " CUSEMAIL,"  +
                " CUSFORBIDDEN," +
                "COSNOCOSTIDENT," +
                "CUSBLOCKDISCOUNTPERS," +
                "CUSTYPE, " +
                " coalesce(CUSEXPSORT,'') as CUSEXPSORT," +
                " coalesce(CUSEXPZONE,'') as CUSEXPZONE," +
                " coalesce(CUSRECIPIENTGROUPS,'') as CUSRECIPIENTGROUPS," +
                "CUSCLAS," +
                "CUSNOCUSTOMER," +
                " CUSDELAIEXPEDATE," +
                "CUSEXPOFFSET," +
                " CUSNAME," +
                " CUSFIRSTNAME," +
                " CUSSOCIALREASON," +
                " CUSPHONE," +
                " CUSINVACCOUNT, " +
                " CUSCURRENCY," +
                " CUREXCHANGERATE," +
                " CUSDISCOUNTRATE," +
                " CUSDISCOUNTCOEF," +
                " CUSACCOUNTRATE," +
                " CUSACCOUNTSTYLE," +
                " DELORDRETOURNEE, " +
                " CUSINVREGCODE," +
                " CUSCOSTNUMBER," +
                " CUSDEPOTTRANSFER," +
                " CUSMAKEINVOICE," +
                " CUSREPCODE," +
                " CUSREPCODE2," +
                " CUSREPCODE3," +
                " CUSCOMCODEREP1," +
                " CUSCOMCODEREP2," +
                " CUSCOMCODEREP3," +
                " CUSORDERCRITERIA1," +
                " CUSORDERCRITERIA2," +
                " CUSORDERCRITERIA3," +
                " CUSLABELSORT," +
                " CUSLABELCODE," +
                " CUSTYPECUSFISC, " +
                " CUSCOUNTRY," +
                " CUSROUNDLABELCOEF," +
                " CUSPRICELABELCOEF," +
                " CUSNOSOCAUX," +
                " CUSNATURE," +
                " DLCNOADDRESS," +
                " COSCATEGORY," +
                " CUSFINALPACKAGE, " +
                " CUSDEPOSITVALORIZED," +
                " CUSINVOICECHARGES," +
                " CUSDEPOSITINACCOUNT," +
                "CUSCRITERIA1," +
                "CUSCRITERIA2," +
                "CUSCRITERIA3," +
                "CUSCRITERIA4," +
                "CUSCRITERIA5," +
                " CUSCRITERIA6," +
                " CUSCATEGORYCODE," +
                "CUSFIDELITYACTIVE," +
                "CUSFIDELITYPOINTS," +
                "CUSNOCUSTOMER || ' - ' || coalesce(CUSNAME, '') || ' ' || coalesce(CUSFIRSTNAME, '') || ' ' || coalesce(CUSSOCIALREASON, '') as CUSTUMERLONGNAME ," +
                " CUSADDRESS1," +
                " CUSADDRESS2," +
                " CUSZIPCODE," +
                " CUSCITY," +
                "CUSSCALEPORTCODE," +
                "CUSPORT, " +
                "CUSNOREFERENCING, " +
                "CUSMODELINVND2, " +
                "DELZONE, " +
                "DELCARRIER " +
                "FROM CUSTOMER " +
                " INNER JOIN DELIVERYLINKCUS ON CUSTOMER.CUSNOCUSTOMER = DELIVERYLINKCUS.DLCNOCUSTOMER" +
                " INNER JOIN DELIVERYCUS on DELIVERYLINKCUS.DLCNOADDRESS = DELIVERYCUS.DELNOADDRESS" +
                " LEFT JOIN CURRENCY ON CUSTOMER.CUSCURRENCY = CURRENCY.CURCODE " +
                " LEFT JOIN COSTIDENT ON CUSTOMER.CUSCOSTNUMBER = COSTIDENT.COSNOCOSTIDENT " +
                " WHERE CUSNOCUSTOMER = "+_myNoCustomer;

        // _myNoCustomer goes into the WHERE clause as a plain number.
        Cursor lCursor = myDataBase.rawQuery(lQueryCustomer, null);
        myCDS_Customer.lazyFill(lCursor);
    }

    /**
     * Returns the VAT to apply: for nature 1 the rate of the article's VAT code, otherwise the row
     * with code 'EXP'. When no row matches, the TVA keeps an empty code and rate 0, so downstream
     * prices get no VAT added.
     */
    public TVA getTVA(int pNoArticle, int pCusNature)
    {
        TVA lTVA = new TVA();

        // Nature 1 corresponds to TTC according to the CUSNATURE field definition; every other
        // value takes the second branch.
        if (pCusNature == 1) {
            // Le client est en TTC, on recherche la TVA de l'article
            String lQuery = "SELECT TVACODE, TVARATE " +
                    "FROM TVA INNER JOIN ARTICLE ON ARTICLE.ARTTVA = TVA.TVACODE " +
                    "WHERE ARTNOARTICLE = " + pNoArticle;

            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            if ((lCursor != null) && lCursor.moveToNext()) {
                lTVA.myCode = lCursor.getString(0);
                lTVA.myRate = lCursor.getFloat(1);
                lCursor.close();
            }
        } else {  // Le client est en HT, on recherche le taux de TVA exonéré
            String lQuery = "SELECT TVACODE, TVARATE FROM TVA WHERE TVACODE = 'EXP'";
            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            if ((lCursor != null) && lCursor.moveToNext()) {
                lTVA.myCode = lCursor.getString(0);
                lTVA.myRate = lCursor.getFloat(1);
                lCursor.close();
            }
        }
        return lTVA;
    }

    /**
     * Price of an article in one cost list valid today, expressed in the customer category
     * pCusCat. A missing price follows the cost's replacement list once and then falls back to
     * getBasicPrice; a found price is converted between HT and TTC using pRateTVA.
     */
    protected float getArticleCost(int pNoArticle, int pNoCost, float pRateTVA, boolean pIsSearchTarifRemplacement, String pCusCat)
    {
        float lTarif;

        // date('now') is SQLite's current UTC date as YYYY-MM-DD text, so TRFBEGINDATE and
        // TRFENDDATE compare as intended only when stored in that same text form. Both bounds are
        // inclusive.
        String MY_QUERY_ARTCOST = "SELECT TRFNOCOSTIDENT,TRFCOSTVALUE, TRFCOSTVALUETTC,COSAPPLICATIONDATE, COSAPPLICATIONENDDATE, COSNOCOSTREPL, COSCATEGORY, COSCURRENCY FROM " +
                               " ARTCOST INNER JOIN COSTIDENT on COSNOCOSTIDENT=TRFNOCOSTIDENT " +
                               " WHERE TRFNOARTICLE="+ pNoArticle+
                               " AND TRFNOCOSTIDENT="+ pNoCost+
                               "  AND TRFBEGINDATE<=date('now') AND TRFENDDATE>=date('now');";

        Cursor lCursor_ARTCOST = myDataBase.rawQuery(MY_QUERY_ARTCOST, null);
        // The finally block closes this cursor even when the nested lookup or the recursive call
        // throws.
        try {
            lCursor_ARTCOST.moveToFirst();
            // After moveToFirst, isAfterLast is true only for an empty result, meaning there is no
            // price for this article and cost list today.
            if (lCursor_ARTCOST.isAfterLast()){
                // Pas de prix pour ce tarif : on cherche le tarif de remplacement, sinon le prix de base
                if (pIsSearchTarifRemplacement) {
                    String MY_QUERY_COSTIDENT = "SELECT COSNOCOSTIDENT, COSAPPLICATIONDATE, COSAPPLICATIONENDDATE,coalesce(COSNOCOSTREPL,0) as COSNOCOSTREPL, COSCATEGORY " +
                                        "From COSTIDENT " +
                                        "WHERE COSNOCOSTIDENT="+ pNoCost;
                    Cursor lCursor_COSTIDENT = myDataBase.rawQuery(MY_QUERY_COSTIDENT, null);
                    try {
                        lCursor_COSTIDENT.moveToFirst();

                        // Unknown cost number: no replacement can be read, so the base price is
                        // used.
                        if (lCursor_COSTIDENT.isAfterLast())
                        {
                            lTarif = getBasicPrice(pNoArticle, pRateTVA, pCusCat);
                        }
                        else
                        {
                            // The query coalesces COSNOCOSTREPL to 0, so a NULL replacement is
                            // treated as no replacement.
                            int lNOTarifRemplacemt = lCursor_COSTIDENT.getInt(lCursor_COSTIDENT.getColumnIndex("COSNOCOSTREPL"));
                            if (lNOTarifRemplacemt == 0)
                            {
                                lTarif = getBasicPrice(pNoArticle, pRateTVA, pCusCat);
                            }
                            else
                            {
                                // The recursive call passes false, so at most one replacement hop
                                // is made. If the replacement list has no price today either, that
                                // inner call ends at getBasicPrice.
                                lTarif = getArticleCost(pNoArticle, lNOTarifRemplacemt, pRateTVA, false, pCusCat);
                            }
                        }
                    }
                    finally
                    {
                        lCursor_COSTIDENT.close();
                    }
                } else {
                    lTarif = getBasicPrice(pNoArticle, pRateTVA, pCusCat);
                }
            } else {
                // Only the first returned row is read. The cost's COSCATEGORY decides which stored
                // value is the source: 2 reads TRFCOSTVALUETTC, any other value reads
                // TRFCOSTVALUE.
                int lCostTypeRepl = lCursor_ARTCOST.getInt(lCursor_ARTCOST.getColumnIndex("COSCATEGORY"));

                // TTC customer: TRFCOSTVALUE 10 with a 20 % rate gives 10 + 10 × 20 / 100 = 12. A
                // category-2 cost uses its TTC value unchanged.
                if (pCusCat.equals(DM_CalcTarifs.Const_ORDCUSCAT_DET_TTC)) {
                    if (lCostTypeRepl == 2) {
                        lTarif = lCursor_ARTCOST.getFloat(lCursor_ARTCOST.getColumnIndex("TRFCOSTVALUETTC"));
                    } else {
                        lTarif = lCursor_ARTCOST.getFloat(lCursor_ARTCOST.getColumnIndex("TRFCOSTVALUE"));
                        lTarif += (lTarif * pRateTVA) / 100;
                    }
                } else {
                    // HT customer: a category-2 TTC value is divided by 1 + rate / 100, for
                    // example 12 / 1.2 = 10. Otherwise the HT value is used as stored.
                    if (lCostTypeRepl == 2) {
                        lTarif = lCursor_ARTCOST.getFloat(lCursor_ARTCOST.getColumnIndex("TRFCOSTVALUETTC"));
                        lTarif /= (1 + (pRateTVA/100));
                    } else {
                        lTarif = lCursor_ARTCOST.getFloat(lCursor_ARTCOST.getColumnIndex("TRFCOSTVALUE"));
                    }
                }
            }
        }
        finally
        {
            lCursor_ARTCOST.close();
        }
        return lTarif;
    }

    /**
     * Price from cost list 1, with no date filter. Only TRFCOSTVALUE is read, with VAT added for
     * DET: 8.50 at 5.5 % gives 8.50 + 0.4675 = 8.9675. When the article has no row in that list,
     * the result is 0.
     */
    protected float getBasicPrice(int pNoArticle, float pTVA, String pCusCat)
    {
        float lBasicPrice = 0;
        // Tarif "Prix de base HT (mère) = 1"
        String MY_QUERY_PRIXBASE = "Select TRFNOCOSTIDENT, TRFCOSTVALUE, TRFCOSTVALUETTC From " +
                                    "ArtCost Inner join CostIdent on CosNoCostIdent=TrfNoCostIdent " +
                                    "where TrfNoArticle="+pNoArticle +" AND TrfNoCostIdent=1";

        Cursor lCursor_PRIXBASE = myDataBase.rawQuery(MY_QUERY_PRIXBASE, null);
        try {
            lCursor_PRIXBASE.moveToFirst();
            if (!lCursor_PRIXBASE.isAfterLast()) {
                if (pCusCat.equals(DM_CalcTarifs.Const_ORDCUSCAT_DET_TTC)) { // Prix TTC
                    lBasicPrice = lCursor_PRIXBASE.getFloat(lCursor_PRIXBASE.getColumnIndex("TRFCOSTVALUE"));
                    lBasicPrice += (lBasicPrice*pTVA) / 100;
                } else {
                    lBasicPrice = lCursor_PRIXBASE.getFloat(lCursor_PRIXBASE.getColumnIndex("TRFCOSTVALUE"));
                }
            }
        } finally {
            lCursor_PRIXBASE.close();
        }
        return lBasicPrice;
    }

    // Fonction permettant de faire toute la recherche sur les emballages
    protected void loadAllPackages(CalcTarifParams pParams, boolean ManagePCB, String pPackageArticle, String pPrivilegiedPackageArticle, String pPrivilegiedPackageArticle2, String pPrivilegiedPackageArticle3, String pPrivilegiedPackageArticle4)
    {
        String lCodeEmb = "";
        float lQtePackEmb;

        // Resolves the package chain for pParams.noArticle into pParams.packaging. It first
        // searches restricted to the final package, then without it, and when both fail uses the
        // article's default package alone. The object collects codes, crossing quantities,
        // rounding rule and PCB from searchEmbArtAndSerie.
        ObjectForSearchArticlePackages lObjectPackage = new ObjectForSearchArticlePackages();
        // The return value is the number of article units in the matched package (its
        // PAAQUANTITY); the call also fills lObjectPackage.
        lQtePackEmb = searchEmbArtAndSerie(pParams.noArticle, pParams.finalPkg, lObjectPackage, pPackageArticle, pPrivilegiedPackageArticle, pPrivilegiedPackageArticle2, pPrivilegiedPackageArticle3, pPrivilegiedPackageArticle4);

        // Si pas trouve et on a la possibilité de rechercher avec un empbalage final => tentative de recherche sur tous les emballages
        if (!lObjectPackage.getTrouve() && !pParams.finalPkg.equals("")) {
            // The retry reuses the same lObjectPackage without the final-package filter, so any
            // chain ending in one of the article's packages can match.
            lQtePackEmb = searchEmbArtAndSerie(pParams.noArticle, "", lObjectPackage, pPackageArticle, pPrivilegiedPackageArticle, pPrivilegiedPackageArticle2, pPrivilegiedPackageArticle3, pPrivilegiedPackageArticle4);
        }

        if (lObjectPackage.getTrouve()) {
            if (lCodeEmb.equals("")) {
                pParams.packaging.ODLQTEPACKAGEARTICLE = 0;
                pParams.packaging.ODLROUNDRULEPACKAGEARTICLE = 0;
            }
            // Copies the level codes found by the search into the order-line packaging.
            pParams.packaging.ODLPACKAGE1 = lObjectPackage.getEmb1();
            pParams.packaging.ODLPACKAGE2 = lObjectPackage.getEmb2();
            pParams.packaging.ODLPACKAGE3 = lObjectPackage.getEmb3();
            pParams.packaging.ODLPACKAGE4 = lObjectPackage.getEmb4();
            pParams.packaging.ODLPACKAGE5 = lObjectPackage.getEmb5();
            // A crossing quantity is kept only when the next level exists. For example, codes A
            // and B with an empty third level give CROSS1_2 = QtyEmb1, and CROSS2_3, CROSS3_4 and
            // CROSS4_5 are set to 0. manageQtyPackageOrderLine divides by these crossings level by
            // level.
            if (!lObjectPackage.getEmb2().equals("")) {
                pParams.packaging.ODLQTEPACKAGECROSS1_2 = lObjectPackage.getQtyEmb1();
            } else {
                pParams.packaging.ODLQTEPACKAGECROSS1_2 = 0;
            }
            if (!lObjectPackage.getEmb3().equals("")) {
                pParams.packaging.ODLQTEPACKAGECROSS2_3 = lObjectPackage.getQtyEmb2();
            } else {
                pParams.packaging.ODLQTEPACKAGECROSS2_3 = 0;
            }
            if (!lObjectPackage.getEmb4().equals("")) {
                pParams.packaging.ODLQTEPACKAGECROSS3_4 = lObjectPackage.getQtyEmb3();
            } else {
                pParams.packaging.ODLQTEPACKAGECROSS3_4 = 0;
            }
            if (!lObjectPackage.getEmb5().equals("")) {
                pParams.packaging.ODLQTEPACKAGECROSS4_5 = lObjectPackage.getQtyEmb4();
            } else {
                pParams.packaging.ODLQTEPACKAGECROSS4_5 = 0;
            }
            // Stores the article units per package at the deepest level, and the rule
            // manageQtyPackageOrderLine uses to round that level up (rule > 0) or truncate it.
            pParams.packaging.ODLQTEPACKAGEARTICLE = lQtePackEmb;
            pParams.packaging.ODLROUNDRULEPACKAGEARTICLE = lObjectPackage.getNumRoundRule();
        }

        // Fallback when neither search found a chain: the article's default package becomes level
        // 1 on its own, and every other level and crossing is cleared.
        if (!lObjectPackage.getTrouve()) {
            // Si pas de recherche, on recherche l'emballage principal de l'article
            ArrayList<String> lArrayPackageArticle = givePackArticle(pParams.noArticle);

            // givePackArticle returns four entries in both of its branches (code, quantity,
            // rounding rule and PCB, all as strings), which are parsed here.
            String lCodeEmb1 = lArrayPackageArticle.get(0);
            lQtePackEmb = Float.parseFloat(lArrayPackageArticle.get(1));
            lObjectPackage.setNumRoundRule(Integer.parseInt(lArrayPackageArticle.get(2)));
            lObjectPackage.setPCB(Integer.parseInt(lArrayPackageArticle.get(3)));

            pParams.packaging.ODLPACKAGE1 = lCodeEmb1;
            // An article with no PACKAGEARTICLE row gives an empty code, which zeroes the
            // per-package quantity and rounding rule.
            if (lCodeEmb1.equals("")) {
                pParams.packaging.ODLQTEPACKAGEARTICLE = 0;
                pParams.packaging.ODLROUNDRULEPACKAGEARTICLE = 0;
            }
            pParams.packaging.ODLPACKAGE2 = "";
            pParams.packaging.ODLPACKAGE3 = "";
            pParams.packaging.ODLPACKAGE4 = "";
            pParams.packaging.ODLPACKAGE5 = "";
            pParams.packaging.ODLQTEPACKAGECROSS1_2 = 0;
            pParams.packaging.ODLQTEPACKAGECROSS2_3 = 0;
            pParams.packaging.ODLQTEPACKAGECROSS3_4 = 0;
            pParams.packaging.ODLQTEPACKAGECROSS4_5 = 0;

            if (!lCodeEmb1.equals("")) {
                pParams.packaging.ODLQTEPACKAGEARTICLE = lQtePackEmb;
                pParams.packaging.ODLROUNDRULEPACKAGEARTICLE = lObjectPackage.getNumRoundRule();
                // PCB goes to pParams only when PCB management is requested and the package's PCB
                // is non-zero; initPackaging passes false.
                if (ManagePCB && lObjectPackage.getPCB() != 0) {
                    pParams.ODLPCB = lObjectPackage.getPCB();
                }
            }
        }
    }

    /**
     * Returns the article's preferred package: ORDER BY PAADEFAULT DESC puts default packages
     * first, then PAANOORDER decides. With no row the list is "", "0", "0", "0", so callers can
     * parse it the same way in both cases.
     */
    protected ArrayList<String> givePackArticle(int pNoArticle)
    {
        ArrayList<String> lArrayPackageArticle = new ArrayList<>();

        String lQuery = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPCB FROM PACKAGEARTICLE " +
                "WHERE PAANOARTICLE = " + pNoArticle +
                " ORDER BY PAADEFAULT DESC, PAANOORDER";
        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        try {
            if (lCursor.moveToNext()) {
                lArrayPackageArticle.add(lCursor.getString(lCursor.getColumnIndex("PAACODEPACKAGING")));
                lArrayPackageArticle.add(lCursor.getString(lCursor.getColumnIndex("PAAQUANTITY")));
                lArrayPackageArticle.add(lCursor.getString(lCursor.getColumnIndex("PAAROUNDRULE")));
                lArrayPackageArticle.add(lCursor.getString(lCursor.getColumnIndex("PAAPCB")));
            } else {
                lArrayPackageArticle.add("");
                lArrayPackageArticle.add("0");
                lArrayPackageArticle.add("0");
                lArrayPackageArticle.add("0");
            }
        } finally {
            lCursor.close();
        }
        return lArrayPackageArticle;
    }

    protected float searchEmbArtAndSerie(int pNoArticle, String pEmbFinal, ObjectForSearchArticlePackages lObjectPackage, String pPackageArticle, String pPrivilegiedPackageArticle, String pPrivilegiedPackageArticle2, String pPrivilegiedPackageArticle3, String pPrivilegiedPackageArticle4)
    {
        // Finds the package chain for an article and returns the units per matched package. For an
        // article flagged as specific, the first PACKAGEARTICLE row defines the chain directly.
        // Otherwise each candidate package is looked up in MATRIXPACKAGING until a matrix row
        // matches; on a miss, neutral values are set and 1 is returned. lObjectPackage carries the
        // found flag, codes, crossings, rounding rule, privileged package and PCB back to
        // loadAllPackages.
        ArrayList<String> lListEmbArticle = new ArrayList<>();
        ArrayList<String> lListeEmbArticlePrivilegie = new ArrayList<>();
        ArrayList<Float> lListeEmbArticleQte = new ArrayList<>();
        ArrayList<Float> lListeQteEmbArticlePrivilegie = new ArrayList<>();
        ArrayList<Integer> lListePCB = new ArrayList<>();
        ArrayList<Integer> lListeEmbArticleRoundRule = new ArrayList<>();
        int lCompteurEmballages;
        int lNbEmballages;
        String lFiltreEA;
        String lFiltreEF ="";
        boolean ACompleter;
        String lFiltre;
        boolean lIsSpecPackage;
        float lQtePackEmb= 0;

        String MY_QUERY;
        String lQueryGetCrossing;
        // Recherche si le produit a des emballages spécifiques
        lIsSpecPackage = getIsSpecPackageArticle(pNoArticle);
        // Each given code narrows the query only while all codes before it are non-empty. For
        // example, package 'C', first privileged '' and second privileged 'X' filter on
        // PAACODEPACKAGING = 'C' alone. An empty package code selects all rows of the article.
        if (pPackageArticle.equals("")) {
            MY_QUERY = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                    "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                    " FROM PACKAGEARTICLE " +
                    " WHERE PAANOARTICLE = " + pNoArticle +
                    " ORDER BY PAADEFAULT DESC, " +
                    "PAANOORDER";
        } else {
            if (pPrivilegiedPackageArticle.equals("")){
                MY_QUERY = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                    "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                    " FROM PACKAGEARTICLE WHERE PAANOARTICLE = " + pNoArticle + " AND PAACODEPACKAGING = " + toSqlLiteral(pPackageArticle) + " " +
                    "ORDER BY PAADEFAULT DESC, " +
                    "PAANOORDER";
            }else {
                if (pPrivilegiedPackageArticle2.equals("")) {
                    MY_QUERY ="SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE,PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                        "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                        " FROM PACKAGEARTICLE WHERE PAANOARTICLE = "+ pNoArticle +" " +
                        "AND PAACODEPACKAGING = "+ toSqlLiteral(pPackageArticle)+" and PAAPRIVILEGEDPACKAGE="+ toSqlLiteral(pPrivilegiedPackageArticle)+" " +
                        "ORDER BY PAADEFAULT DESC, " +
                        "PAANOORDER";
                } else {
                    if (pPrivilegiedPackageArticle3.equals("")) {
                        MY_QUERY = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                                "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                                " FROM PACKAGEARTICLE WHERE PAANOARTICLE = " + pNoArticle + " AND PAACODEPACKAGING = " + toSqlLiteral(pPackageArticle) + " " +
                                "and PAAPRIVILEGEDPACKAGE=" + toSqlLiteral(pPrivilegiedPackageArticle) + " and PAAPRIVILEGEDPACKAGE2=" + toSqlLiteral(pPrivilegiedPackageArticle2) + " " +
                                "ORDER BY PAADEFAULT DESC, " +
                                "PAANOORDER";
                    } else {
                        if (pPrivilegiedPackageArticle4.equals("")) {
                            MY_QUERY = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                                    "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                                    " FROM PACKAGEARTICLE WHERE PAANOARTICLE = " + pNoArticle + " AND PAACODEPACKAGING = " + toSqlLiteral(pPackageArticle) + " " +
                                    "and PAAPRIVILEGEDPACKAGE=" + toSqlLiteral(pPrivilegiedPackageArticle) + " and PAAPRIVILEGEDPACKAGE2=" + toSqlLiteral(pPrivilegiedPackageArticle2) + " and " +
                                    "PAAPRIVILEGEDPACKAGE3=" + toSqlLiteral(pPrivilegiedPackageArticle3) + " " +
                                    "ORDER BY PAADEFAULT DESC, " +
                                    "PAANOORDER";
                        } else {
                            MY_QUERY = "SELECT PAACODEPACKAGING, PAAQUANTITY, PAAROUNDRULE, PAAPRIVILEGEDPACKAGE, PAAQTYPRIVILEGEDPACKAGE, PAAPCB, " +
                                    "PAAPRIVILEGEDPACKAGE2, PAAQTYPRIVILEGEDPACKAGE2, PAAPRIVILEGEDPACKAGE3, PAAQTYPRIVILEGEDPACKAGE3, PAAPRIVILEGEDPACKAGE4, PAAQTYPRIVILEGEDPACKAGE4" +
                                    " FROM PACKAGEARTICLE WHERE PAANOARTICLE = " + pNoArticle + " AND PAACODEPACKAGING = " + toSqlLiteral(pPackageArticle) + " " +
                                    "and PAAPRIVILEGEDPACKAGE=" + toSqlLiteral(pPrivilegiedPackageArticle) + " and PAAPRIVILEGEDPACKAGE2=" + toSqlLiteral(pPrivilegiedPackageArticle2) + " and " +
                                    "PAAPRIVILEGEDPACKAGE3=" + toSqlLiteral(pPrivilegiedPackageArticle3) + " and " +
                                    "PAAPRIVILEGEDPACKAGE4=" + toSqlLiteral(pPrivilegiedPackageArticle4) + " " +
                                    " ORDER BY PAADEFAULT DESC, " +
                                    "PAANOORDER";
                        }
                    }
                }
            }
        }

        Cursor lCursorListPackages= myDataBase.rawQuery(MY_QUERY, null);
        try {
            // On a freshly opened cursor, isAfterLast is true only when the result is empty, so
            // this tests for rows before moveToFirst positions the cursor on the first one.
            if (!lCursorListPackages.isAfterLast()) {
                // Si on cherche l'emballage à vendre alors on récupére premier "PAACODEPACKAGING" dans la liste et on regarde le croisement avec l'emballage fournit
                lCursorListPackages.moveToFirst();
                // Specific packaging: the first row, which is a default package when the article
                // has one, is taken as found, together with its quantity, rounding rule and PCB.
                if (lIsSpecPackage) {//si produit spécifiques dans ce cas la recherche du croisment sera forcement positive
                    lObjectPackage.setTrouve(true);
                    lQtePackEmb = lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQUANTITY"));
                    lObjectPackage.setNumRoundRule(lCursorListPackages.getInt(lCursorListPackages.getColumnIndex("PAAROUNDRULE")));
                    lObjectPackage.setPCB(lCursorListPackages.getInt(lCursorListPackages.getColumnIndex("PAAPCB")));
                    //associations des différents emballages
                    if (!lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE4")).equals("")) {
                        // The chain is built from the deepest filled privileged slot outward. Here
                        // Emb1 = PRIVILEGED4, Emb2 = PRIVILEGED3, Emb3 = PRIVILEGED2, Emb4 =
                        // PRIVILEGED and Emb5 = the package code, and each QtyEmbN is the
                        // privileged quantity stored with EmbN.
                        lObjectPackage.setEmb1(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE4")));
                        lObjectPackage.setQtyEmb1(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE4")));
                        lObjectPackage.setEmb2(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE3")));
                        lObjectPackage.setQtyEmb2(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE3")));
                        lObjectPackage.setEmb3(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setQtyEmb3(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setEmb4(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                        lObjectPackage.setQtyEmb4(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                        lObjectPackage.setEmb5(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                    } else if (!lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE3")).equals("")) {
                        lObjectPackage.setEmb1(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE3")));
                        lObjectPackage.setQtyEmb1(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE3")));
                        lObjectPackage.setEmb2(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setQtyEmb2(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setEmb3(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                        lObjectPackage.setQtyEmb3(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                        lObjectPackage.setEmb4(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                    } else if (!lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE2")).equals("")) {
                        lObjectPackage.setEmb1(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setQtyEmb1(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE2")));
                        lObjectPackage.setEmb2(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                        lObjectPackage.setQtyEmb2(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                        lObjectPackage.setEmb3(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                    } else if (!lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")).equals("")) {
                        lObjectPackage.setEmb1(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                        lObjectPackage.setQtyEmb1(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                        lObjectPackage.setEmb2(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                    } else {
                        lObjectPackage.setEmb1(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                    }
                } else {
                    // Not specific: every row is copied into parallel lists that share the row
                    // index, so each package can be tried afterwards in query order.
                    while (!lCursorListPackages.isAfterLast()) {
                        lListEmbArticle.add(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAACODEPACKAGING")));
                        lListeEmbArticleQte.add(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQUANTITY")));
                        lListeEmbArticlePrivilegie.add(lCursorListPackages.getString(lCursorListPackages.getColumnIndex("PAAPRIVILEGEDPACKAGE")));
                        lListeQteEmbArticlePrivilegie.add(lCursorListPackages.getFloat(lCursorListPackages.getColumnIndex("PAAQTYPRIVILEGEDPACKAGE")));
                        lListePCB.add(lCursorListPackages.getInt(lCursorListPackages.getColumnIndex("PAAPCB")));
                        lListeEmbArticleRoundRule.add(lCursorListPackages.getInt(lCursorListPackages.getColumnIndex("PAAROUNDRULE")));
                        lCursorListPackages.moveToNext();
                    }
                }
            }
        } finally {
            lCursorListPackages.close();
        }

        // Matrix search, skipped for specific articles whose chain is already set.
        if (!lIsSpecPackage) {
            lNbEmballages = lListEmbArticle.size();
            if (lNbEmballages != 0) {
                // A final package requires the matched matrix row to start with it in Emb1.
                if (!pEmbFinal.equals("")) {
                    lFiltreEF = "Emb1 = " + toSqlLiteral(pEmbFinal);
                }
                lCompteurEmballages = 0;
                lObjectPackage.setTrouve(false);
                // Tries packages in query order, defaults first. The counter advances only on a
                // miss, so after a hit it still points at the matching row's entries in every
                // list.
                while (lCompteurEmballages <= lNbEmballages - 1 && !lObjectPackage.getTrouve()) {
                    // With a privileged package P for article package C, a matrix row matches when
                    // C is its last filled level, either alone or directly after P. For example,
                    // Emb1 = C with Emb2 empty matches, and so does Emb2 = P, Emb3 = C with Emb4
                    // empty.
                    if (!lListeEmbArticlePrivilegie.get(lCompteurEmballages).equals("")) {
                        String lEmbArticle = toSqlLiteral(lListEmbArticle.get(lCompteurEmballages));
                        String lEmbPrivilegie = toSqlLiteral(lListeEmbArticlePrivilegie.get(lCompteurEmballages));
                        lFiltreEA = "(Emb1 = " + lEmbArticle + " AND (Emb2 = '' OR Emb2 IS NULL)) " +
                                "OR (Emb1 = " + lEmbPrivilegie + " AND Emb2 = " + lEmbArticle + " " +
                                "AND (Emb3 = '' OR Emb3 IS NULL)) " +
                                "OR (Emb2 = " + lEmbPrivilegie + " AND Emb3 = " + lEmbArticle + " " +
                                "AND (Emb4 = '' OR Emb4 IS NULL)) " +
                                "OR (Emb3 = " + lEmbPrivilegie + " AND Emb4 = " + lEmbArticle + " " +
                                "AND (Emb5 = '' OR Emb5 IS NULL)) " +
                                "OR (Emb4 = " + lEmbPrivilegie + " AND Emb5 = " + lEmbArticle + ")";
                    } else {
                        // Without a privileged package, C may be the last filled level at any of
                        // the five positions.
                        String lEmbArticle = toSqlLiteral(lListEmbArticle.get(lCompteurEmballages));
                        lFiltreEA = "(Emb1 = " + lEmbArticle + " AND (Emb2 = '' OR Emb2 IS NULL)) " +
                                "OR (Emb2 = " + lEmbArticle + " AND (Emb3 = '' OR Emb3 IS NULL)) " +
                                "OR (Emb3 = " + lEmbArticle + " AND (Emb4 = '' OR Emb4 IS NULL)) " +
                                "OR (Emb4 = " + lEmbArticle + " AND (Emb5 = '' OR Emb5 IS NULL)) " +
                                "OR (Emb5 = " + lEmbArticle + ")";
                    }
                    // Combines both filters: with a final package F the result is (Emb1 = 'F') AND
                    // (alternatives), and without one it is just the alternatives. Since lFiltreEA
                    // is non-empty in both branches above, the closing bracket is added exactly
                    // when the final filter is present.
                    lFiltre = lFiltreEF;
                    ACompleter = false;
                    if (!lFiltreEA.equals("")) {
                        if (!lFiltre.equals("")) {
                            lFiltre = "(" + lFiltre + ") AND (";
                            ACompleter = true;
                        }
                        lFiltre += lFiltreEA;
                    }
                    if (ACompleter) {
                        lFiltre += ")";
                    }
                    // Only the first row in this ordering is used.
                    lQueryGetCrossing = " SELECT *  FROM MATRIXPACKAGING " +
                            " WHERE " + lFiltre + " ORDER BY EMB1, EMB5, EMB4, EMB3, EMB2";
                    Cursor lCursorMatrix = myDataBase.rawQuery(lQueryGetCrossing, null);
                    try {
                        // Same emptiness test as above; with no matching row the object's codes
                        // are not written by this query.
                        if (!lCursorMatrix.isAfterLast()) {
                            lCursorMatrix.moveToFirst();
                            lObjectPackage.setEmb1(lCursorMatrix.getString(lCursorMatrix.getColumnIndex("EMB1")));
                            lObjectPackage.setEmb2(lCursorMatrix.getString(lCursorMatrix.getColumnIndex("EMB2")));
                            lObjectPackage.setEmb3(lCursorMatrix.getString(lCursorMatrix.getColumnIndex("EMB3")));
                            lObjectPackage.setEmb4(lCursorMatrix.getString(lCursorMatrix.getColumnIndex("EMB4")));
                            lObjectPackage.setEmb5(lCursorMatrix.getString(lCursorMatrix.getColumnIndex("EMB5")));

                            lObjectPackage.setQtyEmb1(lCursorMatrix.getFloat(lCursorMatrix.getColumnIndex("EMBQTE1")));
                            lObjectPackage.setQtyEmb2(lCursorMatrix.getFloat(lCursorMatrix.getColumnIndex("EMBQTE2")));
                            lObjectPackage.setQtyEmb3(lCursorMatrix.getFloat(lCursorMatrix.getColumnIndex("EMBQTE3")));
                            lObjectPackage.setQtyEmb4(lCursorMatrix.getFloat(lCursorMatrix.getColumnIndex("EMBQTE4")));
                        }
                    } finally {
                        lCursorMatrix.close();
                    }

                    // A non-empty Emb1 marks a match. When the row's privileged package has a
                    // non-zero quantity, that quantity replaces the matrix crossing at the level
                    // holding the privileged code. For example, matrix Emb1 = P with EMBQTE1 10
                    // and a privileged quantity of 12 gives QtyEmb1 = 12.
                    if (!lObjectPackage.getEmb1().equals("")) {
                        if (!lListeEmbArticlePrivilegie.get(lCompteurEmballages).equals("") && !lListeQteEmbArticlePrivilegie.get(lCompteurEmballages).equals("") && lListeQteEmbArticlePrivilegie.get(lCompteurEmballages) != 0) { // Emballage privilégié pour renseigner certaines informations
                            if (lObjectPackage.getEmb1().equals(lListeEmbArticlePrivilegie.get(lCompteurEmballages))) {
                                lObjectPackage.setQtyEmb1(lListeQteEmbArticlePrivilegie.get(lCompteurEmballages));
                            } else if (lObjectPackage.getEmb2().equals(lListeEmbArticlePrivilegie.get(lCompteurEmballages))) {
                                lObjectPackage.setQtyEmb2(lListeQteEmbArticlePrivilegie.get(lCompteurEmballages));
                            } else if (lObjectPackage.getEmb3().equals(lListeEmbArticlePrivilegie.get(lCompteurEmballages))) {
                                lObjectPackage.setQtyEmb3(lListeQteEmbArticlePrivilegie.get(lCompteurEmballages));
                            } else if (lObjectPackage.getEmb4().equals(lListeEmbArticlePrivilegie.get(lCompteurEmballages))) {
                                lObjectPackage.setQtyEmb4(lListeQteEmbArticlePrivilegie.get(lCompteurEmballages));
                            }
                        }
                        lObjectPackage.setTrouve(true);
                    } else {
                        lCompteurEmballages += 1;
                    }

                } // fin si trouve

                // Copies the matched row's rounding rule, privileged package and quantity, and
                // PCB, and returns its PAAQUANTITY as units per package.
                if (lObjectPackage.getTrouve()) {
                    lObjectPackage.setNumRoundRule(lListeEmbArticleRoundRule.get(lCompteurEmballages));
                    lObjectPackage.setEmbPriv(lListeEmbArticlePrivilegie.get(lCompteurEmballages));
                    if (!lListeQteEmbArticlePrivilegie.get(lCompteurEmballages).equals("")) {
                        lObjectPackage.setQteEmbPriv(lListeQteEmbArticlePrivilegie.get(lCompteurEmballages));
                    } else {
                        lObjectPackage.setQteEmbPriv(0);
                    }
                    if (!lListePCB.get(lCompteurEmballages).equals("")) {
                        lObjectPackage.setPCB(lListePCB.get(lCompteurEmballages));
                    } else {
                        lObjectPackage.setPCB(0);
                    }
                    lQtePackEmb = lListeEmbArticleQte.get(lCompteurEmballages);
                } else {    // si on n'a rien trouvé alors l'emballage final est l'emballage de base de l'article
                    // No matrix row for any package: neutral values and 1 unit per package are
                    // set. The found flag stays false, so loadAllPackages retries or falls back to
                    // the default package.
                    lObjectPackage.setNumRoundRule(0);
                    lQtePackEmb = 1;
                    lObjectPackage.setEmbPriv("");
                    lObjectPackage.setQteEmbPriv(0);
                    lObjectPackage.setPCB(0);
                }
            } else {
                // Article without PACKAGEARTICLE rows: the same neutral values.
                lObjectPackage.setNumRoundRule(0);
                lQtePackEmb = 1;
                lObjectPackage.setEmbPriv("");
                lObjectPackage.setQteEmbPriv(0);
                lObjectPackage.setPCB(0);
            }
        }
        // For a specific article this is the first row's PAAQUANTITY, or 0 when the query returned
        // no row.
        return lQtePackEmb;
    }

    protected boolean getIsSpecPackageArticle(int pNoArticle)
    {
        // True only when the article row exists and ARTSPECPACKAGE is 1; a missing article or any
        // other value gives false.
        boolean lIsSpecPackage = false;
        String MY_QUERY = "SELECT ARTSPECPACKAGE FROM ARTICLE WHERE ARTNOARTICLE = " + pNoArticle;
        Cursor lCursor = myDataBase.rawQuery(MY_QUERY, null);
        try {
            if (lCursor.moveToNext()) {
                if (lCursor.getInt(0) == 1) {
                    lIsSpecPackage = true;
                }
            }
        } finally {
            lCursor.close();
        }
        return lIsSpecPackage;
    }

    protected void manageQtyPackageOrderLine(float pQtyUnit, Packaging pPackaging)
    {
        // Converts a quantity in article units into counts per level. The deepest non-empty level,
        // checked from 5 down to 1, receives pQtyUnit / ODLQTEPACKAGEARTICLE, rounded up when the
        // rounding rule is positive and truncated to four decimals otherwise. Each level above
        // gets the level below divided by their crossing, truncated to four decimals rather than
        // to whole packages.
        if (!"".equals(pPackaging.ODLPACKAGE5)) {

            float lQtyPack5 = pQtyUnit / pPackaging.ODLQTEPACKAGEARTICLE;
            if (pPackaging.ODLROUNDRULEPACKAGEARTICLE <= 0) {
                lQtyPack5 = roundndDown(lQtyPack5);
            } else {
                lQtyPack5 = roundndUp(lQtyPack5);
            }
            pPackaging.ODLQTEPACKAGE5 = lQtyPack5;
            // QteEmbArticle mirrors the deepest level's count; only this unit-based conversion
            // sets it.
            pPackaging.QteEmbArticle = lQtyPack5;

            float lQtyPack4 = pPackaging.ODLQTEPACKAGE5 / pPackaging.ODLQTEPACKAGECROSS4_5;
            pPackaging.ODLQTEPACKAGE4 = roundndDown(lQtyPack4);

            float lQtyPack3 = pPackaging.ODLQTEPACKAGE4 / pPackaging.ODLQTEPACKAGECROSS3_4;
            pPackaging.ODLQTEPACKAGE3 = roundndDown(lQtyPack3);

            float lQtyPack2 = pPackaging.ODLQTEPACKAGE3 / pPackaging.ODLQTEPACKAGECROSS2_3;
            pPackaging.ODLQTEPACKAGE2 = roundndDown(lQtyPack2);

            float lQtyPack1 = pPackaging.ODLQTEPACKAGE2 / pPackaging.ODLQTEPACKAGECROSS1_2;
            pPackaging.ODLQTEPACKAGE1 = roundndDown(lQtyPack1);

        } else if (!"".equals(pPackaging.ODLPACKAGE4)) {

            float lQtyPack4 = pQtyUnit / pPackaging.ODLQTEPACKAGEARTICLE;
            if (pPackaging.ODLROUNDRULEPACKAGEARTICLE <= 0) {
                lQtyPack4 = roundndDown(lQtyPack4);
            } else {
                lQtyPack4 = roundndUp(lQtyPack4);
            }
            pPackaging.ODLQTEPACKAGE4 = lQtyPack4;
            pPackaging.QteEmbArticle = lQtyPack4;

            float lQtyPack3 = pPackaging.ODLQTEPACKAGE4 / pPackaging.ODLQTEPACKAGECROSS3_4;
            pPackaging.ODLQTEPACKAGE3 = roundndDown(lQtyPack3);

            float lQtyPack2 = pPackaging.ODLQTEPACKAGE3 / pPackaging.ODLQTEPACKAGECROSS2_3;
            pPackaging.ODLQTEPACKAGE2 = roundndDown(lQtyPack2);

            float lQtyPack1 = pPackaging.ODLQTEPACKAGE2 / pPackaging.ODLQTEPACKAGECROSS1_2;
            pPackaging.ODLQTEPACKAGE1 = roundndDown(lQtyPack1);

        } else if (!"".equals(pPackaging.ODLPACKAGE3)) {

            // Example with levels 1 to 3 set, 100 units, 6 units per package and rule 1: 100 / 6 =
            // 16.67 rounds up to 17 for level 3. With CROSS2_3 = 4, level 2 gets 4.25; with
            // CROSS1_2 = 2, level 1 gets 2.125.
            float lQtyPack3 = pQtyUnit / pPackaging.ODLQTEPACKAGEARTICLE;
            if (pPackaging.ODLROUNDRULEPACKAGEARTICLE <= 0) {
                lQtyPack3 = roundndDown(lQtyPack3);
            } else {
                lQtyPack3 = roundndUp(lQtyPack3);
            }
            pPackaging.ODLQTEPACKAGE3 = lQtyPack3;
            pPackaging.QteEmbArticle = lQtyPack3;

            float lQtyPack2 = pPackaging.ODLQTEPACKAGE3 / pPackaging.ODLQTEPACKAGECROSS2_3;
            pPackaging.ODLQTEPACKAGE2 = roundndDown(lQtyPack2);

            float lQtyPack1 = pPackaging.ODLQTEPACKAGE2 / pPackaging.ODLQTEPACKAGECROSS1_2;
            pPackaging.ODLQTEPACKAGE1 = roundndDown(lQtyPack1);

        } else if (!"".equals(pPackaging.ODLPACKAGE2)) {

            float lQtyPack2 = pQtyUnit / pPackaging.ODLQTEPACKAGEARTICLE;
            if (pPackaging.ODLROUNDRULEPACKAGEARTICLE <= 0) {
                lQtyPack2 = roundndDown(lQtyPack2);
            } else {
                lQtyPack2 = roundndUp(lQtyPack2);
            }
            pPackaging.ODLQTEPACKAGE2 = lQtyPack2;
            pPackaging.QteEmbArticle = lQtyPack2;

            float lQtyPack1 = pPackaging.ODLQTEPACKAGE2 / pPackaging.ODLQTEPACKAGECROSS1_2;
            pPackaging.ODLQTEPACKAGE1 = roundndDown(lQtyPack1);

        } else if (!"".equals(pPackaging.ODLPACKAGE1)) {

            float lQtyPack1 = pQtyUnit / pPackaging.ODLQTEPACKAGEARTICLE;
            if (pPackaging.ODLROUNDRULEPACKAGEARTICLE <= 0) {
                lQtyPack1 = roundndDown(lQtyPack1);
            } else {
                lQtyPack1 = roundndUp(lQtyPack1);
            }
            pPackaging.ODLQTEPACKAGE1 = lQtyPack1;
            pPackaging.QteEmbArticle = lQtyPack1;
        }
    }

    protected boolean manageQtyPackageOrderLine(float pQty, int pQtyType, Packaging pPackaging)
    {
        // Spreads pQty, given in the unit chosen by pQtyType, over the whole chain. The article
        // unit goes through the unit-based overload. A package level receives pQty as is; deeper
        // levels are multiplied by crossings and higher levels divided, each truncated to four
        // decimals. ODLQUANTITYORDER becomes the deepest level's count times the units per
        // package. Returns false, changing nothing, when the type is unknown or its level has no
        // package code.
        boolean lResult = true;
        float lQtyPack1;
        float lQtyPack2;
        float lQtyPack3;
        float lQtyPack4;
        float lQtyPack5;
        // Read once, before any field of pPackaging changes.
        float lQtyOdlPkgArticle = pPackaging.ODLQTEPACKAGEARTICLE;

        // Quantity types are resource integers compared in turn; the first match decides the
        // branch.
        if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Article)) {
            pPackaging.ODLQUANTITYORDER = pQty;
            manageQtyPackageOrderLine(pQty, pPackaging);
        } else if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package5)) {
            if (!"".equals(pPackaging.ODLPACKAGE5)) {
                // Level 5 is the deepest, so the order quantity follows directly from pQty.
                pPackaging.ODLQUANTITYORDER = pQty * lQtyOdlPkgArticle;
                pPackaging.ODLQTEPACKAGE5 = pQty;

                lQtyPack4 = roundndDown(pQty / pPackaging.ODLQTEPACKAGECROSS4_5);
                pPackaging.ODLQTEPACKAGE4 = lQtyPack4;

                lQtyPack3 = roundndDown(lQtyPack4 / pPackaging.ODLQTEPACKAGECROSS3_4);
                pPackaging.ODLQTEPACKAGE3 = lQtyPack3;

                lQtyPack2 = roundndDown(lQtyPack3 / pPackaging.ODLQTEPACKAGECROSS2_3);
                pPackaging.ODLQTEPACKAGE2 = lQtyPack2;

                lQtyPack1 = roundndDown(lQtyPack2 / pPackaging.ODLQTEPACKAGECROSS1_2);
                pPackaging.ODLQTEPACKAGE1 = lQtyPack1;
                return lResult;
            }
        } else if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package4)) {
            if (!"".equals(pPackaging.ODLPACKAGE4)) {
                // Level 4: level 5, when present, is derived by multiplying, and the order
                // quantity is then taken from level 5.
                pPackaging.ODLQTEPACKAGE4 = pQty;
                if (!"".equals(pPackaging.ODLPACKAGE5)) {
                    lQtyPack5 = roundndDown(pPackaging.ODLQTEPACKAGECROSS4_5 * pQty);
                    pPackaging.ODLQTEPACKAGE5 = lQtyPack5;
                    pPackaging.ODLQUANTITYORDER = lQtyPack5 * lQtyOdlPkgArticle;
                } else {
                    pPackaging.ODLQUANTITYORDER = pQty * lQtyOdlPkgArticle;
                }

                lQtyPack3 = roundndDown(pQty / pPackaging.ODLQTEPACKAGECROSS3_4);
                pPackaging.ODLQTEPACKAGE3 = lQtyPack3;

                lQtyPack2 = roundndDown(lQtyPack3 / pPackaging.ODLQTEPACKAGECROSS2_3);
                pPackaging.ODLQTEPACKAGE2 = lQtyPack2;

                lQtyPack1 = roundndDown(lQtyPack2 / pPackaging.ODLQTEPACKAGECROSS1_2);
                pPackaging.ODLQTEPACKAGE1 = lQtyPack1;
                return lResult;
            }
        } else if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package3)) {
            if (!"".equals(pPackaging.ODLPACKAGE3)) {
                pPackaging.ODLQTEPACKAGE3 = pQty;
                if (!"".equals(pPackaging.ODLPACKAGE4)) {
                    lQtyPack4 = roundndDown(pPackaging.ODLQTEPACKAGECROSS3_4 * pQty);
                    pPackaging.ODLQTEPACKAGE4 = lQtyPack4;
                    if (!"".equals(pPackaging.ODLPACKAGE5)) {
                        lQtyPack5 = roundndDown(pPackaging.ODLQTEPACKAGECROSS4_5 * lQtyPack4);
                        pPackaging.ODLQTEPACKAGE5 = lQtyPack5;
                        pPackaging.ODLQUANTITYORDER = lQtyPack5 * lQtyOdlPkgArticle;
                    } else {
                        pPackaging.ODLQUANTITYORDER = lQtyPack4 * lQtyOdlPkgArticle;
                    }
                } else {
                    pPackaging.ODLQUANTITYORDER = pQty * lQtyOdlPkgArticle;
                }

                lQtyPack2 = roundndDown(pQty / pPackaging.ODLQTEPACKAGECROSS2_3);
                pPackaging.ODLQTEPACKAGE2 = lQtyPack2;

                lQtyPack1 = roundndDown(lQtyPack2 / pPackaging.ODLQTEPACKAGECROSS1_2);
                pPackaging.ODLQTEPACKAGE1 = lQtyPack1;
                return lResult;
            }
        } else if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package2)) {
            if (!"".equals(pPackaging.ODLPACKAGE2)) {
                pPackaging.ODLQTEPACKAGE2 = pQty;
                if (!"".equals(pPackaging.ODLPACKAGE3)) {
                    lQtyPack3 = roundndDown(pPackaging.ODLQTEPACKAGECROSS2_3 * pQty);
                    pPackaging.ODLQTEPACKAGE3 = lQtyPack3;
                    if (!"".equals(pPackaging.ODLPACKAGE4)) {
                        lQtyPack4 = roundndDown(pPackaging.ODLQTEPACKAGECROSS3_4 * lQtyPack3);
                        pPackaging.ODLQTEPACKAGE4 = lQtyPack4;
                        if (!"".equals(pPackaging.ODLPACKAGE5)) {
                            lQtyPack5 = roundndDown(pPackaging.ODLQTEPACKAGECROSS4_5 * lQtyPack4);
                            pPackaging.ODLQTEPACKAGE5 = lQtyPack5;
                            pPackaging.ODLQUANTITYORDER = lQtyPack5 * lQtyOdlPkgArticle;
                        } else {
                            pPackaging.ODLQUANTITYORDER = lQtyPack4 * lQtyOdlPkgArticle;
                        }
                    } else {
                        pPackaging.ODLQUANTITYORDER = lQtyPack3 * lQtyOdlPkgArticle;
                    }
                } else {
                    pPackaging.ODLQUANTITYORDER = pQty * lQtyOdlPkgArticle;
                }

                lQtyPack1 = roundndDown(pQty / pPackaging.ODLQTEPACKAGECROSS1_2);
                pPackaging.ODLQTEPACKAGE1 = lQtyPack1;
                return lResult;
            }
        } else if (pQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package1)) {
            if (!"".equals(pPackaging.ODLPACKAGE1)) {
                pPackaging.ODLQTEPACKAGE1 = pQty;
                if (!"".equals(pPackaging.ODLPACKAGE2)) {
                    // Example: pQty 2 at level 1, with levels 1 to 3 set, CROSS1_2 = 4, CROSS2_3 =
                    // 6 and 1 unit per package, gives level 2 = 8, level 3 = 48 and
                    // ODLQUANTITYORDER = 48.
                    lQtyPack2 = roundndDown(pPackaging.ODLQTEPACKAGECROSS1_2 * pQty);
                    pPackaging.ODLQTEPACKAGE2 = lQtyPack2;
                    if (!"".equals(pPackaging.ODLPACKAGE3)) {
                        lQtyPack3 = roundndDown(pPackaging.ODLQTEPACKAGECROSS2_3 * lQtyPack2);
                        pPackaging.ODLQTEPACKAGE3 = lQtyPack3;
                        if (!"".equals(pPackaging.ODLPACKAGE4)) {
                            lQtyPack4 = roundndDown(pPackaging.ODLQTEPACKAGECROSS3_4 * lQtyPack3);
                            pPackaging.ODLQTEPACKAGE4 = lQtyPack4;
                            if (!"".equals(pPackaging.ODLPACKAGE5)) {
                                lQtyPack5 = roundndDown(pPackaging.ODLQTEPACKAGECROSS4_5 * lQtyPack4);
                                pPackaging.ODLQTEPACKAGE5 = lQtyPack5;
                                pPackaging.ODLQUANTITYORDER = lQtyPack5 * lQtyOdlPkgArticle;
                                return lResult;
                            }
                            pPackaging.ODLQUANTITYORDER = lQtyPack4 * lQtyOdlPkgArticle;
                            return lResult;
                        }
                        pPackaging.ODLQUANTITYORDER = lQtyPack3 * lQtyOdlPkgArticle;
                        return lResult;
                    }
                    pPackaging.ODLQUANTITYORDER = lQtyPack2 * lQtyOdlPkgArticle;
                    return lResult;
                }
                pPackaging.ODLQUANTITYORDER = pQty * lQtyOdlPkgArticle;
                return lResult;
            }
        }
        // Reached when the type matches none of the six branches, or the matched level has no
        // package code.
        return false;
    }

    protected float roundndUp(float pQtyPackage)
    {
        // For positive values this is the ceiling, kept as a float: 16.2 gives 17 and 16.0 stays
        // 16.
        float lQtyPackage = pQtyPackage;

        int lIntQtyPackage = (int) pQtyPackage;
        if ((pQtyPackage - lIntQtyPackage) != 0)
            lQtyPackage = (int) pQtyPackage + 1;
        return lQtyPackage;
    }

    protected float roundndDown(float pQtyPackage)
    {
        // Truncates toward zero to four decimals: 2.12345 × 10000 = 21234.5, cut to 21234, gives
        // 2.1234. The int cast saturates, so values above about 214748.3647 come back as that
        // bound.
        return (int) (pQtyPackage * 10000) / 10000.0f;
    }

    // Représentation littérale SQL (entre apostrophes) d'une valeur texte
    private static String toSqlLiteral(String pValue)
    {
        // sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'K becomes
        // 'O''K'. String.valueOf turns a null argument into the text null, so a null value is
        // compared with the literal 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(pValue));
    }

    /**
     * Field names match the columns selected by activateCDSArticle. LoadRequestPersonalCostPrice
     * reads the criteria, family, cost group, presentation, size, supplier, sub-family, FPP and
     * discount-blocking fields.
     */
    protected void CreateCDS_Article()
    {
        myCDS_Article = new ClientDataSet(myContext);
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTNOARTICLE", FieldDef.DataTypeField.dtfInteger));
        // Identification
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCOSTGROUP", FieldDef.DataTypeField.dtfString,false)); // Groupe tarif article
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTPRESENTATION", FieldDef.DataTypeField.dtfString));	// Conditionnement
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTSIZE", FieldDef.DataTypeField.dtfString));				// Taille Article
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTMAINSUPPLIER", FieldDef.DataTypeField.dtfString));// Fournisseur principal
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTUNDERFAMILY", FieldDef.DataTypeField.dtfString,false));	// Sous famille

        // Critères divers

        myCDS_Article.myFieldsDef.add(new FieldDef("ARTBLOCKDISCOUNTPERS", FieldDef.DataTypeField.dtfInteger,false));	// Bloquage des remises
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTNOFPP", FieldDef.DataTypeField.dtfInteger,false));				// FPP
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA1", FieldDef.DataTypeField.dtfString));					// Critère 1
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA2", FieldDef.DataTypeField.dtfString));					// Critère 2
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA3", FieldDef.DataTypeField.dtfString));					// Critère 3
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA4", FieldDef.DataTypeField.dtfString));					// Critère 4
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA5", FieldDef.DataTypeField.dtfString));					// Critère 5
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA6", FieldDef.DataTypeField.dtfString));					// Critère 6
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA7", FieldDef.DataTypeField.dtfString));					// Critère 7
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA8", FieldDef.DataTypeField.dtfString));					// Critère 8
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCRITERIA9", FieldDef.DataTypeField.dtfString));					// Critère 9

        myCDS_Article.myFieldsDef.add(new FieldDef("ARTQRCODEKEY", FieldDef.DataTypeField.dtfString));
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTFAMILYCODE", FieldDef.DataTypeField.dtfString));
        myCDS_Article.myFieldsDef.add(new FieldDef("ARTWITHROYALTIE", FieldDef.DataTypeField.dtfInteger));

        myCDS_Article.myFieldsDef.add(new FieldDef("ARTCOSTUNIT", FieldDef.DataTypeField.dtfFloat));
    }

    /**
     * Loads one ARTICLE row into myCDS_Article. It must run for the article being priced before
     * LoadRequestPersonalCostPrice reads article criteria.
     */
    public void activateCDSArticle(int pNoArticle)
    {
        String lQuery = "SELECT ARTNOARTICLE, " +
                "ARTCRITERIA1, " +
                "ARTCRITERIA2, " +
                "ARTCRITERIA3, " +
                "ARTCRITERIA4, " +
                "ARTCRITERIA5, " +
                "ARTCRITERIA6, " +
                " ARTCRITERIA7, " +
                "ARTCRITERIA8, " +
                "ARTCRITERIA9, " +
                "ARTNOFPP, " +
                "ARTBLOCKDISCOUNTPERS, " +
                "ARTUNDERFAMILY, " +
                "ARTMAINSUPPLIER, " +
                " ARTSIZE, " +
                "ARTPRESENTATION, " +
                "ARTCOSTGROUP, " +
                "ARTQRCODEKEY," +
                "ARTFAMILYCODE," +
                "ARTWITHROYALTIE, " +
                "ARTCOSTUNIT " +
                "FROM ARTICLE " +
                "WHERE ARTNOARTICLE = " + pNoArticle;

        Cursor lCursor = myDataBase.rawQuery(lQuery, null);
        myCDS_Article.lazyFill(lCursor);
    }

    // Construit la requête de recherche des tarifs et remises personnalisés applicables au client et à l'article
    protected String LoadRequestPersonalCostPrice(CalcTarifParams pParams, int pTfpLineType, boolean pSelectQuantity, boolean pAllArticle)
    {
        if (_myPersonalCostStruct == null) {
            throw new NullPointerException("la r\u00e9f\u00e9rence de la classe PersonelCostStruct est null");
        }
        // Builds SELECT * over PERSONALCOST joined to COSTCOMBIN and COSTIDENT. The WHERE clause
        // combines a customer block and an article block, each an OR of (code, kind) pairs enabled
        // by bit masks, with filters on line type, cost ident, validity dates, auxiliary company
        // and quantity. pAllArticle drops the quantity filter; otherwise pSelectQuantity compares
        // thresholds with the current packaging counts. Values come from myCDS_Customer,
        // myCDS_Article and pParams, so both datasets must hold the rows of the customer and
        // article being priced.
        StringBuilder lWhereClause = new StringBuilder();
        StringBuilder lFilterSocAux = new StringBuilder();
        // Bit masks choosing which customer criteria (_myCriteresIdent1) and article criteria
        // (_myCriteresIdent2) enter the query; a criterion is added when its resource bit is set
        // in the mask.
        DM_ContextND2.OptimisedPersonelCost lOptimizePersonalCost = _myContextND2.myOptimisedPersonelCost;
        boolean lIsCurrentUseNoSocAuxInPersonalCostAplication = _myContextND2.myUseNoSocAuxInPersonalCostAplicationSell;

        String lRequest = "SELECT * FROM PERSONALCOST";
        String lJoin = " LEFT OUTER JOIN COSTCOMBIN ON  CFTIDENT1 = TFPIDENT1 AND CFTIDENT2 = TFPIDENT2 AND CFTLINETYPE = TFPLINETYPE AND CFTCODETAXE = TFPCODETAXE";
        lJoin += " LEFT OUTER JOIN COSTIDENT ON TFPNOCOSTIDENT=COSNOCOSTIDENT";

        lWhereClause.append(" WHERE (");
        int lOptimizeCftIdent1 = lOptimizePersonalCost._myCriteresIdent1;
        int lOptimizeCftIdent2 = lOptimizePersonalCost._myCriteresIdent2;
        // When a tax code is set, or the line type is a tariff search, a per-tax-code mask pair
        // replaces the defaults if the code appears in the optimisation list. After clearData the
        // code is empty, so the lookup is for an empty entry.
        if (!_myPersonalCostStruct._myTTfpCodeTaxe.equals("")
                || pTfpLineType == _myRes.getInteger(R.integer.cTFPTYPELIGNE_SqlRemiseOrTarif)
                || pTfpLineType == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif)) {
            int lOptimizeIndList = lOptimizePersonalCost._myOptimizeListeTaxe.indexOf(_myPersonalCostStruct._myTTfpCodeTaxe);
            if (lOptimizeIndList != -1) {
                lOptimizeCftIdent1 = Integer.parseInt(lOptimizePersonalCost._myOptimizeListeTaxeCFTIdent1.get(lOptimizeIndList));
                lOptimizeCftIdent2 = Integer.parseInt(lOptimizePersonalCost._myOptimizeListeTaxeCFTIdent2.get(lOptimizeIndList));
            }
        }

        // Critères client
        boolean lIsAddOR = false;
        // Customer block. For example, with the all-customers and class bits set and class A, it
        // reads ( (TFPID1CODE='' AND TFPIDENT1=all) OR (TFPID1CODE='A' AND TFPIDENT1=class) ).
        lWhereClause.append(" ( ");
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusAll) & lOptimizeCftIdent1) != 0) {
            lWhereClause.append(" (TFPID1CODE='' AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_All) + ") ");
            lIsAddOR = true;
        }
        // The customer-number criterion is skipped for number 0. The number is quoted because
        // TFPID1CODE is compared as text.
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusnoCustomer) & lOptimizeCftIdent1) != 0 && _myNoCustomer != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            lWhereClause.append(" (TFPID1CODE='" + _myNoCustomer + "' AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_Customer) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusClass) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            // Customer criteria are added even when their value is empty, in which case they match
            // rows coded ''. The article criteria further down are left out when their value is
            // empty.
            String lCusClass = myCDS_Customer.fieldByName("CUSCLAS").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCusClass) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusClass) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCategory) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCusCategory = myCDS_Customer.fieldByName("CUSCATEGORYCODE").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCusCategory) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCategory) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusGroup) & lOptimizeCftIdent1) != 0) {
            // Adds one alternative per MAILINGCUS group of the customer; a customer in no group
            // adds nothing here.
            String lArtGrpCMD = "SELECT MLGCODE FROM MAILINGCUS WHERE MLGNOCUSTOMER=" + _myNoCustomer;
            Cursor lCursorCustGrp = myDataBase.rawQuery(lArtGrpCMD, null);
            try {
                lCursorCustGrp.moveToFirst();
                while (!lCursorCustGrp.isAfterLast()) {
                    String lCustCode = lCursorCustGrp.getString(lCursorCustGrp.getColumnIndex("MLGCODE"));
                    if (lIsAddOR) {
                        lWhereClause.append(" OR ");
                    }
                    lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCustCode) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusGroup) + ") ");
                    lIsAddOR = true;
                    lCursorCustGrp.moveToNext();
                }
            } finally {
                lCursorCustGrp.close();
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimOrd_OrdRepCode) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            // The representative comes from the order parameters, not from the customer row; an
            // empty repcode produces TFPID1CODE=''.
            String lRepresentant = "";
            if (!pParams.repcode.equals("")) {
                lRepresentant = pParams.repcode;
            }
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lRepresentant) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_Representant) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria1) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit1 = myCDS_Customer.fieldByName("CUSCRITERIA1").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit1) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria1) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria2) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit2 = myCDS_Customer.fieldByName("CUSCRITERIA2").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit2) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria2) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria3) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit3 = myCDS_Customer.fieldByName("CUSCRITERIA3").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit3) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria3) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria4) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit4 = myCDS_Customer.fieldByName("CUSCRITERIA4").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit4) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria4) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria5) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit5 = myCDS_Customer.fieldByName("CUSCRITERIA5").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit5) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria5) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusCriteria6) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lCrit6 = myCDS_Customer.fieldByName("CUSCRITERIA6").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lCrit6) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_CusCriteria6) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimDeo_DeoZone) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            // Delivery zone and carrier come from pParams; toSqlLiteral turns a null value into
            // the literal 'null'.
            String lZoneExp = pParams.delzone;
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lZoneExp) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_ExpZone) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimCus_CusExpSort) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lExpSort = myCDS_Customer.fieldByName("CUSEXPSORT").asString();
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lExpSort) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_ExpSort) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimDeo_DeoCarrier) & lOptimizeCftIdent1) != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            String lDeoCarrier = pParams.delcarrier;
            lWhereClause.append(" (TFPID1CODE=" + toSqlLiteral(lDeoCarrier) + " AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_Carrier) + ") ");
            lIsAddOR = true;
        }
        // When no customer bit applied, the all-customers pair is used, so the block is never an
        // empty bracket.
        if (!lIsAddOR) {
            lWhereClause.append(" (TFPID1CODE='' AND TFPIDENT1=" + _myRes.getInteger(R.integer.cTFPIDENT1_All) + " ) ");
        }
        lWhereClause.append(" ) ");

        // Critères article
        lIsAddOR = false;
        lWhereClause.append(" AND ( ");
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArticleAll) & lOptimizeCftIdent2) != 0) {
            lWhereClause.append(" (TFPID2CODE='' AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArticleAll) + ") ");
            lIsAddOR = true;
        }
        // Article number 0 skips this criterion.
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtNoArticle) & lOptimizeCftIdent2) != 0 && pParams.noArticle != 0) {
            if (lIsAddOR) {
                lWhereClause.append(" OR ");
            }
            lWhereClause.append(" (TFPID2CODE='" + pParams.noArticle + "' AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_Article) + ") ");
            lIsAddOR = true;
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtFamily) & lOptimizeCftIdent2) != 0) {
            // Article values come from the current row of myCDS_Article; an empty value leaves its
            // criterion out.
            String lArtFamily = myCDS_Article.fieldByName("ARTFAMILYCODE").asString();
            if (!lArtFamily.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtFamily) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtFamily) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCostGroup) & lOptimizeCftIdent2) != 0) {
            String lArtCostGrp = myCDS_Article.fieldByName("ARTCOSTGROUP").asString();
            if (!lArtCostGrp.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCostGrp) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCostGroup) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria1) & lOptimizeCftIdent2) != 0) {
            String lArtCrit1 = myCDS_Article.fieldByName("ARTCRITERIA1").asString();
            if (!lArtCrit1.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit1) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria1) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria2) & lOptimizeCftIdent2) != 0) {
            String lArtCrit2 = myCDS_Article.fieldByName("ARTCRITERIA2").asString();
            if (!lArtCrit2.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit2) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria2) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria3) & lOptimizeCftIdent2) != 0) {
            String lArtCrit3 = myCDS_Article.fieldByName("ARTCRITERIA3").asString();
            if (!lArtCrit3.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit3) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria3) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria4) & lOptimizeCftIdent2) != 0) {
            String lArtCrit4 = myCDS_Article.fieldByName("ARTCRITERIA4").asString();
            if (!lArtCrit4.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit4) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria4) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria5) & lOptimizeCftIdent2) != 0) {
            String lArtCrit5 = myCDS_Article.fieldByName("ARTCRITERIA5").asString();
            if (!lArtCrit5.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit5) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria5) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria6) & lOptimizeCftIdent2) != 0) {
            String lArtCrit6 = myCDS_Article.fieldByName("ARTCRITERIA6").asString();
            if (!lArtCrit6.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit6) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria6) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria7) & lOptimizeCftIdent2) != 0) {
            String lArtCrit7 = myCDS_Article.fieldByName("ARTCRITERIA7").asString();
            if (!lArtCrit7.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit7) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria7) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria8) & lOptimizeCftIdent2) != 0) {
            String lArtCrit8 = myCDS_Article.fieldByName("ARTCRITERIA8").asString();
            if (!lArtCrit8.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit8) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria8) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtCriteria9) & lOptimizeCftIdent2) != 0) {
            String lArtCrit9 = myCDS_Article.fieldByName("ARTCRITERIA9").asString();
            if (!lArtCrit9.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCrit9) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtCriteria9) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtPresentation) & lOptimizeCftIdent2) != 0) {
            String lPres = myCDS_Article.fieldByName("ARTPRESENTATION").asString();
            if (!lPres.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lPres) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtPresentation) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtSize) & lOptimizeCftIdent2) != 0) {
            String lArtSize = myCDS_Article.fieldByName("ARTSIZE").asString();
            if (!lArtSize.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtSize) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtSize) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtMainSupplier) & lOptimizeCftIdent2) != 0) {
            String lMainSupplier = myCDS_Article.fieldByName("ARTMAINSUPPLIER").asString();
            if (!lMainSupplier.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lMainSupplier) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtMainSupplier) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtGroup) & lOptimizeCftIdent2) != 0) {
            // Adds one alternative per ARTGROUP code of the article.
            String lArtGrpCMD = "SELECT ARGCODE FROM ARTGROUP WHERE ARGNOARTICLE=" + pParams.noArticle;
            Cursor lCursorArtGrp = myDataBase.rawQuery(lArtGrpCMD, null);
            try {
                lCursorArtGrp.moveToFirst();
                while (!lCursorArtGrp.isAfterLast()) {
                    String lArtCode = lCursorArtGrp.getString(lCursorArtGrp.getColumnIndex("ARGCODE"));
                    if (lIsAddOR) {
                        lWhereClause.append(" OR ");
                    }
                    lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtCode) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtGroup) + ") ");
                    lIsAddOR = true;
                    lCursorArtGrp.moveToNext();
                }
            } finally {
                lCursorArtGrp.close();
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtUnderFamily) & lOptimizeCftIdent2) != 0) {
            String lUnderFamily = myCDS_Article.fieldByName("ARTUNDERFAMILY").asString();
            if (!lUnderFamily.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lUnderFamily) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtUnderFamily) + ") ");
                lIsAddOR = true;
            }
        }
        if ((_myRes.getInteger(R.integer.cTFPOptimArt_ArtFPP) & lOptimizeCftIdent2) != 0) {
            String lArtFPP = myCDS_Article.fieldByName("ARTNOFPP").asString();
            if (!lArtFPP.equals("")) {
                if (lIsAddOR) {
                    lWhereClause.append(" OR ");
                }
                lWhereClause.append(" (TFPID2CODE=" + toSqlLiteral(lArtFPP) + " AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArtFPP) + ") ");
                lIsAddOR = true;
            }
        }
        // Same fallback as in the customer block, here to the all-articles pair.
        if (!lIsAddOR) {
            lWhereClause.append(" (TFPID2CODE='' AND TFPIDENT2=" + _myRes.getInteger(R.integer.cTFPIDENT2_ArticleAll) + " ) ");
        }
        lWhereClause.append(" ) ");

        // Type de ligne
        if (pTfpLineType == Const_TFPTYPELIGNE_Fidelity) {
            // Fidelity lines: the exact line type is matched, plus the tax code when one is set in
            // the personal-cost struct.
            lWhereClause.append(" AND (TFPLINETYPE= " + pTfpLineType + ") ");
            if (!_myPersonalCostStruct._myTTfpCodeTaxe.equals("")) {
                lWhereClause.append("  AND (TFPCODETAXE= " + toSqlLiteral(_myPersonalCostStruct._myTTfpCodeTaxe) + ")");
            }
        } else if (pTfpLineType == _myRes.getInteger(R.integer.cTFPTYPELIGNE_SqlRemiseOrTarif)) {
            // Combined search: discount lines are included only when neither ARTBLOCKDISCOUNTPERS
            // nor CUSBLOCKDISCOUNTPERS equals 1; otherwise only tariff lines are searched.
            int lBlockArt = myCDS_Article.fieldByName("ARTBLOCKDISCOUNTPERS").asInteger();
            int lBlockCust = myCDS_Customer.fieldByName("CUSBLOCKDISCOUNTPERS").asInteger();
            if (lBlockArt != 1 && lBlockCust != 1) {
                lWhereClause.append(" AND (TFPLINETYPE=" + _myRes.getInteger(R.integer.cTFPTYPELIGNE_Remise)
                        + " OR TFPLINETYPE=" + _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif) + ") ");
            } else {
                lWhereClause.append(" AND (TFPLINETYPE=" + _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif) + ") ");
            }
        } else {
            // Any other line type is matched exactly.
            lWhereClause.append(" AND (TFPLINETYPE=" + pTfpLineType + ")");
        }

        // Lines not tied to a cost list (TFPNOCOSTIDENT 0) always qualify; when the customer has a
        // cost ident, its own lines qualify too.
        int lNoCosIdent = myCDS_Customer.fieldByName("COSNOCOSTIDENT").asInteger();
        if (lNoCosIdent == 0) {
            lWhereClause.append(" AND (TFPNOCOSTIDENT = 0) ");
        } else {
            lWhereClause.append("  AND (TFPNOCOSTIDENT = 0 OR TFPNOCOSTIDENT =" + lNoCosIdent + ") ");
        }
        // Same text comparison with SQLite's date('now') as in getArticleCost, with inclusive
        // bounds.
        lWhereClause.append("  AND (TFPBEGINDATE<=date('now')) AND (TFPENDDATE>=date('now')) ");

        // Société auxiliaire
        if (_myContextND2.myIsUseSocAux) {
            // With auxiliary companies enabled, socaux 3 for example gives ((TFPNOSOCAUX = 0) OR
            // (TFPNOSOCAUX =3)). The filter is applied to every other line type, but to tariff and
            // discount searches only when the context option for them is on.
            if (pParams.socaux == 0) {
                lFilterSocAux.append(" AND (TFPNOSOCAUX = 0)");
            } else {
                lFilterSocAux.append(" AND ((TFPNOSOCAUX = 0) OR (TFPNOSOCAUX =" + pParams.socaux + ")) ");
            }
            if (pTfpLineType != _myRes.getInteger(R.integer.cTFPTYPELIGNE_SqlRemiseOrTarif)
                    && pTfpLineType != _myRes.getInteger(R.integer.cTFPTYPELIGNE_Remise)
                    && pTfpLineType != _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif)) {
                lWhereClause.append(lFilterSocAux);
            } else if (lIsCurrentUseNoSocAuxInPersonalCostAplication) {
                lWhereClause.append(lFilterSocAux);
            }
        }

        // Quantités
        if (!pAllArticle) {
            // Quantity filter built from absolute values rounded to two decimals, so negative
            // quantities select the same thresholds as positive ones. For example,
            // ODLQUANTITYORDER 48 and a level-1 count of 2 admit article lines up to 48 and
            // level-1 lines up to 2.
            if (pSelectQuantity) {
                if (pTfpLineType == Const_TFPTYPELIGNE_Fidelity) {
                    // Fidelity lines compare TFPQUANTITY with the rate line stored in the struct
                    // instead.
                    lWhereClause.append(" AND (TFPQUANTITY <= " + Utils.roundFloat(Math.abs(_myPersonalCostStruct._myTTfp_OtherCostDiscountRateLine), 2) + ")");
                } else {
                    float lQuantity = Math.abs(pParams.packaging.ODLQUANTITYORDER);
                    float lQuantityEmb1 = Math.abs(pParams.packaging.ODLQTEPACKAGE1);
                    float lQuantityEmb2 = Math.abs(pParams.packaging.ODLQTEPACKAGE2);
                    float lQuantityEmb3 = Math.abs(pParams.packaging.ODLQTEPACKAGE3);
                    float lQuantityEmb4 = Math.abs(pParams.packaging.ODLQTEPACKAGE4);
                    float lQuantityEmb5 = Math.abs(pParams.packaging.ODLQTEPACKAGE5);
                    lQuantity = Utils.roundFloat(lQuantity, 2);
                    lQuantityEmb1 = Utils.roundFloat(lQuantityEmb1, 2);
                    lQuantityEmb2 = Utils.roundFloat(lQuantityEmb2, 2);
                    lQuantityEmb3 = Utils.roundFloat(lQuantityEmb3, 2);
                    lQuantityEmb4 = Utils.roundFloat(lQuantityEmb4, 2);
                    lQuantityEmb5 = Utils.roundFloat(lQuantityEmb5, 2);
                    lWhereClause.append(" AND ( ((TFPQUANTITY<=" + lQuantity + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Article) + "')) OR " +
                            "((TFPQUANTITY<=" + lQuantityEmb1 + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package1) + "')) OR " +
                            "((TFPQUANTITY<=" + lQuantityEmb2 + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package2) + "')) OR " +
                            "((TFPQUANTITY<=" + lQuantityEmb3 + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package3) + "')) OR " +
                            "((TFPQUANTITY<=" + lQuantityEmb4 + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package4) + "')) OR " +
                            "((TFPQUANTITY<=" + lQuantityEmb5 + ") AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package5) + "')))");
                }
            } else if (pTfpLineType == Const_TFPTYPELIGNE_Fidelity) {
                lWhereClause.append(" AND (TFPQUANTITY <= " + Utils.roundFloat(Math.abs(_myPersonalCostStruct._myTTfp_OtherCostDiscountRateLine), 2) + ")");
            } else {
                // Without a quantity, only thresholds of 0 or less qualify, for every quantity
                // type.
                lWhereClause.append(" AND ( ((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Article) + "')) OR " +
                        "((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package1) + "')) OR " +
                        "((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package2) + "')) OR " +
                        "((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package3) + "')) OR " +
                        "((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package4) + "')) OR " +
                        "((TFPQUANTITY<=0) AND (TFPQUANTITYTYPE='" + _myRes.getInteger(R.integer.cCostQuantityType_Package5) + "')))");
            }
        }
        // Closes the bracket opened right after WHERE.
        lWhereClause.append(" )");

        // calcPersonalCostPrice keeps the first qualifying row per line type, so this order
        // decides which row wins. The keys are line type, then combination priority, criterion
        // kinds, codes and the latest begin date; within the same criteria, the largest reached
        // TFPQUANTITY comes first.
        return lRequest + lJoin + lWhereClause +
                " ORDER BY TFPLINETYPE DESC,CFTPRIORITY,TFPIDENT1,TFPIDENT2,TFPID1CODE DESC,TFPBEGINDATE DESC ,TFPENDDATE,TFPID2CODE DESC,TFPNOCOSTIDENT DESC,TFPCODECONDITIONNEMENT DESC,TFPQUANTITYPRIORITY,TFPQUANTITYTYPE,TFPQUANTITY DESC,TFPNOSOCAUX DESC";
    }

    /**
     * Input and output of one pricing call. packaging is filled by initPackaging and rewritten for
     * each threshold by CalculAllTarifArticle, so afterwards it holds the counts of the last
     * threshold.
     */
    public static class CalcTarifParams
    {
        public final Packaging packaging = new Packaging();
        public int noArticle;
        /**
         * Customer nature passed to getTVA: 1 uses the article's VAT, any other value the 'EXP'
         * code.
         */
        public int nature;
        /**
         * Used as is for the base row's price, while the threshold rows use the number resolved by
         * giveCostForApplicationDate.
         */
        public int costNumber;      // Numéro de tarif
        /**
         * Must not be null when packaging is used, because loadAllPackages calls equals on it; an
         * empty value means no final-package restriction.
         */
        public String finalPkg; // Emballage final
        /**
         * Must not be null when the representative criterion is enabled, because
         * LoadRequestPersonalCostPrice calls equals on it.
         */
        public String repcode;
        public String delzone;
        public String delcarrier;
        /**
         * Expected to equal one of the two category constants: getArticleCost tests for DET, while
         * calcPersonalCostPrice tests for BIG.
         */
        public String cusCat; // Catégorie client (DET ou BIG)
        /**
         * Auxiliary company number; 0 restricts the query to lines with TFPNOSOCAUX 0.
         */
        public int socaux;
        /**
         * Set only by the fallback in loadAllPackages, and only when PCB management is requested.
         */
        public int ODLPCB; // PCB
    }

    /**
     * Package chain of up to five levels: a count, a code and a crossing per level. CROSSk_k+1 is
     * the number of level k+1 packages in one level k package, which is how the divisions in
     * manageQtyPackageOrderLine use it.
     */
    protected static class Packaging
    {
        /**
         * Article units in one package of the deepest level; the divisor applied to unit
         * quantities.
         */
        public float ODLQTEPACKAGEARTICLE;
        /**
         * A positive value rounds the deepest count up; zero or a negative value truncates it.
         */
        public int ODLROUNDRULEPACKAGEARTICLE;

        public float ODLQTEPACKAGE1;
        public float ODLQTEPACKAGE2;
        public float ODLQTEPACKAGE3;
        public float ODLQTEPACKAGE4;
        public float ODLQTEPACKAGE5;
        /**
         * Set to 0 by loadAllPackages when the next level is absent.
         */
        public float ODLQTEPACKAGECROSS1_2;
        public float ODLQTEPACKAGECROSS2_3;
        public float ODLQTEPACKAGECROSS3_4;
        public float ODLQTEPACKAGECROSS4_5;
        /**
         * An empty code marks an unused level; manageQtyPackageOrderLine searches from level 5
         * down for the first filled one.
         */
        public String ODLPACKAGE1;
        public String ODLPACKAGE2;
        public String ODLPACKAGE3;
        public String ODLPACKAGE4;
        public String ODLPACKAGE5;

        /**
         * Deepest-level count written by the unit-based conversion.
         */
        public float QteEmbArticle;
        public float ODLQUANTITYORDER; // Quantité unitaire

    }

    /**
     * VAT code and rate; the empty code set here and the default rate of 0 are what getTVA returns
     * when no row matches.
     */
    public static class TVA
    {
        public String myCode;
        public float myRate;

        public TVA()
        {
            myCode = "";
        }
    }

    @Override
    public void close() throws IOException
    {
        // The base class is closed first, then each dataset is cleared and released. Afterwards
        // the dataset fields are null, so the instance is not meant to be used again.
        super.close();

        // Destruction des CDS
        if (myCDS_Packaging != null) {
            myCDS_Packaging.clear();
            myCDS_Packaging = null;
        }

        if (myCDS_Tarif != null) {
            myCDS_Tarif.clear();
            myCDS_Tarif = null;
        }

        if (myCDS_Customer != null) {
            myCDS_Customer.clear();
            myCDS_Customer = null;
        }

        if (myCDS_Article != null) {
            myCDS_Article.clear();
            myCDS_Article = null;
        }
    }

    /**
     * Per-threshold result filled by calcPersonalCostPrice; discount is a percentage or an amount
     * depending on discountType.
     */
    protected static class Tarif
    {
        double discount;
        int discountType;
        int quantity;
        int quantityType;
    }

    /**
     * Working state for personal-cost queries: the tax code selects per-code optimisation masks
     * and a fidelity filter, and the rate line is the fidelity quantity threshold.
     */
    public static class PersonalCostStruct
    {
        protected String _myTTfpCodeTaxe;
        public int myTTfpOtherCostArrayLine;
        protected float _myTTfp_OtherCostDiscountRateLine;
        public float _myTTfp_OtherCostResult;
        public float _myTTfp_OtherCostCompPrec;
        public int myTTfp_CosWithRoyaltie;
        public int myTTfp_ArtWithRoyaltie;

        public PersonalCostStruct()
        {
            clearData();
        }

        /**
         * Resets every working value and sets the fidelity rate line, whereas clearData resets
         * only the array line, tax code and rate.
         */
        public void init(float pTTfp_OtherCostDiscountRateLine)
        {
            _myTTfp_OtherCostResult = 0;         // Prix calculé
            _myTTfp_OtherCostCompPrec = 0;
            myTTfpOtherCostArrayLine = 0;
            _myTTfpCodeTaxe = "";
            myTTfp_CosWithRoyaltie = 0;
            myTTfp_ArtWithRoyaltie = 0;
            _myTTfp_OtherCostDiscountRateLine = pTTfp_OtherCostDiscountRateLine;
        }

        /**
         * Called before each grid computation in CalculAllTarifArticle; the result, comparison and
         * royalty fields keep their values.
         */
        public void clearData()
        {
            myTTfpOtherCostArrayLine = 0;
            _myTTfpCodeTaxe = "";
            _myTTfp_OtherCostDiscountRateLine = 0;
        }
    }

    /**
     * Grid of prices per threshold, filled by CalculAllTarifArticle; the listeners only shape the
     * displayed text.
     */
    protected void CreateCDS_Tarif()
    {
        myCDS_Tarif = new ClientDataSet(myContext);
        myCDS_Tarif.myRefreshAdapter = false;
        myCDS_Tarif.myFieldsDef.add(new FieldDef("QUANTITY", FieldDef.DataTypeField.dtfInteger, new OnFieldListener()
        {
            @Override
            public String onGetText(String pValue, Row pRowCDS)
            {
                // Type 0 shows 'base'. A package type shows, for example, '>= 10 (CAR)' using that
                // level's code from _myPackaging; an empty code gives '>= 10 ()' and an unmatched
                // type gives '>= 10'.
                int lQtyType = pRowCDS.fieldByName("QUANTITYTYPE").asInteger();
                String lText;
                if (lQtyType == 0) {
                    lText = "base";
                } else {
                    String lPackage = null;
                    if (lQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package1)) {
                        lPackage = _myPackaging.ODLPACKAGE1;
                    } else if (lQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package2)) {
                        lPackage = _myPackaging.ODLPACKAGE2;
                    } else if (lQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package3)) {
                        lPackage = _myPackaging.ODLPACKAGE3;
                    } else if (lQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package4)) {
                        lPackage = _myPackaging.ODLPACKAGE4;
                    } else if (lQtyType == _myRes.getInteger(R.integer.cCostQuantityType_Package5)) {
                        lPackage = _myPackaging.ODLPACKAGE5;
                    }
                    lText = ">= " + pValue + (lPackage != null ? " (" + lPackage + ")" : "");
                }
                return lText;
            }
        }));
        myCDS_Tarif.myFieldsDef.add(new FieldDef("QUANTITYTYPE", FieldDef.DataTypeField.dtfInteger));
        myCDS_Tarif.myFieldsDef.add(new FieldDef("NOARTICLE", FieldDef.DataTypeField.dtfInteger));
        myCDS_Tarif.myFieldsDef.add(new FieldDef("DISCOUNT", 2, FieldDef.DataTypeField.dtfFloat, new OnFieldListener()
        {
            @Override
            public String onGetText(String pValue, Row pRowCDS)
            {
                // Appends % for the percentage discount type and the currency symbol otherwise,
                // for example '5 %'.
                int lDiscountType = pRowCDS.fieldByName("DISCOUNTTYPE").asInteger();
                return pValue + ' ' + (lDiscountType == _myRes.getInteger(R.integer.cTFPDISCOUNTTYPE_pourcent) ? "%" : _myContextND2.myCurrencySymbol);
            }
        }));
        myCDS_Tarif.myFieldsDef.add(new FieldDef("DISCOUNTTYPE", FieldDef.DataTypeField.dtfInteger));
        // The number of decimals comes from the context.
        myCDS_Tarif.myFieldsDef.add(new FieldDef("PRICE", _myContextND2.myPriceDecimalCount, FieldDef.DataTypeField.dtfFloat, new OnFieldListener()
        {
            @Override
            public String onGetText(String pValue, Row pRowCDS)
            {
                return pValue + " " + _myContextND2.myCurrencySymbol;
            }
        }));
    }

    /**
     * Builds the price grid for pParams.noArticle. It writes a base row priced from the raw cost
     * number, then one row per distinct (quantity, type) threshold among the matching
     * personal-cost lines, each priced by simulating an order at that threshold. The grid is
     * rebuilt only when the requested article differs from the article of the current grid row, so
     * a second call for the same article keeps the earlier rows.
     */
    public void CalculAllTarifArticle(CalcTarifParams pParams)
    {
        int lNoCost;
        float lPrice;
        // Stored for the QUANTITY text listener, which reads package codes from it.
        _myPackaging = pParams.packaging;

        if (pParams.noArticle != myCDS_Tarif.fieldByName("NOARTICLE").asInteger()) {
            myCDS_Tarif.clear();

            // Reloads the article only when its row is not found, so the current row holds its
            // criteria for the query.
            if (!myCDS_Article.locate(new String[]{"ARTNOARTICLE"}, new String[]{Integer.toString(pParams.noArticle)})) {
                activateCDSArticle(pParams.noArticle);
            }
            TVA lTVA = getTVA(pParams.noArticle, pParams.nature);
            // Resolved cost number: the given one when active, otherwise its active replacement,
            // -1 for an inactive replacement, 1 when there is no replacement, and 0 for an unknown
            // cost.
            lNoCost = giveCostForApplicationDate(pParams.costNumber);

            int lTypeLine;
            // COSAPPLYDISCOUNT of the resolved cost decides whether discount lines are searched
            // along with tariffs.
            if (isGiveCostApplyDiscount(lNoCost)) {
                lTypeLine = _myRes.getInteger(R.integer.cTFPTYPELIGNE_SqlRemiseOrTarif);
            } else {
                lTypeLine = _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif); // Uniquement des tarifs personnalisés ont été définis
            }

            List<int[]> lQuantities = new ArrayList<>();

            _myPersonalCostStruct.clearData();
            // Simple-cost mode skips personal costs, leaving only the unit threshold.
            if (!_myContextND2.myIsUseSimpleCost) {
                // Recherche  toutes les quantités à prendre en compte
                String lQuery = LoadRequestPersonalCostPrice(pParams, lTypeLine, false, true);
                // pAllArticle true drops the quantity filter, so every threshold of every matching
                // line is listed.
                Cursor lCursor = myDataBase.rawQuery(lQuery, null);
                while (lCursor.moveToNext()) {
                    int lQuantity = lCursor.getInt(lCursor.getColumnIndex("TFPQUANTITY"));
                    int lQuantityType = lCursor.getInt(lCursor.getColumnIndex("TFPQUANTITYTYPE"));
                    // Mise en mémoire de la quantité
                    boolean lIsExist = false;
                    // A linear scan keeps each (quantity, type) pair once.
                    for (int[] lValues : lQuantities) {
                        if (lValues[0] == lQuantity && lValues[1] == lQuantityType) {
                            lIsExist = true;
                            break;
                        }
                    }
                    if (!lIsExist) {
                        lQuantities.add(new int[]{lQuantity, lQuantityType});
                    }
                }
                lCursor.close();
            }
            // Ajout des quantités unitaires
            boolean lIsExist = false;
            // Ensures the unit threshold (0, article type) is present even when there are no
            // personal costs.
            for (int[] lValues : lQuantities) {
                if (lValues[0] == 0 && lValues[1] == _myRes.getInteger(R.integer.cCostQuantityType_Article)) {
                    lIsExist = true;
                    break;
                }
            }
            if (!lIsExist) {
                lQuantities.add(new int[]{0, _myRes.getInteger(R.integer.cCostQuantityType_Article)});
            }
            // Sorts by ascending quantity; equal quantities put the larger type value first, so
            // (5, b) comes before (5, a) when b > a.
            Collections.sort(lQuantities, new Comparator<int[]>()
            {
                @Override
                public int compare(int[] lhs, int[] rhs)
                {
                    // Privilégie l'unité de base, à défaut, on prend celle à la quantité la plus petite
                    int cmp = Integer.compare(lhs[0], rhs[0]);
                    return cmp != 0 ? cmp : Integer.compare(rhs[1], lhs[1]);
                }
            });

            // On ajoute une ligne par défaut dans le CDS d'affichage des tarifs
            myCDS_Tarif.Append();
            // Base row: quantity 0 and no discount, priced by getArticleCost with the raw cost
            // number and without giveRound. QUANTITYTYPE is not set on this row.
            myCDS_Tarif.fieldByName("NOARTICLE").set_IntegerValue(pParams.noArticle);
            myCDS_Tarif.fieldByName("QUANTITY").set_IntegerValue(0);
            myCDS_Tarif.fieldByName("DISCOUNT").set_FloatValue(0);
            myCDS_Tarif.fieldByName("DISCOUNTTYPE").set_IntegerValue(1);
            lPrice = getArticleCost(pParams.noArticle, pParams.costNumber, lTVA.myRate, true, pParams.cusCat);
            myCDS_Tarif.fieldByName("PRICE").set_FloatValue(lPrice);
            myCDS_Tarif.Post();

            for (int[] values : lQuantities) {
                // Simulates an order of values[0] in that quantity type. When that level has no
                // package, the call returns false and leaves the packaging from the previous
                // threshold in place.
                manageQtyPackageOrderLine(values[0], values[1], pParams.packaging);

                String lQueryCost = LoadRequestPersonalCostPrice(pParams, lTypeLine, true, false);
                Cursor lCursorCost = myDataBase.rawQuery(lQueryCost, null);
                Tarif lTarif = new Tarif();

                // Priced with the resolved cost number; calcPersonalCostPrice fills lTarif's
                // discount and discount type for the row.
                double lPrice2 = calcPersonalCostPrice(lCursorCost, lTVA.myRate, lTarif, pParams.noArticle, lNoCost, pParams.cusCat);
                myCDS_Tarif.Append();
                myCDS_Tarif.fieldByName("NOARTICLE").set_IntegerValue(pParams.noArticle);
                myCDS_Tarif.fieldByName("QUANTITY").set_IntegerValue(values[0]);
                myCDS_Tarif.fieldByName("QUANTITYTYPE").set_IntegerValue(values[1]);
                myCDS_Tarif.fieldByName("DISCOUNT").set_FloatValue((float) lTarif.discount);
                myCDS_Tarif.fieldByName("DISCOUNTTYPE").set_IntegerValue(lTarif.discountType);
                // Rounded by the tranche list, since no explicit rule is passed.
                myCDS_Tarif.fieldByName("PRICE").set_FloatValue(giveRound((float) lPrice2, ""));
                myCDS_Tarif.Post();
            }
        }
    }

    // Recherche la catégorie de tarif applicable avec la date d'application si elle est renseigné
    public int giveCostForApplicationDate(int pNoCost)
    {
        // Returns pNoCost when its application date is reached. Otherwise it reads the
        // replacement: an active replacement is returned, an inactive one gives -1, and none (0)
        // gives 1. An unknown cost gives 0, because isCostApplicationDateActive is false for it
        // and the replacement query finds no row. For example, cost 5 not yet applicable with an
        // active replacement 7 gives 7.
        int lResultat = 0;

        if (!isCostApplicationDateActive(pNoCost)) {
            String lQuery = "SELECT CosNoCostRepl FROM CostIdent Where CosNoCostIdent=" + pNoCost;
            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            try {
                while (lCursor.moveToNext()) {
                    int lCostRep = lCursor.getInt(lCursor.getColumnIndex("COSNOCOSTREPL"));
                    if (lCostRep != 0) {
                        if (!isCostApplicationDateActive(lCostRep)) {
                            lResultat = -1;
                        } else {
                            lResultat = lCostRep;
                        }
                    } else {
                        lResultat = 1;
                    }
                }
            } finally {
                lCursor.close();
            }
        } else {
            lResultat = pNoCost;
        }
        return lResultat;
    }

    /**
     * True when the cost's application date is empty or not after today, compared as yyyy-MM-dd; a
     * date that fails to parse is logged and gives false. Results, including parse failures, are
     * cached per cost and day; an unknown cost gives false and is not cached.
     */
    protected boolean isCostApplicationDateActive(int pNoCost)
    {
        boolean lIsCostDateActive = false;
        String lToday = Utils.TransDateToSQliteFormat(Utils.getCurrentDate());
        if (pNoCost == _mySavCostApplicationDateActiveNoCost && lToday.equals(_mySavIsCostApplicationDateActiveEntryDate)) {
            lIsCostDateActive = _mySavIsCostApplicationDateActiveResult;
        } else {
            String lQuery = "SELECT COSAPPLICATIONDATE FROM COSTIDENT  WHERE COSNOCOSTIDENT=" + pNoCost;
            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            try {
                if (lCursor.moveToNext()) {
                    String lStrCosApplicationDate = lCursor.getString(lCursor.getColumnIndex("COSAPPLICATIONDATE"));
                    if (lStrCosApplicationDate != null && !lStrCosApplicationDate.equals("")) {
                        try {
                            // parse(String) reads from the start of the text and ignores anything
                            // after the date, so a value with a time suffix still parses by its
                            // date part.
                            Date lCosApplicationDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(lStrCosApplicationDate);
                            Date lEntryDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(lToday);
                            // An application date equal to today counts as active.
                            if (lEntryDateFormat.compareTo(lCosApplicationDate) >= 0) {
                                lIsCostDateActive = true;
                            } else {
                                lIsCostDateActive = false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Utils.Loge("FATAL EXCEPTION", Utils.getExceptionMessage(e));
                        }
                    } else {
                        lIsCostDateActive = true;
                    }
                    _mySavCostApplicationDateActiveNoCost = pNoCost;
                    _mySavIsCostApplicationDateActiveEntryDate = lToday;
                    _mySavIsCostApplicationDateActiveResult = lIsCostDateActive;
                }
            } finally {
                lCursor.close();
            }
        }
        return lIsCostDateActive;
    }

    // Détermine si le tarif associé est valable pour les remises
    protected boolean isGiveCostApplyDiscount(int pNoCost)
    {
        // True only when COSAPPLYDISCOUNT is 1; an unknown cost gives false and is not cached.
        boolean lisGiveCostApplyDiscount = false;
        if (pNoCost == _mySavGiveCostApplyDiscountNoCost) { // La requête est évitée si le tarif n'a pas changé
            lisGiveCostApplyDiscount = _mySavIsGiveCostApplyDiscountResult;
        } else {
            String lQuery = "SELECT COSAPPLYDISCOUNT FROM COSTIDENT WHERE COSNOCOSTIDENT=" + pNoCost;
            Cursor lCursor = myDataBase.rawQuery(lQuery, null);
            try {
                if (lCursor.moveToNext()) {
                    int lCostApplyDiscount = lCursor.getInt(lCursor.getColumnIndex("COSAPPLYDISCOUNT"));
                    if (lCostApplyDiscount == 1) {
                        lisGiveCostApplyDiscount = true;
                    } else {
                        lisGiveCostApplyDiscount = false;
                    }
                    _mySavGiveCostApplyDiscountNoCost = pNoCost;
                    _mySavIsGiveCostApplyDiscountResult = lisGiveCostApplyDiscount;
                }
            } finally {
                lCursor.close();
            }
        }
        return lisGiveCostApplyDiscount;
    }

    /**
     * COSCATEGORY 1 gives BIG and any other value gives DET. When the cost has no row, the result
     * is the memo for the same number if there is one, otherwise the empty string, which
     * calcPersonalCostPrice treats as not BIG.
     */
    public String giveCostCategory(int pNoCost)
    {
        String lResult = "";
        if (pNoCost == _mySavGiveCostCategoryNoCost) {
            lResult = _mySavGiveCostCategoryResult;
        }
        String lCMD = "SELECT COSCATEGORY FROM COSTIDENT WHERE COSNOCOSTIDENT=" + pNoCost;
        Cursor lCursor = myDataBase.rawQuery(lCMD, null);
        try {
            if (lCursor.moveToNext()) {
                if (lCursor.getInt(lCursor.getColumnIndex("COSCATEGORY")) == 1) {
                    lResult = Const_ORDCUSCAT_BIG_HT;
                } else {
                    lResult = Const_ORDCUSCAT_DET_TTC;
                }

                _mySavGiveCostCategoryNoCost = pNoCost;
                _mySavGiveCostCategoryResult = lResult;
            }
        } finally {
            lCursor.close();
        }
        return lResult;
    }

    /**
     * Walks the ordered rows of a personal-cost query: the first tariff row sets the price, the
     * first discount row applies its discount, and the walk stops at a tariff row whose
     * TFPAPPDISCOUNTPERS is 0. A discount needs the cost to accept discounts, and either no tariff
     * found yet (the price then comes from getArticleCost first) or a non-zero TFPAPPDISCOUNTPERS
     * on the discount row. When neither kind applies, the cost-list price is used. The result is
     * rounded to four decimals, and the cursor is left open.
     */
    protected double calcPersonalCostPrice(Cursor pCursor, float pRateTva, Tarif pTarif, int pNoArticle, int pNoCost, String pCusCat)
    {
        double lPrice = 0;
        boolean lIsFindForCost = false;
        boolean lIsFindForDiscount = false;
        boolean lIsSimpleCostCalculated = false;

        // Category of the cost list, compared with pCusCat to decide VAT conversions.
        String lCostCategory = giveCostCategory(pNoCost);

        pCursor.moveToFirst();
        while (!pCursor.isAfterLast()) {
            if ((!lIsFindForCost && pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif)) || (!lIsFindForDiscount && pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Remise))) {
                // discountType is taken from whichever first-of-its-kind row is processed, tariff
                // rows included.
                pTarif.discountType = pCursor.getInt(pCursor.getColumnIndex("TFPDISCOUNTTYPE"));
                if (pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Remise) && (!lIsFindForCost || pCursor.getInt(pCursor.getColumnIndex("TFPAPPDISCOUNTPERS")) != 0) && isGiveCostApplyDiscount(pNoCost)) {
                    pTarif.quantity = pCursor.getInt(pCursor.getColumnIndex("TFPQUANTITY"));
                    pTarif.quantityType = pCursor.getInt(pCursor.getColumnIndex("TFPQUANTITYTYPE"));
                    if (!lIsFindForCost) {
                        // A later tariff row overwrites lPrice, so a discount computed here
                        // survives only when no tariff row follows in the cursor.
                        lPrice = getArticleCost(pNoArticle, pNoCost, pRateTva, true, pCusCat);
                        lIsSimpleCostCalculated = true;
                    }
                    if (pTarif.discountType == _myRes.getInteger(R.integer.cTFPDISCOUNTTYPE_pourcent)) {
                        float lDiscount = pCursor.getFloat(pCursor.getColumnIndex("TFPDISCOUNTVALUE"));
                        // Percentage discount: a price of 20 with 10 gives 20 − 2 = 18.
                        lPrice -= ((lDiscount * lPrice) / 100);
                        pTarif.discount = lDiscount;
                    } else if (pTarif.discountType == _myRes.getInteger(R.integer.cTFPDISCOUNTTYPE_montant)) {
                        double lDiscountValueCur;
                        // Amount for an HT customer: an amount from a non-BIG cost is brought to
                        // HT, for example 1.20 at 20 % gives 1.00.
                        if (pCusCat.equals(Const_ORDCUSCAT_BIG_HT)) {
                            if (lCostCategory.equals(Const_ORDCUSCAT_BIG_HT) || pTarif.discountType == 0) {
                                lDiscountValueCur = pCursor.getFloat(pCursor.getColumnIndex("TFPDISCOUNTVALUE"));
                            } else {
                                lDiscountValueCur = pCursor.getFloat(pCursor.getColumnIndex("TFPDISCOUNTVALUE")) / (1 + (pRateTva / 100));
                            }
                        } else {
                            // TTC customer: the amount is used as is for a line tied to a non-BIG
                            // cost list; otherwise VAT is added, for example 1.00 at 20 % gives
                            // 1.20.
                            if (!lCostCategory.equals(Const_ORDCUSCAT_BIG_HT) && pCursor.getInt(pCursor.getColumnIndex("TFPNOCOSTIDENT")) != 0) {
                                lDiscountValueCur = pCursor.getFloat(pCursor.getColumnIndex("TFPDISCOUNTVALUE"));
                            } else {
                                double lDiscValue = pCursor.getFloat(pCursor.getColumnIndex("TFPDISCOUNTVALUE"));
                                lDiscountValueCur = lDiscValue + ((pRateTva * lDiscValue) / 100);
                            }
                        }
                        lPrice -= lDiscountValueCur;
                        pTarif.discount = lDiscountValueCur;
                    }
                } else if (pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif)) {
                    pTarif.quantity = pCursor.getInt(pCursor.getColumnIndex("TFPQUANTITY"));
                    pTarif.quantityType = pCursor.getInt(pCursor.getColumnIndex("TFPQUANTITYTYPE"));

                    // A replacement cost list on the tariff line prices the article from that list
                    // instead of from the line's own prices.
                    int lNoCostIdentRepl = pCursor.getInt(pCursor.getColumnIndex("TFPNOCOSTIDENTREPL"));
                    if (lNoCostIdentRepl != 0) {
                        lPrice = getArticleCost(pNoArticle, lNoCostIdentRepl, pRateTva, true, pCusCat);
                    } else {
                        // HT customer: the HT price for a BIG cost, otherwise TTC / (1 + rate /
                        // 100), for example 12 at 20 % gives 10. TTC customer: the TTC price for a
                        // non-BIG cost, otherwise HT plus VAT, for example 10 gives 12.
                        if (pCusCat.equals(Const_ORDCUSCAT_BIG_HT)) // HT
                        {
                            if (lCostCategory.equals(Const_ORDCUSCAT_BIG_HT)) {
                                lPrice = pCursor.getFloat(pCursor.getColumnIndex("TFPHTPRICE"));
                            } else {
                                lPrice = (pCursor.getFloat(pCursor.getColumnIndex("TFPTTCPRICE")) / (1 + (pRateTva / 100)));
                            }
                        } else // TTC
                        {
                            if (lCostCategory.equals(Const_ORDCUSCAT_BIG_HT)) {
                                lPrice = (float) (pCursor.getFloat(pCursor.getColumnIndex("TFPHTPRICE"))
                                        + ((pCursor.getFloat(pCursor.getColumnIndex("TFPHTPRICE"))) * pRateTva / 100));
                            } else {
                                lPrice = pCursor.getFloat(pCursor.getColumnIndex("TFPTTCPRICE"));
                            }
                        }
                    }
                }
            }
            // The flags are set after each row is processed, so later rows of the same type are
            // skipped.
            if (pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif)) {
                lIsFindForCost = true;
            }
            if (pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Remise)) {
                lIsFindForDiscount = true;
            }
            // A tariff row that refuses personal discounts ends the walk, so no later discount row
            // is applied.
            if (pCursor.getInt(pCursor.getColumnIndex("TFPLINETYPE")) == _myRes.getInteger(R.integer.cTFPTYPELIGNE_Tarif) &&
                    pCursor.getInt(pCursor.getColumnIndex("TFPAPPDISCOUNTPERS")) == 0 &&
                    lIsFindForCost) {
                break;
            }
            pCursor.moveToNext();
        }

        // Nothing was found: the price comes from the cost list, with threshold 0 in article units
        // and a zero percentage discount.
        if (!lIsFindForCost && !lIsSimpleCostCalculated) {
            lPrice = getArticleCost(pNoArticle, pNoCost, pRateTva, true, pCusCat);
            pTarif.quantity = 0;
            pTarif.quantityType = _myRes.getInteger(R.integer.cCostQuantityType_Article);
            pTarif.discount = 0;
            pTarif.discountType = _myRes.getInteger(R.integer.cTFPDISCOUNTTYPE_pourcent);
        }

        return Utils.roundFloat(lPrice, 4);
    }

    /**
     * Rounds a price by an explicit rule, or, when the rule is empty or "0", by the tranche list.
     * Each tranche entry holds a limit at index 1 and a rule at index 2; the first entry whose
     * limit exceeds the price wins, and past the last entry the last rule applies. For example,
     * with tranches (10, "0.01") and (100, "0.1"), 45.678 is not below 10 but is below 100, so
     * rule 0.1 gives 45.7.
     */
    protected float giveRound(float pLimit, String pArrondi)
    {
        int lIndex = 0;
        String lCaseRound = "";
        String lRound = "";
        float lValue = 0;
        boolean lBool = false;
        // Liste des tranches d'arrondi (limite, arrondi)
        ArrayList<ArrayList<String>> lArrondiList = ContextND2.getInstance(myContext).myArrondiList;
        while (!lBool) {
            String lLimit;
            // Past the end of the list, -1 serves as the end marker, and an entry whose limit text
            // is -1 ends the search the same way. The list must be non-empty when no explicit rule
            // is given, because the end case reads the entry before the current index.
            if (lIndex < lArrondiList.size()) {
                ArrayList<String> lSousList = lArrondiList.get(lIndex);
                lLimit = lSousList.get(1);
                lRound = lSousList.get(2);
            } else {
                lLimit = "-1";
            }
            if (pArrondi.equals("") || pArrondi.equals("0")) {
                if (lLimit.equals("-1")) {
                    lBool = true;
                    lCaseRound = lArrondiList.get(lIndex - 1).get(2);
                } else {
                    // Strict comparison: a price equal to a limit moves on to the next tranche.
                    if (pLimit < Float.valueOf(lLimit)) {
                        lBool = true;
                        lCaseRound = lRound;
                    } else {
                        lIndex += 1;
                    }
                }
            } else {
                lBool = true;
                lCaseRound = pArrondi;
            }

            // An empty selected rule leaves lValue at 0.
            if (!lCaseRound.isEmpty()) {
                lValue = roundByRule(pLimit, lCaseRound);
            }
        }
        return lValue;
    }

    /**
     * One rounding rule of the tranche list applied to a price (e.g. "0.01" to two places, "0 / 0.99"
     * to .99 cents); an unknown rule gives 0, as in giveRound.
     */
    public static float roundByRule(float pLimit, String pRule)
    {
        float lValue = 0;
        switch (pRule) {
            // The decimal rules round to 4, 3, 2 and 1 places through Utils.roundFloat.
            case "0.0001":
                lValue = Utils.roundFloat(pLimit, 4);
                break;
            case "0.001":
                lValue = Utils.roundFloat(pLimit, 3);
                break;
            case "0.01":
                lValue = Utils.roundFloat(pLimit, 2);
                break;
            case "0.1":
                lValue = Utils.roundFloat(pLimit, 1);
                break;
            case "1":
                // Rule 1 formats the price with no decimals and reads the text back as a float.
                lValue = Float.valueOf(Utils.floatToStrF(pLimit, 15, 0));
                break;
            case "1000":
                lValue = Utils.RndFloat(Utils.floatToStrF(pLimit, 15, 7), 3);
                break;
            case "100":
                lValue = Utils.RndFloat(Utils.floatToStrF(pLimit, 15, 7), 2);
                break;
            case "10":
                lValue = Utils.RndFloat(Utils.floatToStrF(pLimit, 15, 7), 1);
                break;
            case "5": {
                String lLimStr = Utils.floatToStrF(pLimit, 15, 7);
                String lLimStr2 = lLimStr.substring(0, lLimStr.length() - 7);
                float lValTest = Float.valueOf(lLimStr2.substring(lLimStr2.length() - 3, lLimStr2.length() - 1));
                if (lValTest < 2.5 || lValTest > 7.4) {
                    lValue = Utils.RndFloat(lLimStr, 1);
                } else {
                    lValue = Float.valueOf(lLimStr2.substring(0, lLimStr2.indexOf(".")) + "5");
                }
            }
            break;
            case "500": {
                String lLimStr = Utils.floatToStrF(pLimit, 15, 7);
                String lLimStr2 = lLimStr.substring(0, lLimStr.length() - 5);
                float lValTest = Float.valueOf(lLimStr2.substring(lLimStr2.length() - 3, lLimStr2.length() - 1));
                if (lValTest < 250 || lValTest > 749) {
                    lValue = Utils.RndFloat(lLimStr, 3);
                } else {
                    lValue = Float.valueOf(lLimStr2.substring(0, lLimStr2.indexOf(".")) + "500");
                }
            }
            break;
            case "50": {
                String lLimStr = Utils.floatToStrF(pLimit, 15, 7);
                String lLimStr2 = lLimStr.substring(0, lLimStr.length() - 6);
                float lValTest = Float.valueOf(lLimStr2.substring(lLimStr2.length() - 2, lLimStr2.length() - 1));
                if (lValTest < 25 || lValTest > 74) {
                    lValue = Utils.RndFloat(lLimStr, 2);
                } else {
                    lValue = Float.valueOf(lLimStr2.substring(0, lLimStr2.indexOf(".")) + "50");
                }
            }
            break;
            case "0.05":
                lValue = Utils.rndFloatWithFive(Utils.floatToStrF(pLimit, 15, 7), 0);
                break;
            case "0.005":
                lValue = Utils.rndFloatWithFive(Utils.floatToStrF(pLimit, 15, 7), -1);
                break;
            case "0.0005":
                lValue = Utils.rndFloatWithFive(Utils.floatToStrF(pLimit, 15, 7), -2);
                break;
            case "0.5":
                lValue = Utils.rndFloatWithFive(Utils.floatToStrF(pLimit, 15, 7), 1);
                break;
            // Traitement exceptionnel d'arrondi
            case "0.10 sup": {
                float lDouble;
                // Rounds up to the next tenth after rounding to cents: 3.42 gives 34.2, then 35,
                // so 3.5, while 3.50 stays 3.5.
                lDouble = Utils.roundFloat(pLimit, 2) * 10;
                if (lDouble != (int) lDouble) {
                    lValue = (int) lDouble + 1;
                    lValue = lValue / 10;
                } else {
                    lValue = lDouble / 10;
                }
                break;
            }
            case "0 / 0.45 / 0.95": {
                float lDouble;
                long lDecimal;
                float lValRound;
                // Whole amounts stay as they are; a fraction below 0.5 becomes .45 and one of 0.5
                // or more becomes .95. For example, 7.30 gives 7.45, 7.60 gives 7.95, and 7.49
                // gives 7.45.
                lDouble = Utils.roundFloat(pLimit, 2);
                lDecimal = (long) lDouble;
                lValRound = lDouble - lDecimal;
                if (lValRound == 0) {
                    lValue = lDouble;
                } else {
                    if (lValRound > 0 && lValRound < 0.5) {
                        lValue = (float) (lDecimal + 0.45);
                    } else {
                        lValue = (float) (lDecimal + 0.95);
                    }
                }
                break;
            }
            case "0 / 0.99": {
                float lDouble;
                long lDecimal;
                float lValRound;
                // Whole amounts stay as they are; any fraction becomes .99, so 4.10 gives 4.99.
                lDouble = Utils.roundFloat(pLimit, 2);
                lDecimal = (long) lDouble;
                lValRound = lDouble - lDecimal;
                if (lValRound == 0) {
                    lValue = lDouble;
                } else {
                    lValue = (float) (lDecimal + 0.99);
                }
                break;
            }
        }
        return lValue;
    }
}
