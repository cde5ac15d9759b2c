/*
 * Compresses a byte array with a default Deflater, draining its output into a growing stream 1 KB
 * at a time until the deflater reports finished.
 */
package com.lanlavo.algorithm.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class PrtUtil {

    /**
     * Compresses the data as one zlib stream.
     */
    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end releases the deflater's native memory.
        deflater.end();
        return out.toByteArray();
    }
}
