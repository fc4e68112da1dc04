/*
 * Callback taking one message string, plus a shared DecoderHolder constant.
 */
package unnamed;

public interface MessageReporter {
   DecoderHolder DECODER_HOLDER = new DecoderHolder();

   void report(String message);
}
