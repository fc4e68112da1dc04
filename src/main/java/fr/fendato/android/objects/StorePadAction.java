/*
 * Lists the actions a store grid-pad button can trigger, each pairing a fixed integer key with a
 * string resource for its label. key() exposes the number through GridPadAction, and fromKey maps
 * a stored number back to its constant.
 */
package fr.fendato.android.objects;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPadAction;
import fr.fendato.android.ND2.R;

public enum StorePadAction implements GridPadAction {

	/**
	 * Key 0 is also the value fromKey returns for any unmatched key.
	 */
	NONE(0, R.string.lab_StorePadAction_NONE),
	PRINT_INVOICE(1, R.string.lab_StorePadAction_PRINT_INVOICE),
	REGLEMENT(2, R.string.lab_StorePadAction_REGLEMENT),
	CLIENT(3, R.string.lab_StorePadAction_CLIENT),
	REPRISE_TICKET(4, R.string.lab_StorePadAction_REPRISE_TICKET),
	PRINT_TICKET(5, R.string.lab_StorePadAction_PRINT_TICKET),
	ORDER(6, R.string.lab_StorePadAction_ORDER),
	OFFRE(7, R.string.lab_StorePadAction_OFFRE),
	SEARCH_ARTICLE(8, R.string.lab_StorePadAction_SEARCH_ARTICLE),
	NEW_OPERATION(9, R.string.lab_StorePadAction_NEW_OPERATION),
	LINE_COMMENT(10, R.string.lab_StorePadAction_LINE_COMMENT),
	CHILD_PAD(11, R.string.lab_StorePadAction_CHILD_PAD),
	LOCK_PAD(12, R.string.lab_StorePadAction_LOCK_PAD),
	FIX_LAST_REGLEMENT(13, R.string.lab_StorePadAction_FIX_LAST_REGLEMENT),
	PENDING_TICKET(14, R.string.lab_StorePadAction_PENDING_TICKET),
	SUB_TOTAL(15, R.string.lab_StorePadAction_SUB_TOTAL),
	ORDER_FOOTER(16, R.string.lab_StorePadAction_ORDER_FOOTER),
	PRINT_TICKET_X(17, R.string.lab_StorePadAction_PRINT_TICKET_X),
	DELIVERY_ADDRESS(18, R.string.lab_StorePadAction_DELIVERY_ADDRESS),
	EDIT_CODE_REPRESENTANT(19, R.string.lab_StorePadAction_EDIT_CODE_REPRESENTANT),
	BON_PREPARATION(20, R.string.lab_StorePadAction_BON_PREPARATION),
	ARTICLE_FIDELITE(21, R.string.lab_StorePadAction_ARTICLE_FIDELITE),
	PRINT_OPERATION(22, R.string.lab_StorePadAction_PRINT_OPERATION),
	INVOICE(23, R.string.lab_StorePadAction_INVOICE),
	PRINT_LIST_REGLEMENTS(24, R.string.lab_StorePadAction_PRINT_LIST_REGLEMENTS),
	SEND_MAIL(25, R.string.lab_StorePadAction_SEND_MAIL),
	ORDER_HEADER(26, R.string.lab_StorePadAction_ORDER_HEADER),
	GET_SHARED_OPERATION(27, R.string.lab_StorePadAction_GET_SHARED_OPERATION),
	SHARE_OPERATION(28, R.string.lab_StorePadAction_SHARE_OPERATION),
	CONTROL_STRIP(29, R.string.lab_StorePadAction_CONTROL_STRIP),
	DELIVERY_ORDER(30, R.string.lab_StorePadAction_DELIVERY_ORDER);

	/**
	 * String resource id used to display the action's label.
	 */
	public final int labelResId;

	/**
	 * The keys run from 0 to 30 with no duplicates, so fromKey finds at most one match. Lookups
	 * compare this field, not ordinal(), so a stored number stays tied to its constant even if
	 * declarations move.
	 */
	final int key;

	StorePadAction(int pKey, int pLabelResId) {
		key = pKey;
		labelResId = pLabelResId;
	}

	@Override
	public int key() {
		return key;
	}

	/**
	 * Scans values() in turn; an unknown key such as 31 or -1 yields NONE rather than null or an
	 * exception, so callers cannot tell it apart from key 0.
	 */
	public static StorePadAction fromKey(int pKey) {

		for (StorePadAction action : StorePadAction.values()) {
			if (pKey == action.key)
				return action;
		}

		return NONE;
	}
}
