/*
 * Hands raw print data straight to PrtUtil.compress and returns its result.
 */
package NorneZo.utils;

import com.lanlavo.algorithm.utils.PrtUtil;

public class PrintUtil {

    public static byte[] dataCompress(byte[] data) {
        return PrtUtil.compress(data);
    }
}
