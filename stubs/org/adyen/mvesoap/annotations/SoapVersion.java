/*
 * Stand-in for the vendor's SOAP annotation SoapVersion (org.adyen.mvesoap, not served by any registry):
 * the terminal library's SOAP model only carries it; nothing reads it at run time.
 */
package org.adyen.mvesoap.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The service version that added the marked member. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SoapVersion {
	int addedInVersion();
}
