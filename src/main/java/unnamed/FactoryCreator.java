/*
 * Parser whose partial parse builds a NameRecord straight from the coded reader, without using the
 * parse options.
 */
package unnamed;

public final class FactoryCreator extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedReader coder, ParseOptions options) {
        return new NameRecord(coder);
    }
}
