package com.adyen.library.callbacks;

/**
 * Base class for callback request objects.
 */
public class GenericCallbackRequest {
	
}
