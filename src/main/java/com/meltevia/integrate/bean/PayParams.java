/*
 * A mutable holder for one order. Each field starts at Java's default (null, or 0 for the int
 * fields) and changes only through its setter or, for extras, through put. MelteviaSDK.pay reads
 * orderId from it and stores the whole object in SDKMeltevia.
 */
package com.meltevia.integrate.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * An order as the game sends it (ParsePayParams) with the paying role; money is yuan as text.
 * Fields the parser does not know are kept as they came.
 */
public class PayParams {
    /**
     * An int, so an order that never sets it reads as 0 rather than as missing; count and showCoin
     * behave the same way.
     */
    private int payWay;
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String channelProductId;
    private String money;
    private int count;
    private String coinType;
    private String virtualCoinType;
    private String oExInfo;
    private int showCoin;
    private String gameExInfo;
    /**
     * Holds the role by reference: the setter keeps the caller's object, so later changes to that
     * object show here.
     */
    private RoleParams roleParams;
    /**
     * Final and created with the object, so put never meets a null map. A second put with the same
     * key replaces the first value, and HashMap accepts null keys and values.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    /**
     * MelteviaSDK.pay copies this into SDKMeltevia separately, before it hands the order to the
     * plug-in.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getVirtualCoinType() {
        return virtualCoinType;
    }

    public void setVirtualCoinType(String virtualCoinType) {
        this.virtualCoinType = virtualCoinType;
    }

    public String getoExInfo() {
        return oExInfo;
    }

    public void setoExInfo(String oExInfo) {
        this.oExInfo = oExInfo;
    }

    public void setShowCoin(int showCoin) {
        this.showCoin = showCoin;
    }

    public String getGameExInfo() {
        return gameExInfo;
    }

    public void setGameExInfo(String gameExInfo) {
        this.gameExInfo = gameExInfo;
    }

    public RoleParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams;
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }
}
