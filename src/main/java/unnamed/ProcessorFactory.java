/*
 * Parser that chooses which message type to build from the reader by the kind fixed at
 * construction.
 */
package unnamed;

public final class ProcessorFactory extends MessageParser {
    public final int kind;

    public ProcessorFactory(int i) {
        this.kind = i;
    }

    public final Object parsePartialFrom(CodedReader codedReader, ParseOptions parseOptions) {
        // Kinds 0, 1 and 2 each map to their own message type. Every other value, including
        // negative ones, builds a SizeMessage.
        switch (this.kind) {
            case 0:
                return new ProtoMessage(codedReader, parseOptions);
            case 1:
                return new StringMessage(codedReader, parseOptions);
            case 2:
                return new BytesMessage(codedReader, parseOptions);
            default:
                return new SizeMessage(codedReader, parseOptions);
        }
    }
}
