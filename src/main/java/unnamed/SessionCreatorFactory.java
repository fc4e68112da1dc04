/*
 * Parser whose kind picks the message type read from the stream: 0 builds PackedListMessage, 1
 * builds RecordMessage, and any other value builds ValueMessage, each from the reader and options.
 */
package unnamed;

public final class SessionCreatorFactory extends AbstractParser {
    public final int kind;

    public SessionCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object parsePartialFrom(CodedReader codedInputStream, ParseOptions extensionRegistryLite) {
        switch (kind) {
            case 0:
                return new PackedListMessage(codedInputStream, extensionRegistryLite);
            case 1:
                return new RecordMessage(codedInputStream, extensionRegistryLite);
            default:
                return new ValueMessage(codedInputStream, extensionRegistryLite);
        }
    }
}
