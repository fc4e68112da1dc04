/*
 * Manages per-user access rights by mirroring them between the USERACCESS table and a private
 * SharedPreferences file named USER_ACCESS, so that hasAccess can answer from preferences. setUser
 * loads the user's rows, resets each CustomerRight's defaultValue and visible flag from session
 * parameters and enabled modules, then calls applyAccessRights to write each right's effective
 * boolean into preferences. The preference-screen helpers walk PreferenceGroup trees recursively
 * to grant, reset, hide or check entries whose keys map to a CustomerRight. The helpers that write
 * share one pending editor, opened by beginEdit and flushed by commitEdits. requireAccess and
 * requireOrderHeaderAccess wrap hasAccess and show a warning dialog when access is refused.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import androidx.appcompat.app.AlertDialog;

/**
 * Used as a process-wide singleton through getInstance, and setUser writes mutable fields on the
 * shared CustomerRight constants, so changing the user changes defaults and visibility for every
 * caller at once.
 */
public final class AccessManager {
	/**
	 * Public and mutable, so any code may replace or clear the singleton, and the next getInstance
	 * rebuilds it if it is null.
	 */
	public static AccessManager instance = null;

	/**
	 * Creates the singleton on first call and only then takes the session's current user. Later
	 * calls keep whatever user was set before, so after a login change callers must call setUser
	 * themselves.
	 */
	public static AccessManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccessManager(context);
			instance.setUser(SessionManager.getInstance(context).currentUser);
		}

		// The stored context is swapped to the latest caller's on every call, so strings and
		// dialogs in requireAccess use the most recently passed context.
		if (instance.context != context) {
			instance.context = context;
		}

		return instance;
	}

	/**
	 * Used to resolve right keys and strings and to build dialogs; replaced by getInstance.
	 */
	public Context context;
	/**
	 * Non-null only between beginEdit and commitEdits, so its presence marks an open batch that
	 * nested helpers join instead of opening their own.
	 */
	public SharedPreferences.Editor editor;
	/**
	 * Holds one boolean per right key, written by applyAccessRights and the group helpers and read
	 * through CustomerRight.isAllowed.
	 */
	public final SharedPreferences prefs;
	/**
	 * Its table cursor is opened on the current user's rows by setUser and searched row by row in
	 * applyAccessRights.
	 */
	public final UserAccessTable accessDb;
	/**
	 * Null means nobody is logged in: hasAccess then refuses everything and applyAccessRights
	 * stores false for every right.
	 */
	public NamedFlag user;

	public AccessManager(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("USER_ACCESS", Context.MODE_PRIVATE);
		this.accessDb = new UserAccessTable(context, 1);
	}

	/**
	 * With a null user it only clears the field and returns, leaving defaults, visibility and
	 * stored preferences as they were, although hasAccess still refuses everything.
	 */
	public final void setUser(NamedFlag user) {
		this.user = user;

		if (user == null) {
			return;
		}

		// Single quotes in the user's string form are doubled so they stay inside the SQL literal,
		// e.g. O'Neil becomes O''Neil; only this user's rows are loaded for the later lookups.
		String query = "SELECT * FROM USERACCESS WHERE UAUSER ='" + String.valueOf(user).replace("'", "''") + "'";
		accessDb.table.open(query);

		SessionManager mgr = SessionManager.getInstance(context);

		// These defaults apply whenever no stored row exists for a right, and they are what
		// saveDefaults and applyDefaultsToGroup write. Most are fixed, but some follow session
		// user parameters: for example Customer_EditCustomer's default is the negation of
		// notAllowedToEditCustomers, so a user carrying that flag starts without the right.
		CustomerRight.Parametrage.defaultValue = false;
		CustomerRight.Preferences.defaultValue = false;
		CustomerRight.Sync_SendAllConfig.defaultValue = true;
		CustomerRight.Sync_SendData.defaultValue = true;
		CustomerRight.Sync_SendDatabase.defaultValue = true;
		CustomerRight.Sync_SendLog.defaultValue = true;
		CustomerRight.Sync_UpdateApp.defaultValue = false;
		CustomerRight.Sync_UpdateData.defaultValue = true;
		CustomerRight.Sync_UpdateImages.defaultValue = true;
		CustomerRight.Customer_ConsultEncours.defaultValue = true;
		CustomerRight.Customer_EncoursNotLiterate.defaultValue = true;
		CustomerRight.Customer_EncoursLiterate.defaultValue = true;
		CustomerRight.Customer_ConsultOrder.defaultValue = true;
		CustomerRight.Customer_ConsultTask.defaultValue = true;
		// Correspondent rights follow notAllowedToEditCorres, while customer and prospect rights
		// all follow notAllowedToEditCustomers.
		CustomerRight.Customer_EditCorres.defaultValue = !mgr.userParams.notAllowedToEditCorres;
		CustomerRight.Customer_EditCustomer.defaultValue = !mgr.userParams.notAllowedToEditCustomers;
		CustomerRight.Customer_EditProspect.defaultValue = !mgr.userParams.notAllowedToEditCustomers;
		CustomerRight.Customer_NewCorres.defaultValue = !mgr.userParams.notAllowedToEditCorres;
		CustomerRight.Customer_NewCustomer.defaultValue = !mgr.userParams.notAllowedToEditCustomers;
		CustomerRight.Customer_NewProspect.defaultValue = !mgr.userParams.notAllowedToEditCustomers;
		CustomerRight.Customer_NewTask.defaultValue = true;
		CustomerRight.Customer_Order.defaultValue = true;
		CustomerRight.Customer_Tarifs.defaultValue = true;
		CustomerRight.Customer_ModifDatePayment.defaultValue = true;
		CustomerRight.Article_Card.defaultValue = true;
		CustomerRight.Order_List.defaultValue = true;
		CustomerRight.Task_List.defaultValue = true;
		CustomerRight.Order_AccessListProductContent.defaultValue = true;
		// This default follows the session settings rather than a user parameter.
		CustomerRight.Order_AdvArticleSearch.defaultValue = mgr.settings.advancedArticleSearch;
		CustomerRight.Order_EditArtDes.defaultValue = !mgr.userParams.cannotModifyArtDesign;
		CustomerRight.Order_EditCodeRep.defaultValue = mgr.userParams.canUpdateRepCode;
		CustomerRight.Order_EditDeliveryDate.defaultValue = true;
		CustomerRight.Order_EditDeliveryInfo.defaultValue = true;
		CustomerRight.Order_EditDiscount.defaultValue = mgr.userParams.canDiscount;
		CustomerRight.Order_EditListProductContent.defaultValue = true;
		CustomerRight.Order_EditMotifLine.defaultValue = true;
		CustomerRight.Order_EditConfigPkg.defaultValue = true;
		CustomerRight.Order_EditTypeOpe.defaultValue = true;
		CustomerRight.Order_EditUnitType.defaultValue = true;
		CustomerRight.Order_EditVentePrice.defaultValue = mgr.userParams.canUpdateTarif;
		CustomerRight.Order_DeleteLineCommercialOpe.defaultValue = true;
		CustomerRight.Order_OrderFooter.defaultValue = true;
		CustomerRight.Order_OrderSaisieDeGratuite.defaultValue = true;
		CustomerRight.Store_General_CloseStore.defaultValue = true;
		CustomerRight.Store_General_ConfigFilter.defaultValue = true;
		CustomerRight.Store_General_EditGridPad.defaultValue = true;
		CustomerRight.Store_General_OpenStore.defaultValue = true;
		CustomerRight.Store_General_Preferences.defaultValue = true;
		CustomerRight.Store_General_StoreHisto.defaultValue = true;
		CustomerRight.Store_General_StoreSaisieDeGratuite.defaultValue = true;
		CustomerRight.Store_General_UpdateStore.defaultValue = true;
		CustomerRight.Store_Menu_ApportEspece.defaultValue = false;
		CustomerRight.Store_Menu_CancelApport.defaultValue = false;
		CustomerRight.Store_Menu_CancelRetrait.defaultValue = false;
		CustomerRight.Store_Menu_CancelSorti.defaultValue = false;
		CustomerRight.Store_Menu_CancelTicket.defaultValue = false;
		CustomerRight.Store_Menu_DeletePendingTicket.defaultValue = true;
		CustomerRight.Store_Menu_FinancialOpe.defaultValue = false;
		CustomerRight.Store_Menu_OpeInfo.defaultValue = true;
		CustomerRight.Store_Menu_OpenTiroir.defaultValue = false;
		CustomerRight.Store_Menu_RetraitEspece.defaultValue = false;
		CustomerRight.Store_Menu_SortiEspece.defaultValue = false;
		CustomerRight.Store_Menu_StoreOpe.defaultValue = true;
		CustomerRight.Store_Menu_checkoutStatistics.defaultValue = false;
		CustomerRight.Store_Act_ArtFidelity.defaultValue = true;
		CustomerRight.Store_Act_BonLivraison.defaultValue = true;
		CustomerRight.Store_Act_BonPrep.defaultValue = true;
		CustomerRight.Store_Act_CommentLine.defaultValue = true;
		CustomerRight.Store_Act_ControlStrip.defaultValue = true;
		CustomerRight.Store_Act_Customer.defaultValue = true;
		CustomerRight.Store_Act_DeliveryAddress.defaultValue = true;
		CustomerRight.Store_Act_EditCodeRep.defaultValue = mgr.userParams.canUpdateRepCode;
		CustomerRight.Store_Act_FixLastReglement.defaultValue = true;
		CustomerRight.Store_Act_GetSharedOpe.defaultValue = true;
		CustomerRight.Store_Act_GridPadChild.defaultValue = true;
		CustomerRight.Store_Act_Invoice.defaultValue = true;
		CustomerRight.Store_Act_LockPad.defaultValue = true;
		CustomerRight.Store_Act_NewOpe.defaultValue = true;
		CustomerRight.Store_Act_Offre.defaultValue = true;
		CustomerRight.Store_Act_Order.defaultValue = true;
		CustomerRight.Store_Act_OrderFooter.defaultValue = true;
		CustomerRight.Store_Act_OrderHeader_SellingPrice.defaultValue = true;
		CustomerRight.Store_Act_OrderHeader_TvaNature.defaultValue = true;
		CustomerRight.Store_Act_OrderHeader_ComCriteria1.defaultValue = true;
		CustomerRight.Store_Act_OrderHeader_ComCriteria2.defaultValue = true;
		CustomerRight.Store_Act_OrderHeader_ComCriteria3.defaultValue = true;
		CustomerRight.Store_Act_PendingTicket.defaultValue = true;
		CustomerRight.Store_Act_PrintInvoice.defaultValue = true;
		CustomerRight.Store_Act_PrintListReglements.defaultValue = true;
		CustomerRight.Store_Act_PrintOpe.defaultValue = true;
		CustomerRight.Store_Act_PrintTicket.defaultValue = true;
		CustomerRight.Store_Act_PrintTicketX.defaultValue = true;
		CustomerRight.Store_Act_Reglement.defaultValue = true;
		CustomerRight.Store_Act_RepriseTicket.defaultValue = true;
		CustomerRight.Store_Act_RepriseCommande.defaultValue = true;
		CustomerRight.Store_Act_SearchArticle.defaultValue = true;
		CustomerRight.Store_Act_SendMail.defaultValue = true;
		CustomerRight.Store_Act_ShareOpe.defaultValue = true;
		CustomerRight.Store_Act_SubTotal.defaultValue = true;
		CustomerRight.Statistics_MargeIndicatorAccess.defaultValue = true;

		mgr = SessionManager.getInstance(context);

		// Visibility follows the enabled modules: nd for order rights, task for task rights, store
		// for store rights, and either nd or store for rights shared by both order and store
		// screens. A right that ends up invisible is removed from preference screens by
		// hideForbiddenPreferences.
		CustomerRight.Parametrage.visible = true;
		CustomerRight.Preferences.visible = true;
		CustomerRight.Sync_SendAllConfig.visible = true;
		CustomerRight.Sync_SendData.visible = true;
		CustomerRight.Sync_SendDatabase.visible = true;
		CustomerRight.Sync_SendLog.visible = true;
		CustomerRight.Sync_UpdateApp.visible = true;
		CustomerRight.Sync_UpdateData.visible = true;
		CustomerRight.Sync_UpdateImages.visible = true;
		CustomerRight.Customer_ConsultEncours.visible = true;
		CustomerRight.Customer_EncoursNotLiterate.visible = true;
		CustomerRight.Customer_EncoursLiterate.visible = true;
		// Consulting orders appears only when the nd module is enabled, e.g. a store-only
		// installation hides it.
		CustomerRight.Customer_ConsultOrder.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Customer_ConsultTask.visible = mgr.moduleAccess.taskParams.enabled;
		CustomerRight.Customer_EditCorres.visible = true;
		CustomerRight.Customer_EditCustomer.visible = true;
		CustomerRight.Customer_EditProspect.visible = true;
		CustomerRight.Customer_NewCorres.visible = true;
		CustomerRight.Customer_NewCustomer.visible = true;
		CustomerRight.Customer_NewProspect.visible = true;
		CustomerRight.Customer_NewTask.visible = mgr.moduleAccess.taskParams.enabled;
		CustomerRight.Customer_Order.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Customer_Tarifs.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Customer_ModifDatePayment.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Article_Card.visible = true;
		CustomerRight.Order_List.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Task_List.visible = mgr.moduleAccess.taskParams.enabled;
		CustomerRight.Order_AccessListProductContent.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_AdvArticleSearch.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_EditArtDes.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_EditCodeRep.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_EditDeliveryDate.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_EditDeliveryInfo.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_EditDiscount.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_EditListProductContent.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_EditMotifLine.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		// Packaging rights also need defSysFlags.hasPackaging: with nd enabled but no packaging,
		// Order_EditConfigPkg stays hidden.
		CustomerRight.Order_EditConfigPkg.visible = mgr.defSysFlags.hasPackaging && (mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled);
		CustomerRight.Order_EditTypeOpe.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_EditUnitType.visible = mgr.defSysFlags.hasPackaging && (mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled);
		CustomerRight.Order_EditVentePrice.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_DeleteLineCommercialOpe.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Order_OrderFooter.visible = mgr.moduleAccess.ndParams.enabled;
		CustomerRight.Order_OrderSaisieDeGratuite.visible = mgr.moduleAccess.ndParams.enabled;

		// The OrderHeader_* rights get visibility here but no defaultValue in this method;
		// requireOrderHeaderAccess checks them when canStore is false.
		CustomerRight.OrderHeader_SellingPrice.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.OrderHeader_TvaNature.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.OrderHeader_ComCriteria1.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.OrderHeader_ComCriteria2.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.OrderHeader_ComCriteria3.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;

		CustomerRight.Store_General_CloseStore.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_ConfigFilter.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_EditGridPad.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_OpenStore.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_Preferences.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_StoreHisto.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_StoreSaisieDeGratuite.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_General_UpdateStore.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_ApportEspece.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_CancelApport.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_CancelRetrait.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_CancelSorti.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_CancelTicket.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_DeletePendingTicket.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_FinancialOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_OpeInfo.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_OpenTiroir.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_RetraitEspece.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_SortiEspece.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_StoreOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Menu_checkoutStatistics.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_ArtFidelity.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_BonLivraison.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_BonPrep.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_CommentLine.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_ControlStrip.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_Customer.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_DeliveryAddress.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_EditCodeRep.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_FixLastReglement.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_GetSharedOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_GridPadChild.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_Invoice.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_LockPad.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_NewOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_Offre.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_Order.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderFooter.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderHeader_SellingPrice.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderHeader_TvaNature.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderHeader_ComCriteria1.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderHeader_ComCriteria2.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_OrderHeader_ComCriteria3.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PendingTicket.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PrintInvoice.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PrintListReglements.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PrintOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PrintTicket.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_PrintTicketX.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_Reglement.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_RepriseCommande.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_RepriseTicket.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_SearchArticle.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_SendMail.visible = mgr.moduleAccess.ndParams.enabled || mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_ShareOpe.visible = mgr.moduleAccess.storeParams.enabled;
		CustomerRight.Store_Act_SubTotal.visible = mgr.moduleAccess.storeParams.enabled;

		// The margin indicator right depends only on the statistics module.
		CustomerRight.Statistics_MargeIndicatorAccess.visible = mgr.moduleAccess.statParams.enabled;

		// Must run after the defaults above are set, because any right without a stored row falls
		// back to its defaultValue.
		applyAccessRights();
	}

	/**
	 * A null user is always refused, and a default user is always allowed whatever is stored. Any
	 * other user gets the answer of CustomerRight.isAllowed against the preferences.
	 */
	public final boolean hasAccess(CustomerRight access) {
		return this.user != null && (this.user.isDefault() || access.isAllowed(this.context, this.prefs));
	}

	/**
	 * Returns true only when it opened the editor itself. A caller that gets false is nested
	 * inside another batch and must leave committing to the outer caller; this lets the recursive
	 * group helpers commit once at the top level.
	 */
	public final boolean beginEdit() {
		if (this.editor == null) {
			this.editor = this.prefs.edit();
			return true;
		}

		return false;
	}

	/**
	 * Marks every preference in the tree whose key maps to a CustomerRight as allowed, in both the
	 * table and preferences, and skips keys with no matching right. It needs a non-null user
	 * because it reads user.name.
	 */
	public final void grantAllPreferences(PreferenceGroup group) {
		boolean editing = this.beginEdit();

		for (int i = 0, count = group.getPreferenceCount(); i < count; i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				// The recursive call finds the editor already open, gets false from beginEdit and
				// so does not commit halfway through the tree.
				this.grantAllPreferences((PreferenceGroup) preference);
				continue;
			}

			final String key = preference.getKey();
			final CustomerRight access = CustomerRight.from(this.context, key);
			if (access != null) {
				this.accessDb.setAccess(this.user.name, key, true);
				this.editor.putBoolean(key, true);
			}
		}

		if (editing) {
			this.commitEdits();
		}
	}

	/**
	 * Writes synchronously and clears the editor so the next beginEdit opens a fresh one; it does
	 * nothing when no batch is pending.
	 */
	public final void commitEdits() {
		if (this.editor != null) {
			this.editor.commit();
			this.editor = null;
		}
	}

	/**
	 * Writes each right's current defaultValue for the current user to both the table and
	 * preferences. It commits unconditionally, so inside an open batch it also flushes the edits
	 * an outer caller had pending.
	 */
	public final void saveDefaults() {
		this.beginEdit();

		for (CustomerRight access : CustomerRight.values()) {
			String key = access.key(this.context);
			boolean value = access.defaultValue;
			accessDb.setAccess(this.user.name, key, value);
			editor.putBoolean(key, value);
		}

		this.commitEdits();
	}

	/**
	 * Resets only the rights present in the given preference tree to their defaults, in both
	 * stores, committing once at the outermost call.
	 */
	public final void applyDefaultsToGroup(PreferenceGroup group) {
		boolean editing = this.beginEdit();

		for (int i = 0, count = group.getPreferenceCount(); i < count; i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				applyDefaultsToGroup((PreferenceGroup) preference);
				continue;
			}

			final String key = preference.getKey();
			final CustomerRight access = CustomerRight.from(this.context, key);
			if (access != null) {
				final boolean value = access.defaultValue;
				accessDb.setAccess(this.user.name, key, value);
				editor.putBoolean(key, value);
			}
		}

		if (editing) {
			this.commitEdits();
		}
	}

	/**
	 * For each right, a located row gives UAALLOW equal to 1 as allowed and any other value as
	 * denied; with no row the right's defaultValue is used. For example, a row with UAALLOW 0
	 * denies a right whose default is true. It commits unconditionally at the end.
	 */
	public final void applyAccessRights() {
		this.beginEdit();

		for (CustomerRight access : CustomerRight.values()) {
			String key = access.key(this.context);
			boolean value;
			if (this.user != null) {
				String name = this.user.name;
				boolean defaultValue = access.defaultValue;
				// A stored row for this user and right overrides the right's default value
				boolean found = name != null
						&& this.accessDb.table.locate(new String[]{"UAUSER", "UAACCESS"}, new String[]{name, key});
				value = found ? this.accessDb.table.getField("UAALLOW").asInt() == 1 : defaultValue;
			} else {
				// Without a user every right is stored as false.
				value = false;
			}
			this.editor.putBoolean(key, value);
		}

		this.commitEdits();
	}

	/**
	 * Iterates from the last child down so that removing a preference does not shift the indexes
	 * of children not yet visited. It needs a non-null user because it calls isDefault.
	 */
	public final void hideForbiddenPreferences(PreferenceGroup group) {
		for (int i = group.getPreferenceCount(); --i >= 0; ) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				this.hideForbiddenPreferences((PreferenceGroup) preference);
				continue;
			}

			String key = preference.getKey();
			CustomerRight access = CustomerRight.from(this.context, key);
			if (access != null) {
				if (!access.visible) {
					group.removePreference(preference);
				}

				// Since this branch runs only for a default user, setEnabled always receives false
				// here: the default user's mapped entries become read-only, while other users'
				// entries keep their enabled state.
				if (this.user.isDefault()) {
					preference.setEnabled(!this.user.isDefault());
				}

				// The checkbox shows the effective access, so for a default user every mapped
				// entry appears checked.
				if (preference instanceof TwoStatePreference) {
					((TwoStatePreference) preference).setChecked(this.hasAccess(access));
				}
			}
		}
	}

	/**
	 * Returns the hasAccess result and on refusal shows a warning whose only button dismisses it.
	 * The message includes the user's string form when someone is logged in, and the dialog is
	 * built on the context from the latest getInstance call.
	 */
	public final boolean requireAccess(CustomerRight access) {
		boolean allowed = this.hasAccess(access);
		if (!allowed) {
			String s;
			if (this.user != null) {
				s = this.context.getString(R.string.AccessRefusedLogin, this.user);
			} else {
				s = this.context.getString(R.string.AccessRefused);
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
			dialog.setTitle(R.string.Warning);
			dialog.setMessage(s);
			dialog.setIcon(2131230998);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.show();
		}

		return allowed;
	}

	/**
	 * Allowed when any one of the five header rights is granted, e.g. ComCriteria2 alone is
	 * enough; canStore selects the Store_Act_ set instead of the plain OrderHeader_ set. A refusal
	 * shows the same warning as requireAccess.
	 */
	public final boolean requireOrderHeaderAccess(boolean canStore) {
		boolean allowed;
		if (canStore) {
			allowed = this.hasAccess(CustomerRight.Store_Act_OrderHeader_SellingPrice)
					|| this.hasAccess(CustomerRight.Store_Act_OrderHeader_TvaNature)
					|| this.hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria1)
					|| this.hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria2)
					|| this.hasAccess(CustomerRight.Store_Act_OrderHeader_ComCriteria3);
		} else {
			allowed = this.hasAccess(CustomerRight.OrderHeader_SellingPrice)
					|| this.hasAccess(CustomerRight.OrderHeader_TvaNature)
					|| this.hasAccess(CustomerRight.OrderHeader_ComCriteria1)
					|| this.hasAccess(CustomerRight.OrderHeader_ComCriteria2)
					|| this.hasAccess(CustomerRight.OrderHeader_ComCriteria3);
		}

		if (!allowed) {
			String s;
			if (this.user != null) {
				s = this.context.getString(R.string.AccessRefusedLogin, this.user);
			} else {
				s = this.context.getString(R.string.AccessRefused);
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
			dialog.setTitle(R.string.Warning);
			dialog.setMessage(s);
			dialog.setIcon(2131230998);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.show();
		}

		return allowed;
	}
}
