/*
 * Point-of-sale payment request that adds a card to the inherited payment fields and is also typed
 * as a Request, with the card handled through CardRequestInterface.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;
import com.adyen.services.interfaces.CardRequestInterface;

/**
 * A POS payment request.
 */
public class PaymentRequestPos extends AbstractPaymentRequest implements Request, CardRequestInterface {
	
	/**
	 * The shopper card.
	 */
	private Card card;

	@Override
	public Card getCard() {
		return card;
	}

	@Override
	public void setCard(final Card card) {
		this.card = card;
	}
}
