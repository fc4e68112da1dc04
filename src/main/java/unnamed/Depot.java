package unnamed;

/**
 * A depot's address block as the order PDF prints it (DEPOT row: designation, address, phone,
 * fax, mail and excise number).
 */
public final class Depot {
    public String designation;
    public String address1;
    public String address2;
    public String zipCode;
    public String city;
    public String phone;
    public String fax;
    public String email;
    public String excise;
    public String country;
}
