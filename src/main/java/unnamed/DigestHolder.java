/*
 * Output target that pairs a MessageDigest with its own OutputState, created once in the
 * constructor and returned by every getOutput call.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestHolder implements OutputTarget {
   public final MessageDigest digest;
   public final OutputState state;

   public DigestHolder(MessageDigest digest) {
      this.state = new OutputState();
      this.digest = digest;
   }

   @Override
   public final OutputState getOutput() {
      return this.state;
   }
}
