/*
 * Adds a string-typed put that forwards to put2; implementers must also be ListBuilder instances.
 */
package unnamed;

public interface StringPutter {
    public default ListBuilder put(String str, String value) {
        TypeNameKey key = TypeNameKey.of(ParamType.STRING, str);
        ListBuilder builder = (ListBuilder) this;
        builder.put2(key, value);
        return builder;
    }
}
