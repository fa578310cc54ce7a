package com.renlara.sdk.common.utils_business;

import com.renlara.sdk.common.utils_base.cache.ApplicationCache;
import com.renlara.sdk.common.utils_base.utils.IOUtils;
import com.renlara.sdk.common.utils_base.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text of a settings file among the game's assets (game_id.properties is sent as "report").
 */
public class ReadProperties {

    /**
     * The whole file as UTF-8 text, trimmed; "" when the asset is absent.
     */
    public static String getProperties(String fileName) {
        InputStream in = null;
        try {
            in = ApplicationCache.getInstance().getApplicationContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogUtils.e(fileName + ": " + e);
            return "";
        } finally {
            IOUtils.close(in);
        }
    }
}
