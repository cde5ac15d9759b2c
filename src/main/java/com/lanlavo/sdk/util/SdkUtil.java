package com.lanlavo.sdk.util;

import java.util.UUID;

public class SdkUtil {

    /** Version reported for a device that has not told its own. */
    public static final byte[] DEFAULT_DEV_VERSION = {1, 0, 0};

    static String tag = "LanlavoSdk";

    /**
     * createNonce and getNonce share this under the class lock.
     */
    private static String nonce;

    /**
     * Makes a random nonce and keeps it as the latest one.
     */
    public static synchronized String createNonce() {
        // 32 hex characters: a random UUID with its dashes removed.
        nonce = UUID.randomUUID().toString().replace("-", "");
        return nonce;
    }

    public static synchronized String getNonce() {
        return nonce;
    }

    /**
     * Keeps the class's simple name as the tag of SdkLog.
     */
    public static void registerClass(Class<?> cls) {
        tag = cls.getSimpleName();
    }
}
