/*
 * Call adapter factory for methods that return CompletableFuture. It unwraps the future's type
 * argument and picks one of two adapters, depending on whether that argument is a DecodeResult.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public final class CompletableFutureCallAdapterFactory extends CallAdapterFactory {
    @Override // unnamed.CallAdapterFactory
    public final CallFactory createCallAdapter(Type type, Annotation[] annotationArr) {
        if (DrawableUtils2.getRawType(type) != CompletableFuture.class) {
            // Null tells the caller that this factory does not handle the type.
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            ExceptionUtils.fail("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
            return null;
        }
        Type w = DrawableUtils2.getParameterUpperBound(0, (ParameterizedType) type);
        // For CompletableFuture<Foo>, Foo is not a DecodeResult, so ExportCallback3 gets Foo. For
        // CompletableFuture<DecodeResult<Foo>>, the DecodeResult is unwrapped once more, and
        // CsvImporter gets Foo.
        if (DrawableUtils2.getRawType(w) != DecodeResult.class) {
            return new ExportCallback3(w, 8);
        }
        if (!(w instanceof ParameterizedType)) {
            ExceptionUtils.fail("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
            return null;
        }
        return new CsvImporter(DrawableUtils2.getParameterUpperBound(0, (ParameterizedType) w), 0);
    }
}
