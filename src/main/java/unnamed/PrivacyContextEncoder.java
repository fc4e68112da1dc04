/*
 * Stateless encoder that writes a context object's privacyContext and productIdOrigin values under
 * those two field names. The input must be a ContextHolder, or the casts throw ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class PrivacyContextEncoder implements ObjectEncoder {
    public static final PrivacyContextEncoder instance = new PrivacyContextEncoder();
    public static final FieldDescriptor privacyContextKey = FieldDescriptor.of("privacyContext");
    public static final FieldDescriptor productIdOriginKey = FieldDescriptor.of("productIdOrigin");

    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        ContextInfo contextInfo = (ContextInfo) obj;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) obj2;
        PrivacyContext privacyContext = ((ContextHolder) contextInfo).privacyContext;
        encoderContext.add(privacyContextKey, privacyContext);
        ProductIdOrigin productIdOrigin = ((ContextHolder) contextInfo).productIdOrigin;
        encoderContext.add(productIdOriginKey, productIdOrigin);
    }
}
