/*
 * Compresses a byte array into gzip format in memory.
 */
package com.quavatra.cloud.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

    public static byte[] gzip(byte[] bts) throws IOException {
        // Null or empty input returns null rather than an empty gzip stream.
        if (bts == null || bts.length == 0)
            return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(out);
        gzipOut.write(bts);
        // Closing writes the gzip trailer, so it must come before toByteArray.
        gzipOut.close();

        return out.toByteArray();
    }

}
