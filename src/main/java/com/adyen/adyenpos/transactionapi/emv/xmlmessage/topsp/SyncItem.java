/*
 * Extends the shared sync item type with a settable Date timestamp.
 */
package com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp;

import java.util.Date;

public class SyncItem extends com.adyen.services.posregistersync.SyncItem
{
    private Date timestamp;

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
