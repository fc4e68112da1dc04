/*
 * A mutable holder for one society's identification and contact details, all in public fields.
 * toString builds a debugging text with fixed labels for each field. The last field and the
 * closing text are passed to SqlBuilder.finish together with the builder.
 */
package unnamed;

public class SocietyInfo {

    /**
     * The only numeric field; it is 0 until set, while every string field starts as null.
     */
    public int    societyNumber;
    public String socialReason;
    public String address1;
    public String address2;
    public String zipCode;
    public String phone;
    public String city;
    public String fax;
    public String mail;
    public String excise;
    public String vatNumber;
    public String apeCode;
    public String siret;
    public String url;
    public String manager;
    public String country;
    public String phyto;
    public String extraInfo;

    /**
     * phyto is the only field with a getter; the others are read directly.
     */
    public final String getPhyto() {
        return this.phyto;
    }

    @Override
    public final String toString() {
        // The labels do not match the field names; for example, vatNumber is printed as _myNoTVA.
        // A null field appears as the text null, as in _myFax='null'.
        StringBuilder builder = new StringBuilder("InfosSociety{_myNoSociete=").append(societyNumber)
                .append(", _mySocialRaison='").append(socialReason)
                .append("', _myAddress1='").append(address1)
                .append("', _myAddress2='").append(address2)
                .append("', _myZipCode='").append(zipCode)
                .append("', _myPhone='").append(phone)
                .append("', _myCity='").append(city)
                .append("', _myFax='").append(fax)
                .append("', _myMail='").append(mail)
                .append("', _myNoAccise='").append(excise)
                .append("', _myNoTVA='").append(vatNumber)
                .append("', _myCodeAPE='").append(apeCode)
                .append("', _myNoSiret='").append(siret)
                .append("', _myUrl='").append(url)
                .append("', _myManager='").append(manager)
                .append("', _myCountry='").append(country)
                .append("', __mysocphyto='");
        return SqlBuilder.finish(phyto, "'}", builder);
    }

}
