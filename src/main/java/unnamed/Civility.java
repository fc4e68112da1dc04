package unnamed;

/** One civility of CUSCIVILITY: its code and designation (SessionManager.civilities). */
public final class Civility {
    public final String code;
    public final String designation;

    public Civility(String code, String designation) {
        this.code = code;
        this.designation = designation;
    }

    @Override
    public String toString() {
        return designation;
    }
}
