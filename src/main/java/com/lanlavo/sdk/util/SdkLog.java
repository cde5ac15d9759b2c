package com.lanlavo.sdk.util;

import android.util.Log;

public class SdkLog {

    /**
     * Logs at info level under the tag that SdkUtil.registerClass set.
     */
    public static void log(String msg) {
        // Until registerClass runs, the tag is "LanlavoSdk".
        Log.i(SdkUtil.tag, msg);
    }
}
