/*
 * Compile-time switches, all set to false, that keep unfinished features turned off. Because they
 * are static final constants, any code guarded by them is fixed at build time, and enabling a
 * feature means changing the value here and rebuilding.
 */
package fr.fendato.android.utilitaires;

public final class DevFeatures {
    //Liste des fonctionnalités futures désactivées

    public static final boolean isPosCatalogueEnabled = false;
    public static final boolean isConsultMarketEnabled = false;
    public static final boolean isOrderFreeArticleEnabled = false;
    public static final boolean isModifyCorresEnabled = false;
    public static final boolean isPreferencesManaged = false;
    public static final boolean isModifyCustomerEnabled = false;
    public static final boolean isOrderInvoiceEnabled = false;
    public static final boolean isProspectEnabled = false;
    public static final boolean isGoogleSyncTaskEnabled = false;
    public static final boolean isBackupEnabled = false;
    public static final boolean isSecondScreentEnabled = false;
}
