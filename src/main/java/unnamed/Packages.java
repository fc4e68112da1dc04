package unnamed;

/**
 * kotlin-reflect's NO_SOURCE source element and its empty annotations, as the descriptors of this
 * package read them. The library roles R8 had merged into this class are in PackagesLibraryParts.
 */
public class Packages implements SourceFile {
    public static final EmptyEntries helper;
    public final int type;

    static {
        helper = new EmptyEntries();
    }

    public Packages(int i) {
        super();
        type = i;
    }

    @Override
    public String toString() {
        switch (type) {
            case 12:
                return "NO_SOURCE";
            default:
                return super.toString();
        }
    }
}
