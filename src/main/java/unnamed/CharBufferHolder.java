/*
 * Char stream subclass whose only own behaviour is createState, which ignores its arguments and
 * returns a new CharBuffer built with 13.
 */
package unnamed;

import java.io.IOException;

public final class CharBufferHolder extends CharStreamBase {
    public CharBufferHolder(WriterContext context, CharStreamOwner owner, char[] chars, int size, boolean flag) throws IOException {
        super(context, owner, chars, size, flag);
    }

    @Override
    public final CharStreamState createState(CharStreamOwner owner, char[] chars, boolean flag) {
        return new CharBuffer(13);
    }
}
