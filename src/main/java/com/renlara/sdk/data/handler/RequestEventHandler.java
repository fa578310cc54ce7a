/*
 * Builds, signs and posts individual analytics events, and falls back to the local database when
 * an event cannot be sent so the cache handler can upload it later. init saves logId and appKey to
 * preferences and posts an init request. The response to that request fills the shared event
 * switch list, which trackEvent uses to drop, store or send each event. An abstract_entergame
 * event also saves its value as the heartbeat payload and starts the heartbeat job.
 */
package com.renlara.sdk.data.handler;

import android.content.Context;
import android.content.Intent;

import com.renlara.sdk.data.BuildConfig;
import com.renlara.sdk.data.HeartBeatJobIntentService;
import com.renlara.sdk.data.RDataConfig;
import com.renlara.sdk.data.RDataEvent;
import com.renlara.sdk.data.bean.EventSwitch;
import com.renlara.sdk.data.interfaces.IPackageHandler;
import com.renlara.sdk.data.tools.CryptogramUtil;
import com.renlara.sdk.data.tools.DBUtils;
import com.renlara.sdk.data.tools.DateUtil;
import com.renlara.sdk.data.tools.DeviceUtil;
import com.renlara.sdk.data.tools.HttpConnectionUtil;
import com.renlara.sdk.data.tools.NetWorkUtil;
import com.renlara.sdk.data.tools.RDataFactory;
import com.renlara.sdk.data.tools.SPUtils;
import com.renlara.sdk.data.tools.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 打包工具
 */
public class RequestEventHandler implements IPackageHandler {
    private int logId;
    private String appKey;

    /**
     * Sent with every event: 0 for a production config and 1 otherwise; it stays 0 until init
     * runs.
     */
    private int isDebug = 0;

    private void sendMessage(final Context context, String url, final Map<String, Object> params) {
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response) {
                RDataFactory.getLogger().debug("send package to " + url + " and return response ："+ response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // Each element of data becomes an EventSwitch on the shared list. The
                        // entry named heart also persists its interval and switch, so the
                        // heartbeat job can read them from preferences.
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject eventObj = array.getJSONObject(i);
                                EventSwitch eventSwitch = new EventSwitch(
                                        eventObj.getString("eventName"),
                                        eventObj.getLong("interval"),
                                        eventObj.getInt("isSwitch"));
                                if (eventObj.getString("eventName").equals("heart")) {
                                    SPUtils.putString(context,"heartbeat_interval",String.valueOf(eventObj.getLong("interval")));
                                    SPUtils.putString(context,"heartbeat_switch",String.valueOf(eventObj.getInt("isSwitch")));
                                }
                                // Entries are appended, not replaced, so a repeated init response
                                // adds a second switch per name; eventOn turns an event off if any
                                // of them is 0.
                                RDataFactory.getEventSwitches().add(eventSwitch);
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String msg) {
                // A failed event is saved to the database, together with its sign, for the cache
                // upload. Init requests and heart events are never saved, nor is anything without
                // an eventName.
                if (!url.contains("logcenter/init") && params.get("eventName") != null
                        && !params.get("eventName").equals("heart")) {
                    DBUtils.getInstance(context).insertEvent(params);
                }
                RDataFactory.getLogger().error("send request response error："+ msg);
            }
        });
    }


    private void publicMap(Context context, Map<String, Object> params) {
        params.put("packageName", DeviceUtil.getPackageName(context));
        params.put("source", 1); //暂时写死为android平台
        // network is 0 on wifi and 1 for any other connection.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("isp", NetWorkUtil.getNetOperator(context));
        params.put("brand", DeviceUtil.getBrand());
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("operatorOs", DeviceUtil.getOperatorOs());
        params.put("resolution", DeviceUtil.getResolution(context));
        params.put("deviceNo", DeviceUtil.getDeviceId(context));
        params.put("device", DeviceUtil.getAndroidId(context));
        params.put("version", DeviceUtil.getVersion(context));
        params.put("clientTZ", DateUtil.getTz());
        params.put("clientTime", DeviceUtil.getClientTime());
        params.put("clientStamp",System.currentTimeMillis());
        params.put("dataSource", 0); // 暂时写死为相对时间
    }

    @Override
    public void init(RDataConfig config) {
        logId = config.getLogId();
        appKey = config.getAppKey();
        isDebug = config.isProduction() ? 0 : 1;
        // Persisting logId and appKey lets CacheDataHandler sign its uploads without holding the
        // config.
        SPUtils.putString(config.getContext(),"logId",String.valueOf(logId));
        SPUtils.putString(config.getContext(),"appKey",appKey);
        Map<String, Object> initParam = new HashMap<>();
        initParam.put("logId", logId);
        initParam.put("clientStamp",System.currentTimeMillis());
        // Signed the same way as events: an MD5 of the sorted parameters plus appKey, computed
        // before sign is added.
        String initSign = CryptogramUtil.sortCode(initParam);
        initParam.put("sign",CryptogramUtil.encryptMD5(initSign+config.getAppKey()));
        sendMessage(config.getContext(), BuildConfig.BASE_URL + "logcenter/init", initParam);
    }

    private void trackEvent(Context context, RDataEvent event) {
        // Result 0 means the server turned this event off, so it is dropped without being stored.
        if (eventOn(event) == 0) {
            RDataFactory.getLogger().debug("event -- %s -- is off ",event.getEventName());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        publicMap(context, params);
        params.put("eventName", event.getEventName());
        params.put("isDebug", isDebug);

        String eventValue = Utils.formatEventValue(event.getEventValue());
        params.put("eventValue", eventValue);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", params.get("eventName"));
            jsonObject.put("eventValue", params.get("eventValue"));
            RDataFactory.getLogger().debug(Utils.formatString("send package param is %s",jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every field must be in params before signing, including logId, the device fields,
        // eventName, isDebug and eventValue; anything added later would not be covered by the
        // sign.
        String sign = CryptogramUtil.sortCode(params);
        params.put("sign",CryptogramUtil.encryptMD5(sign + appKey));
        // eventOn is read again here. Result 1 means no switches have arrived yet, so the event is
        // stored even when online. For example, events tracked before the init response lands go
        // to the database and are uploaded by the cache handler. Only result 2 with a connection
        // sends now.
        if (NetWorkUtil.isNetworkConnect(context) && eventOn(event) != 1) {
            if (event.getEventName().equals("abstract_entergame")) {
                RDataFactory.getLogger().debug("abstract_entergame info is --> %s", eventValue);

                // The heartbeat job starts only if storing its payload succeeded, since the job
                // sends nothing without heartbeat_info.
                if (SPUtils.putStringReturn(context,"heartbeat_info",eventValue)) {
                    Intent intent = new Intent();
                    HeartBeatJobIntentService.enqueueWork(context,intent);
                }
            }
            sendMessage(context, BuildConfig.BASE_URL + "logcenter/dataupload", params);
        } else {
            DBUtils.getInstance(context).insertEvent(params);
        }
    }

    /**
     * Returns 1 when the switch list is empty and 0 when a switch with this event's name has
     * isSwitch 0. Otherwise it returns 2, including for events with no matching switch.
     */
    private int eventOn(RDataEvent event) {
        if (RDataFactory.getEventSwitches().size() <=0) {
            return 1;
        }
        for (EventSwitch eventSwitch : RDataFactory.getEventSwitches()) {
            if (event.getEventName().equals(eventSwitch.getEventName())) {
                if (eventSwitch.getIsSwitch() == 0) {
                    return 0;
                }
            }
        }
        return 2;
    }

    /**
     * Batch flushing belongs to CacheDataHandler; this handler ignores the call.
     */
    @Override
    public void sendPackage(Context context) { }

    @Override
    public void sendPackage(Context context, RDataEvent event) {
        trackEvent(context, event);
    }
}
