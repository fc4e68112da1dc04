/*
 * Injection entry point that Hilt_ReaderWebViewFragment calls through its generated component.
 */
package com.fenvevo.merchant.reader.webview;

public interface ReaderWebViewFragment_GeneratedInjector {
    void injectReaderWebViewFragment(ReaderWebViewFragment readerWebViewFragment);
}
