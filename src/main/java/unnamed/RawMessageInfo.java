/*
 * Holds a protobuf default instance, an info string and its objects. It also decodes an int of
 * flags from the start of the info string. Characters at or above 0xD800 each carry 13 more
 * low-order bits. The first character below 0xD800 ends the value and supplies its remaining high
 * bits. getSyntax maps those flags to a syntax.
 */
package unnamed;

public final class RawMessageInfo {

    public final androidx.datastore.preferences.protobuf.a defaultInstance;

    public final String info;

    public final Object[] objects;

    public final int flags;

    public RawMessageInfo(androidx.datastore.preferences.protobuf.e eVar, String str, Object[] objArr) {
        this.defaultInstance = eVar;
        this.info = str;
        this.objects = objArr;
        char charAt = str.charAt(0);
        // A first character below 0xD800 is the whole value on its own.
        if(charAt < '\ud800') {
            this.flags = charAt;
            return;
        }
        // For example, info starting with U+D801 then U+0002 gives i = 0x1801, then flags = 0x1801
        // | (2 << 13) = 0x5801.
        int i = charAt & 8191;
        int i2 = 13;
        int i3 = 1;
        while (true) {
            int i4 = i3 + 1;
            char charAt2 = str.charAt(i3);
            if(charAt2 >= '\ud800') {
                i |= (charAt2 & 8191) << i2;
                i2 += 13;
                i3 = i4;
            } else {
                this.flags = i | (charAt2 << i2);
                return;
            }
        }
    }

    public final ProtoSyntax getSyntax() {
        int i = this.flags;
        // Bit 1 is checked first, so flags 5 give PROTO2 even though bit 4 is also set.
        if((i & 1) != 0) {
            return ProtoSyntax.PROTO2;
        }
        if((i & 4) == 4) {
            return ProtoSyntax.EDITIONS;
        }
        return ProtoSyntax.PROTO3;
    }
}
