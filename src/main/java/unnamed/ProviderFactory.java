/*
 * A parser whose kind selects the message built from the reader: 0 gives an ItemListMessage using
 * the options, and any other value gives a StringTable.
 */
package unnamed;

public final class ProviderFactory extends BaseParser {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object parsePartialFrom(CodedReader reader, ParseOptions options) {
        switch (this.kind) {
            case 0:
                return new ItemListMessage(reader, options);
            default:
                return new StringTable(reader);
        }
    }
}
