/*
 * Converts JSON text into SDK parameter objects. Role submissions become SubmitExtraDataParams,
 * and orders become PayParams whose RoleParams are filled from a second JSON string. Each public
 * parse builds a new target, attaches an empty RoleParams, runs the matching private doParse and
 * then logs a fixed subset of fields. Recognised keys are read into locals first and handed to
 * typed setters afterwards, with readable placeholder text for absent string keys. Other keys are
 * copied through put with their raw JSON value, and a parse error is logged while the object is
 * still returned.
 */
package com.meltevia.sdk;

import com.meltevia.integrate.bean.PayParams;
import com.meltevia.integrate.bean.RoleParams;
import com.meltevia.integrate.bean.SubmitExtraDataParams;
import com.meltevia.integrate.util.SdkLogger;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析支付参数
 * 注:未列出的字段会通过 put(key, value) 原样放入参数
 */

public class ParsePayParams {
    /**
     * PAYWAY and TYPE both fill the one pay way value in the order path; TYPE is read after
     * PAYWAY, so it wins when both keys are present.
     */
    private static String PAYWAY = "payway";
    private static String TYPE = "type";
    private static String ORDERID = "orderId";
    private static String PRODUCTID = "productId";
    private static String PRODUCTNAME = "productName";
    private static String PRODUCTDES = "productDesc";
    private static String CHANNELPRODUCTID = "channelProductId";
    /**
     * MONEY is read with getString and stored as text, so no numeric conversion or rounding
     * happens here.
     */
    private static String MONEY = "money";
    /**
     * COUNT is read with getInt; when the key is absent the order keeps -1, which stays distinct
     * from an explicit zero.
     */
    private static String COUNT = "count";
    private static String COINTYPE = "coinType";
    private static String VIRTUALCOINTYPE = "virtualCoinType";
    private static String OEXINFO = "oExInfo";
    private static String SHOW_COIN = "showCoin";
    private static String GAME_EX_INFO = "gameExInfo";

    /**
     * PLATFORMSERVERID is looked up only in the order path's platformData, while SERVERID through
     * REXINFO are read by both the role path and the order path.
     */
    private static String PLATFORMSERVERID = "platformServerId";
    private static String SERVERID = "serverId";// 服务器ID
    private static String SERVERNAME = "serverName";// 服务器名称
    private static String ROLEID = "roleId";// 角色ID
    private static String ROLENAME = "roleName";// 角色名称
    private static String ROLELEVEL = "roleLevel";// 角色等级
    private static String REXINFO = "rExInfo";// 角色扩展字段
    private static String EX_INFO = "exInfo"; //角色补全字段

    /**
     * VIPLEVEL is read with optInt from platformData only, so a missing or unparseable value
     * becomes 0 rather than an error.
     */
    private static String VIPLEVEL = "vipLevel";


    /**
     * 解析角色的信息
     *
     * @param typeData 提交数据的类型代码
     * @param data     角色的信息
     * @return 解析后的角色参数
     */
    public static SubmitExtraDataParams parse(int typeData, String data) {
        // The parser holds no instance state; the new object only gives access to the private
        // doParse and logParams overloads.
        ParsePayParams parser = new ParsePayParams();
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        // doParse writes role fields through getRoleParams(), so a RoleParams must be attached
        // before the call.
        params.setRoleParams(new RoleParams());
        SubmitExtraDataParams mParams = parser.doParse(params, typeData, data);
        // Logging runs even when parsing failed, and then shows whatever the object held before
        // parsing.
        parser.logParams(mParams);
        return mParams;

    }

    /**
     * 解析传递的订单信息
     *
     * @param data         订单信息
     * @param platformData 角色信息
     * @return 解析后的支付参数
     */
    public static PayParams parse(String data, String platformData) {
        ParsePayParams parser = new ParsePayParams();
        PayParams params = new PayParams();
        params.setRoleParams(new RoleParams());
        PayParams mParams = parser.doParse(params, data, platformData);
        parser.logParams(mParams);
        return mParams;
    }

    /**
     * 解析角色的信息
     */
    private SubmitExtraDataParams doParse(SubmitExtraDataParams mParams, int typeData, String data) {
        try {
            // All seven keys are read before any setter runs, so if a read throws, the code is not
            // set and no role field or extra key is written.
            JSONObject mJsonObject = new JSONObject(data);

            // An absent key yields placeholder text rather than null; for example {"roleId":"7"}
            // sets roleId to 7 and serverId to the text serverId is null.
            String serverId = mJsonObject.has(SERVERID) ? mJsonObject.getString(SERVERID) : "serverId is null";
            String serverName = mJsonObject.has(SERVERNAME) ? mJsonObject.getString(SERVERNAME) : "serverName is null";
            String roleId = mJsonObject.has(ROLEID) ? mJsonObject.getString(ROLEID) : "roleId is null";
            String roleName = mJsonObject.has(ROLENAME) ? mJsonObject.getString(ROLENAME) : "roleName is null";
            String roleLevel = mJsonObject.has(ROLELEVEL) ? mJsonObject.getString(ROLELEVEL) : "roleLevel is null";
            String rExInfo = mJsonObject.has(REXINFO) ? mJsonObject.getString(REXINFO) : "rExInfo is null";
            String exInfo = mJsonObject.has(EX_INFO) ? mJsonObject.getString(EX_INFO) : "exInfo is null";


            // The code comes from the caller's typeData argument, never from the JSON.
            mParams.setCode(typeData);
            mParams.getRoleParams().setrExInfo(rExInfo);
            mParams.getRoleParams().setRoleId(roleId);
            mParams.getRoleParams().setRoleLevel(roleLevel);
            mParams.getRoleParams().setRoleName(roleName);
            mParams.getRoleParams().setServerId(serverId);
            mParams.getRoleParams().setServerName(serverName);
            mParams.setExInfo(exInfo);

            // Keys in this list already went to typed setters; any other key, such as vipLevel in
            // role data, is copied through put.
            String[] key = {SERVERID, SERVERNAME, ROLEID, ROLENAME, ROLELEVEL, REXINFO, EX_INFO};
            Iterator<String> mIterator = mJsonObject.keys();
            while (mIterator.hasNext()) {
                String jsonKey = mIterator.next();
                if (!Arrays.asList(key).contains(jsonKey)) {
                    // get returns the raw JSON value, so nested objects, arrays and numbers are
                    // passed on unconverted.
                    mParams.put(jsonKey, mJsonObject.get(jsonKey));
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here, so any other runtime exception reaches the
            // caller; the order path below catches every Exception.
            SdkLogger.log("解析支付参数错误");
        }
        return mParams;
    }


    /**
     * 解析传递的订单信息
     */
    private PayParams doParse(PayParams mParams, String data, String platformData) {
        try {
            // Both inputs are parsed before any typed setter runs, so a failure in either leaves
            // every typed field unset, though extras from data may already have been put.
            JSONObject mJsonObject = new JSONObject(data);

            String orderId = "orderId is null";
            String productId = "productId is null";
            String productName = "productName is null";
            String productDesc = "productDesc is null";
            String channelProductId = "channelProductId is null";
            String mMoney = "money is null";
            // -1 marks an absent count, while showCoin and pay way default to 0.
            int mCount = -1;
            String coinType = "coinType is null";
            String oExInfo = "oExInfo is null";
            // This placeholder ends with a space, unlike the others, so an exact text comparison
            // against it must include that space.
            String gameExInfo = "gameExInfo is null ";
            int showCoin = 0;
            int pay_way = 0;

            if (mJsonObject.has(ORDERID)) orderId = mJsonObject.getString(ORDERID);
            if (mJsonObject.has(PRODUCTID)) productId = mJsonObject.getString(PRODUCTID);
            if (mJsonObject.has(PRODUCTNAME)) productName = mJsonObject.getString(PRODUCTNAME);
            if (mJsonObject.has(MONEY)) mMoney = mJsonObject.getString(MONEY);
            // getInt throws for a value it cannot read as a number, which jumps to the catch below
            // before any setter runs.
            if (mJsonObject.has(COUNT)) mCount = mJsonObject.getInt(COUNT);
            if (mJsonObject.has(COINTYPE)) coinType = mJsonObject.getString(COINTYPE);
            if (mJsonObject.has(OEXINFO)) oExInfo = mJsonObject.getString(OEXINFO);
            if (mJsonObject.has(SHOW_COIN)) showCoin = mJsonObject.getInt(SHOW_COIN);
            if (mJsonObject.has(GAME_EX_INFO)) gameExInfo = mJsonObject.getString(GAME_EX_INFO);
            if (mJsonObject.has(PRODUCTDES)) productDesc = mJsonObject.getString(PRODUCTDES);
            if (mJsonObject.has(CHANNELPRODUCTID))
                channelProductId = mJsonObject.getString(CHANNELPRODUCTID);

            // optInt gives 0 for an unreadable value instead of throwing; with
            // {"payway":2,"type":5} pay_way ends as 5, and with only payway it stays 2.
            if (mJsonObject.has(PAYWAY)) pay_way = mJsonObject.optInt(PAYWAY);
            if (mJsonObject.has(TYPE)) pay_way = mJsonObject.optInt(TYPE);

            // optString supplies its default when the key is absent, so virtualCoinType never
            // holds placeholder text.
            String virtualCoinType = mJsonObject.optString(VIRTUALCOINTYPE);


            // Every key read above is listed here, including both pay way keys, so none of them is
            // also copied through put.
            String[] key = {ORDERID, PRODUCTID, PRODUCTNAME, MONEY, COUNT, COINTYPE,
                    OEXINFO, SHOW_COIN, GAME_EX_INFO, PRODUCTDES, CHANNELPRODUCTID, PAYWAY,
                    TYPE, VIRTUALCOINTYPE};
            Iterator<String> mIterator = mJsonObject.keys();
            while (mIterator.hasNext()) {
                String jsonKey = mIterator.next();
                if (!Arrays.asList(key).contains(jsonKey)) {
                    // Extras from the order data are put first, so for a key present in both
                    // inputs the platformData value is put afterwards.
                    mParams.put(jsonKey, mJsonObject.get(jsonKey));
                }
            }

            // platformData is parsed only after the order extras were put, so malformed role JSON
            // still leaves those extras in place.
            mJsonObject = new JSONObject(platformData);
            String platformServerId = mJsonObject.has(PLATFORMSERVERID) ? mJsonObject.getString(PLATFORMSERVERID) : "platformServerId is null";
            String serverId = mJsonObject.has(SERVERID) ? mJsonObject.getString(SERVERID) : "serverId is null";
            String serverName = mJsonObject.has(SERVERNAME) ? mJsonObject.getString(SERVERNAME) : "serverName is null";
            String roleId = mJsonObject.has(ROLEID) ? mJsonObject.getString(ROLEID) : "roleId is null";
            String roleName = mJsonObject.has(ROLENAME) ? mJsonObject.getString(ROLENAME) : "roleName is null";
            String roleLevel = mJsonObject.has(ROLELEVEL) ? mJsonObject.getString(ROLELEVEL) : "roleLevel is null";
            String rExInfo = mJsonObject.has(REXINFO) ? mJsonObject.getString(REXINFO) : "rExInfo is null";
            int vipLevel = mJsonObject.optInt(VIPLEVEL);

            // createTime is not in this list. As in role data, it is passed through put.
            String[] mKey = {PLATFORMSERVERID, SERVERID, SERVERNAME, ROLEID, ROLENAME, ROLELEVEL, REXINFO, VIPLEVEL};
            // Role keys not in mKey go into the same PayParams as the order extras.
            Iterator<String> mRoleIterator = mJsonObject.keys();
            while (mRoleIterator.hasNext()) {
                String jsonKey = mRoleIterator.next();
                if (!Arrays.asList(mKey).contains(jsonKey)) {
                    mParams.put(jsonKey, mJsonObject.get(jsonKey));
                }
            }

            // Typed setters run only here, after both JSON strings parsed without error.
            mParams.setPayWay(pay_way);

            mParams.setOrderId(orderId);
            mParams.setProductId(productId);
            mParams.setProductName(productName);
            mParams.setProductDesc(productDesc);
            mParams.setChannelProductId(channelProductId);
            mParams.setMoney(mMoney);
            mParams.setCount(mCount);
            mParams.setCoinType(coinType);

            mParams.setVirtualCoinType(virtualCoinType);
            mParams.setoExInfo(oExInfo);
            mParams.setShowCoin(showCoin);
            mParams.setGameExInfo(gameExInfo);

            mParams.getRoleParams().setPlatformServerId(platformServerId);
            mParams.getRoleParams().setServerId(serverId);
            mParams.getRoleParams().setServerName(serverName);
            mParams.getRoleParams().setRoleId(roleId);
            mParams.getRoleParams().setRoleName(roleName);
            mParams.getRoleParams().setRoleLevel(roleLevel);
            mParams.getRoleParams().setrExInfo(rExInfo);
            mParams.getRoleParams().setVipLevel(vipLevel);

        } catch (Exception e) {
            // Any exception, including one from malformed platformData, is logged and the partly
            // filled object is still returned.
            SdkLogger.log("解析支付参数错误");
        }

        return mParams;
    }

    /**
     * 输出里面的详细内容
     *
     * @param mParams 角色数据
     */
    private void logParams(SubmitExtraDataParams mParams) {
        // Only the six role fields are logged; the code, exInfo and put extras are not.
        SdkLogger.log(
                "getServerId == " + mParams.getRoleParams().getServerId()
                        + "\ngetServerName == " + mParams.getRoleParams().getServerName()
                        + "\ngetRoleId == " + mParams.getRoleParams().getRoleId()
                        + "\ngetRoleName == " + mParams.getRoleParams().getRoleName()
                        + "\ngetRoleLevel == " + mParams.getRoleParams().getRoleLevel()
                        + "\ngetrExInfo == " + mParams.getRoleParams().getrExInfo()
                        + "\n"
        );
    }

    /**
     * 输出里面的详细内容
     *
     * @param mParams 订单信息
     */
    private void logParams(PayParams mParams) {
        // productDesc, channelProductId, showCoin, gameExInfo and platformServerId are set but
        // left out of this log.
        SdkLogger.log(
                "getOrderId == " + mParams.getOrderId()
                        + "\ngetProductId == " + mParams.getProductId()
                        + "\ngetProductName == " + mParams.getProductName()
                        + "\ngetMoney == " + mParams.getMoney()
                        + "\ngetCount == " + mParams.getCount()
                        + "\ngetCoinType == " + mParams.getCoinType()
                        + "\ngetoExInfo == " + mParams.getoExInfo()
                        + "\ngetServerId == " + mParams.getRoleParams().getServerId()
                        + "\ngetServerName == " + mParams.getRoleParams().getServerName()
                        + "\ngetRoleId == " + mParams.getRoleParams().getRoleId()
                        + "\ngetRoleName == " + mParams.getRoleParams().getRoleName()
                        + "\ngetRoleLevel == " + mParams.getRoleParams().getRoleLevel()
                        + "\ngetrExInfo == " + mParams.getRoleParams().getrExInfo()
                        + "\npayWay == " + mParams.getPayWay()  //付款方式
                        + "\nvipLevel == " + mParams.getRoleParams().getVipLevel()
                        + "\nvirtualCoinType == " + mParams.getVirtualCoinType()
        );
    }
}
