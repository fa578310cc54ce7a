/*
 * Stream helpers for closing quietly and for reading a whole stream into UTF-8 text.
 */
package com.renlara.sdk.common.utils_base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Close failures are only logged, never thrown, so callers in finally blocks keep
            // their own exception.
            LogUtils.e(e.toString());
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the stream is closed.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after all reads keeps a multibyte character that is split across two
            // 4096-byte chunks intact.
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }
}
