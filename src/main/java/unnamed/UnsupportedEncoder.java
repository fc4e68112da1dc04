/*
 * Fallback encoder that always throws EncodingException naming the value's canonical class; a null
 * value throws NullPointerException instead.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

public final class UnsupportedEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object obj, Object obj2) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
