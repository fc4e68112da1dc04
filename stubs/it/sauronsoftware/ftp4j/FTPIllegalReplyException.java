// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): thrown when the
// server's reply cannot be understood.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
}
