package unnamed;

/**
 * One class R8 had merged from several unrelated callbacks; its instances differ only by kind.
 */
public class DescriptorConverter {
    public final int kind;

    public DescriptorConverter(int kind) {
        this.kind = kind;
    }
}
