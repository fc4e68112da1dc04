/*
 * Creates a parsed message chosen by kind: 0 gives RecordMessage, 1 gives EntryMessage, and any
 * other value gives ExtraMessage. Each is read from the given input with the extension registry.
 */
package unnamed;

public final class FactoryProvider extends SessionFactoryBase {
    public final int kind;

    @Override
    public final Object create(ProtoInput parser, ProtoExtensions extensionRegistry) {
        switch (kind) {
            case 0:
                return new RecordMessage(parser, extensionRegistry);
            case 1:
                return new EntryMessage(parser, extensionRegistry);
            default:
                return new ExtraMessage(parser, extensionRegistry);
        }
    }

    public FactoryProvider(int kind) {
        this.kind = kind;
    }
}
