/*
 * Stand-in for the vendor's SOAP annotation Restriction (org.adyen.mvesoap, not served by any registry):
 * the terminal library's SOAP model only carries it; nothing reads it at run time.
 */
package org.adyen.mvesoap.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Length bounds of the marked value in the published WSDL. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Restriction {
	int minLength() default 0;

	int maxLength() default Integer.MAX_VALUE;
}
