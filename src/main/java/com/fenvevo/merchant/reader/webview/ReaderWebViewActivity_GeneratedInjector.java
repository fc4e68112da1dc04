/*
 * Injection entry point that Hilt_ReaderWebViewActivity calls through its generated component.
 */
package com.fenvevo.merchant.reader.webview;

public interface ReaderWebViewActivity_GeneratedInjector {
    void injectReaderWebViewActivity(ReaderWebViewActivity readerWebViewActivity);
}
