/*
 * Declares an empty public class with no fields or methods.
 */
package fr.fendato.android.utilitaires;

public class PdfGenerator {
}
