// Replacement for ftp4j (it.sauronsoftware.ftp4j, not served by any registry): thrown when a
// directory listing cannot be parsed.
package it.sauronsoftware.ftp4j;

public class FTPListParseException extends Exception {
}
