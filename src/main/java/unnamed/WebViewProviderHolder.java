/*
 * Builds the shared WebView provider factory once, at class load. It adapts a proxy of the
 * provider factory object to the boundary interface. Reflection failures are logged and leave the
 * field null, while a missing class produces a CharBuffer built with 2.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderHolder {
    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory unsupportedLibraryVersionFactory;
        try {
            unsupportedLibraryVersionFactory = new BoundaryFactoryAdapter((WebViewProviderFactoryBoundaryInterface) NumberFormatter.createProxy(WebViewProviderFactoryBoundaryInterface.class, CommonUtils2.getWebViewProviderFactory()));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            ExceptionUtils.log(e);
            unsupportedLibraryVersionFactory = null;
        } catch (ClassNotFoundException e2) {
            // Only this case yields a non-null object when the boundary cannot be reached.
            unsupportedLibraryVersionFactory = new CharBuffer(2);
        }
        factory = unsupportedLibraryVersionFactory;
    }
}
