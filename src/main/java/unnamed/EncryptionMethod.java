/*
 * Names the encryption schemes a value can be marked with: none, ZIP standard, its strong variant
 * and AES.
 */
package unnamed;

public enum EncryptionMethod {
    NONE, ZIP_STANDARD, ZIP_STANDARD_VARIANT_STRONG, AES
}
