/*
 * Finds the trusted certificate that issued a given certificate by calling a reflected Method on
 * an X509TrustManager. The caller supplies both the manager and the method.
 * findByIssuerAndSignature expects the method to return a TrustAnchor or null. Equality and
 * hashing cover both fields.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CustomTrustRootIndex implements TrustRootIndex {
   public final X509TrustManager trustManager;
   public final Method findByIssuerAndSignatureMethod;

   public CustomTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
      this.trustManager = trustManager;
      this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
   }

   @Override
   public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
      try {
         Object anchor = this.findByIssuerAndSignatureMethod.invoke(this.trustManager, cert);
         // A non-null result is cast to TrustAnchor, so a method that returns any other type
         // throws ClassCastException here.
         return anchor != null ? ((TrustAnchor)anchor).getTrustedCert() : null;
      } catch (IllegalAccessException e) {
         throw new AssertionError("unable to get issues and signature", e);
      } catch (InvocationTargetException e) {
         // The invoked method threw, and this is reported as no matching issuer rather than passed
         // on.
         return null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CustomTrustRootIndex) {
            CustomTrustRootIndex index = (CustomTrustRootIndex)other;
            if (this.trustManager.equals(index.trustManager) && this.findByIssuerAndSignatureMethod.equals(index.findByIssuerAndSignatureMethod)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Combines the two field hashes as 31 * trustManager hash + method hash, matching the two
      // fields that equals compares.
      return this.trustManager.hashCode() * 31 + this.findByIssuerAndSignatureMethod.hashCode();
   }

   @Override
   public final String toString() {
      return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findByIssuerAndSignatureMethod + ")";
   }
}
