/*
 * Encodes a log request by writing the list in its field a, read after a cast to m50, under the
 * "logRequest" key of the encoder context. INSTANCE is one shared encoder.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements di4 {
  public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();

  @Override
  public final void a(Object obj, Object context) throws IOException {
		sb0 request = (sb0) obj;
		ei4 encoderContext = (ei4) context;
		ArrayList arrayList = ((m50) request).a;
		encoderContext.a(logRequestKey, arrayList);
	  }
	
	public static final gl2 logRequestKey = gl2.a("logRequest");
}
