/*
 * Turns a server-driven screen description into the matching checkout fragment by switching on its
 * type. Most types pass only the screen data on. The reader screens also get the flow state, the
 * signature screen gets signature data built from the screen's supplementary info plus the order
 * total, and the receipt screen gets the current transaction code from the order model. A null or
 * unhandled type is logged and yields null, so callers must handle getting no fragment.
 */
package com.fenvevo.merchant.ui.Fragments;

import androidx.fragment.app.Fragment;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.serverdriven.FlowState;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.merchant.serverdriven.model.SignatureData;
import com.fenvevo.merchant.util.BeanUtils;
import com.fenvevo.merchant.util.BitmapUtils;

import java.util.Map;

public class CheckoutFragmentFactory {
	private static final String TAG = CheckoutFragmentFactory.class.getSimpleName();

	public static Fragment createScreenFragment(Screen screenData, FlowState flowState) {
		// Checked before the switch, because switching on a null enum throws a
		// NullPointerException.
		if (null == screenData.getType()) {
			Log.e(TAG, "!!! Null screen type for screen: " + screenData.getRef());
			return null;
		}
		switch (screenData.getType()) {
			// Both of these types go to the same payment type choice screen.
			case INSTALLMENTS:
			case PAYMENT_OPTIONS:
				return ChoosePaymentTypeFragment.newInstance(screenData);
			case TIPPING:
				return TippingFragment.newInstance(screenData);
			case ADYEN_PAYMENT:
				return AdyenCheckoutFragment.newInstance(screenData, flowState);
			case READ_CARD:
				return ReadCardFragment.newInstance(screenData, flowState);
			case SIGNATURE:
				return SignatureFragment.newInstance(createSignatureDataFromScreen(screenData, flowState.getOrderTotal()));
			case RECEIPT:
				return ReceiptFragment.newInstance(OrderModel.Instance().getTransaction().getTxCode(), screenData);
			case MANUAL_PAYMENT:
				return ManualEntryFragment.newInstance(screenData);
			case SMS_ENTRY:
				return SmsEntryFragment.newInstance(screenData);
			case TX_FAILED:
				return TxFailedFragment.newInstance(screenData);
			case INFORMATION:
				return InformationFragment.newInstance(screenData);
			case APP_SELECT:
				return ApplicationSelectionFragment.newInstance(screenData);
			default:
				Log.e(TAG, "!!! Unknown screen type for screen: " + screenData.getRef());
				return null;
		}
	}

	private static SignatureData createSignatureDataFromScreen(Screen screenData, String amountText) {
		SignatureData signatureData = new SignatureData();
		// BeanUtils.populate fills the signature data from the whole supplementary info map.
		// Images and type are then set explicitly from their own keys, and the amount comes from
		// the flow's order total.
		BeanUtils.populate(signatureData, screenData.getSuppInfo());
		signatureData.setImages(screenData.getSuppInfo("images", Map.class));
		signatureData.setType(screenData.getSuppInfo("signature_screen_type", String.class));
		signatureData.setAmount(amountText);

		Map<String, String> logos = signatureData.getCardSchemeLogos();

		// When card scheme logos are present, they are reduced to the single URL suited to the
		// current screen configuration; otherwise no logo is set.
		if (logos != null) {
			signatureData.setCardSchemeLogo(BitmapUtils.getImageUrlForScreenConfiguration(CoreState.Instance().getContext(), logos));
		}

		return signatureData;
	}
}
