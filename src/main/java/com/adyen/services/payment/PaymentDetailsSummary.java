package com.adyen.services.payment;

import com.adyen.util.NameValuePair;
import java.util.List;

/**
 * Payment details that can be summarised for display.
 */
public interface PaymentDetailsSummary {

	List<NameValuePair> createSummary();
}
