/*
 * A HeaderRecord whose signature is set to LOCAL_FILE_HEADER on construction; it also has a public
 * flag.
 */
package unnamed;

public final class CharStreamOwner extends HeaderRecord {
    public boolean flag;
    public CharStreamOwner() {
        this.signature = HeaderSignatureKind.LOCAL_FILE_HEADER;
    }
}
