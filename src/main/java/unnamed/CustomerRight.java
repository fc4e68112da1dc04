/*
 * Permission flags whose preference keys are string resources: each constant turns its resource id
 * into a key through a Context, reads its boolean from SharedPreferences under that key, and can
 * be found again from a key string. The constructor sets every constant visible and defaulting to
 * allowed, so a right with nothing stored is granted. Because keys are resolved on each call, the
 * Context passed decides which key string is used.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public enum CustomerRight {
    Parametrage(2132020937),
    Preferences(2132020939),
    Article_Card(2132020862),
    Customer_ConsultEncours(2132020864),
    Customer_EncoursNotLiterate(2132020877),
    Customer_EncoursLiterate(2132020876),
    Customer_ConsultOrder(2132020866),
    Customer_ConsultTask(2132020868),
    Customer_EditCorres(2132020870),
    Customer_EditCustomer(2132020872),
    Customer_EditProspect(2132020874),
    Customer_NewCorres(2132020880),
    Customer_NewCustomer(2132020882),
    Customer_NewProspect(2132020884),
    Customer_NewTask(2132020886),
    Customer_Order(2132020888),
    Customer_Tarifs(2132020892),
    Customer_ModifDatePayment(2132020878),
    Order_AccessListProductContent(2132020903),
    Order_AdvArticleSearch(2132020905),
    Order_EditArtDes(2132020909),
    Order_EditCodeRep(2132020911),
    Order_EditDeliveryDate(2132020914),
    Order_EditDeliveryInfo(2132020915),
    Order_EditDiscount(2132020917),
    Order_EditMotifLine(2132020921),
    Order_EditListProductContent(2132020919),
    Order_EditConfigPkg(2132020923),
    Order_EditTypeOpe(2132020925),
    Order_EditUnitType(2132020927),
    Order_EditVentePrice(2132020929),
    OrderHeader_SellingPrice(2132020931),
    OrderHeader_TvaNature(2132020901),
    OrderHeader_ComCriteria1(2132020894),
    OrderHeader_ComCriteria2(2132020896),
    OrderHeader_ComCriteria3(2132020898),
    Order_List(2132020932),
    Order_DeleteLineCommercialOpe(2132020907),
    Order_OrderFooter(2132020934),
    Order_OrderSaisieDeGratuite(2132020936),
    Store_Act_ArtFidelity(2132020943),
    Store_Act_BonLivraison(2132020945),
    Store_Act_BonPrep(2132020947),
    Store_Act_CommentLine(2132020949),
    Store_Act_ControlStrip(2132020951),
    Store_Act_Customer(2132020953),
    Store_Act_DeliveryAddress(2132020955),
    Store_Act_EditCodeRep(2132020957),
    Store_Act_FixLastReglement(2132020959),
    Store_Act_GetSharedOpe(2132020963),
    Store_Act_GetSharedOffre(2132020961),
    Store_Act_GridPadChild(2132020965),
    Store_Act_Invoice(2132020967),
    Store_Act_LockPad(2132020969),
    Store_Act_NewOpe(2132020971),
    Store_Act_Offre(2132020973),
    Store_Act_Order(2132020975),
    Store_Act_OrderFooter(2132020976),
    Store_Act_OrderHeader_SellingPrice(2132020984),
    Store_Act_OrderHeader_TvaNature(2132020986),
    Store_Act_OrderHeader_ComCriteria1(2132020978),
    Store_Act_OrderHeader_ComCriteria2(2132020980),
    Store_Act_OrderHeader_ComCriteria3(2132020982),
    Store_Act_PendingTicket(2132020989),
    Store_Act_PrintInvoice(2132020992),
    Store_Act_PrintListReglements(2132020994),
    Store_Act_PrintOpe(2132020996),
    Store_Act_PrintTicket(2132020998),
    Store_Act_PrintTicketX(2132020999),
    Store_Act_Reglement(2132021002),
    Store_Act_RepriseTicket(2132021006),
    Store_Act_RepriseCommande(2132021004),
    Store_Act_SearchArticle(2132021008),
    Store_Act_SendMail(2132021010),
    Store_Act_ShareOpe(2132021014),
    Store_Act_ShareOffre(2132021012),
    Store_Act_SubTotal(2132021017),
    Store_Act_PrintFinancialOperation(2132021016),
    Store_General_ConfigFilter(2132021021),
    Store_General_EditGridPad(2132021023),
    Store_General_OpenStore(2132021025),
    Store_General_UpdateStore(2132021033),
    Store_General_CloseStore(2132021019),
    Store_General_Preferences(2132021027),
    Store_General_StoreHisto(2132021029),
    Store_General_StoreSaisieDeGratuite(2132021031),
    Store_Menu_ApportEspece(2132021035),
    Store_Menu_CancelApport(2132021037),
    Store_Menu_CancelRetrait(2132021039),
    Store_Menu_CancelSorti(2132021041),
    Store_Menu_CancelTicket(2132021043),
    Store_Menu_FinancialOpe(2132021047),
    Store_Menu_OpeInfo(2132021049),
    Store_Menu_OpenTiroir(2132021051),
    Store_Menu_RetraitEspece(2132021053),
    Store_Menu_SortiEspece(2132021055),
    Store_Menu_StoreOpe(2132021057),
    Store_Menu_DeletePendingTicket(2132021045),
    Store_Menu_checkoutStatistics(2132021059),
    Sync_SendAllConfig(2132021061),
    Sync_SendData(2132021063),
    Sync_SendDatabase(2132021065),
    Sync_SendLog(2132021067),
    Sync_UpdateApp(2132021069),
    Sync_UpdateData(2132021071),
    Sync_UpdateImages(2132021073),
    Task_List(2132021075),
    Statistics_MargeIndicatorAccess(2132020941),
    Delivery_TrunckUnloading(2132021077);
    
    /**
     * Returned by isAllowed when no preference is stored under the key; the constructor sets it
     * true for every constant and the field is not final.
     */
    boolean defaultValue;
    /**
     * String resource id of the preference key; if two constants shared an id, from() would return
     * only the first in declaration order.
     */
    final int keyId;
    boolean visible;

    CustomerRight(int keyId) {
        this.visible = true;
        this.defaultValue = true;
        this.keyId = keyId;
    }

    /**
     * Scans the constants in declaration order, resolving each key through the Context, and
     * returns the first whose key equals the argument; a null key or a key matching none returns
     * null, so callers must handle null.
     */
    public static CustomerRight from(Context context, String key) {
        for (CustomerRight customerRight : values()) {
            // Testing key for null first keeps equals from being called on null and short-circuits
            // before any resource lookup.
            if (key != null && key.equals(customerRight.key(context))) {
                return customerRight;
            }
        }
        return null;
    }

    /**
     * Reads the boolean stored under this right's resolved key, falling back to defaultValue when
     * nothing is stored, so with an empty preference file it returns true. The Context is needed
     * only to turn keyId into the key string. A non-boolean value stored under the same key makes
     * getBoolean throw ClassCastException.
     */
    public boolean isAllowed(Context context, SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(key(context), this.defaultValue);
    }

    /**
     * Resolved afresh on each call, so from() does one resource lookup per constant it checks.
     */
    public String key(Context context) {
        return context.getString(this.keyId);
    }
}
