package fr.fendato.android.utilitaires;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import fr.fendato.android.ND2.R;
import fr.fendato.gcp.GCPTicket;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class PreferenceUtils {

    /**
     * Permet de récupérer la liste des imprimantes par défaut
     */
    public static HashSet<String> getDefaultPrinters(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return (HashSet<String>) lPref.getStringSet(pContext.getString(R.string.pref_manage_GCPPrinters),
                new HashSet<String>());
    }

    /**
     * Permet de sauvegarder la liste des imprimantes par défaut et les propriétés du ticket
     */
    public static void setDefaultPrinters(Context pContext, HashSet<String> pDefaultPrinters, GCPTicket pTicket) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor lEditor = lPref.edit();
        lEditor.putStringSet(pContext.getString(R.string.pref_manage_GCPPrinters), pDefaultPrinters);
        lEditor.putInt(pContext.getString(R.string.pref_manage_PrinterTicket_Color), pTicket.color.type);
        lEditor.putInt(pContext.getString(R.string.pref_manage_PrinterTicket_Copies), pTicket.copies);
        lEditor.putInt(pContext.getString(R.string.pref_manage_PrinterTicket_Orientation), pTicket.orientation.type);
        lEditor.apply();
    }

    /**
     * Permet de récupérer les propriétés du ticket de Gcp par defaut
     */
    public static GCPTicket getDefaultPrinterTicket(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        GCPTicket lTicket = new GCPTicket();
        lTicket.color = GCPTicket.Color.valueOf(lPref.getInt(pContext.getString(R.string.pref_manage_PrinterTicket_Color), 0));
        lTicket.copies = lPref.getInt(pContext.getString(R.string.pref_manage_PrinterTicket_Copies), 1);
        lTicket.orientation = GCPTicket.Orientation.valueOf(lPref.getInt(pContext.getString(R.string.pref_manage_PrinterTicket_Orientation), 0));
        return lTicket;
    }

    /**
     * Indique si la gestion des préparations est activée
     */
    public static boolean isManagePrepsEnabled(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_managePreps), false);
    }

    /**
     * Indique si la génération des préparations est activée
     */
    public static boolean isGeneratePrepsEnabled(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_genPreps), false);
    }

    /**
     * Indique si l'envoi du ticket illustré est activé
     **/
    public static boolean isSendTicketIllustreEnabled(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_sendingTicket_illustre), false);
    }

    /**
     * Permet de savoir si le code postal est obligatoire pour ajouter un client
     * en base
     */
    public static boolean isZipCodeObligatory(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_ZipCode), false);
    }

    /**
     * Permet de savoir si on cumule ou on inscrit autant de lignes que de présences d'un article
     **/
    public static boolean isCumulArticleEnabled(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_cummul_article), true);
    }

    /**
     * Permet de savoir si l'on désire ou non être capable de se servir du partage de l'imprimante
     */
    public static boolean isShareTicketPrinterEnabled(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_ShareTicketPrinter_Key), false);
    }

    /**
     * Permet de renvoyer le nombre de chiffre aprés la virgule choisi
     */
    public static int getQtyFloatNumber(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getInt(pContext.getString(R.string.pref_QtyFloatNumber_Key), 2);
    }

    /**
     * Permet de sauvegarder la nouvelle préférence
     * Sauvegarde la quantité de chiffre à prendre en compte après la virgule
     */
    public static void setQtyFloatNumber(Context pContext, int pNewValue) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor lEditor = lPref.edit();
        lEditor.putInt(pContext.getString(R.string.pref_QtyFloatNumber_Key), pNewValue);
        lEditor.apply();
    }

    public static Set<String> getCustomerSearchColumns(Context pContext) {

        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        Resources lRes = pContext.getResources();

        String[] lSearchColumns = pContext.getResources().getStringArray(R.array.ArrayOfCustSearchColumns);
        Set<String> lSearchColumnsSet = new HashSet<>(Arrays.asList(lSearchColumns));

        Set<String> pSelectedSearchColumns = lPref.getStringSet(pContext.getString(R.string.pref_CustomerSearchColumns_Key), lSearchColumnsSet);

        boolean lIsName = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_Name), true);
        boolean lIsFirstName = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_FirstName), true);
        boolean lIsSocialReason = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_SocialReason), true);
        boolean lIsCode = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_Code), false);
        boolean lIsPhone = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_Phone), false);
        boolean lIsPortablePhone = lPref.getBoolean(lRes.getString(R.string.pref_dialog_designationClient_PortablePhone), false);

        Set<String> lFilter = new HashSet<>();
        //Récupérer pref général et les mettre dans le filtre
        boolean[] lSearchColumnsSelection = new boolean[lSearchColumns.length];
        for (int i = 0; i < lSearchColumns.length; i++) {
            lSearchColumnsSelection[i] = pSelectedSearchColumns.contains(lSearchColumns[i]);
        }

        for (int i = 0; i < lSearchColumns.length; i++) {
            if (i != 1 && lSearchColumnsSelection[i]) lFilter.add(lSearchColumns[i]);
        }
        //La colonne d'indice 1 est remplacée par les champs de désignation du client choisis
        if (lSearchColumnsSelection[1]) {
            if (lIsName) lFilter.add("CUSNAME");
            if (lIsFirstName) lFilter.add("CUSFIRSTNAME");
            if (lIsSocialReason) lFilter.add("CUSSOCIALREASON");
            if (lIsCode) lFilter.add("CUSCUSTOMERCODE");
            if (lIsPhone) lFilter.add("CUSPHONE");
            if (lIsPortablePhone) lFilter.add("CUSPORTABLEPHONE");
        }

        return lFilter;
    }

    public static void setCustomerSearchColumns(Context pContext, Set<String> pSearchColumnsSet) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        SharedPreferences.Editor lEditor = lPref.edit();
        lEditor.putStringSet(pContext.getString(R.string.pref_CustomerSearchColumns_Key), pSearchColumnsSet);
        lEditor.apply();
    }

    /**
     * Permet de déterminer si l'utilisateur souhaite toujours utiliser
     * l'impression par Google Cloud Print
     */
    public static boolean isForcedGoogleCloudPrint(Context pContext) {
        SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(pContext);
        return lPref.getBoolean(pContext.getString(R.string.pref_IsForceGoogleCloudPrint), false);
    }
}
