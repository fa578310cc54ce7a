/*
 * Uploads stored events that earlier failed or could not be sent, in batches read from the local
 * database, and deletes a batch only after the server accepts it. sendPackage(Context) reads the
 * batch and signs the request with logId and appKey taken from preferences, where
 * RequestEventHandler.init writes them. It then posts the request. The async callback removes the
 * sent rows on code 200; otherwise the rows stay for a later flush.
 */
package com.renlara.sdk.data.handler;

import android.content.Context;

import com.renlara.sdk.data.BuildConfig;
import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;
import com.renlara.sdk.data.bean.QueryEventData;
import com.renlara.sdk.data.interfaces.IPackageHandler;
import com.renlara.sdk.data.tools.CryptogramUtil;
import com.renlara.sdk.data.tools.DBUtils;
import com.renlara.sdk.data.tools.HttpConnectionUtil;
import com.renlara.sdk.data.tools.RDataFactory;
import com.renlara.sdk.data.tools.SPUtils;
import com.renlara.sdk.data.tools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheDataHandler implements IPackageHandler {

    /**
     * Holds the batch last queried. A response deletes the IDs of the batch its own request sent.
     */
    private QueryEventData eventData;

    /**
     * The batch is passed in and captured by the callback, so a later flush that replaces the
     * eventData field cannot change which rows this response deletes.
     */
    private void sendMessage(final Context context, String url, Map<String, Object> params, final QueryEventData sent) {
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response) {
                RDataFactory.getLogger().debug("send request cache response ："+ response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other code, a fault or an unparsable body leaves the rows in place, so
                    // they are retried on the next flush.
                    if (jsonObject.getInt("code") == 200) {
                        removeSendSuccessEventData(context, sent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String msg) {
                RDataFactory.getLogger().error("send request response error："+ msg);
            }
        });
    }

    private void removeSendSuccessEventData(Context context, QueryEventData sent) {
        if (sent != null) {
            List<String> list = sent.getIdList();
            if (list == null || list.isEmpty()) {
                return;
            }
            for (String id : list) {
                DBUtils.getInstance(context).deleteEventById(id);
            }
        } else {
            RDataFactory.getLogger().info("QueryEventData object is null");
        }
    }

    @Override
    public void init(RDataConfig config) {
        RDataFactory.getLogger().debug("init cache");
    }

    @Override
    public void sendPackage(Context context) {
        Map<String, Object> params = new HashMap<>();
        // logId is stored as a string; a missing value becomes 0, and a non-numeric one throws
        // NumberFormatException.
        params.put("logId",Integer.parseInt(SPUtils.getString(context,"logId","0")));
        params.put("clientStamp",System.currentTimeMillis());
        eventData = DBUtils.getInstance(context).queryTenEventData();
        if (eventData == null) {
            RDataFactory.getLogger().debug("no cache data");
            return;
        }
        if (eventData.getIdList().isEmpty()) {
            RDataFactory.getLogger().debug("no cache data");
            return;
        }
        params.put("data",eventData.getJsonStr());
        String appKey = SPUtils.getString(context,"appKey","");
        // The sign is an MD5 of the sorted-parameter string followed by the appKey. It is computed
        // after logId, clientStamp and data are set and is added last, so it does not cover
        // itself.
        String sign = CryptogramUtil.sortCode(params);
        params.put("sign",CryptogramUtil.encryptMD5(sign + appKey));
        RDataFactory.getLogger().debug(Utils.formatString("send cache package param is %s",eventData.getJsonStr()));
        sendMessage(context, BuildConfig.BASE_URL+"logcenter/batchupload",params, eventData);
    }


    /**
     * Single events are not handled here; this method only logs.
     */
    @Override
    public void sendPackage(Context context, RDataEvent event) {
        RDataFactory.getLogger().debug("send package");
    }
}
