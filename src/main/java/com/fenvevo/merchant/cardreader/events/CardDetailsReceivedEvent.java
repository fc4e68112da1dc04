/*
 * Event carrying the card information read from a reader, exposed through getCardDetails.
 */
package com.fenvevo.merchant.cardreader.events;

import com.fenvevo.merchant.legacyEvents.LocalEvent;
import com.fenvevo.readerlib.Devices.CardReaderDevice;

public class CardDetailsReceivedEvent extends LocalEvent {
    private final CardReaderDevice.CardInfo mCardDetails;

    public CardDetailsReceivedEvent(CardReaderDevice.CardInfo cardDetails) {
        // A null argument fails here, so every constructed event holds card data and
        // getCardDetails never returns null.
        if (cardDetails == null) {
            throw new NullPointerException("Card details may not be null.");
        }

        mCardDetails = cardDetails;
    }

    public CardReaderDevice.CardInfo getCardDetails() {
        return mCardDetails;
    }
}
