/*
 * Declares serialization to a CodedOutput at an int level.
 */
package unnamed;

import java.io.IOException;

public abstract interface StreamWriter { public abstract void write(CodedOutput output, int level) throws IOException; }
