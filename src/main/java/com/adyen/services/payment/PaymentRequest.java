/*
 * Carries a card payment request: the shared payment fields come from AbstractPaymentRequest, and
 * the card is read and written through CardRequestInterface.
 */
package com.adyen.services.payment;

import com.adyen.services.interfaces.CardRequestInterface;

/**
 * A payment request.
 */
public class PaymentRequest extends AbstractPaymentRequest implements CardRequestInterface {
	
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
