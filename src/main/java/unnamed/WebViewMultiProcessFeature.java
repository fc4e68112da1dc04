/*
 * Feature check that asks the WebView statics only when three conditions hold: the base check
 * passes, the MULTI_PROCESS startup feature is supported, and WebView supports multi-process. When
 * the first two hold but WebView does not support it, the case goes to
 * FeatureErrors.reportUnsupported. Any other failed condition gives false.
 */
package unnamed;

/**
 * Reports whether multi-process mode is enabled in WebView.
 */
public final class WebViewMultiProcessFeature extends WebViewFeatureBase {

    public WebViewMultiProcessFeature(String name, String startupPhase) {
        super(name, startupPhase);
    }

    @Override
    public final boolean isEnabled() {
        if (super.isEnabled() && FunctionSignature.isStartupFeatureSupported("MULTI_PROCESS")) {
            boolean startupReady = WebViewStartup.ready;
            if (WebViewFeatureSupport.multiProcess.isSupportedByWebView()) {
                return WebViewProviderHolder.factory.getStatics().isMultiProcessEnabled();
            }
            FeatureErrors.reportUnsupported("This method is not supported by the current version of the framework and the current WebView APK");
        }
        return false;
    }

}
