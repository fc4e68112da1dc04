/*
 * A Logger2 that discards every message at every level and reports every level as disabled. Its
 * name is the fixed text "NOP". The class holds no state, so the single INSTANCE can serve every
 * caller. Being Serializable, it can sit in fields of serialized objects.
 */
package unnamed;

import java.io.Serializable;

public final class NopLogger implements Logger2, Serializable {
   /**
    * Deserialization can still create other instances, but they behave exactly like this one.
    */
   public static final NopLogger INSTANCE = new NopLogger();

   @Override
   public final void debug(String message) {
   }

   @Override
   public final void debug(Object first, String message, Object second) {
   }

   @Override
   public final void debug(Object argument, String message) {
   }

   @Override
   public final void error(String message) {
   }

   @Override
   public final void error(Object first, String message, Object second) {
   }

   @Override
   public final void error(Object argument, String message) {
   }

   @Override
   public final String getName() {
      // This is the only method that returns data: the fixed name "NOP".
      return "NOP";
   }

   @Override
   public final void info(String message) {
   }

   @Override
   public final void info(Object first, String message, Object second) {
   }

   @Override
   public final void info(Object argument, String message) {
   }

   @Override
   public final boolean isDebugEnabled() {
      // Every isXxxEnabled check answers false, so callers that check first can skip building
      // their messages.
      return false;
   }

   @Override
   public final boolean isErrorEnabled() {
      return false;
   }

   @Override
   public final boolean isInfoEnabled() {
      return false;
   }

   @Override
   public final boolean isTraceEnabled() {
      return false;
   }

   @Override
   public final boolean isWarnEnabled() {
      return false;
   }

   @Override
   public final void trace(String message) {
   }

   @Override
   public final void trace(Object first, String message, Object second) {
   }

   @Override
   public final void trace(Object argument, String message) {
   }

   @Override
   public final void warn(String message) {
   }

   @Override
   public final void warn(Object first, String message, Object second) {
   }

   @Override
   public final void warn(Object argument, String message) {
   }
}
