/*
 * Parser factory that builds a message from a coded input stream and an extension registry,
 * picking the message type from the kind fixed at construction.
 */
package unnamed;

public final class ItemFactory extends g2 {
    public final int kind;

    public ItemFactory(int i) {
        this.kind = i;
    }

    @Override // unnamed.g2
    public final Object b(dv0 codedInputStream, si2 extensionRegistry) {
        // Kind 0 builds an ItemMessage; any other value falls to SignatureMessage.
        switch (this.kind) {
            case 0:
                return new ItemMessage(codedInputStream, extensionRegistry);
            default:
                return new SignatureMessage(codedInputStream, extensionRegistry);
        }
    }
}
