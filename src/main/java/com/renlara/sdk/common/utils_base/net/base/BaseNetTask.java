package com.renlara.sdk.common.utils_base.net.base;

import android.app.Dialog;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renlara.sdk.common.utils_base.utils.CryptogramUtil;
import com.renlara.sdk.common.utils_base.utils.DeviceUtil;
import com.renlara.sdk.common.utils_base.utils.JsonUtils;
import com.renlara.sdk.common.utils_base.utils.LogUtils;
import com.renlara.sdk.common.utils_business.cache.BaseCache;
import com.renlara.sdk.common.utils_business.config.UrlConfig;
import com.renlara.sdk.data.tools.HttpConnectionUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the SDK server; every task extends it and gives getUrl() and getParams().
 * <p>
 * Request: POST UrlConfig.getUrl(getUrl()) (the gameUrl setting + the path), body as
 * HttpConnectionUtil.connect sends it: every field of getParams() url-encoded, null values left out.
 * <p>
 * Sign rule (the server checks it; getParams() calls sign(params) after its last field):
 * sign = lowercase hex MD5 of the UTF-8 bytes of CryptogramUtil.sortCode(params) + appKey, where
 * sortCode joins every field except "sign" and null values as key=value with "&amp;" in ascending
 * key order (String.compareTo), values not url-encoded, and the appKey setting follows with no
 * separator: {appId=10001, userName=ab} gives MD5("appId=10001&amp;userName=ab" + appKey).
 * <p>
 * Answer: {"code":200,"msg":..,"data":..}. Code 200 gives onSuccess with "data" parsed into T (the
 * type argument the subclass gives), or with the whole body parsed into T when isCustomResult();
 * any other code gives onFailure(code, msg). No answer, an HTTP status other than 200 or a
 * failed connection gives onFailure(CODE_NET_ERROR, ..), a body that is no such JSON
 * onFailure(CODE_DATA_ERROR, ..). The callback runs on the main thread; the dialog, when given,
 * shows while the task runs.
 */
public abstract class BaseNetTask<T> extends AsyncTask<Void, Void, BaseNetTask.Reply> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NET_ERROR = 1001;
    public static final int CODE_DATA_ERROR = 1002;

    private final Dialog mDialog;
    private final IBaseCallBack<T> mCallBack;

    public BaseNetTask(Dialog dialog, IBaseCallBack<T> callBack) {
        mDialog = dialog;
        mCallBack = callBack;
    }

    /**
     * Path of the request below the base URL.
     */
    protected abstract String getUrl();

    /**
     * Every field of the request, signed by sign(params).
     */
    protected abstract Map<String, Object> getParams();

    /**
     * True when the callback gets the whole answer body instead of its "data".
     */
    protected boolean isCustomResult() {
        return false;
    }

    /**
     * The fields every request may carry: appId, packageId, channelId, source (1 = Android),
     * deviceNo, device and timestamp (ms).
     */
    protected Map<String, Object> mergeMap() {
        Map<String, Object> map = new HashMap<>();
        BaseCache cache = BaseCache.getInstance();
        map.put("appId", cache.getAppId());
        map.put("packageId", cache.getPackageId());
        map.put("channelId", cache.getChannelId());
        map.put("source", 1);
        map.put("deviceNo", DeviceUtil.getImei());
        map.put("device", DeviceUtil.getDeviceInfo());
        map.put("timestamp", System.currentTimeMillis());
        return map;
    }

    /**
     * Puts "sign" into params by the rule at the top of this class.
     */
    protected void sign(Map<String, Object> params) {
        params.put("sign", CryptogramUtil.encryptMD5(CryptogramUtil.sortCode(params) + BaseCache.getInstance().getAppKey()));
    }

    @Override
    protected void onPreExecute() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    protected Reply doInBackground(Void... voids) {
        String body;
        try {
            String url = UrlConfig.getUrl(getUrl());
            Map<String, Object> params = getParams();
            LogUtils.d("request " + url + " " + params);
            body = HttpConnectionUtil.connect(url, params, HttpConnectionUtil.HttpMethod.POST);
            LogUtils.d("answer " + url + " " + body);
        } catch (IOException e) {
            LogUtils.e("request " + getUrl() + " failed: " + e);
            return new Reply(CODE_NET_ERROR, e.toString(), null);
        }
        try {
            JsonObject root = JsonUtils.fromJson(body, JsonObject.class);
            if (root == null || root.get("code") == null) {
                return new Reply(CODE_DATA_ERROR, "no code in the answer", null);
            }
            int code = root.get("code").getAsInt();
            JsonElement msg = root.get("msg");
            String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            if (code != CODE_SUCCESS) {
                return new Reply(code, message, null);
            }
            JsonElement data = isCustomResult() ? root : root.get("data");
            return new Reply(code, message, data == null ? null : JsonUtils.fromJson(data, resultType()));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            LogUtils.e("answer of " + getUrl() + " unreadable: " + e);
            return new Reply(CODE_DATA_ERROR, e.toString(), null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Reply reply) {
        dismissDialog();
        if (mCallBack == null) {
            return;
        }
        if (reply.code == CODE_SUCCESS) {
            mCallBack.onSuccess((T) reply.data);
        } else {
            mCallBack.onFailure(reply.code, reply.msg);
        }
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The type argument T as the subclass (or a class above it) gives it.
     */
    private Type resultType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != BaseNetTask.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        return superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * What doInBackground hands to the main thread.
     */
    public static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }
}
