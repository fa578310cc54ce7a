/*
 * Shared string constants for the data SDK: the log tag, map key names for the app key and log id,
 * heartbeat field keys read from the server's reply to uploaded logs, the client SDK version label
 * and the upload service base address.
 */
package com.renlara.sdk.data.interfaces;

public interface Constants {

    /**
     *  log TAG
     */
    String LOGTAG= "RData";

    String appKey = "appKey";

    String logId = "logId";

    /**
     * 客户端上报日志，服务端响应收心跳状态码Key
     */
    String HEARTBEAT_SWITCH = "heartbeat_switch";

    /**
     * 客户端上报日志，服务端响应收心跳时间间隔
     */
    String HEARTBEAT_INTERVAL = "heartbeat_interval";

    /**
     * 客户端上报日志，服务端响应收心跳参数
     */
    String HEARTBEAT_INFO = "heartbeat_info";

    /**
     * 客户端sdk版本号
     */
    String CLIENT_SDK_VERSION = "android1.0.0";

    /**
     * 数据搜集服务请求域名
     */
    String BASE_URL = "https://upload-log.example/";

}
