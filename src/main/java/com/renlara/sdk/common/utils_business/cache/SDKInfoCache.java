/*
 * Loads SDK settings once per process from the encoded asset road7_config.properties and copies
 * each entry into BaseCache. The first getDefault call builds the singleton. Its constructor has
 * readFile decode the asset line by line with decrypt and parse it as Properties, then parseConfig
 * flattens the result into a map, which setConfig merges and publishes. BaseCache.init must run
 * before getDefault, since setConfig calls BaseCache.getInstance, which throws otherwise.
 */
package com.renlara.sdk.common.utils_business.cache;

import android.content.Context;
import android.text.TextUtils;

import com.renlara.sdk.common.utils_base.utils.IOUtils;
import com.renlara.sdk.common.utils_base.utils.JsonUtils;
import com.renlara.sdk.common.utils_base.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SDKInfoCache {

    private static SDKInfoCache sLoader;
    /**
     * Static, so entries from every setConfig call accumulate, and a later call overwrites values
     * for equal keys.
     */
    private static final HashMap<String, String> mConfigs = new HashMap<>();

    private static final String CONFIG_FILE = "road7_config.properties";

    private final Context mAppContext;
    /**
     * Parsed Properties per asset name, so a repeat readFile for the same name skips reading and
     * decoding.
     */
    private final ConcurrentHashMap<String, Properties> mFileStrings = new ConcurrentHashMap<>();

    private SDKInfoCache(Context appContext) {
        mAppContext = appContext;
        setConfig(parseConfig(CONFIG_FILE));
    }

    /**
     * Only the first call loads anything; later calls do nothing. Nothing is returned, so loaded
     * values reach callers through BaseCache.
     */
    public static void getDefault(Context cxt) {
        synchronized (SDKInfoCache.class) {
            if (null == sLoader) {
                synchronized (SDKInfoCache.class) {
                    if (null == sLoader) {
                        // Keeps the application context rather than the caller's context, since
                        // the singleton lives for the whole process.
                        sLoader = new SDKInfoCache(cxt.getApplicationContext());
                    }
                }
            }
        }
    }

    /**
     * Returns null for a key not present in the loaded configuration.
     */
    public String get(String key) {
        return mConfigs.get(key);
    }

    public void setConfig(HashMap<String, String> configs) {
        mConfigs.putAll(configs);
        LogUtils.d(CONFIG_FILE + "配置信息");
        LogUtils.json(JsonUtils.toJson(configs));
        // Iterates the argument's keys but reads values back from the merged static map, which
        // holds those same values right after putAll.
        for (String key : configs.keySet()) {
            LogUtils.print(key, get(key));
            BaseCache.getInstance().put(key, get(key));
        }
    }

    /**
     * A missing or unreadable asset gives an empty map instead of null, so setConfig still runs
     * and publishes nothing.
     */
    private HashMap<String, String> parseConfig(String filePath) {
        HashMap<String, String> parsed = new HashMap<>();
        Properties configs = readFile(filePath);
        if (configs != null) {
            LogUtils.d(configs);
            for (Object key : configs.keySet()) {
                parsed.put(key.toString(), configs.getProperty(key.toString()));
            }
        }
        return parsed;
    }

    /**
     * Together with the per-name cache, synchronized keeps concurrent callers from decoding the
     * same asset twice. A failed read is not cached, so the next call retries it.
     */
    private synchronized Properties readFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        Properties content = mFileStrings.get(fileName);
        if (content != null) {
            return content;
        }

        Properties pro = new Properties();
        BufferedReader reader = null;
        try (InputStreamReader isReader = new InputStreamReader(mAppContext.getAssets().open(fileName))) {
            reader = new BufferedReader(isReader);
            String tempString;
            StringBuilder newString = new StringBuilder();
            while ((tempString = reader.readLine()) != null) {
                // Each decoded line gets its newline back so Properties.load sees the same line
                // structure as the encoded file.
                newString.append(decrypt(tempString)).append("\n");
            }
            reader.close();
            InputStream stream = new ByteArrayInputStream(newString.toString().getBytes(StandardCharsets.UTF_8));
            pro.load(stream);
            mFileStrings.put(fileName, pro);
        } catch (IOException e) {
            LogUtils.e(e.toString());
            // Any IOException, including a missing asset, yields null, which parseConfig treats as
            // having no entries.
            return null;
        } finally {
            IOUtils.close(reader);
        }
        return pro;
    }

    /**
     * 对配置文件的一行解密：每3个字节还原为1个字节，最后与15异或去除混淆
     */
    private String decrypt(String newStr) {
        // Stays empty if the GBK charset is unsupported, so that line then contributes nothing to
        // the parsed properties.
        String oldStr = "";
        try {
            byte[] plainText = newStr.getBytes("gbk");
            // Integer division drops a trailing group of one or two bytes; for example, a 7-byte
            // line yields 2 output bytes, taken from bytes 0 through 5.
            byte[] oldText = new byte[plainText.length / 3];
            for (int i = 0, temp = 0; i < oldText.length; i++) {
                byte oldText1 = plainText[temp++];
                byte oldText2 = plainText[temp++];
                byte oldText3 = plainText[temp++];

                oldText3 = (byte) ((oldText3 - 65) / 2);// 第三个字节减65后除2，作为偏移量
                oldText1 = (byte) ((oldText1 - 65) - oldText3);// 第一个字节减65再减偏移量，得到低4位
                oldText2 = (byte) ((oldText2 - 65) - oldText3 - 1);// 第二个字节减65、偏移量和1，得到高4位
                oldText1 = (byte) (oldText1 + (oldText2 * 16));// 高4位乘16加低4位

                oldText1 = (byte) (oldText1 ^ 15);// 去除混淆

                oldText[i] = oldText1;
            }
            oldStr = new String(oldText, "gbk");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e.getMessage());
        }
        return oldStr;
    }

}
