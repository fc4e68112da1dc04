package unnamed;

/**
 * A society's sheet: its SOCIETE row in a data set, which the country picker (DelegatingCallback,
 * its default kind) writes the chosen country into (SOCCOUNTRY).
 */
public final class SocietyForm {
    public ClientDataSet table;
}
