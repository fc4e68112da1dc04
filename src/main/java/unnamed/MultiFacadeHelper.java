/*
 * Helper whose kind field selects what construct returns, plus static helpers that build a message
 * and throw. It also reads a JSON object with filename and base64 contents into FileData, forwards
 * reported messages to the logging interceptor, and passes results to a callback. Only construct
 * reads kind; the other instance methods ignore it.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonReader;

import com.epson.epos2.Epos2Exception;
import com.google.firebase.components.DependencyException;
import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.fenvevo.base.network.LoggingInterceptor;

import java.io.IOException;
import java.util.ArrayDeque;

public final class MultiFacadeHelper implements ObjectConstructor, com.google.gson.internal.ObjectConstructor, JsonObjectReader, MessageReporter, CallbackWriter {
   /**
    * 0 makes construct delegate to ConstructorConstructor.q(); any other value makes it return a
    * new empty ArrayDeque.
    */
   public final int kind;

   public MultiFacadeHelper(int kind) {
      this.kind = kind;
   }

   /**
    * Throws a DependencyException whose message is prefix, then value, then suffix; it never
    * returns normally.
    */
   public static void throwDependencyException(Object value, String prefix, Object suffix) {
      throw new DependencyException(new StringBuilder(prefix).append(value).append(suffix).toString());
   }

   /**
    * Wraps the code in an Epos2Exception and rethrows it unchecked through sneakyThrow, so callers
    * need no throws clause.
    */
   public static void throwEposException(int code) {
      try {
         throw new Epos2Exception(code);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * capacity only sizes the StringBuilder and is not part of the message; for example, (16, "a",
    * 1, "b", 2) throws with message "a1b2".
    */
   public static void throwIllegalArgument(int capacity, Object first, int second, Object third, int fourth) {
      String message = new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentMessage(Object value, String prefix, Object suffix) {
      String message = new StringBuilder(prefix).append(value).append(suffix).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentWithValues(Object first, Object second, int third, Object fourth, int fifth) {
      // The leading empty string makes every argument string-appended in order; for example, ("x",
      // "y", 1, "z", 2) gives "xy1z2".
      String message = "" + first + second + third + fourth + fifth;
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalState(String prefix, Object first, Object second, Object third) {
      String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
      throw new IllegalStateException(message);
   }

   public static void throwIllegalStateWith(Object value, String prefix) {
      String message = new StringBuilder(prefix).append(value).toString();
      throw new IllegalStateException(message);
   }

   @Override
   public Object construct() {
      switch(this.kind) {
      case 0:
         return ConstructorConstructor.q();
      default:
         return new ArrayDeque<>();
      }
   }

   @Override
   public Object read(JsonReader reader) throws IOException {
      // Unknown keys are skipped, so key order does not matter; a repeated key keeps its last
      // value.
      reader.beginObject();
      String filename = null;
      byte[] contents = null;

      while(reader.hasNext()) {
         String name = reader.nextName();
         if(name.equals("filename")) {
            filename = reader.nextString();
            if(filename == null) {
               Preconditions.throwNullPointer("Null filename");
               return null;
            }
         } else if(name.equals("contents")) {
            // Flag 2 is Base64.NO_WRAP; malformed base64 makes decode throw
            // IllegalArgumentException.
            contents = Base64.decode(reader.nextString(), 2);
            if(contents == null) {
               Preconditions.throwNullPointer("Null contents");
               return null;
            }
         } else {
            reader.skipValue();
         }
      }

      reader.endObject();
      if(filename != null && contents != null) {
         return new FileData(filename, contents);
      } else {
         // Each absent key is appended with a leading space; for example, with both absent the
         // builder holds " filename contents".
         StringBuilder missing = new StringBuilder();
         if(filename == null) {
            missing.append(" filename");
         }

         if(contents == null) {
            missing.append(" contents");
         }

         ExceptionUtils.fail(ColumnRegistry.prependBuilder("Missing required properties:", missing));
         return null;
      }
   }

   @Override
   public void report(String message) {
      LoggingInterceptor.Companion.a(message);
   }

   @Override
   public void write(Callback4 callback, Result3 result) {
      callback.onAttachDefault(result);
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
