/*
 * Immutable record of a session: its id, the first session's id, an index and a start timestamp in
 * microseconds. The four-argument constructor builds it directly. The five-argument one takes a
 * bitmask of the fields seen and checks it against SessionDetailsSerializer's descriptor. equals
 * compares all four fields, hashCode folds the same four, and toString prints them.
 */
package unnamed;

public final class SessionDetails {
   public static final SerializerHolder Companion = new SerializerHolder();
   public final String sessionId;
   public final String firstSessionId;
   public final int sessionIndex;
   public final long sessionStartTimestampUs;

   public SessionDetails(int sessionIndex, long sessionStartTimestampUs, String sessionId, String firstSessionId) {
      this.sessionId = sessionId;
      this.firstSessionId = firstSessionId;
      this.sessionIndex = sessionIndex;
      this.sessionStartTimestampUs = sessionStartTimestampUs;
   }

   /**
    * The argument order differs from the other constructor: the mask comes first, then the
    * timestamp, id, index and first id.
    */
   public SessionDetails(int seenFields, long sessionStartTimestampUs, String sessionId, int sessionIndex, String firstSessionId) {
      // all four fields must have been read
      if (15 != (seenFields & 0xf)) {
         // Only the low four bits are checked, so a mask of 0x1F passes, while 0x0B fails and
         // reaches throwMissingFields with the mask, the expected 15 and the descriptor.
         SerializationChecks.throwMissingFields(seenFields, 15, SessionDetailsSerializer.INSTANCE.getDescriptor());
         // throw null raises a NullPointerException, so construction cannot continue past a failed
         // check even if the helper returns.
         throw null;
      }
      this.sessionId = sessionId;
      this.firstSessionId = firstSessionId;
      this.sessionIndex = sessionIndex;
      this.sessionStartTimestampUs = sessionStartTimestampUs;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (!(o instanceof SessionDetails)) {
            return false;
         } else {
            SessionDetails other = (SessionDetails) o;
            if (!StringUtils3.equal(this.sessionId, other.sessionId)) {
               return false;
            } else if (!StringUtils3.equal(this.firstSessionId, other.firstSessionId)) {
               return false;
            } else if (this.sessionIndex != other.sessionIndex) {
               return false;
            } else if (this.sessionStartTimestampUs != other.sessionStartTimestampUs) {
               return false;
            } else {
               return true;
            }
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // sessionId must be non-null here because its hashCode is called directly; firstSessionId is
      // folded in through SqlBuilder.hashStep.
      int idHash = SqlBuilder.hashStep(this.sessionId.hashCode() * 31, 31, this.firstSessionId);
      int indexHash = (Integer.hashCode(this.sessionIndex) + idHash) * 31;
      // Long.hashCode XORs the high and low 32 bits, so a timestamp of 1L<<32 contributes 1.
      return Long.hashCode(this.sessionStartTimestampUs) + indexHash;
   }

   @Override
   public final String toString() {
      String sessionId = this.sessionId;
      String firstSessionId = this.firstSessionId;
      int sessionIndex = this.sessionIndex;
      long sessionStartTimestampUs = this.sessionStartTimestampUs;
      StringBuilder builder = new StringBuilder();
      builder.append("SessionDetails(sessionId=");
      builder.append(sessionId);
      builder.append(", firstSessionId=");
      builder.append(firstSessionId);
      builder.append(", sessionIndex=");
      builder.append(sessionIndex);
      builder.append(", sessionStartTimestampUs=");
      builder.append(sessionStartTimestampUs);
      builder.append(')');
      return builder.toString();
   }
}
