package com.adyen.library.callbacks;

/**
 * Base class for callback response objects.
 */
public class GenericCallbackResponse {
	
}
