package com.adyen.services.payment;

/**
 * MiniTix payment result
 */
public class BeginMiniTixResponse extends AbstractServiceResult {

}
