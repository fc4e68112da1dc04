/*
 * Forwards to SqlUtil.lookupOffset, moving the string from the first argument to the last.
 */
package com.fenvevo.base.common.environment;

import unnamed.SqlUtil;

public final class EnvironmentHelper {
    public static int lookupOffset(String str, int i, int i2) {
        return SqlUtil.lookupOffset(i, i2, str);
    }
}
