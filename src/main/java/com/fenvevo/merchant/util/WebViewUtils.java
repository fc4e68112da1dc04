/*
 * Returns a fresh one-entry header map, setting one flag header to "true", on each call.
 */
package com.fenvevo.merchant.util;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {

    public static Map<String,String> getSumUpHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("SumUpAndroidWebView", "true");

        return header;
    }
}
