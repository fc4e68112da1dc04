package com.adyen.services.payment.redirect;

import com.adyen.services.payment.AbstractServiceResult;

/**
 * The answer to a redirect payment request.
 */
public class BeginRedirectResponse extends AbstractServiceResult {

}
