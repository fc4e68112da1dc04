/*
 * Stand-in for the vendor's SOAP annotation HideInWSDL (org.adyen.mvesoap, not served by any registry):
 * the terminal library's SOAP model only carries it; nothing reads it at run time.
 */
package org.adyen.mvesoap.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Leaves the marked member out of the published WSDL. */
@Retention(RetentionPolicy.RUNTIME)
public @interface HideInWSDL {
}
