/*
 * Outcome categories a print task reports to its handler.
 */
package fr.fendato.gcp;

public enum GCPResult {
	SUCCESS, INVALID_PERMISSION, INVALID_DATA, FAIL_SUBMIT;
}
