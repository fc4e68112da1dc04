/*
 * Immutable snapshot of one service method's request setup, copied field by field from a
 * RetrofitConfigBuilder. It holds the HTTP method, relative URL, headers, content type, body, form
 * and multipart flags, parameter handlers, the suspend flag and the call adapter.
 */
package unnamed;

import java.lang.reflect.Method;

public final class RetrofitConfig {

    public final Method method;
    public final String httpMethod;
    public final String relativeUrl;
    public final HeaderList headers;
    public final Key2 contentType;
    public final boolean hasBody;
    public final boolean isFormEncoded;
    public final boolean isMultipart;
    public final FileUtils[] parameterHandlers;
    public final boolean isKotlinSuspend;
    public final Class rawType;
    public final CallHandler callAdapter;

    public RetrofitConfig(RetrofitConfigBuilder builder) {
        this.rawType = builder.rawType;
        this.method = builder.method;
        // The call adapter comes from the builder's factory, not from the builder itself.
        this.callAdapter = builder.factory.callAdapter;
        this.httpMethod = builder.httpMethod;
        this.relativeUrl = builder.relativeUrl;
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.hasBody = builder.hasBody;
        this.isFormEncoded = builder.isFormEncoded;
        this.isMultipart = builder.isMultipart;
        // The array reference is shared with the builder, not copied.
        this.parameterHandlers = builder.parameterHandlers;
        this.isKotlinSuspend = builder.isKotlinSuspend;
    }
}
