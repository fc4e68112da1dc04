/*
 * Loads one row of the SOCIETY table and holds it as an immutable value object. The static
 * findByNoSociete method builds a SELECT for a single society number and reads each column of the
 * first matching row from an Android Cursor. Nullable integer and real columns become boxed
 * values, and date text becomes LocalDate through DateUtils. Everything is then passed by position
 * to the constructor, which only copies it into public final fields. equals, hashCode and toString
 * each walk the same fields in declaration order, so a new column must be added to the loader, the
 * constructor and all three of those methods.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.GsonBuilder;

import fr.fendato.android.entities.LocalDateTypeAdapter;

import java.time.LocalDate;
import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Final class whose state is public final fields with no setters, so no reference can be
 * reassigned after construction and callers read values straight from the fields. Being final also
 * means no subclass can break the symmetry of the instanceof test in equals. The constructor does
 * no validation, so the non-null rules for socialRaison and noSiret are enforced only when an
 * instance comes from findByNoSociete.
 */
public final class SocietyEntity {
    static {
        new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter())
                .create();
    }

    /**
     * Copied from SOCNOSOCIETY, the same column findByNoSociete filters on, so a loaded entity
     * carries the number it was asked for. It is a primitive int, so it can never be null. It is
     * the first field compared in equals and the seed value of hashCode.
     */
    public final int noSociete;
    /**
     * Read from SOCSOCIALREASON. findByNoSociete throws rather than accept a NULL here, and equals
     * and hashCode call methods on it directly. Any instance built through the public constructor
     * must therefore also get a non-null value, or those two methods throw NullPointerException.
     */
    public final String socialRaison;
    public final String address1;
    public final String address2;
    public final String zipCode;
    public final String phone;
    public final String city;
    public final String fax;
    public final String mail;
    public final String noAccise;
    public final String noTva;
    public final String codeApe;
    /**
     * Read from SOCNOSIRET and held to the same rule as socialRaison. The loader requires it to be
     * non-null, and equals and hashCode dereference it without a null check.
     */
    public final String noSiret;
    public final String url;
    /**
     * Filled from the SOCCONTACT column, not from a column that shares the field's name. Only the
     * string passed to getColumnIndexOrThrow in the loader links the two, so renaming this field
     * leaves the mapping unchanged.
     */
    public final String manager;
    public final String country;
    public final String socPhyto;
    public final String socPenaltyTerms;
    /**
     * Boxed Integer rather than int so that a NULL in SOCCNUF stays null instead of becoming a
     * number. Every Integer and Double field below follows the same convention. The String fields
     * hold whatever getString returns for their column.
     */
    public final Integer cnuf;
    public final Integer barcode;
    public final String logo;
    public final String legalMentions;
    /**
     * Each LocalDate field is the result of DateUtils.parseLocalDate on the column's text, so its
     * format and its handling of empty text depend on that helper. In equals these fields go
     * through StringUtils3.areEqual, and in hashCode they use LocalDate.hashCode when non-null and
     * 0 otherwise.
     */
    public final LocalDate accountingBeginDate;
    public final LocalDate accountingEndDate;
    public final Integer noInterCompta;
    public final String tableVersion;
    public final String levelApplication;
    public final String codeSociete;
    /**
     * Loaded from SOCADRESSE3, whose spelling differs from the field name. A search for "ADDRESS3"
     * in the loader will not find where this value comes from.
     */
    public final String address3;
    public final String telephone2;
    public final String telContact;
    public final String emailContact;
    public final String codeCvi;
    public final String idInterPro;
    public final String lieuExpedition;
    public final String lieuLivraison;
    public final String autoriteCompetente;
    public final String representantFiscal;
    public final String interOrigDirectory;
    public final LocalDate dateInventaire;
    public final String lieuComptaMatiere;
    public final String situationViti;
    public final String typeEa;
    public final Integer niveauObligationIntro;
    public final Integer niveauObligationExp;
    public final String codeTvaEnc;
    public final Integer tvaEnc;
    /**
     * Read with getDouble after an isNull test, so a NULL column gives null rather than a number.
     * When non-null it contributes Double.hashCode to hashCode.
     */
    public final Double tauxAgios;
    public final Integer delaiTolerance;
    public final String tvaGios;
    public final Integer invoiceExpeditionLink;
    public final String caution;
    public final Integer invoiceNoReport;
    public final String invoicePrinterName;
    public final String otherCostFormula;
    public final Integer useReforme2004;
    public final Double invoiceChargeAmount;
    public final Double invoiceChargeMaxValue;
    public final String invoiceChargeTva;
    public final String invoiceChargeSellCode;
    public final String invoiceChargeBuyCode;
    public final String typeNumTitre;
    public final Integer noClientSafran;
    public final String siteSafran;
    public final LocalDate dateDernierPaiement;
    public final Integer liqAnnuelleDroits;
    public final Double plafondDecPaiement;
    public final String discountTerms;
    public final Integer typePrelevLotPrec;
    /**
     * Mapped from the column SOCFACSIPASCULLOTPREC, which has a doubled L that the field name does
     * not have. The loader string must keep the column's exact spelling.
     */
    public final Integer facSiPascuLotPrec;
    public final Integer jourDebutPhase1;
    public final Integer delaiCumulDeslots;
    public final Integer controleDate;
    /**
     * Mapped from the column SOCARRONDIEMBLIG, not from a name built from the field. Only that
     * literal string in findByNoSociete ties this field to the table.
     */
    public final Integer arrondiEmblique;
    public final Integer multipleArrondie;
    public final String interFlOrgDirectory;
    public final String interFlDestDirectory;
    public final String separatorImport;
    public final String joursHorsProduction;
    public final Integer interFlPointeurRequired;
    public final Integer consoAreCalculer;
    /**
     * Last field in declaration order. It is also the last constructor parameter, the last term in
     * equals, the last value folded into hashCode and the last label in toString. A field appended
     * after it must be added at the end of each of those lists, and of the loader's constructor
     * call, to keep them aligned.
     */
    public final Integer socInterface;


    /**
     * Récupère et crée un objet représentant une société à partir de la base de données.
     *
     * @param context  Le contexte de l'application.
     * @param noSociete Le numéro de la société à récupérer.
     * @return Un objet `SocietyEntity`, ou null si aucune société ne correspond.
     */
    public static final SocietyEntity findByNoSociete(Context context, int noSociete) {
        // Fails fast with NullPointerException before any database access when no context is
        // supplied, so a missing context is never confused with a society that does not exist.
        Objects.requireNonNull(context);

        // trimIndent drops the blank first and last lines and strips the shared 16-space indent.
        // For noSociete 5 the SQL is "SELECT * \nFROM SOCIETY\nWHERE SOCNOSOCIETY = 5". The value
        // is an int written with string concatenation, so only digits and possibly a leading minus
        // sign can reach the statement, and rawQuery receives no bind arguments.
        String query = StringsKt.trimIndent("\n                SELECT * \n                FROM SOCIETY\n                WHERE SOCNOSOCIETY = "
                + noSociete + "\n                ");

        // try-with-resources closes the cursor on every exit from this block. That covers the
        // return of a built entity, falling through when there is no row, and any exception thrown
        // by getColumnIndexOrThrow or requireNonNull partway through reading.
        try (Cursor cursor = DatabaseProvider.getDatabase(context).rawQuery(query, null)) {
            // moveToFirst returns false for an empty result, which sends control past the block to
            // the not-found path. If several rows share the number, only the first is read and the
            // rest are ignored.
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column name is not
                // in the result. If the table lacks any one of the names below, the whole lookup
                // therefore throws instead of returning null or a partly filled entity.
                final var noSocieteInt = cursor.getInt(cursor.getColumnIndexOrThrow("SOCNOSOCIETY"));
                final var socialRaison = cursor.getString(cursor.getColumnIndexOrThrow("SOCSOCIALREASON"));
                // A row whose SOCSOCIALREASON is NULL makes the method throw NullPointerException,
                // which leaves the method after the cursor is closed. This is distinct from a
                // missing row, which returns null. The check keeps the non-null rule that equals
                // and hashCode depend on.
                Objects.requireNonNull(socialRaison);

                final var address1 = cursor.getString(cursor.getColumnIndexOrThrow("SOCADDRESS1"));
                final var address2 = cursor.getString(cursor.getColumnIndexOrThrow("SOCADDRESS2"));
                final var zipCode = cursor.getString(cursor.getColumnIndexOrThrow("SOCZIPCODE"));
                final var city = cursor.getString(cursor.getColumnIndexOrThrow("SOCCITY"));
                final var phone = cursor.getString(cursor.getColumnIndexOrThrow("SOCPHONE"));
                final var fax = cursor.getString(cursor.getColumnIndexOrThrow("SOCFAX"));
                final var mail = cursor.getString(cursor.getColumnIndexOrThrow("SOCEMAIL"));
                final var noAccise = cursor.getString(cursor.getColumnIndexOrThrow("SOCNOACCISE"));
                final var noTva = cursor.getString(cursor.getColumnIndexOrThrow("SOCNOTVA"));
                final var codeApe = cursor.getString(cursor.getColumnIndexOrThrow("SOCCODEAPE"));
                final var noSiret = cursor.getString(cursor.getColumnIndexOrThrow("SOCNOSIRET"));
                // Same rule as for socialRaison. A NULL SOCNOSIRET aborts the load with
                // NullPointerException, because equals and hashCode later call methods on this
                // value directly.
                Objects.requireNonNull(noSiret);
                final var url = cursor.getString(cursor.getColumnIndexOrThrow("SOCURL"));
                final var manager = cursor.getString(cursor.getColumnIndexOrThrow("SOCCONTACT"));
                final var country = cursor.getString(cursor.getColumnIndexOrThrow("SOCCOUNTRY"));
                final var socPhyto = cursor.getString(cursor.getColumnIndexOrThrow("SOCPHYTO"));
                final var socPenaltyTerms = cursor.getString(cursor.getColumnIndexOrThrow("SOCPENALTYTERMS"));
                // Each nullable integer column follows three steps: look up the index once, test
                // isNull, and call getInt only when a value is present. Cursor.getInt cannot
                // report NULL, so the test is what turns a NULL column into a null Integer. For
                // example, NULL gives cnuf = null and 42 gives Integer 42.
                final var cnufInt = cursor.getColumnIndexOrThrow("SOCCNUF");
                final Integer cnuf = (cursor.isNull(cnufInt)) ? null : cursor.getInt(cnufInt);
                final var barcodeInt = cursor.getColumnIndexOrThrow("SOCBARCODE");
                // With var, the conditional "null : getInt(...)" still has type Integer, because
                // the int branch is boxed to match the null branch. So var and the explicit
                // Integer declarations used elsewhere produce the same boxed value.
                final var barcode = (cursor.isNull(barcodeInt)) ? null : cursor.getInt(barcodeInt);
                final var logo = cursor.getString(cursor.getColumnIndexOrThrow("SOCLOGO"));
                final var legalMentions = cursor.getString(cursor.getColumnIndexOrThrow("SOCLEGALMENTIONS"));
                // The text from getString goes to DateUtils.parseLocalDate unchanged, including
                // when the column is NULL. What that produces for missing or malformed text is
                // decided by that helper, not here.
                final var accountingBeginDate = DateUtils.parseLocalDate(cursor.getString(cursor.getColumnIndexOrThrow("SOCACCOUNTINGBEGINDATE")));
                final var accountingEndDate = DateUtils.parseLocalDate(cursor.getString(cursor.getColumnIndexOrThrow("SOCACCOUNTINGENDDATE")));
                // Here the column index is held in noInterCompta and the value in
                // noInterComptaInt, the reverse of the naming used for the surrounding columns.
                // noInterComptaInt is the value passed to the constructor.
                final var noInterCompta = cursor.getColumnIndexOrThrow("SOCNOINTERCOMPTA");
                final var noInterComptaInt = cursor.isNull(noInterCompta) ? null : cursor.getInt(noInterCompta);
                final var tableVersion = cursor.getString(cursor.getColumnIndexOrThrow("SOCTABLEVERSION"));
                final var levelApplication = cursor.getString(cursor.getColumnIndexOrThrow("SOCLEVELAPPLICATION"));
                final var codeSociete = cursor.getString(cursor.getColumnIndexOrThrow("SOCCODESOCIETE"));
                final var address3 = cursor.getString(cursor.getColumnIndexOrThrow("SOCADRESSE3"));
                final var telephone2 = cursor.getString(cursor.getColumnIndexOrThrow("SOCTELEPHONE2"));
                final var telContact = cursor.getString(cursor.getColumnIndexOrThrow("SOCTELCONTACT"));
                final var emailContact = cursor.getString(cursor.getColumnIndexOrThrow("SOCEMAILCONTACT"));
                final var codeCvi = cursor.getString(cursor.getColumnIndexOrThrow("SOCCODECVI"));
                final var idInterPro = cursor.getString(cursor.getColumnIndexOrThrow("SOCIDINTERPRO"));
                final var lieuExpedition = cursor.getString(cursor.getColumnIndexOrThrow("SOCLIEUEXPEDITION"));
                final var lieuLivraison = cursor.getString(cursor.getColumnIndexOrThrow("SOCLIEULIVRAISON"));
                final var autoriteCompetente = cursor.getString(cursor.getColumnIndexOrThrow("SOCAUTORITECOMPETENTE"));
                final var representantFiscal = cursor.getString(cursor.getColumnIndexOrThrow("SOCREPRESENTANTFISCAL"));
                final var interOrigDirectory = cursor.getString(cursor.getColumnIndexOrThrow("SOCINTERORIGDIRECTORY"));
                final var dateInventaire = DateUtils.parseLocalDate(cursor.getString(cursor.getColumnIndexOrThrow("SOCDATEINVENTAIRE")));
                final var lieuComptaMatiere = cursor.getString(cursor.getColumnIndexOrThrow("SOCLIEUCOMPTAMATIERE"));
                final var situationViti = cursor.getString(cursor.getColumnIndexOrThrow("SOCSITUATIONVITI"));
                final var typeEa = cursor.getString(cursor.getColumnIndexOrThrow("SOCTYPEEA"));
                final var niveauObligationIntroInt = cursor.getColumnIndexOrThrow("SOCNIVEAUOBLIGATIONINTRO");
                // Integer columns that encode levels or flags are kept as nullable Integer, so a
                // NULL stays null and is not read as 0. Code reading these fields must handle null
                // before unboxing, or it will throw NullPointerException.
                final Integer niveauObligationIntro = (cursor.isNull(niveauObligationIntroInt)) ? null : cursor.getInt(niveauObligationIntroInt);
                final var niveauObligationExpInt = cursor.getColumnIndexOrThrow("SOCNIVEAUOBLIGATIONEXP");
                final Integer niveauObligationExp = (cursor.isNull(niveauObligationExpInt)) ? null : cursor.getInt(niveauObligationExpInt);
                final var codeTvaEnc = cursor.getString(cursor.getColumnIndexOrThrow("SOCCODETVAENC"));
                final var tvaEncInt = cursor.getColumnIndexOrThrow("SOCTVAENC");
                final var tvaEnc = cursor.isNull(tvaEncInt) ? null : cursor.getInt(tvaEncInt);
                final var tauxAgiosInt = cursor.getColumnIndexOrThrow("SOCTAUXAGIOS");
                // Real-valued columns use getDouble behind the same isNull test, so a NULL rate
                // gives a null Double and never 0.0.
                final var tauxAgios = cursor.isNull(tauxAgiosInt) ? null : cursor.getDouble(tauxAgiosInt);
                final var delaiToleranceInt = cursor.getColumnIndexOrThrow("SOCDELAITOLERANCE");
                final Integer delaiTolerance = (cursor.isNull(delaiToleranceInt)) ? null : cursor.getInt(delaiToleranceInt);
                final var tvaGios = cursor.getString(cursor.getColumnIndexOrThrow("SOCTVAGIOS"));
                final var invoiceExpeditionLinkInt = cursor.getColumnIndexOrThrow("SOCINVOICEEXPEDITIONLINK");
                final Integer invoiceExpeditionLink = (cursor.isNull(invoiceExpeditionLinkInt)) ? null : cursor.getInt(invoiceExpeditionLinkInt);
                final var caution = cursor.getString(cursor.getColumnIndexOrThrow("SOCCAUTION"));
                final var invoiceNoReportInt = cursor.getColumnIndexOrThrow("SOCINVOICENOREPORT");
                final Integer invoiceNoReport = (cursor.isNull(invoiceNoReportInt)) ? null : cursor.getInt(invoiceNoReportInt);
                final var invoicePrinterName = cursor.getString(cursor.getColumnIndexOrThrow("SOCINVOICEPRINTERNAME"));
                final var otherCostFormula = cursor.getString(cursor.getColumnIndexOrThrow("SOCOTHERCOSTFORMULA"));
                final var useReforme2004Int = cursor.getColumnIndexOrThrow("SOCUSEREFORME2004");
                final Integer useReforme2004 = (cursor.isNull(useReforme2004Int)) ? null : cursor.getInt(useReforme2004Int);
                final var invoiceChargeAmountInt = cursor.getColumnIndexOrThrow("SOCINVOICECHARGEAMOUNT");
                // Amount columns are read as Double, so the stored value is turned into a binary
                // floating-point number, and the equals and hashCode below compare and hash that
                // Double.
                final Double invoiceChargeAmount = (cursor.isNull(invoiceChargeAmountInt)) ? null : cursor.getDouble(invoiceChargeAmountInt);
                final var invoiceChargeMaxValueInt = cursor.getColumnIndexOrThrow("SOCINVOICECHARGEMAXVALUE");
                final Double invoiceChargeMaxValue = (cursor.isNull(invoiceChargeMaxValueInt)) ? null : cursor.getDouble(invoiceChargeMaxValueInt);
                final var invoiceChargeTva = cursor.getString(cursor.getColumnIndexOrThrow("SOCINVOICECHARGETVA"));
                final var invoiceChargeSellCode = cursor.getString(cursor.getColumnIndexOrThrow("SOCINVOICECHARGESELLCODE"));
                final var invoiceChargeBuyCode = cursor.getString(cursor.getColumnIndexOrThrow("SOCINVOICECHARGEBUYCODE"));
                final var typeNumTitre = cursor.getString(cursor.getColumnIndexOrThrow("SOCTYPENUMTITRE"));
                final var noClientSafranInt = cursor.getColumnIndexOrThrow("SOCNOCLIENTSAFRAN");
                final Integer noClientSafran = (cursor.isNull(noClientSafranInt)) ? null : cursor.getInt(noClientSafranInt);
                final var siteSafran = cursor.getString(cursor.getColumnIndexOrThrow("SOCSITESAFRAN"));
                final var dateDernierPaiement = DateUtils.parseLocalDate(cursor.getString(cursor.getColumnIndexOrThrow("SOCDATEDERNIERPAIEMENT")));
                final var liqAnnuelleDroitsInt = cursor.getColumnIndexOrThrow("SOCLIQANNUELLEDROITS");
                final Integer liqAnnuelleDroits = (cursor.isNull(liqAnnuelleDroitsInt)) ? null : cursor.getInt(liqAnnuelleDroitsInt);
                final var plafondDecPaiementInt = cursor.getColumnIndexOrThrow("SOCPLAFONDDECPAIEMENT");
                final Double plafondDecPaiement = (cursor.isNull(plafondDecPaiementInt)) ? null : cursor.getDouble(plafondDecPaiementInt);
                final var discountTerms = cursor.getString(cursor.getColumnIndexOrThrow("SOCDISCOUNTTERMS"));
                final var typePrelevLotPrecInt = cursor.getColumnIndexOrThrow("SOCTYPEPRELEVLOTPREC");
                final Integer typePrelevLotPrec = (cursor.isNull(typePrelevLotPrecInt)) ? null : cursor.getInt(typePrelevLotPrecInt);
                // The column string carries a doubled L that the field name facSiPascuLotPrec does
                // not. It must match the table exactly, or getColumnIndexOrThrow aborts the whole
                // load.
                final var facSiPascuLotPrecInt = cursor.getColumnIndexOrThrow("SOCFACSIPASCULLOTPREC");
                final Integer facSiPascuLotPrec = (cursor.isNull(facSiPascuLotPrecInt)) ? null : cursor.getInt(facSiPascuLotPrecInt);
                final var jourDebutPhase1Int = cursor.getColumnIndexOrThrow("SOCJOURDEBUTPHASE1");
                final Integer jourDebutPhase1 = (cursor.isNull(jourDebutPhase1Int)) ? null : cursor.getInt(jourDebutPhase1Int);
                final var delaiCumulDeslotsInt = cursor.getColumnIndexOrThrow("SOCDELAICUMULDESLOTS");
                final Integer delaiCumulDeslots = (cursor.isNull(delaiCumulDeslotsInt)) ? null : cursor.getInt(delaiCumulDeslotsInt);
                final var controleDateInt = cursor.getColumnIndexOrThrow("SOCCONTROLEDATE");
                final Integer controleDate = (cursor.isNull(controleDateInt)) ? null : cursor.getInt(controleDateInt);
                // Reads SOCARRONDIEMBLIG into arrondiEmblique. Column and field names differ, so
                // only this literal links them.
                final var arrondiEmbliqueInt = cursor.getColumnIndexOrThrow("SOCARRONDIEMBLIG");
                final Integer arrondiEmblique = (cursor.isNull(arrondiEmbliqueInt)) ? null : cursor.getInt(arrondiEmbliqueInt);
                final var multipleArrondieInt = cursor.getColumnIndexOrThrow("SOCMULTIPLEARRONDIE");
                final Integer multipleArrondie = (cursor.isNull(multipleArrondieInt)) ? null : cursor.getInt(multipleArrondieInt);
                final var interFlOrgDirectory = cursor.getString(cursor.getColumnIndexOrThrow("SOCINTERFLORGDIRECTORY"));
                final var interFlDestDirectory = cursor.getString(cursor.getColumnIndexOrThrow("SOCINTERFLDESTDIRECTORY"));
                final var separatorImport = cursor.getString(cursor.getColumnIndexOrThrow("SOCSEPARATORIMPORT"));
                final var joursHorsProduction = cursor.getString(cursor.getColumnIndexOrThrow("SOCJOURSHORSPRODUCTION"));
                final var interFlPointeurRequiredInt = cursor.getColumnIndexOrThrow("SOCINTERFLPOINTEURREQUIRED");
                final Integer interFlPointeurRequired = (cursor.isNull(interFlPointeurRequiredInt)) ? null : cursor.getInt(interFlPointeurRequiredInt);
                final var consoAreCalculerInt = cursor.getColumnIndexOrThrow("SOCCONSOARECALCULER");
                final Integer consoAreCalculer = (cursor.isNull(consoAreCalculerInt)) ? null : cursor.getInt(consoAreCalculerInt);
                final var socInterfaceInt = cursor.getColumnIndexOrThrow("SOCINTERFACE");
                // Last column read. Every value needed by the constructor now exists as a local,
                // and the order in which the columns were read does not matter, because only the
                // argument order below decides which field each value goes to.
                final Integer socInterface = (cursor.isNull(socInterfaceInt)) ? null : cursor.getInt(socInterfaceInt);

                // Arguments are matched by position only, and many neighbouring parameters share
                // the type String, Integer or Double. Swapping two of them still compiles and
                // silently stores values in the wrong fields, so this list must follow the
                // constructor's parameter order exactly.
                return new SocietyEntity(
                        noSocieteInt,
                        socialRaison,
                        address1,
                        address2,
                        zipCode,
                        phone,
                        city,
                        fax,
                        mail,
                        noAccise,
                        noTva,
                        codeApe,
                        noSiret,
                        url,
                        manager,
                        country,
                        socPhyto,
                        socPenaltyTerms,
                        cnuf,
                        barcode,
                        logo,
                        legalMentions,
                        accountingBeginDate,
                        accountingEndDate,
                        noInterComptaInt,
                        tableVersion,
                        levelApplication,
                        codeSociete,
                        address3,
                        telephone2,
                        telContact,
                        emailContact,
                        codeCvi,
                        idInterPro,
                        lieuExpedition,
                        lieuLivraison,
                        autoriteCompetente,
                        representantFiscal,
                        interOrigDirectory,
                        dateInventaire,
                        lieuComptaMatiere,
                        situationViti,
                        typeEa,
                        niveauObligationIntro,
                        niveauObligationExp,
                        codeTvaEnc,
                        tvaEnc,
                        tauxAgios,
                        delaiTolerance,
                        tvaGios,
                        invoiceExpeditionLink,
                        caution,
                        invoiceNoReport,
                        invoicePrinterName,
                        otherCostFormula,
                        useReforme2004,
                        invoiceChargeAmount,
                        invoiceChargeMaxValue,
                        invoiceChargeTva,
                        invoiceChargeSellCode,
                        invoiceChargeBuyCode,
                        typeNumTitre,
                        noClientSafran,
                        siteSafran,
                        dateDernierPaiement,
                        liqAnnuelleDroits,
                        plafondDecPaiement,
                        discountTerms,
                        typePrelevLotPrec,
                        facSiPascuLotPrec,
                        jourDebutPhase1,
                        delaiCumulDeslots,
                        controleDate,
                        arrondiEmblique,
                        multipleArrondie,
                        interFlOrgDirectory,
                        interFlDestDirectory,
                        separatorImport,
                        joursHorsProduction,
                        interFlPointeurRequired,
                        consoAreCalculer,
                        socInterface
                );
            }
        }
        // Reached only when moveToFirst found no row; the cursor is already closed at this point.
        // The message goes to standard output and includes the requested number.
        System.out.println("Aucune société trouvée avec l'ID: " + noSociete);
        // null is the only not-found signal, so callers must check for it before reading fields.
        // Malformed rows and missing columns end in exceptions instead.
        return null;
    }


    /**
     * Constructeur de la classe `SocietyEntity`
     * @param noSociete : identifiant unique de la société.
     */
    public SocietyEntity(
            int noSociete, String socialRaison, String address1, String address2,String zipCode, 
            String phone, String city, String fax, String mail, String noAccise, String noTva, 
            String codeApe, String noSiret, String url, String manager, String country, String socPhyto, 
            String socPenaltyTerms, Integer cnuf, Integer barcode, String logo, String legalMentions, 
            LocalDate accountingBeginDate, LocalDate accountingEndDate, Integer noInterCompta, String tableVersion, 
            String levelApplication, String codeSociete, String address3, String telephone2, 
            String telContact, String emailContact, String codeCvi, String idInterPro, String lieuExpedition, 
            String lieuLivraison, String autoriteCompetente, String representantFiscal, 
            String interOrigDirectory, LocalDate dateInventaire, String lieuComptaMatiere, String situationViti, 
            String typeEa, Integer niveauObligationIntro, Integer niveauObligationExp, String codeTvaEnc, 
            Integer tvaEnc, Double tauxAgios, Integer delaiTolerance, String tvaGios,
            Integer invoiceExpeditionLink, String caution, Integer invoiceNoReport,
            String invoicePrinterName, String otherCostFormula, Integer useReforme2004,
            Double invoiceChargeAmount, Double invoiceChargeMaxValue, String invoiceChargeTva,
            String invoiceChargeSellCode, String invoiceChargeBuyCode, String typeNumTitre,
            Integer noClientSafran, String siteSafran, LocalDate dateDernierPaiement,
            Integer liqAnnuelleDroits, Double plafondDecPaiement, String discountTerms,
            Integer typePrelevLotPrec, Integer facSiPascuLotPrec, Integer jourDebutPhase1,
            Integer delaiCumulDeslots, Integer controleDate, Integer arrondiEmblique,
            Integer multipleArrondie, String interFlOrgDirectory, String interFlDestDirectory,
            String separatorImport, String joursHorsProduction, Integer interFlPointeurRequired,
            Integer consoAreCalculer, Integer socInterface
    ) {
        // Each argument is stored as given, with no null checks and no copies. Sharing is harmless
        // for the String, Integer, Double and LocalDate values used here because those types are
        // immutable. Nothing enforces the non-null rule for socialRaison and noSiret on this path.
        this.noSociete = noSociete;
        this.socialRaison = socialRaison;
        this.address1 = address1;
        this.address2 = address2;
        this.zipCode = zipCode;
        this.phone = phone;
        this.city = city;
        this.fax = fax;
        this.mail = mail;
        this.noAccise = noAccise;
        this.noTva = noTva;
        this.codeApe = codeApe;
        // Stored without a check even though equals and hashCode later call methods on it. A null
        // passed here surfaces only when those methods run.
        this.noSiret = noSiret;
        this.url = url;
        this.manager = manager;
        this.country = country;
        this.socPhyto = socPhyto;
        this.socPenaltyTerms = socPenaltyTerms;
        this.cnuf = cnuf;
        this.barcode = barcode;
        this.logo = logo;
        this.legalMentions = legalMentions;
        this.accountingBeginDate = accountingBeginDate;
        this.accountingEndDate = accountingEndDate;
        this.noInterCompta = noInterCompta;
        this.tableVersion = tableVersion;
        this.levelApplication = levelApplication;
        this.codeSociete = codeSociete;
        this.address3 = address3;
        this.telephone2 = telephone2;
        this.telContact = telContact;
        this.emailContact = emailContact;
        this.codeCvi = codeCvi;
        this.idInterPro = idInterPro;
        this.lieuExpedition = lieuExpedition;
        this.lieuLivraison = lieuLivraison;
        this.autoriteCompetente = autoriteCompetente;
        this.representantFiscal = representantFiscal;
        this.interOrigDirectory = interOrigDirectory;
        this.dateInventaire = dateInventaire;
        this.lieuComptaMatiere = lieuComptaMatiere;
        this.situationViti = situationViti;
        this.typeEa = typeEa;
        this.niveauObligationIntro = niveauObligationIntro;
        this.niveauObligationExp = niveauObligationExp;
        this.codeTvaEnc = codeTvaEnc;
        this.tvaEnc = tvaEnc;
        this.tauxAgios = tauxAgios;
        this.delaiTolerance = delaiTolerance;
        this.tvaGios = tvaGios;
        this.invoiceExpeditionLink = invoiceExpeditionLink;
        this.caution = caution;
        this.invoiceNoReport = invoiceNoReport;
        this.invoicePrinterName = invoicePrinterName;
        this.otherCostFormula = otherCostFormula;
        this.useReforme2004 = useReforme2004;
        this.invoiceChargeAmount = invoiceChargeAmount;
        this.invoiceChargeMaxValue = invoiceChargeMaxValue;
        this.invoiceChargeTva = invoiceChargeTva;
        this.invoiceChargeSellCode = invoiceChargeSellCode;
        this.invoiceChargeBuyCode = invoiceChargeBuyCode;
        this.typeNumTitre = typeNumTitre;
        this.noClientSafran = noClientSafran;
        this.siteSafran = siteSafran;
        this.dateDernierPaiement = dateDernierPaiement;
        this.liqAnnuelleDroits = liqAnnuelleDroits;
        this.plafondDecPaiement = plafondDecPaiement;
        this.discountTerms = discountTerms;
        this.typePrelevLotPrec = typePrelevLotPrec;
        this.facSiPascuLotPrec = facSiPascuLotPrec;
        this.jourDebutPhase1 = jourDebutPhase1;
        this.delaiCumulDeslots = delaiCumulDeslots;
        this.controleDate = controleDate;
        this.arrondiEmblique = arrondiEmblique;
        this.multipleArrondie = multipleArrondie;
        this.interFlOrgDirectory = interFlOrgDirectory;
        this.interFlDestDirectory = interFlDestDirectory;
        this.separatorImport = separatorImport;
        this.joursHorsProduction = joursHorsProduction;
        this.interFlPointeurRequired = interFlPointeurRequired;
        this.consoAreCalculer = consoAreCalculer;
        this.socInterface = socInterface;
    }

    /**
     * Compare cet objet avec un autre objet pour déterminer s'ils sont égaux.
     *
     * @param obj L'objet à comparer avec cet objet.
     * @return `true` si les deux objets sont égaux, sinon `false`.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity shortcut: an instance always equals itself, without comparing every field.
        if (this == obj) return true;
        // The pattern test rejects null and any other type in one step, and it binds the argument
        // as other for the field comparisons.
        if (!(obj instanceof SocietyEntity other)) return false;

        // The && chain stops at the first differing field, and noSociete is tested first, so two
        // different societies usually differ after a single int comparison. socialRaison and
        // noSiret use String.equals directly and throw if this instance holds null in them. Each
        // other field goes through StringUtils3.areEqual, so those fields may hold null.
        return this.noSociete == other.noSociete
                && this.socialRaison.equals(other.socialRaison)
                && StringUtils3.areEqual(this.address1, other.address1)
                && StringUtils3.areEqual(this.address2, other.address2)
                && StringUtils3.areEqual(this.zipCode, other.zipCode)
                && StringUtils3.areEqual(this.phone, other.phone)
                && StringUtils3.areEqual(this.city, other.city)
                && StringUtils3.areEqual(this.fax, other.fax)
                && StringUtils3.areEqual(this.mail, other.mail)
                && StringUtils3.areEqual(this.noAccise, other.noAccise)
                && StringUtils3.areEqual(this.noTva, other.noTva)
                && StringUtils3.areEqual(this.codeApe, other.codeApe)
                && this.noSiret.equals(other.noSiret)
                && StringUtils3.areEqual(this.url, other.url)
                && StringUtils3.areEqual(this.manager, other.manager)
                && StringUtils3.areEqual(this.country, other.country)
                && StringUtils3.areEqual(this.socPhyto, other.socPhyto)
                && StringUtils3.areEqual(this.socPenaltyTerms, other.socPenaltyTerms)
                && StringUtils3.areEqual(this.cnuf, other.cnuf)
                && StringUtils3.areEqual(this.barcode, other.barcode)
                && StringUtils3.areEqual(this.logo, other.logo)
                && StringUtils3.areEqual(this.legalMentions, other.legalMentions)
                && StringUtils3.areEqual(this.accountingBeginDate, other.accountingBeginDate)
                && StringUtils3.areEqual(this.accountingEndDate, other.accountingEndDate)
                && StringUtils3.areEqual(this.noInterCompta, other.noInterCompta)
                && StringUtils3.areEqual(this.tableVersion, other.tableVersion)
                && StringUtils3.areEqual(this.levelApplication, other.levelApplication)
                && StringUtils3.areEqual(this.codeSociete, other.codeSociete)
                && StringUtils3.areEqual(this.address3, other.address3)
                && StringUtils3.areEqual(this.telephone2, other.telephone2)
                && StringUtils3.areEqual(this.telContact, other.telContact)
                && StringUtils3.areEqual(this.emailContact, other.emailContact)
                && StringUtils3.areEqual(this.codeCvi, other.codeCvi)
                && StringUtils3.areEqual(this.idInterPro, other.idInterPro)
                && StringUtils3.areEqual(this.lieuExpedition, other.lieuExpedition)
                && StringUtils3.areEqual(this.lieuLivraison, other.lieuLivraison)
                && StringUtils3.areEqual(this.autoriteCompetente, other.autoriteCompetente)
                && StringUtils3.areEqual(this.representantFiscal, other.representantFiscal)
                && StringUtils3.areEqual(this.interOrigDirectory, other.interOrigDirectory)
                && StringUtils3.areEqual(this.dateInventaire, other.dateInventaire)
                && StringUtils3.areEqual(this.lieuComptaMatiere, other.lieuComptaMatiere)
                && StringUtils3.areEqual(this.situationViti, other.situationViti)
                && StringUtils3.areEqual(this.typeEa, other.typeEa)
                && StringUtils3.areEqual(this.niveauObligationIntro, other.niveauObligationIntro)
                && StringUtils3.areEqual(this.niveauObligationExp, other.niveauObligationExp)
                && StringUtils3.areEqual(this.codeTvaEnc, other.codeTvaEnc)
                && StringUtils3.areEqual(this.tvaEnc, other.tvaEnc)
                && StringUtils3.areEqual(this.tauxAgios, other.tauxAgios)
                && StringUtils3.areEqual(this.delaiTolerance, other.delaiTolerance)
                && StringUtils3.areEqual(this.tvaGios, other.tvaGios)
                && StringUtils3.areEqual(this.invoiceExpeditionLink, other.invoiceExpeditionLink)
                && StringUtils3.areEqual(this.caution, other.caution)
                && StringUtils3.areEqual(this.invoiceNoReport, other.invoiceNoReport)
                && StringUtils3.areEqual(this.invoicePrinterName, other.invoicePrinterName)
                && StringUtils3.areEqual(this.otherCostFormula, other.otherCostFormula)
                && StringUtils3.areEqual(this.useReforme2004, other.useReforme2004)
                && StringUtils3.areEqual(this.invoiceChargeAmount, other.invoiceChargeAmount)
                && StringUtils3.areEqual(this.invoiceChargeMaxValue, other.invoiceChargeMaxValue)
                && StringUtils3.areEqual(this.invoiceChargeTva, other.invoiceChargeTva)
                && StringUtils3.areEqual(this.invoiceChargeSellCode, other.invoiceChargeSellCode)
                && StringUtils3.areEqual(this.invoiceChargeBuyCode, other.invoiceChargeBuyCode)
                && StringUtils3.areEqual(this.typeNumTitre, other.typeNumTitre)
                && StringUtils3.areEqual(this.noClientSafran, other.noClientSafran)
                && StringUtils3.areEqual(this.siteSafran, other.siteSafran)
                && StringUtils3.areEqual(this.dateDernierPaiement, other.dateDernierPaiement)
                && StringUtils3.areEqual(this.liqAnnuelleDroits, other.liqAnnuelleDroits)
                && StringUtils3.areEqual(this.plafondDecPaiement, other.plafondDecPaiement)
                && StringUtils3.areEqual(this.discountTerms, other.discountTerms)
                && StringUtils3.areEqual(this.typePrelevLotPrec, other.typePrelevLotPrec)
                && StringUtils3.areEqual(this.facSiPascuLotPrec, other.facSiPascuLotPrec)
                && StringUtils3.areEqual(this.jourDebutPhase1, other.jourDebutPhase1)
                && StringUtils3.areEqual(this.delaiCumulDeslots, other.delaiCumulDeslots)
                && StringUtils3.areEqual(this.controleDate, other.controleDate)
                && StringUtils3.areEqual(this.arrondiEmblique, other.arrondiEmblique)
                && StringUtils3.areEqual(this.multipleArrondie, other.multipleArrondie)
                && StringUtils3.areEqual(this.interFlOrgDirectory, other.interFlOrgDirectory)
                && StringUtils3.areEqual(this.interFlDestDirectory, other.interFlDestDirectory)
                && StringUtils3.areEqual(this.separatorImport, other.separatorImport)
                && StringUtils3.areEqual(this.joursHorsProduction, other.joursHorsProduction)
                && StringUtils3.areEqual(this.interFlPointeurRequired, other.interFlPointeurRequired)
                && StringUtils3.areEqual(this.consoAreCalculer, other.consoAreCalculer)
                && StringUtils3.areEqual(this.socInterface, other.socInterface);
    }

    /**
     * Génère un hash code pour l'objet.
     *
     * @return Le hash code de l'objet.
     */
    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so the seed is simply the society number; for
        // example, noSociete 1 gives a starting result of 1.
        int result = Integer.hashCode(this.noSociete);

        // Each step multiplies the running result by 31 and adds the next field's hash, and int
        // overflow wraps around silently. For noSociete 1 and a socialRaison of "A" (hash 65) the
        // result becomes 31 × 1 + 65 = 96. The fields are folded in the same order that equals
        // compares them.
        result = 31 * result + this.socialRaison.hashCode();
        // A null field adds 0. An empty string also hashes to 0, so it contributes the same amount
        // as null. That only allows a collision between two unequal objects, which hashing
        // permits.
        result = 31 * result + (this.address1 != null ? this.address1.hashCode() : 0);
        result = 31 * result + (this.address2 != null ? this.address2.hashCode() : 0);
        result = 31 * result + (this.zipCode != null ? this.zipCode.hashCode() : 0);
        result = 31 * result + (this.phone != null ? this.phone.hashCode() : 0);
        result = 31 * result + (this.city != null ? this.city.hashCode() : 0);
        result = 31 * result + (this.fax != null ? this.fax.hashCode() : 0);
        result = 31 * result + (this.mail != null ? this.mail.hashCode() : 0);
        result = 31 * result + (this.noAccise != null ? this.noAccise.hashCode() : 0);
        result = 31 * result + (this.noTva != null ? this.noTva.hashCode() : 0);
        result = 31 * result + (this.codeApe != null ? this.codeApe.hashCode() : 0);
        // Called without a null guard, like socialRaison, so hashCode relies on the loader's
        // non-null rule for noSiret.
        result = 31 * result + this.noSiret.hashCode();
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.manager != null ? this.manager.hashCode() : 0);
        result = 31 * result + (this.country != null ? this.country.hashCode() : 0);
        result = 31 * result + (this.socPhyto != null ? this.socPhyto.hashCode() : 0);
        result = 31 * result + (this.socPenaltyTerms != null ? this.socPenaltyTerms.hashCode() : 0);
        result = 31 * result + (this.cnuf != null ? this.cnuf.hashCode() : 0);
        result = 31 * result + (this.barcode != null ? this.barcode.hashCode() : 0);
        result = 31 * result + (this.logo != null ? this.logo.hashCode() : 0);
        result = 31 * result + (this.legalMentions != null ? this.legalMentions.hashCode() : 0);
        result = 31 * result + (this.accountingBeginDate != null ? this.accountingBeginDate.hashCode() : 0);
        result = 31 * result + (this.accountingEndDate != null ? this.accountingEndDate.hashCode() : 0);
        result = 31 * result + (this.noInterCompta != null ? this.noInterCompta.hashCode() : 0);
        result = 31 * result + (this.tableVersion != null ? this.tableVersion.hashCode() : 0);
        result = 31 * result + (this.levelApplication != null ? this.levelApplication.hashCode() : 0);
        result = 31 * result + (this.codeSociete != null ? this.codeSociete.hashCode() : 0);
        result = 31 * result + (this.address3 != null ? this.address3.hashCode() : 0);
        result = 31 * result + (this.telephone2 != null ? this.telephone2.hashCode() : 0);
        result = 31 * result + (this.telContact != null ? this.telContact.hashCode() : 0);
        result = 31 * result + (this.emailContact != null ? this.emailContact.hashCode() : 0);
        result = 31 * result + (this.codeCvi != null ? this.codeCvi.hashCode() : 0);
        result = 31 * result + (this.idInterPro != null ? this.idInterPro.hashCode() : 0);
        result = 31 * result + (this.lieuExpedition != null ? this.lieuExpedition.hashCode() : 0);
        result = 31 * result + (this.lieuLivraison != null ? this.lieuLivraison.hashCode() : 0);
        result = 31 * result + (this.autoriteCompetente != null ? this.autoriteCompetente.hashCode() : 0);
        result = 31 * result + (this.representantFiscal != null ? this.representantFiscal.hashCode() : 0);
        result = 31 * result + (this.interOrigDirectory != null ? this.interOrigDirectory.hashCode() : 0);
        result = 31 * result + (this.dateInventaire != null ? this.dateInventaire.hashCode() : 0);
        result = 31 * result + (this.lieuComptaMatiere != null ? this.lieuComptaMatiere.hashCode() : 0);
        result = 31 * result + (this.situationViti != null ? this.situationViti.hashCode() : 0);
        result = 31 * result + (this.typeEa != null ? this.typeEa.hashCode() : 0);
        result = 31 * result + (this.niveauObligationIntro != null ? this.niveauObligationIntro.hashCode() : 0);
        result = 31 * result + (this.niveauObligationExp != null ? this.niveauObligationExp.hashCode() : 0);
        result = 31 * result + (this.codeTvaEnc != null ? this.codeTvaEnc.hashCode() : 0);
        result = 31 * result + (this.tvaEnc != null ? this.tvaEnc.hashCode() : 0);
        result = 31 * result + (this.tauxAgios != null ? this.tauxAgios.hashCode() : 0);
        result = 31 * result + (this.delaiTolerance != null ? this.delaiTolerance.hashCode() : 0);
        result = 31 * result + (this.tvaGios != null ? this.tvaGios.hashCode() : 0);
        result = 31 * result + (this.invoiceExpeditionLink != null ? this.invoiceExpeditionLink.hashCode() : 0);
        result = 31 * result + (this.caution != null ? this.caution.hashCode() : 0);
        result = 31 * result + (this.invoiceNoReport != null ? this.invoiceNoReport.hashCode() : 0);
        result = 31 * result + (this.invoicePrinterName != null ? this.invoicePrinterName.hashCode() : 0);
        result = 31 * result + (this.otherCostFormula != null ? this.otherCostFormula.hashCode() : 0);
        result = 31 * result + (this.useReforme2004 != null ? this.useReforme2004.hashCode() : 0);
        result = 31 * result + (this.invoiceChargeAmount != null ? this.invoiceChargeAmount.hashCode() : 0);
        result = 31 * result + (this.invoiceChargeMaxValue != null ? this.invoiceChargeMaxValue.hashCode() : 0);
        result = 31 * result + (this.invoiceChargeTva != null ? this.invoiceChargeTva.hashCode() : 0);
        result = 31 * result + (this.invoiceChargeSellCode != null ? this.invoiceChargeSellCode.hashCode() : 0);
        result = 31 * result + (this.invoiceChargeBuyCode != null ? this.invoiceChargeBuyCode.hashCode() : 0);
        result = 31 * result + (this.typeNumTitre != null ? this.typeNumTitre.hashCode() : 0);
        result = 31 * result + (this.noClientSafran != null ? this.noClientSafran.hashCode() : 0);
        result = 31 * result + (this.siteSafran != null ? this.siteSafran.hashCode() : 0);
        result = 31 * result + (this.dateDernierPaiement != null ? this.dateDernierPaiement.hashCode() : 0);
        result = 31 * result + (this.liqAnnuelleDroits != null ? this.liqAnnuelleDroits.hashCode() : 0);
        result = 31 * result + (this.plafondDecPaiement != null ? this.plafondDecPaiement.hashCode() : 0);
        result = 31 * result + (this.discountTerms != null ? this.discountTerms.hashCode() : 0);
        result = 31 * result + (this.typePrelevLotPrec != null ? this.typePrelevLotPrec.hashCode() : 0);
        result = 31 * result + (this.facSiPascuLotPrec != null ? this.facSiPascuLotPrec.hashCode() : 0);
        result = 31 * result + (this.jourDebutPhase1 != null ? this.jourDebutPhase1.hashCode() : 0);
        result = 31 * result + (this.delaiCumulDeslots != null ? this.delaiCumulDeslots.hashCode() : 0);
        result = 31 * result + (this.controleDate != null ? this.controleDate.hashCode() : 0);
        result = 31 * result + (this.arrondiEmblique != null ? this.arrondiEmblique.hashCode() : 0);
        result = 31 * result + (this.multipleArrondie != null ? this.multipleArrondie.hashCode() : 0);
        result = 31 * result + (this.interFlOrgDirectory != null ? this.interFlOrgDirectory.hashCode() : 0);
        result = 31 * result + (this.interFlDestDirectory != null ? this.interFlDestDirectory.hashCode() : 0);
        result = 31 * result + (this.separatorImport != null ? this.separatorImport.hashCode() : 0);
        result = 31 * result + (this.joursHorsProduction != null ? this.joursHorsProduction.hashCode() : 0);
        result = 31 * result + (this.interFlPointeurRequired != null ? this.interFlPointeurRequired.hashCode() : 0);
        result = 31 * result + (this.consoAreCalculer != null ? this.consoAreCalculer.hashCode() : 0);
        result = 31 * result + (this.socInterface != null ? this.socInterface.hashCode() : 0);

        // Multiplying the final sum by 31 scales every result the same way, so equal objects still
        // give equal hashes. With the running value 96 from the earlier example, this step would
        // give 2976.
        return result * 31;
    }

    /**
     * Retourne une représentation de l'objet en chaîne de caractères.
     *
     * @return Une chaîne de caractères décrivant l'objet.
     */
    @Override
    public String toString() {
        // Field values are joined by string concatenation, so null fields appear as the text
        // "null". Some labels differ from the field names in case (noTVA, codeAPE, socphyto), so
        // anything that searches this output must use the labels as written. The final
        // "nameComplement=null" is fixed text and is not read from any field.
        return "SocietyEntity("
                + "noSociete=" + this.noSociete + ", "
                + "socialRaison=" + this.socialRaison + ", "
                + "address1=" + this.address1 + ", "
                + "address2=" + this.address2 + ", "
                + "zipCode=" + this.zipCode + ", "
                + "phone=" + this.phone + ", "
                + "city=" + this.city + ", "
                + "fax=" + this.fax + ", "
                + "mail=" + this.mail + ", "
                + "noAccise=" + this.noAccise + ", "
                + "noTVA=" + this.noTva + ", "
                + "codeAPE=" + this.codeApe + ", "
                + "noSiret=" + this.noSiret + ", "
                + "url=" + this.url + ", "
                + "manager=" + this.manager + ", "
                + "country=" + this.country + ", "
                + "socphyto=" + this.socPhyto + ", "
                + "socPenaltyTerms=" + this.socPenaltyTerms + ", "
                + "cnuf=" + this.cnuf + ", "
                + "barcode=" + this.barcode + ", "
                + "logo=" + this.logo + ", "
                + "legalMentions=" + this.legalMentions + ", "
                + "accountingBeginDate=" + this.accountingBeginDate + ", "
                + "accountingEndDate=" + this.accountingEndDate + ", "
                + "noInterCompta=" + this.noInterCompta + ", "
                + "tableVersion=" + this.tableVersion + ", "
                + "levelApplication=" + this.levelApplication + ", "
                + "codeSociete=" + this.codeSociete + ", "
                + "address3=" + this.address3 + ", "
                + "telephone2=" + this.telephone2 + ", "
                + "telContact=" + this.telContact + ", "
                + "emailContact=" + this.emailContact + ", "
                + "codeCvi=" + this.codeCvi + ", "
                + "idInterPro=" + this.idInterPro + ", "
                + "lieuExpedition=" + this.lieuExpedition + ", "
                + "lieuLivraison=" + this.lieuLivraison + ", "
                + "autoriteCompetente=" + this.autoriteCompetente + ", "
                + "representantFiscal=" + this.representantFiscal + ", "
                + "interOrigDirectory=" + this.interOrigDirectory + ", "
                + "dateInventaire=" + this.dateInventaire + ", "
                + "lieuComptaMatiere=" + this.lieuComptaMatiere + ", "
                + "situationViti=" + this.situationViti + ", "
                + "typeEa=" + this.typeEa + ", "
                + "niveauObligationIntro=" + this.niveauObligationIntro + ", "
                + "niveauObligationExp=" + this.niveauObligationExp + ", "
                + "codeTvaEnc=" + this.codeTvaEnc + ", "
                + "tvaEnc=" + this.tvaEnc + ", "
                + "tauxAgios=" + this.tauxAgios + ", "
                + "delaiTolerance=" + this.delaiTolerance + ", "
                + "tvaGios=" + this.tvaGios + ", "
                + "invoiceExpeditionLink=" + this.invoiceExpeditionLink + ", "
                + "caution=" + this.caution + ", "
                + "invoiceNoReport=" + this.invoiceNoReport + ", "
                + "invoicePrinterName=" + this.invoicePrinterName + ", "
                + "otherCostFormula=" + this.otherCostFormula + ", "
                + "useReforme2004=" + this.useReforme2004 + ", "
                + "invoiceChargeAmount=" + this.invoiceChargeAmount + ", "
                + "invoiceChargeMaxValue=" + this.invoiceChargeMaxValue + ", "
                + "invoiceChargeTva=" + this.invoiceChargeTva + ", "
                + "invoiceChargeSellCode=" + this.invoiceChargeSellCode + ", "
                + "invoiceChargeBuyCode=" + this.invoiceChargeBuyCode + ", "
                + "typeNumTitre=" + this.typeNumTitre + ", "
                + "noClientSafran=" + this.noClientSafran + ", "
                + "siteSafran=" + this.siteSafran + ", "
                + "dateDernierPaiement=" + this.dateDernierPaiement + ", "
                + "liqAnnuelleDroits=" + this.liqAnnuelleDroits + ", "
                + "plafondDecPaiement=" + this.plafondDecPaiement + ", "
                + "discountTerms=" + this.discountTerms + ", "
                + "typePrelevLotPrec=" + this.typePrelevLotPrec + ", "
                + "facSiPascuLotPrec=" + this.facSiPascuLotPrec + ", "
                + "jourDebutPhase1=" + this.jourDebutPhase1 + ", "
                + "delaiCumulDeslots=" + this.delaiCumulDeslots + ", "
                + "controleDate=" + this.controleDate + ", "
                + "arrondiEmblique=" + this.arrondiEmblique + ", "
                + "multipleArrondie=" + this.multipleArrondie + ", "
                + "interFlOrgDirectory=" + this.interFlOrgDirectory + ", "
                + "interFlDestDirectory=" + this.interFlDestDirectory + ", "
                + "separatorImport=" + this.separatorImport + ", "
                + "joursHorsProduction=" + this.joursHorsProduction + ", "
                + "interFlPointeurRequired=" + this.interFlPointeurRequired + ", "
                + "consoAreCalculer=" + this.consoAreCalculer + ", "
                + "socInterface=" + this.socInterface + ", "

                + "nameComplement=null)";
    }
}
