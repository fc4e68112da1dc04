/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package fr.fendato.android.tpe.exceptions;

public class TpeException extends Exception {
}
