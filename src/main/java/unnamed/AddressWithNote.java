/*
 * Adds a public label string to the fields inherited from SocietyInfo.
 */
package unnamed;

public final class AddressWithNote extends SocietyInfo {
    public String label;

    public AddressWithNote() {
    }
}
