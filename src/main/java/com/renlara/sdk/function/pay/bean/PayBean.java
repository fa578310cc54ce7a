/*
 * Carries the order a game passes to PayManager.pay: player and role ids, order and product ids,
 * amount and pass-through data, all as plain settable fields with no checks. userId and vipLevel
 * are ints, default 0; everything else is a string, default null.
 */
package com.renlara.sdk.function.pay.bean;

/**
 * 游戏传入的支付参数
 */
public class PayBean {

    private int userId; // 用户id
    private String gameZoneId; // 区服id
    private String roleId; // 角色id
    private String roleName; // 角色名
    private int vipLevel; // vip等级
    /**
     * Role level is a string while vipLevel is an int, so the two are set differently.
     */
    private String level; // 角色等级
    private String gameOrderId; // 游戏订单号
    private String productId; // 商品id
    private String productName; // 商品名
    /**
     * The amount stays text, so no rounding happens here; its format is whatever the game sets.
     */
    private String money; // 金额
    private String gameExInfo; // 游戏透传参数
    private String exInfo; // 扩展信息

    public int getUserId() {
        return userId;
    }

    /**
     * No validation: any int, including 0 or negatives, is stored.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        // Stored as given, null or empty included.
        this.money = money;
    }

    public String getGameExInfo() {
        return gameExInfo;
    }

    public void setGameExInfo(String gameExInfo) {
        this.gameExInfo = gameExInfo;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }
}
