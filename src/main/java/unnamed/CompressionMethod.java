package unnamed;

import net.lingala.zip4j.exception.ZipException;

/**
 * Enum for compression methods
 */
public enum CompressionMethod {
  STORE(0),
  DEFLATE(8),
  AES_INTERNAL_ONLY(99);

  private int code;

  CompressionMethod(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public static CompressionMethod getCompressionMethodFromCode(int code) throws ZipException {
    for (CompressionMethod method : CompressionMethod.values()) {
      if (method.getCode() == code) {
        return method;
      }
    }
    // Any code not listed fails, e.g. 12, and is reported as an unknown compression method.
    throw new ZipException("Unknown compression method");
  }
}
